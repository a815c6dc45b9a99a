/*
 * Syncs business cards between the CardService API and the local CardManager table, and reports
 * results through callback interfaces registered in BaseModel's shared map. Most methods look up
 * their callback first and do nothing when none is registered; sendCard sends anyway and only
 * skips notification. getCards pulls changes since the stored update time, saves the new time and
 * cards, refreshes card messages via CardMessageManager, then returns the whole local table.
 * Deleting or fetching a card also updates related card messages so they match the local card
 * rows.
 */
package im.huiyijia.app.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import im.huiyijia.app.manage.CardManager;
import im.huiyijia.app.manage.CardMessageManager;
import im.huiyijia.app.model.entry.CardEntry;
import im.huiyijia.app.model.entry.gson.CardList;
import im.huiyijia.app.service.CardService;
import im.huiyijia.app.service.core.JsonCallback;
import im.huiyijia.app.service.core.RestAdapterHelper;
import im.huiyijia.app.util.StringUtils;

import java.util.List;

public class CardModel extends BaseModel {

    private CardService mRequest;
    private CardManager manager;
    private Context mContext;

    public CardModel(Context c) {
        mRequest = RestAdapterHelper.create(CardService.class);
        manager = new CardManager(c);
        mContext = c;
    }

    public void getCards() {
        // Without a registered callback no request is sent.
        final GetCardsCallBack callBack = getCallback(GetCardsCallBack.class);
        if (callBack != null) {
            // -1 from getUpdatTime means no sync has happened yet, so an empty string is sent to
            // ask for the full list. Otherwise the stored time is sent as text for an incremental
            // fetch.
            long time = manager.getUpdatTime();
            if (time == -1) {
                mRequest.getCards("", new JsonCallback() {
                    @Override
                    protected void onSuccess(JsonElement json) {
                        Gson gson = new Gson();
                        CardList cardList = gson.fromJson(json, CardList.class);
                        // The server's new update time is saved along with the cards, so the next
                        // call asks only for later changes.
                        manager.setUpdatTime(cardList.getUpdateTimes());
                        // Upserts the received cards; rows missing from this list stay, so callers
                        // get the full local table from queryAll, not just the delta.
                        manager.updateAll(cardList.getList());
                        CardMessageManager cardMessageManager = new CardMessageManager(mContext);
                        // Brings card messages in line with the received cards, matched by send
                        // id.
                        cardMessageManager.updateCardListForMessageBySendId(cardList.getList());
                        callBack.onSuccess(manager.queryAll());
                    }

                    @Override
                    protected void onError(String code, String message) {
                        // Default error handling runs, then the message goes to the caller's
                        // onFailure.
                        super.onError(code, message);
                        callBack.onFailure(message);
                    }

                    @Override
                    protected void onFailure(String message) {
                        callBack.onFailure(message);
                    }
                });
            } else {
                // Same handling as the full fetch, with the stored time sent as the lower bound.
                mRequest.getCards(String.valueOf(time), new JsonCallback() {
                    @Override
                    protected void onSuccess(JsonElement json) {
                        Gson gson = new Gson();
                        CardList cardList = gson.fromJson(json, CardList.class);
                        manager.setUpdatTime(cardList.getUpdateTimes());
                        manager.updateAll(cardList.getList());
                        CardMessageManager cardMessageManager = new CardMessageManager(mContext);
                        cardMessageManager.updateCardListForMessageBySendId(cardList.getList());
                        callBack.onSuccess(manager.queryAll());
                    }

                    @Override
                    protected void onError(String code, String message) {
                        super.onError(code, message);
                        callBack.onFailure(message);
                    }

                    @Override
                    protected void onFailure(String message) {
                        callBack.onFailure(message);
                    }
                });
            }
        }
    }

    public void queryCardsLoc() {
        final GetCardsCallBack callBack = getCallback(GetCardsCallBack.class);
        if (callBack != null) {
            // A new CardManager replaces the field, so later calls such as getCardNum use this
            // instance.
            manager = new CardManager(mContext);
            callBack.onSuccess(manager.queryAll());
        }
    }

    /**
     * Passes the local result of queryById to onSuccess, with no network call.
     */
    public void queryCardLoc(long id) {
        final GetCardCallBack callBack = getCallback(GetCardCallBack.class);
        if (callBack != null) {
            manager = new CardManager(mContext);
            CardEntry cardEntry = manager.queryById(id);
            callBack.onSuccess(cardEntry);
        }
    }

