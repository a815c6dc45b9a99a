/*
 * Declares the Retrofit calls for cards exchanged between users: delete by send id, send, read
 * one, save with a mark, and list by update times. Some methods take a JsonCallback and others a
 * raw Callback<JsonObject>, so callers must pass the callback type each method declares.
 */
package im.huiyijia.app.service;

import com.google.gson.JsonObject;

import im.huiyijia.app.service.core.JsonCallback;

import retrofit.Callback;
import retrofit.http.DELETE;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

public interface CardService {

    /**
     * send_id is substituted into the URL path, while id_type travels as a query parameter of the
     * DELETE.
     */
    @DELETE("/social/cards/{send_id}")
    void deleteCard(@Path("send_id") long send_id, @Query("id_type") int id_type, Callback<JsonObject> cb);

    @FormUrlEncoded
    @POST("/social/card")
    void sendCard(@Field("send_user_id") long send_user_id, @Field("send_msg") String send_msg, JsonCallback cb);

    @GET("/social/card")
    void getCard(@Query("send_id") String send_id,
                 @Query("send_user_id") String send_user_id,
                 @Query("user_id") String user_id,
                 Callback<JsonObject> cb);

    @FormUrlEncoded
    @PUT("/social/card")
    void saveCard(@Field("send_id") String sendId, @Field("send_mark") String send_mark, @Field("user_id") String user_id, @Field("send_source") int send_source, Callback<JsonObject> cb);

    @GET("/social/cards")
    void getCards(@Query("update_times") String update_times, Callback<JsonObject> cb);

}
