/*
 * Wraps the social service's card, friend, status, shared-conference and assistant requests, each
 * as one asynchronous call whose reply goes to a listener interface declared at the end of the
 * class. Every method except sendHuimaiMessage builds an anonymous JsonCallback that reads its
 * listener from getCallback when created and checks it for null. Failures and errors go to the
 * listener's failed method, except in addFriend, whose errors pass on the service code. Replies
 * with data are parsed with Gson into AllStatus, CardStatus, ConferenceList or
 * HuimaiAssistantEntry; the other requests report success without reading the payload.
 */
package im.huiyijia.app.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import im.huiyijia.app.model.entry.ConferenceEntry;
import im.huiyijia.app.model.entry.HuimaiAssistantEntry;
import im.huiyijia.app.model.entry.gson.AllStatus;
import im.huiyijia.app.model.entry.gson.CardStatus;
import im.huiyijia.app.model.entry.gson.ConferenceList;
import im.huiyijia.app.service.SocialService;
import im.huiyijia.app.service.core.JsonCallback;
import im.huiyijia.app.service.core.RestAdapterHelper;

import java.util.List;

public class SocialModel extends BaseModel {
    /**
     * Package-private proxy shared by every request method, created once per model.
     */
    SocialService socialService ;
    public SocialModel(){
        socialService = RestAdapterHelper.create(SocialService.class);
    }

    /**
     * Sends type and userInfo unchanged; success carries no data.
     */
    public void sendCard(String type, String userInfo) {
        socialService.sendCard(type, userInfo, new JsonCallback() {
            OnSendCardCallback callback = getCallback(OnSendCardCallback.class);

            @Override
            protected void onSuccess(JsonElement data) {
                if (callback != null) {
                    callback.whenSendCardSuccess();
                }
            }

            @Override
            protected void onError(String code, String msg) {
                // The base error handling runs before the listener is notified; the same order is
                // kept in every onError in this class.
                super.onError(code, msg);
                if (callback != null) {
                    callback.whenSendCardFailed();
                }
            }

            @Override
            protected void onFailure(String msg) {
                if (callback != null) {
                    callback.whenSendCardFailed();
                }
            }
        });

    }

    /**
     * Requests a card of the given type; the listener field is named cardCallback here but is used
     * the same way as in the other methods.
     */
    public void requestCard(String type) {
        socialService.requestCard(type, new JsonCallback() {
            OnRequestCardCallback cardCallback = getCallback(OnRequestCardCallback.class);

            @Override
            protected void onSuccess(JsonElement data) {
                if (cardCallback != null) {
                    cardCallback.whenRequestCardSuccess();
                }
            }

            @Override
            protected void onError(String code, String msg) {
                super.onError(code, msg);
                if (cardCallback != null) {
                    cardCallback.whenRequestCardFailed();
                }
            }

            @Override
            protected void onFailure(String msg) {
                if (cardCallback != null) {
                    cardCallback.whenRequestCardFailed();
                }
            }
        });
    }

    /**
     * onFailure goes to whenAddFriendFailed, while onError passes the service code to
     * whenAddFriendError; the message text reaches neither.
     */
    public void addFriend(int type, int typeId, long userId, String msg) {
        socialService.addFriend(type, typeId, userId, msg, new JsonCallback() {
            OnAddFriendCallback callback = getCallback(OnAddFriendCallback.class);

            @Override
            protected void onSuccess(JsonElement data) {
                if (callback != null) {
                    callback.whenAddFriendSuccess();
                }
            }

            @Override
            protected void onError(String code, String msg) {
                super.onError(code, msg);
                if (callback != null) {
                    callback.whenAddFriendError(code);
                }
            }

            @Override
            protected void onFailure(String msg) {
                if (callback != null) {
                    callback.whenAddFriendFailed();
                }
            }
        });
    }

    public void getAllStatus() {
        socialService.getAllStatus(new JsonCallback() {
            OnGetAllStatusCallback callback = getCallback(OnGetAllStatusCallback.class);

            @Override
            protected void onSuccess(JsonElement data) {
                Gson gson = new Gson();
                // The payload is parsed even when no listener exists, and a null or JSON-null
                // payload reaches the listener as a null AllStatus rather than as a failure.
                AllStatus conferenceEntries = gson.fromJson(data, AllStatus.class);
                if (callback != null) {
                    callback.whenGetAllStatusSuccess(conferenceEntries);
                }
            }

            @Override
            protected void onError(String code, String msg) {
                super.onError(code, msg);
                if (callback != null) {
                    callback.whenGetAllStatusFailed();
                }
            }

            @Override
            protected void onFailure(String msg) {
                if (callback != null) {
                    callback.whenGetAllStatusFailed();
                }
            }
        });
    }

    public void getCardStatus() {
        socialService.getCardStatus(new JsonCallback() {
            OnGetCardStatusCallback callback = getCallback(OnGetCardStatusCallback.class);

            @Override
            protected void onSuccess(JsonElement data) {
                Gson gson = new Gson();
                // As in getAllStatus, a null or JSON-null payload is forwarded as a null
                // CardStatus.
                CardStatus cardEntry = gson.fromJson(data, CardStatus.class);
                if (callback != null) {
                    callback.whenGetCardStatusSuccess(cardEntry);
                }
            }

            @Override
            protected void onError(String code, String msg) {
                super.onError(code, msg);
                if (callback != null) {
                    callback.whenGetCardStatusFailed();
                }
            }

            @Override
            protected void onFailure(String msg) {
                if (callback != null) {
                    callback.whenGetCardStatusFailed();
                }
            }
        });
    }