    /**
     * 保存名片
     */
    public void saveCard(String contactType, final String mark, String cardType, int toUserIds) {
        final SaveCardCallBack callBack = getCallback(SaveCardCallBack.class);
        if (callBack != null) {
            mRequest.saveCard(contactType, mark, cardType, toUserIds, new JsonCallback() {
                @Override
                protected void onSuccess(JsonElement json) {
                    // Reads "send_id" from the response as the id of the saved card.
                    long sendid = json.getAsJsonObject().get("send_id").getAsLong();
                    // The mark is stored on the local card only when StringUtils.isNotNull accepts
                    // it.
                    if (StringUtils.isNotNull(mark)) {
                        saveMark(sendid, mark);
                    }
                    callBack.whenSaveSuccess();
                }

                @Override
                protected void onFailure(String message) {
                    callBack.whenSaveFailure(message);
                }

                @Override
                protected void onError(String code, String message) {
                    super.onError(code, message);
                    callBack.whenSaveFailure(message);
                }
            });
        }
    }

    private void saveMark(long id, String mark) {
        // An id of 0 skips the lookup; if no local card has this id, nothing is written.
        if (id != 0) {
            CardEntry cardEntry = manager.queryById(id);
            if (cardEntry != null) {
                cardEntry.setSendMark(mark);
                manager.update(cardEntry);
            }
        }
    }

    public void deleteCard(final long id, final int type) {
        final DeleteCardCallBack callBack = getCallback(DeleteCardCallBack.class);
        if (callBack != null) {
            mRequest.deleteCard(id, type, new JsonCallback() {
                @Override
                protected void onSuccess(JsonElement json) {
                    // The local row is removed only after the server accepts the delete.
                    manager.deleteById(id);
                    CardMessageManager manager = new CardMessageManager(mContext);
                    // For type 0, messages tied to this send id are also updated with
                    // updateMessageUnAgreeBySendId; other types leave messages untouched.
                    if (type == 0) {
                        manager.updateMessageUnAgreeBySendId(id);
                    }
                    callBack.onSuccess();
                }

                @Override
                protected void onError(String code, String message) {
                    super.onError(code, message);
                    callBack.onFailure(message);
                }

                @Override
                protected void onFailure(String message) {
                    callBack.onFailure(message);
                }
            });
        }
    }

    public void getCard(String id, String toId) {
        final GetCardCallBack callBack = getCallback(GetCardCallBack.class);
        if (callBack != null) {
            // The second argument is always "0".
            mRequest.getCard(id, "0", toId, new JsonCallback() {
                @Override
                protected void onSuccess(JsonElement json) {
                    Gson gson = new Gson();
                    CardEntry mCard = gson.fromJson(json, CardEntry.class);
                    // Send type 1 removes the local card and updates its messages by send id; any
                    // other type upserts the fetched card. Either way the fetched card goes to
                    // onSuccess.
                    if (mCard.getSendType() == 1) {
                        CardMessageManager cardMessageManager = new CardMessageManager(mContext);
                        manager.deleteById(mCard.getSendId());
                        cardMessageManager.updateMessageUnAgreeBySendId(mCard.getSendId());
                    } else {
                        manager.update(mCard);
                    }
                    callBack.onSuccess(mCard);
                }

                @Override
                protected void onError(String code, String message) {
                    super.onError(code, message);
                    callBack.onFailure(message);
                }

                @Override
                protected void onFailure(String message) {
                    callBack.onFailure(message);
                }
            });
        }
    }


    /**
     * 分享名片
     */
    public void sendCard(long shareUserId, String cardOwnerId) {
        mRequest.sendCard(shareUserId, cardOwnerId, new JsonCallback() {
            // Looked up when the request starts; a missing callback only skips notification, and
            // the card is still sent.
            SendCardCallback callback = getCallback(SendCardCallback.class);

            @Override
            protected void onSuccess(JsonElement json) {
                if (callback != null) {
                    callback.whenSendCardSuccess();
                }
            }

            @Override
            protected void onFailure(String message) {
                if (callback != null) {
                    callback.whenSendCardFailed();
                }
            }

            @Override
            protected void onError(String code, String message) {
                super.onError(code, message);
                if (callback != null) {
                    callback.whenSendCardFailed();
                }
            }
        });
    }

    public int getCardNum() {
        // Counts every locally stored card, with no network call.
        return manager.queryAll().size();
    }

    /**
     * Receives the full local card list from getCards or queryCardsLoc, or an error message.
     */
    public interface GetCardsCallBack {
        void onSuccess(List<CardEntry> list);

        void onFailure(String errorMsg);
    }

    /**
     * Used by both queryCardLoc and getCard.
     */
    public interface GetCardCallBack {
        void onSuccess(CardEntry card);

        void onFailure(String errorMsg);
    }

    /**
     * Called once the server and the local table have both dropped the card, or with the error
     * message.
     */
    public interface DeleteCardCallBack {
        void onSuccess();

        void onFailure(String errorMsg);
    }

    /**
     * Called after the server saves the card and any mark has been applied locally.
     */
    public interface SaveCardCallBack {
        void whenSaveSuccess();

        void whenSaveFailure(String msg);
    }

    /**
     * 名片分享后回调
     */
    public interface SendCardCallback {
        void whenSendCardSuccess();

        void whenSendCardFailed();
    }

}
