/*
 * Loads ticket data through TicketService and hands the parsed results to listener interfaces
 * obtained with getCallback: the ticket list of a conference, one ticket's details, a paged list
 * chosen by type and start id, a tips string and a ticket count. Each method passes an anonymous
 * JsonCallback whose success handler pulls named fields out of the JSON body with Gson. Failure
 * and error both end in the listener's failed method, which carries neither the code nor the
 * message. The conference list arrives as three separate parts read from one response object:
 * tickets, custom order form fields and a completion flag.
 */
package im.huiyijia.app.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import im.huiyijia.app.model.entry.DynpropEntry;
import im.huiyijia.app.model.entry.TicketEntry;
import im.huiyijia.app.model.entry.gson.TicketList;
import im.huiyijia.app.service.TicketService;
import im.huiyijia.app.service.core.JsonCallback;
import im.huiyijia.app.service.core.RestAdapterHelper;

import java.lang.reflect.Type;
import java.util.List;

public class TicketModel extends BaseModel {

    /**
     * Page size sent with every getUserTicketList request.
     */
    public static final int LIST_NUM = 10;

    private TicketService mRequest;

    public TicketModel() {

        mRequest = RestAdapterHelper.create(TicketService.class);
    }

    // 获取会议票务列表
    public void getTicketsList(long conferenceId) {

        mRequest.getTickList(conferenceId, new JsonCallback() {

            // Field initializer, so it runs when this handler is created, before the request goes
            // out.
            OnGetTicketListCallback onGetTicketListCallback = getCallback(OnGetTicketListCallback.class);

            @Override
            protected void onSuccess(JsonElement json) {
                // The anonymous TypeToken subclass keeps the generic List<DynpropEntry> type at
                // runtime, which List.class cannot, so Gson builds DynpropEntry objects instead of
                // generic maps.
                Type dynpropType = new TypeToken<List<DynpropEntry>>() {
                }.getType();
                // custom_order_form, ticket_info and is_complete are all read from the same
                // top-level response object, each through its own Gson instance.
                List<DynpropEntry> dynpropEntryList = new Gson().fromJson(((JsonObject) json).get("custom_order_form"), dynpropType);

                Type ticketType = new TypeToken<List<TicketEntry>>() {
                }.getType();
                List<TicketEntry> ticketEntries = new Gson().fromJson(((JsonObject) json).get("ticket_info"), ticketType);

                // Parsed as a Boolean and unboxed into the primitive the listener expects.
                boolean is_complete = new Gson().fromJson(((JsonObject) json).get("is_complete"), Boolean.class);
                onGetTicketListCallback.whenSuccess(ticketEntries, dynpropEntryList, is_complete);
            }

            @Override
            protected void onFailure(String message) {
                // Failure and error both end in whenFailed, which carries neither the code nor the
                // message.
                onGetTicketListCallback.whenFailed();
            }

            @Override
            protected void onError(String errorCode, String message) {
                super.onError(errorCode, message);
                onGetTicketListCallback.whenFailed();
            }
        });
    }

    // 获取会议票务信息
    public void getTicketInfo(long ticketId) {
        mRequest.getTicketInfo(ticketId, new JsonCallback() {
            OnGetTicketInfoCallback callback = getCallback(OnGetTicketInfoCallback.class);

            @Override
            protected void onSuccess(JsonElement json) {
                Gson gson = new Gson();
                // The whole body maps to one TicketEntry; when it parses to null the listener
                // hears nothing, not even a failure.
                TicketEntry entry = gson.fromJson(json, TicketEntry.class);
                if (callback != null && entry != null) {
                    callback.whenGetTicketInfoSuccess(entry);
                }
            }

            @Override
            protected void onFailure(String message) {
                if (callback != null) {
                    callback.whenGetTicketInfoFailed();
                }
            }

            @Override
            protected void onError(String errorCode, String message) {
                super.onError(errorCode, message);
                if (callback != null) {
                    callback.whenGetTicketInfoFailed();
                }
            }
        });
    }

