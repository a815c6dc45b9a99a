package im.huiyijia.app.service;

import im.huiyijia.app.service.core.JsonCallback;

import retrofit.http.GET;
import retrofit.http.Query;

/**
 * 票务
 */
public interface TicketService {

    /**
     * 获取会议票种列表
     * @param call
     */
    @GET("/conference/orderform_ticket_info")
    void getTickList(@Query("conf_id")long conf_id, JsonCallback call);

    /**
     * 获取电子票详情
     * @param call
     */

    @GET("/user/ticketInfo")
    void getTicketInfo(@Query("ticket_id") long ticket_id ,JsonCallback call);


    /**
     *  获取票号列表
     *  call
     */
    @GET("/user/ticketList")
    void getUserTicketInfo(@Query("type")int type,@Query("last_id")long last_id,@Query("list_num")int list_num,JsonCallback call );


    /**
     * 获取电子票提示
     * @param call
     */
    @GET("/user/ticketTips")
    void getTicketTips( JsonCallback call);


    /**
     * 获取电子票数量
     * @param call
     */
    @GET("/user/tickets/num")
    void getTicketNum( JsonCallback call);




}
