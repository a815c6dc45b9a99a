/*
 * Combines a network call that posts to a conference's question wall with local storage of scene
 * messages and per-conference unread counters. Messages go to a SceneMessageManager created from
 * the Context in the constructor. The UnReadManager is built lazily from the same Context by
 * whichever of insertSceneMessage, getUnRead or clearUnRead runs first. Counters are keyed by the
 * conference id written as a decimal string.
 */
package im.huiyijia.app.model;

import android.content.Context;

import com.google.gson.JsonElement;

import im.huiyijia.app.manage.SceneMessageManager;
import im.huiyijia.app.manage.UnReadManager;
import im.huiyijia.app.model.entry.SceneMessageEntry;
import im.huiyijia.app.service.SceneService;
import im.huiyijia.app.service.core.JsonCallback;
import im.huiyijia.app.service.core.RestAdapterHelper;

import java.util.List;

public class SceneModel extends BaseModel{
    /**
     * Stays null until the first unread-related call; each of those methods creates it on demand,
     * which is why mContext is kept.
     */
    private UnReadManager unReadManager;
    private SceneService mRequest;
    private Context mContext;
    private SceneMessageManager mManager ;
    public SceneModel(Context context){
        mRequest = RestAdapterHelper.create(SceneService.class);
        mManager = new SceneMessageManager(context);
        mContext = context;
    }
    /**
     * Posts a message with an int anonymity flag passed through as given; the listener learns only
     * success or failure, never the code or message.
     */
    public void questionWall(long confId,String message,int anonymity){
        mRequest.questionWall(confId, message, anonymity, new JsonCallback() {
            OnQustionWallCallback callback = getCallback(OnQustionWallCallback.class);
            @Override
            protected void onSuccess(JsonElement data) {
                if(callback != null){
                    callback.whenQuestionWallSuccess();
                }
            }

            @Override
            protected void onError(String code, String msg) {
                super.onError(code, msg);
                if(callback != null){
                    callback.whenQuestionWallFailed();
                }
            }

            @Override
            protected void onFailure(String msg) {
                if(callback != null){
                    callback.whenQuestionWallFailed();
                }
            }
        });

    }
    /**
     * The message is stored first and the counter is raised after. For example, an entry with
     * confId 42 adds 1 under the key "42".
     */
    public void insertSceneMessage(SceneMessageEntry entry){
        mManager.insertSceneMessage(entry);

        if(unReadManager == null){
            unReadManager = new UnReadManager(mContext);
        }
        unReadManager.addInteractiveUnRead(entry.getConfId()+"",1);

    }
    public int getUnRead(long confId){
        if(unReadManager == null){
            unReadManager = new UnReadManager(mContext);
        }

        return unReadManager.getInteractiveUnRead(confId + "");
    }
    public void clearUnRead(long confId){
        if(unReadManager == null){
            unReadManager = new UnReadManager(mContext);
        }
        unReadManager.clearInteractiveUnRead(confId + "");
    }
    /**
     * Both queries read local storage through mManager and make no network request.
     */
    public List<SceneMessageEntry> queryAll(long confId){
        return mManager.getAllMessage(confId);
    }

    public SceneMessageEntry getLastMessage(long confId){
        return mManager.getLastMessage(confId);
    }

    public interface OnQustionWallCallback{
        public void whenQuestionWallSuccess();

        public void whenQuestionWallFailed();
    }
}
