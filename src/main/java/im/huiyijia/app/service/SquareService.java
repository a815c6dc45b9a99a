/*
 * Retrofit 1 interface for the feed side of the app. It covers posting a record, uploading an
 * image, paging the square list and a conference trade listing. Every method returns void and
 * takes a JsonCallback last, so Retrofit runs the request asynchronously and hands the JSON body
 * to that callback, which unwraps the RS_CODE/RS_DATA envelope.
 */
package im.huiyijia.app.service;

import im.huiyijia.app.service.core.JsonCallback;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

/**
 * Instances come from RestAdapterHelper.create, so every call carries the shared access_token, ver
 * and os headers.
 */
public interface SquareService {
    /**
     * 发布动态
     */
    @FormUrlEncoded
    @POST("/record/{record_id}")
    void record(
                @Path("record_id") String record_id,
                @Field("record_content") String content,
                @Field("record_type") int type,
                @Field("record_type_extra") String type_extra,
                @Field("tags") String tags,
                @Field("record_visible_range") int visible,
                JsonCallback callback
    );

    /**
     * 图片上传
     */
    @Multipart
    @POST("/user/img")
    void uploadImg(@Part("myfiles") TypedFile file,
                    JsonCallback callback);

    /**
     * 广场
     */
    @GET("/record/square/list")
    void getSquares(@Query("list_num") int list_num,
                         @Query("last_id") String last_id,
                         @Query("tag_id") long tag_id,
                         @Query("update_times") long update_times,
                         JsonCallback callback);

    /**
     * Uses the same /conference/conftradeList path as TradeService.getTradeList but sends a
     * different set of query parameters.
     */
    @GET("/conference/conftradeList")
    void getSquaresList(@Query("pattern") int pattern,
                        @Query("seminar_id") String seminar_id,
                        @Query("trade_id") String trade_id,
                        @Query("location") String location,
                        @Query("list_num") int list_num,
                        JsonCallback callback);


}
