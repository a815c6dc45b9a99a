/*
 * Retrofit 1 interface for account and profile calls: password change and reset, SMS codes,
 * registration, login by password, SMS code or WeChat, profile fields, avatar upload, and the
 * user's orders and info. Each method returns void and delivers its response to a trailing
 * callback, so Retrofit runs the request off the calling thread. Form-encoded methods send their
 * @Field values as the request body, while @Path("type") fills {type} in the URL. Most methods
 * take a JsonCallback, but both getRegistration overloads take a plain Callback<JsonObject>, so
 * their responses skip JsonCallback's envelope handling and its code "98" logout.
 */
package im.huiyijia.app.service;

import com.google.gson.JsonObject;

import im.huiyijia.app.service.core.JsonCallback;

import retrofit.Callback;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

/**
 * Created through RestAdapterHelper.create, so each request also carries the stored access token;
 * signConference sends a PUT to the server root with no fields at all.
 */
public interface UserService {

    /**
     * 修改密码
     *@param password
     * @param new_word
     * @param confirm_word
     * @param callback
     */
    @FormUrlEncoded
    @POST("/user/change_password")
    void changePassword(
            @Field("pass_word") String password,
            @Field("new_word") String new_word,
            @Field("confirm_word") String confirm_word,
            JsonCallback callback
    );


    /**
     * 忘记密码
     * @param mobile
     * @param code
     * @param password
     * @param callback
     */

    @FormUrlEncoded
    @POST("/user/forget")
    void forgot(
            @Field("user_mobile") String mobile,
            @Field("user_sms_code")  String code,
            @Field("password") String password,
            JsonCallback callback
    );

    /**
     * 获取短信验证码
     * @param type 注册或者登录
     * @param mobile 手机号
     * @param callback
     */
    @GET("/user/send_sms_code/{type}")
    void sendSmsCode(@Path("type") String type
            , @Query("user_mobile") String mobile
            , JsonCallback callback
    );

    /**
     * 注册
     * @param mobile
     * @param password
     * @param code
     * @param callback
     */
    @FormUrlEncoded
    @POST("/user/regist")
    void regist(
            @Field("user_mobile") String mobile,
            @Field("password") String password,
            @Field("user_sms_code")  String code,
            JsonCallback callback
    );

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("/user/login")
    void login(
            @Field("user_mobile") String mobile,
            @Field("password") String password,
            JsonCallback callback
    );
    /**
     * Targets the same /user/login endpoint as login; the only difference on the wire is an
     * sms_code field in place of password.
     */
    @FormUrlEncoded
    @POST("/user/login")
    void loginNoPassword(
            @Field("user_mobile") String mobile,
            @Field("sms_code") String sms_code,
            JsonCallback callback
    );

    /**
     * 个人信息更新
     */
    @FormUrlEncoded
    @PUT("/user/info")
    void update(
            @Field("name") String name,
            @Field("birthday") String birthday,
            @Field("sex") Integer sex,
            @Field("tel") String tel,
            @Field("company_name") String company_name,
            @Field("title") String title,
            JsonCallback callback
    );

    /**
     * 更换头像
     */
    @Multipart
    @POST("/user/avatar")
    void avatar(@Part("myfiles") TypedFile file,
                JsonCallback callback);

    /**
     * 标签
     */
    @FormUrlEncoded
    @PUT("/user/tag")
    void tags(
            @Field("tags") String tags,
            JsonCallback callback);

    /**
     * 签名
     */
    @FormUrlEncoded
    @PUT("/user/signatrue")
    void signatrue(
            @Field("signatrue") String signatrue,
            JsonCallback callback);

    /**
     * 报名签到
     */
    @PUT("/")
    void signConference(
            JsonCallback callback);

    /**
     * 报名记录
     */
    @GET("/user/orders")
    void getRegistration(@Query("update_times") Long timeStamp, Callback<JsonObject> callback);

    /**
     * 报名记录
     */
    @GET("/user/orders")
    void getRegistration(@Query("update_times") String timeStamp, Callback<JsonObject> callback);

    /**
     * 获取个人信息
     */
    @GET("/user/info")
    void getInfo(JsonCallback callback);

    /**
     * 微信登录
     */
    @GET("/thethirdplatform/callback/wechat")
    void weChatLogin(@Query("code")String code,
                     @Query("componentName")String componentName,
                     JsonCallback callback);

}
