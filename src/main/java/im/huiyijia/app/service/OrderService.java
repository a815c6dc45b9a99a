/*
 * Declares one GET for a user's file orders, paged by page number and page size rather than by a
 * last_id cursor.
 */
package im.huiyijia.app.service;

import im.huiyijia.app.service.core.JsonCallback;

import retrofit.http.GET;
import retrofit.http.Query;

public interface OrderService {

    @GET("/file/order/myFileOrder")
    void getMyOrderList(@Query("loginUserId") long loginUserId,
                        @Query("pageNum") int pageNum,
                        @Query("pageSize") int pageSize,
                        JsonCallback cb);

}
