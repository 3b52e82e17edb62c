/*
 * Turns a stream of touch events on a view into either a click callback or a slide, using the
 * platform touch slop as the threshold. The down position is stored on ACTION_DOWN and compared on
 * later events. onTouch checks each axis separately and remembers movement across MOVE events in a
 * flag. onTouchWithIntercept measures straight-line distance at UP or CANCEL, can first forward
 * every event to a container, and reports slides through onSlide. Both methods need a DOWN before
 * the UP they judge, because they compare against the stored down coordinates.
 */
package com.bytedance.adsdk.ugeno.core.touch;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.bytedance.adsdk.ugeno.core.UgenoView;
import com.bytedance.adsdk.ugeno.core.ClickListener;
import com.bytedance.adsdk.ugeno.event.ClickInfo;
import com.unity3d.player.UnityPlayerActivity;

/**
 * 点击监听器
 */
public class TouchClickListener extends GestureBase {
    private Context context;
    private UgenoView target;
    private float currentX;
    private float currentY;
    private float downX;
    private float downY;
    /**
     * Pixel distance, scaled for the device, beyond which a gesture counts as movement rather than
     * a tap.
     */
    private final int touchSlop;

    // 是否发生了滑动
    private boolean moved = false;

    public TouchClickListener(Context context, UgenoView ugenoView) {
        this.context = context;
        target = ugenoView;

        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 触摸监听
     *
     * @param listener 监听
     * @return 事件是否消费
     */
    public boolean onTouch(ClickListener listener, ClickInfo clickInfo, MotionEvent event) {
        // Returns true for every action except an UP after movement, so the view keeps receiving
        // the gesture; a null listener still gets true.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX();
                float moveY = event.getY();

                // 判断是否发生了滑动
                if (Math.abs(moveX - downX) >= touchSlop || Math.abs(moveY - downY) >= touchSlop) {
                    // The flag stays set until UP or CANCEL, so a finger that moves out and comes
                    // back still does not click.
                    moved = true;
                }

                break;
            case MotionEvent.ACTION_UP:
                // 滑动后松手导致的点击事件，不做处理
                if (moved) {
                    moved = false;
                    return false;
                }

                float upX = event.getX();
                float upY = event.getY();
                // 判断是否发生了滑动
                if (Math.abs(upX - downX) >= touchSlop || Math.abs(upY - downY) >= touchSlop) {
                    moved = false;
                    break;
                }

                // With a slop of 8, a release 6 px right and 6 px down still clicks here, because
                // each axis is below 8.
                if (listener != null) {
                    listener.onClick(target, clickInfo, clickInfo);
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                moved = false;
                break;
        }

        return true;
    }

    /**
     * 触摸监听
     *
     * @param listener     监听
     * @param clickInfo    点击信息
     * @param event        触摸事件
     * @param forwardToContainer 是否把事件转发给广告容器
     * @return 事件是否消费
     */
    public boolean onTouchWithIntercept(ClickListener listener, ClickInfo clickInfo, MotionEvent event,
                                        boolean forwardToContainer) {
        // shouldSkip is checked before anything else, so a skipped DOWN leaves the old down
        // coordinates in place.
        if (shouldSkip(event)) {
            Log.d(UnityPlayerActivity.adjustValue("29151E350613081015062F220F02183304022B06080F1A"),
                    UnityPlayerActivity.adjustValue("031F0E0A2B17020B0681CCE112050817"));
            return false;
        }

        // Every action is forwarded before the click decision, not only UP.
        if (forwardToContainer) {
            forwardTouch(clickInfo, event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            // CANCEL is judged like UP, so a cancelled gesture that stayed within the slop still
            // fires the click.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    Log.d(UnityPlayerActivity.adjustValue("29151E350613081015062F220F02183304022B06080F1A"), UnityPlayerActivity.adjustValue("3D151C140B0F0400522D3123222B2D4B45021C1F0E041D120201520F034D343E410213170004"));
                }
                currentX = event.getX();
                currentY = event.getY();
                float deltaX = Math.abs(currentX - downX);
                float deltaY = Math.abs(currentY - downY);
                // 求两点间的距离，不超过 touchSlop 则认为点击，否则认为滑动
                float distance = (float) Math.sqrt(deltaX * deltaX + deltaY * deltaY);
                // Euclidean distance is stricter on diagonals than onTouch: with a slop of 8, a 6
                // px by 6 px offset is about 8.49 and counts as a slide here.
                if (distance <= touchSlop) {
                    Log.d(UnityPlayerActivity.adjustValue("29151E350613081015062F220F02183304022B06080F1A"), UnityPlayerActivity.adjustValue("2D1C04020541021317000441410A081500111A50050000050B0C1C09"));
                    // A null listener falls through to the final return of true.
                    if (listener != null) {
                        listener.onClick(target, clickInfo, clickInfo);
                        return true;
                    }
                } else {
                    // The slide is reported only in forwarding mode; either way the event is left
                    // unconsumed.
                    if (forwardToContainer) {
                        Log.d(UnityPlayerActivity.adjustValue("29151E350613081015062F220F02183304022B06080F1A"), UnityPlayerActivity.adjustValue("201F034C0D0D0E06194E151B0400154B451C0B15094109041411071C154D15061308101506"));
                        onSlide(clickInfo);
                    }
                    return false;
                }
                break;
            // MOVE does nothing here; the moved flag is used only by onTouch.
            case MotionEvent.ACTION_MOVE:
                break;
        }
        return true;
    }
}