    /**
     * Answers a friend request from userId; oprType is sent as given, and the reply body is not
     * read.
     */
    public void agreeFriend(long userId, int oprType) {
        socialService.agreeFriend(userId, oprType, new JsonCallback() {
            OnAgreeFriendCallback callback = getCallback(OnAgreeFriendCallback.class);

            @Override
            protected void onSuccess(JsonElement data) {
                if (callback != null) {
                    callback.whenAgreeFriendSuccess();
                }
            }

            @Override
            protected void onError(String code, String msg) {
                super.onError(code, msg);
                if (callback != null) {
                    callback.whenAgreeFriendFailed();
                }
            }

            @Override
            protected void onFailure(String msg) {
                if (callback != null) {
                    callback.whenAgreeFriendFailed();
                }
            }
        });
    }

    /**
     * 保存名片
     *
     * @param type
     */
    public void saveCard(String type) {
        // Only the outcome reaches the listener; the reply body is not read.
        socialService.saveCard(type, new JsonCallback() {
            OnSaveCardCallback callback = getCallback(OnSaveCardCallback.class);

            @Override
            protected void onSuccess(JsonElement data) {
                if (callback != null) {
                    callback.whenSaveCardSuccess();
                }
            }

            @Override
            protected void onError(String code, String msg) {
                super.onError(code, msg);
                if (callback != null) {
                    callback.whenSaceCardFailed();
                }
            }

            @Override
            protected void onFailure(String msg) {
                if (callback != null) {
                    callback.whenSaceCardFailed();
                }
            }
        });
    }

    /**
     * Lists conferences shared with friendId; the listener receives the entries taken from the
     * parsed ConferenceList.
     */
    public void getConferenceTogether(long friendId) {
        socialService.conferenceAttendeeTogether(friendId, new JsonCallback() {

            OnGetConferenceTogetherCallback callback = getCallback(OnGetConferenceTogetherCallback.class);

            @Override
            protected void onSuccess(JsonElement data) {
                if (callback != null) {
                    Gson gson = new Gson();
                    ConferenceList conferenceList = gson.fromJson(data, ConferenceList.class);
                    callback.whenGetConfTogetherSuccess(conferenceList.getConferenceEntries());
                }
            }

            @Override
            protected void onFailure(String msg) {
                if (callback != null) {
                    callback.whenGetConfTogetherFailed();
                }
            }

            @Override
            protected void onError(String code, String msg) {
                super.onError(code, msg);
                if (callback != null) {
                    callback.whenGetConfTogetherFailed();
                }
            }
        });

    }

    public void getHuimaiInfo() {

        socialService.getHuimaiInfo(new JsonCallback() {
            OnGetHuimaiInfoCallback callback = getCallback(OnGetHuimaiInfoCallback.class);

            @Override
            protected void onSuccess(JsonElement data) {
                if (callback != null) {
                    Gson gson = new Gson();
                    // The try covers both parsing and the success call. A payload Gson cannot map,
                    // or an exception thrown inside whenGetHuimaiInfoSuccess, prints a stack trace
                    // and ends in whenGetHuimaiInfoFailed.
                    try {
                        HuimaiAssistantEntry entry = gson.fromJson(data, HuimaiAssistantEntry.class);
                        callback.whenGetHuimaiInfoSuccess(entry);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.whenGetHuimaiInfoFailed();
                    }

                }
            }

            @Override
            protected void onFailure(String msg) {
                if (callback != null) {
                    callback.whenGetHuimaiInfoFailed();
                }
            }

            @Override
            protected void onError(String code, String msg) {
                super.onError(code, msg);
                if (callback != null) {
                    callback.whenGetHuimaiInfoFailed();
                }
            }
        });
    }
    /**
     * No listener is looked up and both overridden handlers are empty. onError is not overridden,
     * so errors get only the base class handling.
     */
    public void sendHuimaiMessage(String question){
        socialService.sendHuimaiMessage(question,new JsonCallback() {
            @Override
            protected void onSuccess(JsonElement data) {
            }
            @Override
            protected void onFailure(String msg) {
            }
        });

    }

    /**
     * One listener per request; none of the failed methods in this class receives a message.
     */
    public interface OnSendCardCallback {
        void whenSendCardSuccess();

        void whenSendCardFailed();
    }

    public interface OnRequestCardCallback {
        void whenRequestCardSuccess();

        void whenRequestCardFailed();
    }

    /**
     * Three outcomes instead of two: success, failure without details, and error with the service
     * code.
     */
    public interface OnAddFriendCallback {
        void whenAddFriendSuccess();

        void whenAddFriendFailed();

        void whenAddFriendError(String code);
    }

    /**
     * The status object passed on success may be null, as described in getAllStatus.
     */
    public interface OnGetAllStatusCallback {
        void whenGetAllStatusSuccess(AllStatus entry);

        void whenGetAllStatusFailed();
    }

    public interface OnGetCardStatusCallback {
        void whenGetCardStatusSuccess(CardStatus conferenceEntries);

        void whenGetCardStatusFailed();
    }

    public interface OnAgreeFriendCallback {
        void whenAgreeFriendSuccess();

        void whenAgreeFriendFailed();
    }

    public interface OnSaveCardCallback {
        void whenSaveCardSuccess();

        void whenSaceCardFailed();
    }

    public interface OnGetConferenceTogetherCallback {
        void whenGetConfTogetherSuccess(List<ConferenceEntry> entries);

        void whenGetConfTogetherFailed();
    }

    /**
     * whenGetHuimaiInfoFailed is also called for parse errors and for exceptions thrown from the
     * success method.
     */
    public interface OnGetHuimaiInfoCallback {
        public void whenGetHuimaiInfoSuccess(HuimaiAssistantEntry entry);

        public void whenGetHuimaiInfoFailed();
    }
}
