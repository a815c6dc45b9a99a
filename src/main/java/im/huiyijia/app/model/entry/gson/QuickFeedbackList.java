/*
 * Reads the feedback_options JSON array of strings into a plain String array, which is null if the
 * key is absent.
 */
package im.huiyijia.app.model.entry.gson;

import com.google.gson.annotations.SerializedName;

public class QuickFeedbackList {

    @SerializedName("feedback_options")
    private String[] feedbacks;

    public String[] getFeedbacks() {
        return feedbacks;
    }

    public void setFeedbacks(String[] feedbacks) {
        this.feedbacks = feedbacks;
    }
}
