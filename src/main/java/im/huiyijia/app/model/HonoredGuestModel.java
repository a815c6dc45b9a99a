/*
 * Loads one speaker's profile by id through HonoredGuestService and reports it to an OnDoInfo
 * listener, which is looked up through getCallback when the request is made. The JSON body is
 * parsed straight into a SpeakerEntry with Gson. Both the error path and the failure path hand
 * only a message to whenOnDoInfoError.
 */
package im.huiyijia.app.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import im.huiyijia.app.model.entry.SpeakerEntry;
import im.huiyijia.app.service.HonoredGuestService;
import im.huiyijia.app.service.core.JsonCallback;
import im.huiyijia.app.service.core.RestAdapterHelper;

/**
 * 嘉宾
 */
public class HonoredGuestModel extends BaseModel {

    private HonoredGuestService mRequest = RestAdapterHelper.create(HonoredGuestService.class);

    /**
     * 请求加载嘉宾资料
     */
    public void doInfo(String speakid) {
        mRequest.info(speakid, new JsonCallback() {

            OnDoInfo mOnDoInfo = getCallback(OnDoInfo.class);

            @Override
            protected void onSuccess(JsonElement json) {
                Gson gson = new Gson();
                // A null or JSON-null body yields a null entry, which is still passed to
                // whenOnDoInfoSuccess.
                SpeakerEntry mEntry = gson.fromJson(json, SpeakerEntry.class);
                if (mOnDoInfo != null)
                    mOnDoInfo.whenOnDoInfoSuccess(mEntry);
            }

            @Override
            protected void onFailure(String message) {
                if (mOnDoInfo != null)
                    mOnDoInfo.whenOnDoInfoError(message);
            }

            @Override
            protected void onError(String code, String message) {
                // Base handling runs first; the error code is dropped and only the message reaches
                // the listener.
                super.onError(code, message);
                if (mOnDoInfo != null)
                    mOnDoInfo.whenOnDoInfoError(message);
            }
        });
    }

    /**
     * 请求加载嘉宾资料的回调
     */
    public interface OnDoInfo {
        void whenOnDoInfoSuccess(SpeakerEntry mEntry);
        void whenOnDoInfoError(String msg);
    }

}
