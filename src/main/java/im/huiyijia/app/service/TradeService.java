/*
 * Retrofit 1 interface for exhibition and exhibitor data: the full list and the user's own list,
 * each filtered by a timestamp query, and a form POST that subscribes to trade ids sent together
 * as one string.
 */
package im.huiyijia.app.service;

import im.huiyijia.app.service.core.JsonCallback;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface TradeService {

    /**
     * 展览展商列表
     */

    @GET("/conference/conftradeList")
    void getTradeList(@Query("updateTimestamp") String timestamp, JsonCallback callback);

    /**
     * 我的展览列表
     */

    @GET("/conference/myTradeList")
    void getMyTradeList(@Query("update_time") String timestamp, JsonCallback callback);

    /**
     * 展览展商订阅
     */

    @FormUrlEncoded
    @POST("/conference/subscribe")
    void tradeSubscribe(@Field("trade_id_list") String idList, JsonCallback callback);
}
