/*
 * Immutable holder for a path trim's three values and a hidden flag, all fixed at construction;
 * the values are plain Objects, so callers must know their real types and cast them.
 */
package com.bytedance.adsdk.animation.core.content;

// 路径裁剪的关键帧：起点、终点（百分比）与偏移（角度）
public class PathKeyframes {
    private final Object start;
    private final Object end;
    private final Object offset;
    private final boolean hidden;

    public PathKeyframes(Object start, Object end, Object offset, boolean hidden) {
        this.start = start;
        this.end = end;
        this.offset = offset;
        this.hidden = hidden;
    }

    public boolean isHidden() {
        return hidden;
    }

    public Object getStart() {
        return start;
    }

    public Object getEnd() {
        return end;
    }

    public Object getOffset() {
        return offset;
    }
}