    //获取用户申请票务列表
    public void getUserTicketList(int type, long startId) {
        // type and startId come from the caller, while the page size is always LIST_NUM, that is
        // 10.
        mRequest.getUserTicketInfo(type, startId, LIST_NUM, new JsonCallback() {
            OnGetUserTicketListCallback callback = getCallback(OnGetUserTicketListCallback.class);

            @Override
            protected void onSuccess(JsonElement json) {
                Gson gson = new Gson();
                TicketList entry = gson.fromJson(json, TicketList.class);
                // entry is not null-checked here, so the listener must cope with a null TicketList
                // when the body parses to null.
                if (callback != null) {
                    callback.whenGetUserTicketListSuccess(entry);
                }
            }

            @Override
            protected void onFailure(String message) {
                if (callback != null) {
                    callback.whenGetUserTicketListFailed();
                }
            }

            @Override
            protected void onError(String errorCode, String message) {
                super.onError(errorCode, message);
                if (callback != null) {
                    callback.whenGetUserTicketListFailed();
                }
            }
        });
    }

    //获取tips
    public void getTips() {

        mRequest.getTicketTips(new JsonCallback() {
            OnGetTipsCallback callback = getCallback(OnGetTipsCallback.class);

            @Override
            protected void onSuccess(JsonElement json) {
                // The tips field is read before the listener check, so the body is parsed even
                // when no listener is registered.
                String tips = json.getAsJsonObject().get("tips").getAsString();
                if (callback != null) {
                    callback.whenGetTipsSuccess(tips);
                }
            }

            @Override
            protected void onError(String errorCode, String message) {
                super.onError(errorCode, message);
                if (callback != null) {
                    callback.whenGetTipsFailed();
                }
            }

            @Override
            protected void onFailure(String message) {
                if (callback != null) {
                    callback.whenGetTipsFailed();
                }
            }
        });

    }

    //获取用户票务总数
    public void getTicketNum() {
        mRequest.getTicketNum(new JsonCallback() {

            @Override
            protected void onSuccess(JsonElement json) {
                // Unlike getTips, the count is read from ticket_num only when a listener exists.
                if (callback != null) {
                    int ticketNumber = json.getAsJsonObject().get("ticket_num").getAsInt();
                    callback.whenGetTicketNumSuccess(ticketNumber);
                }
            }

            @Override
            protected void onFailure(String message) {

                if (callback != null) {
                    callback.whenGetTicketFailed();
                }
            }

            @Override
            protected void onError(String errorCode, String message) {
                super.onError(errorCode, message);
                if (callback != null) {
                    callback.whenGetTicketFailed();
                }
            }

            // Although it is declared after the methods, this field initializer runs when the
            // handler object is constructed, so it is set before any of the methods above can run.
            OnGetTicketNumCallback callback = getCallback(OnGetTicketNumCallback.class);
        });
    }

    public interface OnGetTicketListCallback {

        /**
         * is_complete is the value of the response's is_complete field; the two lists come from
         * ticket_info and custom_order_form.
         */
        void whenSuccess(List<TicketEntry> ticketEntries, List<DynpropEntry> dynpropEntries, boolean is_complete);

        void whenFailed();
    }

    public interface OnGetTicketInfoCallback {

        void whenGetTicketInfoSuccess(TicketEntry ticketEntry);

        void whenGetTicketInfoFailed();
    }

    public interface OnGetUserTicketListCallback {
        void whenGetUserTicketListSuccess(TicketList ticketList);

        void whenGetUserTicketListFailed();
    }

    public interface OnGetTipsCallback {
        void whenGetTipsSuccess(String tips);

        void whenGetTipsFailed();
    }

    public interface OnGetTicketNumCallback {
        void whenGetTicketNumSuccess(int ticketNum);

        void whenGetTicketFailed();
    }
}
