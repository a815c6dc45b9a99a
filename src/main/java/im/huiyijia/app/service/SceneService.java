/*
 * Declares one form POST to a conference's question wall. The content argument is sent as message,
 * and anonymous is sent as an int.
 */
package im.huiyijia.app.service;

import im.huiyijia.app.service.core.JsonCallback;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface SceneService {

    @FormUrlEncoded
    @POST("/scenes/question_wall")
    void questionWall(@Field("conf_id") long conf_id, @Field("message") String content,
            @Field("anonymous") int anonymous, JsonCallback cb);
}
