/*
 * Loads one page of a user's orders through OrderService and passes them to an
 * OnGetOrderListCallback listener, which is looked up through getCallback when the request is
 * made. The list is taken from the fileOrders member of the response rather than from the whole
 * body.
 */
package im.huiyijia.app.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import im.huiyijia.app.model.entry.gson.OrderList;
import im.huiyijia.app.service.OrderService;
import im.huiyijia.app.service.core.JsonCallback;
import im.huiyijia.app.service.core.RestAdapterHelper;

import java.util.List;

/**
 * 订单
 */
public class OrderModel extends BaseModel {

    private OrderService mRequest = RestAdapterHelper.create(OrderService.class);

    /**
     * 获取订单列表
     *
     * @param userId   用户id
     * @param pageNum  页码
     * @param pageSize 每页数据量
     */
    public void getOrderList(long userId, int pageNum, int pageSize) {

        mRequest.getMyOrderList(userId, pageNum, pageSize, new JsonCallback() {

            OnGetOrderListCallback callback = getCallback(OnGetOrderListCallback.class);

            @Override
            protected void onSuccess(JsonElement json) {

                // getAsJsonObject throws IllegalStateException if the body is not a JSON object.
                JsonObject jsonObject = json.getAsJsonObject();

                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the List<OrderList> element type that
                // erasure would otherwise lose; if fileOrders is absent, get returns null, Gson
                // then returns a null list, and that null is still passed to the listener.
                List<OrderList> orderLists = gson.fromJson(jsonObject.get("fileOrders"), new TypeToken<List<OrderList>>() {
                }.getType());

                if (callback != null) {
                    callback.whenGetOrderListSuccess(orderLists);
                }
            }

            @Override
            protected void onFailure(String message) {
                if (callback != null) {
                    // Only onFailure is overridden here, and its message is passed on unchanged.
                    callback.whenGetOrderListFailed(message);
                }
            }

        });
    }

    /**
     * 获取订单列表的回调接口
     */
    public interface OnGetOrderListCallback {
        void whenGetOrderListSuccess(List<OrderList> orderLists);

        void whenGetOrderListFailed(String message);
    }

}
