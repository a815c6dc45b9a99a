/*
 * Declares the Retrofit call that creates an order for a paid file. All four values are sent as
 * form fields of one POST, and the JSON reply goes asynchronously to the given JsonCallback.
 */
package im.huiyijia.app.service;

import im.huiyijia.app.service.core.JsonCallback;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface AlipayService {

    @FormUrlEncoded
    @POST("/file/order/createFileOrder")
    void getAlipayInfornation(@Field("loginUserId") String loginUserId,
                              @Field("amount") String amount,
                              @Field("receiverId") String receiverId,
                              @Field("fileId") String fileId,
                              JsonCallback callback);
}
