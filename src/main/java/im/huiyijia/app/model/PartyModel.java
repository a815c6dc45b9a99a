/*
 * Sends party requests through a service proxy built once per instance, and turns each
 * asynchronous reply into a call on one of the listener interfaces declared at the end of the
 * class. Each public method issues one request with an anonymous JsonCallback. That callback reads
 * its listener from getCallback when it is constructed, parses the JSON payload with Gson where
 * the reply carries data, and routes both onFailure and onError to the listener's failed method.
 * The listener is looked up once, when the request starts, so the reply goes to whatever
 * getCallback returned at that moment and is dropped if that was null.
 */
package im.huiyijia.app.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import im.huiyijia.app.model.entry.PartyEntry;
import im.huiyijia.app.model.entry.UserEntry;
import im.huiyijia.app.model.entry.gson.PartyList;
import im.huiyijia.app.model.entry.gson.UserList;
import im.huiyijia.app.service.PartyService;
import im.huiyijia.app.service.core.JsonCallback;
import im.huiyijia.app.service.core.RestAdapterHelper;

import java.util.List;

/**
 * Model for party requests: starting a party, paging the party list, fetching one party, listing
 * its attendees and joining it.
 */
public class PartyModel extends BaseModel {
    /**
     * Created in the constructor; every request method in this class goes through this proxy.
     */
    private PartyService mRequest;
    /**
     * Page size sent with every getParties request, so each call asks the service for 10 entries
     * per page.
     */
    public final static int LIST_NUM = 10;

    public PartyModel() {
        //实例化服务代理
        mRequest = RestAdapterHelper.create(PartyService.class);
    }

    /**
     * Flattens the entry into separate request arguments. The listener then receives a new
     * PartyEntry parsed from the reply, not the object passed in here.
     */
    public void startParty(PartyEntry entry) {
        mRequest.startParty(entry.getPartyId(), entry.getPartyName(),
                entry.getPartyLocation(), entry.getPartyAddress(),
                entry.getPartySTime(), entry.getPartyNum(),
                entry.getPartyPayType(), entry.getConfId(), entry.getPartyDescript(), new JsonCallback() {
                    // Field initializers of the anonymous class run when it is constructed during
                    // startParty, so the listener is fixed before the reply arrives and is not
                    // read again.
                    OnStartPartCallback callback = getCallback(OnStartPartCallback.class);

                    @Override
                    protected void onSuccess(JsonElement data) {
                        if (callback != null) {
                            Gson gson = new Gson();
                            // This local shadows the method parameter; it holds the party as the
                            // server returned it.
                            PartyEntry entry = gson.fromJson(data, PartyEntry.class);
                            callback.whenStartPartySuccess(entry);
                        }
                    }

                    @Override
                    protected void onFailure(String msg) {
                        if (callback != null) {
                            callback.whenStartPartyFailed(msg);
                        }
                    }

                    @Override
                    protected void onError(String code, String msg) {
                        // The base error handling runs before the listener is told; only the
                        // message reaches whenStartPartyFailed, and the code is not passed on.
                        super.onError(code, msg);
                        if (callback != null) {
                            callback.whenStartPartyFailed(msg);
                        }
                    }
                });
    }

    /**
     * Requests one page of parties; from and updateTime pass through unchanged, so getParties(20,
     * t) asks for 10 items starting from 20 with update time t.
     */
    public void getParties(int from, long updateTime) {
        mRequest.getParties(from, LIST_NUM, updateTime, new JsonCallback() {
            OnGetPartiesCallback callback = getCallback(OnGetPartiesCallback.class);

            @Override
            protected void onSuccess(JsonElement data) {
                Gson gson = new Gson();
                // Parsing happens before the listener check, so a payload Gson cannot map throws
                // here even when no listener is registered.
                PartyList entries = gson.fromJson(data, PartyList.class);
                if (callback != null) {
                    // Gson returns null for a null or JSON-null payload, and that case is reported
                    // as a failure instead of handing the listener a null list.
                    if (null != entries)
                        callback.whenGetPartiesSuccess(entries.getPartyEntries(), entries.getUpdateTimes());
                    else
                        callback.whenGetPartiesFailed();
                }
            }

            @Override
            protected void onFailure(String msg) {
                if (callback != null) {
                    callback.whenGetPartiesFailed();
                }
            }

            @Override
            protected void onError(String code, String msg) {
                super.onError(code, msg);
                if (callback != null) {
                    callback.whenGetPartiesFailed();
                }
            }
        });
    }

