/*
 * Declares the Retrofit calls for the user's own business card and card holder: reading, editing,
 * listing, deleting and uploading an avatar, plus two friend card-list queries. Reads use query
 * parameters, the edit sends form fields through PUT, and avatar uploads are multipart.
 */
package im.huiyijia.app.service;

import im.huiyijia.app.service.core.JsonCallback;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Query;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

/**
 * Every edit field is an argument of myUpdate, so a caller changing one field still has to pass
 * values for all the others. myDelete posts with card_id in the query string rather than in a form
 * body, and the card list pages by list_num and last_id.
 */
public interface BusinessCardService {
    //1. 获取名片详情
    @GET("/user/card")
    void queryMyCard(@Query("card_id") String cardId, JsonCallback cb);

    //2. 编辑名片
    @FormUrlEncoded
    @PUT("/user/card")
    void myUpdate(@Field("card_id") String cardId,
                  @Field("name") String name,
                  @Field("avatar_path") String avatar_path,
                  @Field("company_position") String company_position,
                  @Field("company_name") String company_name,
                  @Field("qq") String qq,
                  @Field("company_address") String compay_address,
                  @Field("contact_mobile") String mobile,
                  @Field("contact_email") String email,
                  @Field("contact_phone") String phone,
                  @Field("contact_fax") String fax,
                  @Field("contact_homepage") String homepage,
                  JsonCallback cb);

    //3. 我的名片夹列表
    @GET("/user/card/list")
    void myList(@Query("list_num") String listNum,
                @Query("last_id") String lastId,
                JsonCallback cb);

    //4. 删除名片
    @POST("/user/card/delcard")
    void myDelete(@Query("card_id") String cardId, JsonCallback cb);

    //5. 修改个人头像
    @Multipart
    @POST("/user/card/avatar")
    void myAvatar(@Part("myfiles") TypedFile file, JsonCallback cb);
    /**
     * Posts to the same avatar path as the single-part overload but adds card_id as a TypedString
     * part, so the card id travels beside the file sent under myfiles.
     */
    @Multipart
    @POST("/user/card/avatar")
    void myAvatar(@Part("card_id") TypedString cardId,
                  @Part("myfiles") TypedFile file,
                  JsonCallback cb);

    //1. 好友名片夹列表
    @GET("/social/card_list")
    void getCardList(@Query("update_time") String update_time,
                     @Query("type") int type,
                     JsonCallback cb);

    //2. 好友名片夹列表
    @GET("/social/card/list")
    void getFriendCardList(@Query("user_id") String user_id, JsonCallback cb);

}
