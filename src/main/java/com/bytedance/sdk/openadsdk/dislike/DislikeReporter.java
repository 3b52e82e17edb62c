/*
 * Turns a user's dislike choice into one JSON report and posts it off the calling thread through
 * ReportSender. reportDislike is reportDislikeWithTag with no creative id or tag. The JSON is
 * built on the caller's thread, and then a task named dislike_report runs the post on TaskExecutor
 * at normal priority. A build failure is logged and nothing is sent; a send failure is only
 * logged.
 */
package com.bytedance.sdk.openadsdk.dislike;

import com.bytedance.sdk.component.thread.NamedTask;
import com.bytedance.sdk.component.utils.Logger;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.core.net.ReportSender;
import com.bytedance.sdk.openadsdk.utils.TaskExecutor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

// 上报不感兴趣的选择：广告位、选项、请求 id，带标签时另有创意 id 与标签；在后台经 ReportSender 发送
public class DislikeReporter {

    /**
     * One shared instance; the reporter keeps no state between calls.
     */
    private static final DislikeReporter INSTANCE = new DislikeReporter();

    public static DislikeReporter getInstance() {
        return INSTANCE;
    }

    public void reportDislike(String adSlotId, List<FilterWord> words, String requestId) {
        // The null creative id and tag leave those keys out, because org.json's put removes a key
        // whose value is null.
        reportDislikeWithTag(adSlotId, words, null, null, requestId);
    }

    public void reportDislikeWithTag(String adSlotId, List<FilterWord> words, String creativeId, String tag, String requestId) {
        final JSONObject json = new JSONObject();
        try {
            json.put("ad_slot_id", adSlotId);
            JSONArray array = new JSONArray();
            for (FilterWord word : words) {
                // A null entry keeps its place as JSON null, so the array length always equals
                // words.size(); e.g. [w1, null] gives [{id, name}, null].
                array.put(word == null ? JSONObject.NULL
                        : new JSONObject().put("id", word.getId()).put("name", word.getName()));
            }
            json.put("filter_words", array);
            json.put("request_id", requestId);
            json.put("creative_id", creativeId);
            json.put("tag", tag);
        } catch (JSONException e) {
            Logger.logError("DislikeReporter", "build report failed", e);
            return;
        }
        // The JSON is final and fully built before the task is queued, so the background thread
        // only reads it.
        TaskExecutor.execute(new NamedTask("dislike_report") {
            @Override
            public void run() {
                if (!ReportSender.post(json)) {
                    Logger.logMessage("DislikeReporter", "dislike report not sent");
                }
            }
        }, Thread.NORM_PRIORITY);
    }
}
