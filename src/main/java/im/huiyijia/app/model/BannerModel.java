/*
 * Loads the banner list through BannerService and passes it to the OnGetBannerListCallback
 * registered in BaseModel's shared map; that callback is fetched when the request starts.
 */
package im.huiyijia.app.model;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import im.huiyijia.app.model.entry.BannerEntry;
import im.huiyijia.app.service.BannerService;
import im.huiyijia.app.service.core.JsonCallback;
import im.huiyijia.app.service.core.RestAdapterHelper;

import java.util.List;

public class BannerModel extends BaseModel {
    private BannerService mRequest;

    public BannerModel() {
        mRequest = RestAdapterHelper.create(BannerService.class);
    }

    public void getBannerList() {
        mRequest.getBannerList(new JsonCallback() {
            OnGetBannerListCallback callback = getCallback(OnGetBannerListCallback.class);

            @Override
            protected void onSuccess(JsonElement json) {
                // Logs the raw response at debug level.
                Log.d("anqisx", json.toString());
                Gson gson = new Gson();
                // Reads the "bannerMap" member as a JSON array; the TypeToken carries the
                // List<BannerEntry> generic type to Gson.
                List<BannerEntry> mList = gson.fromJson(json.getAsJsonObject().get("bannerMap"), new TypeToken<List<BannerEntry>>() {
                }.getType());
                // The callback is called without a null check, so it must be registered before
                // getBannerList runs.
                callback.whenGetBannerListSuccess(mList);
            }

            @Override
            protected void onFailure(String message) {
                // Only onFailure is overridden; the error path keeps the JsonCallback default.
                callback.whenGetBannerListFailed(message);
            }
        });
    }

    public interface OnGetBannerListCallback {
        void whenGetBannerListSuccess(List<BannerEntry> entry);

        void whenGetBannerListFailed(String msg);
    }
}
