/*
 * Declares the Retrofit calls for conference files with their comments and marks: listing and
 * searching files, reading one file, posting and reading comments, and setting a mark. Free-form
 * filters come in through a QueryMap and are merged into the query string with list_num and
 * resize.
 */
package im.huiyijia.app.service;

import im.huiyijia.app.service.core.JsonCallback;

import java.util.Map;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;
import retrofit.http.QueryMap;

public interface DataService {

    /**
     * comment_pid is a boxed Long, so unlike the other numeric fields it can be passed as null.
     */
    @FormUrlEncoded
    @POST("/interaction/comment")
    void comment(@Field("comment_t_type") int commentTType, @Field("comment_value") long commentValue,
                 @Field("comment_pid") Long commentPid,@Field("comment_msg") String commentMsg,
                 JsonCallback cb);

    @GET("/interaction/files")
    void getConfDataList(@QueryMap Map<String, String> options,
                         @Query("list_num")int list_num,
                         @Query("resize")int resize,
                         JsonCallback cb
    );

    /**
     * The file name and type are placed in the URL path, not in the query string.
     */
    @GET("/interaction/search/{file_name}/{type}")
    void getSearchList(@QueryMap Map<String, String> options,
                       @Query("list_num")int list_num,
                       @Query("resize")int resize,
                       @Path("file_name")String fileName,
                       @Path("type")String type,
                       JsonCallback cb
    );

    @GET("/interaction/files/{file_id}")
    void dataInfo(@Path("file_id") long file_id,
                  @Query("resize") int resize,
                  JsonCallback cb);

    /**
     * Posts to the same path as InteractionService.mark, but this version also sends mark_name.
     */
    @FormUrlEncoded
    @POST("/interaction/mark")
    void mark(@Field("mark_type") int mark_type, @Field("mark_enable") int mark_enable,
              @Field("mark_value") long mark_value,@Field("mark_name") String mark_name,
              @Field("mark_t_type")int markTType,
              JsonCallback cb);

    @GET("/interaction/comment")
    void getComment(@Query("comment_t_type") int commentTType, @Query("comment_value") long commentValue,
                 @Query("list_num") int listNum,@Query("last_id") String lastId,
                 JsonCallback cb);


}
