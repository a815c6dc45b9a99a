/*
 * Declares a form POST to the interaction mark endpoint. It matches DataService.mark except that
 * no mark_name field is sent.
 */
package im.huiyijia.app.service;

import im.huiyijia.app.service.core.JsonCallback;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface InteractionService {

    @FormUrlEncoded
    @POST("/interaction/mark")
    void mark(@Field("mark_type") int mark_type, @Field("mark_enable") int mark_enable,
              @Field("mark_value") long mark_value, @Field("mark_t_type") int markTType,
              JsonCallback cb);
}
