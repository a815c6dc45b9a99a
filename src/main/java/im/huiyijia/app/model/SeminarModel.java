/*
 * Fetches the seminar list in one request and hands it to a listener, which receives
 * whenGetSeminarsFailed for both failure and error.
 */
package im.huiyijia.app.model;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import im.huiyijia.app.model.entry.SeminarEntry;
import im.huiyijia.app.service.SeminarService;
import im.huiyijia.app.service.core.JsonCallback;
import im.huiyijia.app.service.core.RestAdapterHelper;

import java.lang.reflect.Type;
import java.util.List;

public class SeminarModel extends BaseModel {
    /**
     * Package-private service proxy, set once in the constructor.
     */
    SeminarService mRequest ;
    public SeminarModel() {
        mRequest = RestAdapterHelper.create(SeminarService.class);
    }
    public void getSeminars() {
        mRequest.getSeminars(new JsonCallback() {
            OnGetSeminarsCallback callback = getCallback(OnGetSeminarsCallback.class);
            @Override
            protected void onSuccess(JsonElement data) {
                if(callback != null) {
                    Gson g1 = new Gson();
                    // The anonymous TypeToken subclass keeps the generic element type at runtime,
                    // so Gson builds SeminarEntry objects instead of generic maps.
                    Type type = new TypeToken<List<SeminarEntry>>() {
                    }.getType();
                    // Expects the payload to be a JSON object with a "seminars" array; any other
                    // shape makes the cast throw, and a missing key gives Gson a null element, so
                    // the listener receives a null list.
                    List<SeminarEntry> seminars = new Gson().fromJson(((JsonObject) data).get("seminars"), type);
                    callback.whenGetSeminarsSuccess(seminars);
                }
            }

            @Override
            protected void onFailure(String msg) {
                if(callback != null) {
                    callback.whenGetSeminarsFailed();
                }
            }

            @Override
            protected void onError(String code, String msg) {
                super.onError(code, msg);
                if(callback != null) {
                    callback.whenGetSeminarsFailed();
                }

            }

        });
    }
    public interface OnGetSeminarsCallback{
        public void whenGetSeminarsSuccess(List<SeminarEntry> seminars);
        public void whenGetSeminarsFailed();
    }
}
