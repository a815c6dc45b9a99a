/*
 * Loads preset quick-feedback phrases and posts free-text feedback notes through FeedbackService.
 * Each request looks up its listener through getCallback when the request is made, and it reports
 * the outcome through the matching nested interface, skipping notification when no listener is
 * registered. In these callbacks only onSuccess and onFailure are overridden.
 */
package im.huiyijia.app.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import im.huiyijia.app.model.entry.gson.QuickFeedbackList;
import im.huiyijia.app.service.FeedbackService;
import im.huiyijia.app.service.core.JsonCallback;
import im.huiyijia.app.service.core.RestAdapterHelper;

/**
 * 反馈意见
 */
public class FeedbackModel extends BaseModel {
    /**
     * Service proxy created once per model through RestAdapterHelper.
     */
    private FeedbackService mService = RestAdapterHelper.create(FeedbackService.class);

    /**
     * 获取快捷反馈选项
     */
    public void getQuickFeedbackList() {
        mService.getFeedbackOptions(new JsonCallback() {

            // Looked up when getQuickFeedbackList runs, because this is an instance initializer of
            // the anonymous callback.
            OnGetQuickFeedbackListCallback callback = getCallback(OnGetQuickFeedbackListCallback.class);

            @Override
            protected void onSuccess(JsonElement json) {
                Gson gson = new Gson();
                QuickFeedbackList quickFeedbackList = gson.fromJson(json, QuickFeedbackList.class);
                if (callback != null) {
                    // A body that parses to null is replaced by an empty array, so in that case
                    // the listener still gets a non-null array.
                    callback.whenGetQuickFeedbackSuccess(quickFeedbackList != null ? quickFeedbackList.getFeedbacks() : new String[0]);
                }
            }

            @Override
            protected void onFailure(String message) {
                if (callback != null) {
                    callback.whenGetQuickFeedbackFailed();
                }
            }
        });
    }

    /**
     * 获取快捷反馈选项的回调接口
     */
    public interface OnGetQuickFeedbackListCallback {
        void whenGetQuickFeedbackSuccess(String[] feedbackList);

        void whenGetQuickFeedbackFailed();
    }

    /**
     * 发送反馈意见
     *
     * @param feedbackNote 反馈内容
     */
    public void sendFeedback(String feedbackNote) {
        mService.sendFeedbackNote(feedbackNote, new JsonCallback() {
            OnFeedbackCallback callback = getCallback(OnFeedbackCallback.class);

            @Override
            protected void onSuccess(JsonElement json) {
                // The response body is ignored; any success response counts as a sent note.
                if (callback != null) {
                    callback.whenFeedbackSuccess();
                }
            }

            @Override
            protected void onFailure(String message) {
                if (callback != null) {
                    callback.whenFeedbackFailed();
                }
            }
        });
    }

    /**
     * 发送反馈意见的回调接口
     */
    public interface OnFeedbackCallback {
        void whenFeedbackSuccess();

        void whenFeedbackFailed();
    }
}
