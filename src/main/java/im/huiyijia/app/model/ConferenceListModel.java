/*
 * Starts conference-related REST calls through ConferenceService: paged conference, collected and
 * joined lists, speakers and attendees, collect and like toggles, conference details, joining, and
 * interaction time. Each public method only sends an asynchronous request and returns at once;
 * each reply is parsed with Gson and passed to the matching OnXxx listener interface. Every
 * anonymous or inner JsonCallback looks up its listener with getCallback once, in a field
 * initializer, when the callback object is built during the request call. Conference entries from
 * the list and detail replies are merged into the static map, which is shared by all instances.
 */
package im.huiyijia.app.model;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import im.huiyijia.app.common.LocalDataManager;
import im.huiyijia.app.manage.RegistrationManager;
import im.huiyijia.app.model.entry.AttendeeEntry;
import im.huiyijia.app.model.entry.ConferenceEntry;
import im.huiyijia.app.model.entry.RegistrationEntry;
import im.huiyijia.app.model.entry.SpeakerEntry;
import im.huiyijia.app.model.entry.UserEntry;
import im.huiyijia.app.model.entry.gson.BaseConfList;
import im.huiyijia.app.model.entry.gson.CollectConfList;
import im.huiyijia.app.model.entry.gson.ConferenceList;
import im.huiyijia.app.model.entry.gson.JoinConfList;
import im.huiyijia.app.service.ConferenceService;
import im.huiyijia.app.service.core.JsonCallback;
import im.huiyijia.app.service.core.RestAdapterHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConferenceListModel extends BaseModel {


    /**
     * 全局保存一份会议列表，在各个界面内，不再请求已经保存下来的会议
     */
    public static HashMap<Long, ConferenceEntry> mConferenceEntryHashMap
            = new HashMap<Long, ConferenceEntry>();

    /**
     * Each model instance builds its own service proxy through RestAdapterHelper, so separate
     * instances do not share it.
     */
    private ConferenceService mRequest = RestAdapterHelper.create(ConferenceService.class);

    private Context mContext;

    public ConferenceListModel(Context context) {
        this.mContext = context;
    }

    public static long changeTime = 0;

    /**
     * Page size sent with every list and scene request, so each page asks the server for 10 items.
     */
    public static final int LIST_NUM = 10;

    /**
     * Builds an optional "longitude,latitude" string and requests one page of conferences,
     * filtered by the given category, trade and seminar type.
     */
    public void getConferenceList(int categoryId, long tradeId, int seminarType, int lastId) {
        String location = "";
        // A coordinate counts as set only when both longitude and latitude differ from 0 by more
        // than 0.001. For example, 116.4 and 39.9 give "116.4,39.9", but a longitude of 0.0005
        // leaves location empty, so the request carries no position.
        if (Math.abs(LocalDataManager.getLocation(mContext).getLongitude() - 0) > 0.001
                && Math.abs(LocalDataManager.getLocation(mContext).getLatitude() - 0) > 0.001) {
            location = LocalDataManager.getLocation(mContext).getLongitude() + ","
                    + LocalDataManager.getLocation(mContext).getLatitude();
        }
        // A positive lastId is sent as its decimal string, so 25 becomes "25". Zero or a negative
        // value sends "", which asks for the first page.
        if (lastId > 0) {
            mRequest.listConferences(categoryId, tradeId, String.valueOf(lastId), LIST_NUM, location
                    , seminarType, new MyConfJsonCallback());
        } else {
            mRequest.listConferences(categoryId, tradeId, "", LIST_NUM, location
                    , seminarType, new MyConfJsonCallback());
        }
    }

    /**
     * 会议收藏列表
     */
    public void getCollectConferenceList(int lastId, int collectType) {
        // Only exactly 0 picks the overload without a lastId. Any other value, negative ones
        // included, goes to the paged overload unchanged.
        if (lastId == 0) {
            mRequest.getCollectedConferenceList(LIST_NUM, collectType, new MyCollectConfJsonCallback());
        } else {
            mRequest.getCollectedConferenceList(lastId, LIST_NUM, collectType, new MyCollectConfJsonCallback());
        }
    }

    //获取参会列表
    public void getJoinConferenceList(int lastId, int joinType) {
        // Uses the same paging rule as getCollectConferenceList. A lastId of 0 asks for the first
        // page, and any other value is passed through unchanged.
        if (lastId == 0) {
            mRequest.getJoinConferenceList(LIST_NUM, joinType, new MyJoinConfJsonCallback());
        } else {
            mRequest.getJoinConferenceList(lastId, LIST_NUM, joinType, new MyJoinConfJsonCallback());
        }

    }

    /**
     * Handles replies to getConferenceList. It caches every returned entry and then reports the
     * whole list.
     */
    private class MyConfJsonCallback extends JsonCallback {

        OnGetConferenceListCallback mGetConferenceListListener
                = getCallback(OnGetConferenceListCallback.class);

        @Override
        protected void onSuccess(JsonElement json) {
            Log.d("confdebug", "json------------------->" + json.toString());
            Gson gson = new Gson();
            // The reply is parsed as a ConferenceList, whose entries are copied into the shared
            // cache before the listener runs.
            ConferenceList conferenceList = gson.fromJson(json, ConferenceList.class);
            for (ConferenceEntry conferenceEntry : conferenceList.getConferenceEntries()) {
                // Each entry replaces whatever was cached under its id, so an object from an
                // earlier detail or collect reply is dropped. If an id appears twice in one page,
                // the later entry wins.
                mConferenceEntryHashMap.put(conferenceEntry.getConfId(), conferenceEntry);
            }
            // With no listener the entries are still cached, but the result goes nowhere.
            if (mGetConferenceListListener != null) {
                mGetConferenceListListener.whenGetConferenceListSuccess(conferenceList);
            }

        }

        @Override
        protected void onFailure(String message) {
            if (mGetConferenceListListener != null) {
                mGetConferenceListListener.whenGetConferenceListFailed();
            }
        }

        @Override
        protected void onError(String isSucceed, String errorMessage) {
            // The base class handles the error first, and only then is the listener told the
            // request failed.
            super.onError(isSucceed, errorMessage);
            if (mGetConferenceListListener != null) {
                mGetConferenceListListener.whenGetConferenceListFailed();
            }
            System.out.println(isSucceed + ":" + errorMessage);
        }
    }

    /**
     * Handles replies to getCollectConferenceList. It merges entries into the cache field by
     * field, instead of replacing them as MyConfJsonCallback does.
     */
    private class MyCollectConfJsonCallback extends JsonCallback {

        OnGetConferenceListCallback mGetConferenceListListener
                = getCallback(OnGetConferenceListCallback.class);

        @Override
        protected void onSuccess(JsonElement json) {
            Gson gson = new Gson();
            CollectConfList conferenceList = gson.fromJson(json, CollectConfList.class);
            // If Gson yields null, nothing is cached, but the listener is still called on success
            // with null.
            if (conferenceList != null) {
                for (ConferenceEntry conferenceEntry : conferenceList.getConferenceEntries()) {
                    // Merging keeps the object already in the map, so code that holds that same
                    // ConferenceEntry sees the new fields.
                    putCollectAndJoinConf(conferenceEntry);
                }
            }
            if (mGetConferenceListListener != null) {
                mGetConferenceListListener.whenGetConferenceListSuccess(conferenceList);
            }
        }

        @Override
        protected void onError(String isSucceed, String errorMessage) {
            super.onError(isSucceed, errorMessage);
            if (mGetConferenceListListener != null) {
                mGetConferenceListListener.whenGetConferenceListFailed();
            }
            System.out.println(isSucceed + ":" + errorMessage);
        }

        @Override
        protected void onFailure(String message) {
            if (mGetConferenceListListener != null) {
                mGetConferenceListListener.whenGetConferenceListFailed();
            }
        }
    }

    /**
     * Handles replies to getJoinConferenceList. It caches entries the same way as the collect
     * handler and reports a JoinConfList.
     */
    private class MyJoinConfJsonCallback extends JsonCallback {

        OnGetConferenceListCallback callback = getCallback(OnGetConferenceListCallback.class);

        @Override
        protected void onSuccess(JsonElement json) {
            Gson gson = new Gson();
            JoinConfList joinConfList = gson.fromJson(json, JoinConfList.class);
            if (joinConfList != null) {
                for (ConferenceEntry conferenceEntry : joinConfList.getConferenceEntries()) {
                    putCollectAndJoinConf(conferenceEntry);
                }
            }
            if (callback != null) {
                callback.whenGetConferenceListSuccess(joinConfList);
            }
        }

        @Override
        protected void onFailure(String message) {
            if (callback != null) {
                callback.whenGetConferenceListFailed();
            }
        }

        @Override
        protected void onError(String isSucceed, String errorMessage) {
            super.onError(isSucceed, errorMessage);
            if (callback != null) {
                callback.whenGetConferenceListFailed();
            }
        }
    }

    /**
     * Shared by all three list requests. Success receives the concrete list type of whichever
     * request replied, seen through BaseConfList, so a listener reused across requests cannot tell
     * them apart by type alone.
     */
    public interface OnGetConferenceListCallback {
        public void whenGetConferenceListSuccess(BaseConfList conferenceList);

        public void whenGetConferenceListFailed();

    }

    /**
     * 演讲人列表
     */
    public void getSpeakerList(long confId) {
        // Requests every speaker of one conference. The fixed "0" and null arguments are sent
        // unchanged on each call.
        mRequest.getSpeakerList(confId, "0", null, new JsonCallback() {
            OnGetSpeakerListCallback mOnGetSpeakerListCallback
                    = getCallback(OnGetSpeakerListCallback.class);

            @Override
            protected void onSuccess(JsonElement json) {
                Gson gson = new Gson();
                // Only the confSpeakerList member of the reply object is parsed. The TypeToken
                // supplies the generic List<SpeakerEntry> type, which a plain class literal cannot
                // express.
                List<SpeakerEntry> mList = gson.fromJson(json.getAsJsonObject().get("confSpeakerList"),
                        new TypeToken<List<SpeakerEntry>>() {
                        }.getType());
                if (mOnGetSpeakerListCallback != null) {
                    mOnGetSpeakerListCallback.whenGetSpeakerListSuccess(mList);
                }
            }

            @Override
            protected void onFailure(String message) {
                if (mOnGetSpeakerListCallback != null) {
                    mOnGetSpeakerListCallback.whenGetSpeakerListFailed(message);
                }
            }

            @Override
            protected void onError(String isSucceed, String errorMessage) {
                super.onError(isSucceed, errorMessage);
                if (mOnGetSpeakerListCallback != null) {
                    mOnGetSpeakerListCallback.whenGetSpeakerListFailed(errorMessage);
                }
            }
        });
    }

    public interface OnGetSpeakerListCallback {
        public void whenGetSpeakerListSuccess(List<SpeakerEntry> speakerList);

        public void whenGetSpeakerListFailed(String errorMessage);

    }

    /**
     * 参会人列表
     */
    public void getAttendeeList(long confId, String lastId, String listNum) {
        // The service takes listNum before lastId, the reverse of this method's parameter order,
        // so the arguments are swapped here on purpose.
        mRequest.getAttendeeList(confId, listNum, lastId, new JsonCallback() {
            OnGetAttendeeListCallback mOnGetAttendeeListCallback
                    = getCallback(OnGetAttendeeListCallback.class);

            @Override
            protected void onSuccess(JsonElement json) {
                Gson gson = new Gson();
                // The list comes from attendee_list. last_id and attendee_count are read as
                // strings from the same object and passed to the listener as lastId and sumCount.
                List<AttendeeEntry> mList = gson.fromJson(json.getAsJsonObject().get("attendee_list"),
                        new TypeToken<List<AttendeeEntry>>() {
                        }.getType());
                if (mOnGetAttendeeListCallback != null) {
                    // These members are read only when a listener exists. Without one, the reply
                    // is parsed into a list and then discarded.
                    mOnGetAttendeeListCallback.whenGetAttendeeListSuccess(mList, json.getAsJsonObject().get("last_id").getAsString()
                            , json.getAsJsonObject().get("attendee_count").getAsString());
                }
            }

            @Override
            protected void onFailure(String message) {
                if (mOnGetAttendeeListCallback != null) {
                    mOnGetAttendeeListCallback.whenGetAttendeeListFailed(message);
                }
            }

            @Override
            protected void onError(String isSucceed, String errorMessage) {
                super.onError(isSucceed, errorMessage);
                if (mOnGetAttendeeListCallback != null) {
                    mOnGetAttendeeListCallback.whenGetAttendeeListFailed(errorMessage);
                }
            }
        });
    }
    public interface OnGetAttendeeListCallback {
        public void whenGetAttendeeListSuccess(List<AttendeeEntry> attendeeList, String lastId, String sumCount);

        public void whenGetAttendeeListFailed(String errorMessage);

    }

    /**
     * 参会人列表
     */
    public void getSceneAttendeeList(long confId,String last_id) {
        // Fetches one page of scene attendees using the fixed page size, with last_id passed
        // straight through. It reports through OnGetAttendeeListCallback with the same reply
        // members as getAttendeeList, so both requests reach the same listener methods.
        mRequest.getScenesList(confId, LIST_NUM,last_id, new JsonCallback() {
            OnGetAttendeeListCallback mOnGetAttendeeListCallback
                    = getCallback(OnGetAttendeeListCallback.class);

            @Override
            protected void onSuccess(JsonElement json) {
                Gson gson = new Gson();
                List<AttendeeEntry> mList = gson.fromJson(json.getAsJsonObject().get("attendee_list"),
                        new TypeToken<List<AttendeeEntry>>() {
                        }.getType());
                if (mOnGetAttendeeListCallback != null) {
                    mOnGetAttendeeListCallback.whenGetAttendeeListSuccess(mList, json.getAsJsonObject().get("last_id").getAsString()
                            , json.getAsJsonObject().get("attendee_count").getAsString());
                }
            }

            @Override
            protected void onFailure(String message) {
                if (mOnGetAttendeeListCallback != null) {
                    mOnGetAttendeeListCallback.whenGetAttendeeListFailed(message);
                }
            }

            @Override
            protected void onError(String isSucceed, String errorMessage) {
                super.onError(isSucceed, errorMessage);
                if (mOnGetAttendeeListCallback != null) {
                    mOnGetAttendeeListCallback.whenGetAttendeeListFailed(errorMessage);
                }
            }
        });
    }

    /**
     * 收藏会议
     */
    public void collectConference(String confId) {
        // Collecting and un-collecting call the same service method and differ only in the flag: 0
        // here and 1 in unCollectConference. Both report through OnCollectConferenceCallback.
        mRequest.collectConferences(confId, 0, new JsonCallback() {
            OnCollectConferenceCallback collectConferenceCallback
                    = getCallback(OnCollectConferenceCallback.class);

            @Override
            protected void onSuccess(JsonElement json) {
                if (collectConferenceCallback != null) {
                    collectConferenceCallback.whenCollectSuccess();
                }
            }

            @Override
            protected void onFailure(String message) {
                if (collectConferenceCallback != null) {
                    collectConferenceCallback.whenCollectFailed(message);
                }
            }

            @Override
            protected void onError(String isSucceed, String errorMessage) {
                super.onError(isSucceed, errorMessage);
                if (collectConferenceCallback != null) {
                    collectConferenceCallback.whenCollectFailed(errorMessage);
                }
            }
        });
    }

    /**
     * Receives the result of both the collect and the un-collect request. On failure it gets the
     * server's message, or the error text.
     */
    public interface OnCollectConferenceCallback {
        public void whenCollectSuccess();

        public void whenCollectFailed(String errorString);

    }

    /**
     * 取消收藏
     */
    public void unCollectConference(String confId) {
        // Sends flag 1 to the same collect endpoint. Its handlers call the listener without
        // checking whether getCallback returned one.
        mRequest.collectConferences(confId, 1, new JsonCallback() {
            OnCollectConferenceCallback collectConferenceCallback
                    = getCallback(OnCollectConferenceCallback.class);

            @Override
            protected void onSuccess(JsonElement json) {
                collectConferenceCallback.whenCollectSuccess();
            }

            @Override
            protected void onFailure(String message) {
                collectConferenceCallback.whenCollectFailed(message);
            }

            @Override
            protected void onError(String isSucceed, String errorMessage) {
                super.onError(isSucceed, errorMessage);
                collectConferenceCallback.whenCollectFailed(errorMessage);
            }
        });
    }

    /**
     * 点赞
     */
    public void likeConference(long confId) {
        // Liking sends flag 0 and unLikeConference sends flag 1 to likeConferences. Both share
        // OnLikeConferenceCallback, which gets no detail about a failure.
        mRequest.likeConferences(confId, 0, new JsonCallback() {
            OnLikeConferenceCallback onLikeConferenceCallback =
                    getCallback(OnLikeConferenceCallback.class);

            @Override
            protected void onSuccess(JsonElement json) {
                onLikeConferenceCallback.whenLikeSuccess();
            }

            @Override
            protected void onFailure(String message) {
                onLikeConferenceCallback.whenLikeFailed();
            }

            @Override
            protected void onError(String isSucceed, String errorMessage) {
                super.onError(isSucceed, errorMessage);
                onLikeConferenceCallback.whenLikeFailed();
            }
        });
    }

    public interface OnLikeConferenceCallback {
        public void whenLikeSuccess();

        public void whenLikeFailed();

    }

    /**
     * 取消点赞
     */
    public void unLikeConference(long confId) {
        // Sends flag 1 to the same like endpoint. Success and failure reach the same two listener
        // methods as a like does.
        mRequest.likeConferences(confId, 1, new JsonCallback() {
            OnLikeConferenceCallback onLikeConferenceCallback =
                    getCallback(OnLikeConferenceCallback.class);

            @Override
            protected void onSuccess(JsonElement json) {
                onLikeConferenceCallback.whenLikeSuccess();
            }

            @Override
            protected void onFailure(String message) {
                onLikeConferenceCallback.whenLikeFailed();
            }

            @Override
            protected void onError(String isSucceed, String errorMessage) {
                super.onError(isSucceed, errorMessage);
                onLikeConferenceCallback.whenLikeFailed();
            }
        });
    }

    /**
     * 根据会议id获取会议信息
     */
    public void getConferenceInformation(long confId) {
        // Fetches full details for one conference and stores them in the shared cache.
        mRequest.getConferencesInfo(confId, new JsonCallback() {
            OnGetConfInfomationCallback onGetConfInfomationCallback =
                    getCallback(OnGetConfInfomationCallback.class);

            @Override
            protected void onSuccess(JsonElement json) {
                Gson gson = new Gson();
                // The whole reply object is parsed as one ConferenceEntry.
                ConferenceEntry conferenceEntry = gson.fromJson(json, ConferenceEntry.class);
                // A previously cached entry keeps its sign state: the fresh entry takes over the
                // cached getIsSign value, overriding what the detail reply held.
                if (mConferenceEntryHashMap.containsKey(conferenceEntry.getConfId())) {
                    conferenceEntry.setIsSign(mConferenceEntryHashMap.get(conferenceEntry.getConfId()).getIsSign());
                }
                // The fresh object then replaces the cached one, so the sign state carried over at
                // the previous step is the only value kept from the old entry.
                mConferenceEntryHashMap.put(conferenceEntry.getConfId(), conferenceEntry);
                onGetConfInfomationCallback.whenSuccess(conferenceEntry);
            }

            @Override
            protected void onFailure(String message) {
                onGetConfInfomationCallback.whenFailed(message);
            }

            @Override
            protected void onError(String isSucceed, String errorMessage) {
                super.onError(isSucceed, errorMessage);
                onGetConfInfomationCallback.whenFailed(errorMessage);
            }
        });
    }

    public interface OnGetConfInfomationCallback {
        public void whenSuccess(ConferenceEntry conferenceEntry);

        public void whenFailed(String message);

    }

    /**
     * 加入会议
     */
    public void joinConference(String firstName, String lastName, String mobile,
                               String avatarPath, long confId, int ticketId, int ticketNum,
                               String title, String company, String email) {
        // Sends the attendee fields one by one. onFailure reaches whenJoinError with a message
        // only, while onError reaches whenJoinFailed with the server's isSucceed code as well.
        mRequest.joinConferences(firstName, lastName, mobile, avatarPath,
                confId, ticketId, ticketNum, title, company, email,
                new JsonCallback() {
                    OnJoinConfCallback callback = getCallback(OnJoinConfCallback.class);

                    @Override
                    protected void onSuccess(JsonElement json) {
                        if (callback != null) {
                            callback.whenJoinSuccess(new Gson().fromJson(json, UserEntry.class));
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        if (callback != null) {
                            callback.whenJoinError(message);
                        }
                    }

                    @Override
                    protected void onError(String isSucceed, String errorMessage) {
                        super.onError(isSucceed, errorMessage);
                        if (callback != null) {
                            callback.whenJoinFailed(isSucceed, errorMessage);
                        }
                    }
                });
    }

    /**
     * 加入会议
     */
    public void joinConference(String avaterPath, final long confId, int ticketId, int ticketNum, final
    boolean isSys, final Map<String, String> map) {
        // confId and map are final because the anonymous callback reads them after this method has
        // returned.
        mRequest.joinConferences(avaterPath, confId, ticketId, ticketNum, map, isSys,
                new JsonCallback() {
                    OnJoinConfCallback callback = getCallback(OnJoinConfCallback.class);

                    @Override
                    protected void onSuccess(JsonElement json) {
                        // After a successful join, a local registration record is built from the
                        // submitted form map.
                        RegistrationEntry entry = new RegistrationEntry(confId);
                        // The keys 姓名, 公司, 手机 and 职位 fill name, company, mobile and title. A
                        // missing key stores "" instead of null.
                        entry.setName(map.containsKey("姓名") ? map.get("姓名") : "");
                        entry.setCompany_name(map.containsKey("公司") ? map.get("公司") : "");
                        entry.setMobile(map.containsKey("手机") ? map.get("手机") : "");
                        entry.setTitle(map.containsKey("职位") ? map.get("职位") : "");
                        // The record is saved with user type 0.
                        entry.setUserType(0);
                        RegistrationManager registrationManager = new RegistrationManager(mContext);
                        // The local record is written through RegistrationManager before the
                        // listener runs, so the listener can already read it.
                        registrationManager.update(entry);
                        if (callback != null) {
                            // The server reply is parsed as a UserEntry and handed to the
                            // listener.
                            callback.whenJoinSuccess(new Gson().fromJson(json, UserEntry.class));
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        if (callback != null) {
                            callback.whenJoinError(message);
                        }
                    }

                    @Override
                    protected void onError(String isSucceed, String errorMessage) {
                        super.onError(isSucceed, errorMessage);
                        if (callback != null) {
                            callback.whenJoinFailed(isSucceed, errorMessage);
                        }
                    }
                });
    }

    /**
     * Separates two kinds of failure: whenJoinFailed carries the server's isSucceed code with its
     * message, and whenJoinError carries only a failure message.
     */
    public interface OnJoinConfCallback {
        public void whenJoinSuccess(UserEntry userEntry);

        public void whenJoinFailed(String isSucceed, String errorMessage);

        public void whenJoinError(String errorMessage);

    }

    /**
     * Stores the conference in the shared map, or updates the fields of an entry already cached there.
     */
    private void putCollectAndJoinConf(ConferenceEntry conferenceEntry) {
        // Stores the entry if its id is not cached yet. Otherwise it copies the nine listed fields
        // onto the cached object, and every other field of that object stays as it was.
        ConferenceEntry mapConf = mConferenceEntryHashMap.get(conferenceEntry.getConfId());
        if (mapConf == null) {
            mConferenceEntryHashMap.put(conferenceEntry.getConfId(), conferenceEntry);
        } else {
            mapConf.setConfName(conferenceEntry.getConfName());
            mapConf.setStartTime(conferenceEntry.getStartTime());
            mapConf.setEndTime(conferenceEntry.getEndTime());
            mapConf.setLogoPath(conferenceEntry.getLogoPath());
            mapConf.setFullAddress(conferenceEntry.getFullAddress());
            mapConf.setCollect(conferenceEntry.isCollect());
            mapConf.setIsSign(conferenceEntry.getIsSign());
            mapConf.setTicketId(conferenceEntry.getTicketId());
            mapConf.setGroupid(conferenceEntry.getGroupid());
            // This puts back the same object under the same id, so the mapping does not change.
            mConferenceEntryHashMap.put(mapConf.getConfId(), mapConf);
        }
    }

    /**
     * 获取互动的时间
     */
    public void getInteractionTime(long iaId) {
        // Asks for the current time and end state of one interaction.
        mRequest.getInteractionTime(iaId, new JsonCallback() {
            OnGetInteractionTimeCallback callback = getCallback(OnGetInteractionTimeCallback.class);

            @Override
            protected void onSuccess(JsonElement json) {
                if (callback != null) {
                    // The reply is cast to JsonObject, and sys_time and ia_end are each read as an
                    // int. This parsing runs only when a listener exists.
                    int time = ((JsonObject) json).get("sys_time").getAsInt();
                    int isEnd = ((JsonObject) json).get("ia_end").getAsInt();
                    callback.whenGetInteractionTimeSuccess(time, isEnd);
                }
            }

            @Override
            protected void onFailure(String message) {
                if (callback != null) {
                    callback.whenGetInteractionFailed();
                }
            }

            @Override
            protected void onError(String isSucceed, String errorMessage) {
                super.onError(isSucceed, errorMessage);
                if (callback != null) {
                    callback.whenGetInteractionFailed();
                }
            }
        });
    }

    /**
     * Receives the server time and the end flag exactly as read from sys_time and ia_end. A
     * failure carries no detail.
     */
    public interface OnGetInteractionTimeCallback {
        public void whenGetInteractionTimeSuccess(int time, int isEnd);

        public void whenGetInteractionFailed();

    }

}