    /**
     * Fetches one party by id and passes the parsed PartyEntry to the listener; both failure paths
     * report without a message.
     */
    public void getPartyInfo(long PartyId) {
        mRequest.getPartyInfo(PartyId, new JsonCallback() {
            OnGetPartyInfoCallback callback = getCallback(OnGetPartyInfoCallback.class);

            @Override
            protected void onSuccess(JsonElement data) {
                if (callback != null) {
                    Gson gson = new Gson();
                    PartyEntry entry = gson.fromJson(data, PartyEntry.class);
                    callback.whenGetPartyInfoSuccess(entry);
                }
            }

            @Override
            protected void onFailure(String msg) {
                if (callback != null) {
                    callback.whenGetPartyInfoFailed();
                }
            }

            @Override
            protected void onError(String code, String msg) {
                super.onError(code, msg);
                if (callback != null) {
                    callback.whenGetPartyInfoFailed();
                }
            }
        });
    }

    /**
     * Lists the attendees of a party; the second service argument is always 0, so only the party
     * id and indexTime vary between calls.
     */
    public void getPartyUsers(long PartyId, long indexTime) {
        mRequest.getJoinUsers(PartyId, 0, indexTime, new JsonCallback() {
            OnGetJoinUsersCallback callback = getCallback(OnGetJoinUsersCallback.class);

            @Override
            protected void onSuccess(JsonElement data) {
                if (callback != null) {
                    Gson gson = new Gson();
                    UserList entries = gson.fromJson(data, UserList.class);
                    if (null != entries)
                        callback.whenGetJoinUsersSuccess(entries.getUserEntries(), entries.getUpdateTime());
                }
            }

            @Override
            protected void onFailure(String msg) {
                if (callback != null) {
                    callback.whenGetJoinUsersFailed();
                }
            }

            @Override
            protected void onError(String code, String msg) {
                super.onError(code, msg);
                if (callback != null) {
                    callback.whenGetJoinUsersFailed();
                }
            }
        });
    }

    /**
     * Joins the party under the given confId; the reply body is not read, so success carries no
     * data.
     */
    public void joinParty(long PartyId, long confId) {
        mRequest.joinParty(PartyId, confId, new JsonCallback() {
            OnJoinPartyCallback callback = getCallback(OnJoinPartyCallback.class);


            @Override
            protected void onSuccess(JsonElement data) {
                if (callback != null) {
                    callback.whenJoinPartySuccess();
                }
            }

            @Override
            protected void onFailure(String msg) {
                if (callback != null) {
                    callback.whenJoinPartyFailed(msg);
                }
            }

            @Override
            protected void onError(String code, String msg) {
                super.onError(code, msg);
                if (callback != null) {
                    callback.whenJoinPartyFailed(msg);
                }
            }
        });
    }

    /**
     * One listener per request. Start and join failures carry the server message as a String; the
     * other failed methods take no arguments.
     */
    public interface OnStartPartCallback {
        public void whenStartPartySuccess(PartyEntry entry);

        public void whenStartPartyFailed(String msg);
    }

    public interface OnGetPartiesCallback {
        public void whenGetPartiesSuccess(List<PartyEntry> entry, long UpdateTimes);

        public void whenGetPartiesFailed();
    }

    public interface OnGetPartyInfoCallback {
        public void whenGetPartyInfoSuccess(PartyEntry entry);

        public void whenGetPartyInfoFailed();
    }

    public interface OnGetJoinUsersCallback {
        public void whenGetJoinUsersSuccess(List<UserEntry> entries, long updateTime);

        public void whenGetJoinUsersFailed();
    }

    public interface OnJoinPartyCallback {
        public void whenJoinPartySuccess();

        public void whenJoinPartyFailed(String msg);
    }
}
