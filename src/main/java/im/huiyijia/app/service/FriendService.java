/*
 * Declares the friend calls: removing a friend through a form PUT, listing friends from an
 * update_time with a page size, and reading the list_social endpoint with only a page size.
 */
package im.huiyijia.app.service;

import im.huiyijia.app.service.core.JsonCallback;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.PUT;
import retrofit.http.Query;

public interface FriendService {

    @FormUrlEncoded
    @PUT("/social/del_friend")
    void delete(@Field("user_id") String userId, JsonCallback cb);

    @GET("/social/list_friend")
    void getFriendList(@Query("update_time") String update_time, @Query("list_num") int listNum,
                       JsonCallback cb);

    @GET("/social/list_social")
    void getRequestFriendList(@Query("list_num") int listNum, JsonCallback cb);
}
