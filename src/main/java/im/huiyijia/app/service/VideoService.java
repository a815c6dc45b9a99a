/*
 * Retrofit 1 interface that pages the video list by last_id and list_num and delivers the result
 * to a JsonCallback.
 */
package im.huiyijia.app.service;

import im.huiyijia.app.service.core.JsonCallback;

import retrofit.http.GET;
import retrofit.http.Query;

public interface VideoService {

    @GET("/video")
    void getVideoList(@Query("last_id") String last_id,
                      @Query("list_num") int list_num,
                      JsonCallback callback);
}
