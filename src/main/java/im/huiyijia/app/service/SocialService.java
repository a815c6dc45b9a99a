/*
 * Declares the social calls: helper info and messages, overall status, conferences shared with a
 * friend, friend requests and card exchange. Reads are GETs, the add and agree friend calls are
 * form PUTs, and the card-exchange and helper-message calls are form POSTs.
 */
package im.huiyijia.app.service;

import im.huiyijia.app.service.core.JsonCallback;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Query;

public interface SocialService {

    @GET("/user/helper")
    void getHuimaiInfo(JsonCallback cb);

    @GET("/social/all_status")
    void getAllStatus(JsonCallback cb);

    @GET("/social/common/conf")
    void conferenceAttendeeTogether(@Query("friend_id") long friendId, JsonCallback cb);

    @FormUrlEncoded
    @POST("/social/helper/message")
    void sendHuimaiMessage(@Field("message_msg") String message_msg, JsonCallback cb);

    /**
     * The target user is identified by id_type and id_num together, with source and validmsg sent
     * alongside them.
     */
    @FormUrlEncoded
    @PUT("/social/add_friend")
    void addFriend(@Field("source") int source, @Field("id_type") int id_type, @Field("id_num") long id_num,
                   @Field("validmsg") String validmsg, JsonCallback cb);

    @FormUrlEncoded
    @PUT("/social/agree_friend")
    void agreeFriend(@Field("user_id") long user_id, @Field("opr_type") int opr_type,
                     JsonCallback cb);

    @FormUrlEncoded
    @POST("/social/ask_card")
    void requestCard(@Field("user_id") String user_id, JsonCallback cb);

    /**
     * sendCard needs both the recipient user_id and the card_id, whereas requestCard sends only
     * user_id.
     */
    @FormUrlEncoded
    @POST("/social/send_card")
    void sendCard(@Field("user_id") String user_id, @Field("card_id") String card_id, JsonCallback cb);

    @GET("/social/card_status")
    void getCardStatus(JsonCallback cb);

    @FormUrlEncoded
    @POST("/social/save_card")
    void saveCard(@Field("card_id") String card_id, JsonCallback cb);

}
