/*
 * Declares two feedback calls: a GET for the default options and a form POST that submits the
 * feedback text as commentMsg.
 */
package im.huiyijia.app.service;

import im.huiyijia.app.service.core.JsonCallback;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;

public interface FeedbackService {

    @GET("/user/feedback/defaultOptions")
    void getFeedbackOptions(JsonCallback cb);

    @FormUrlEncoded
    @POST("/user/feedback/submit")
    void sendFeedbackNote(@Field("commentMsg") String commentMsg, JsonCallback cb);
}
