/*
 * Fetches the app's latest version record from the fir.im version API and hands it to an
 * OnGetVersionCallback listener. Each call builds its own RestAdapter for that server and uses a
 * plain Retrofit Callback on a JsonObject instead of the project's JsonCallback, so the base error
 * handling of the other models is not involved.
 */
package im.huiyijia.app.model;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import im.huiyijia.app.model.entry.VersionEntry;
import im.huiyijia.app.service.FirImServer;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * fir.im相关的接口
 */
public class FirImModel extends BaseModel {

    /**
     * 获取app在fir的最新版本信息
     */
    public void getVersion() {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setServer("http://fir.im/api/v2/app/version")
                .build();
        FirImServer mRequest = restAdapter.create(FirImServer.class);
        String appId = "YOUR_FIR_APP_ID";
        String token = "YOUR_FIR_API_TOKEN";
        // The listener is captured when the request starts; with none registered, success skips
        // parsing and failure does nothing.
        mRequest.getVersion(appId, token, new Callback<JsonObject>() {
            OnGetVersionCallback callback = getCallback(OnGetVersionCallback.class);

            @Override
            public void success(JsonObject jsonObject, Response response) {
                if (callback != null) {
                    Gson gson = new Gson();
                    // Gson maps the whole response object onto VersionEntry.
                    VersionEntry versionEntry = gson.fromJson(jsonObject,VersionEntry.class);
                    callback.whenGetVersionSuccess(versionEntry);
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                if (callback != null) {
                    callback.whenGerVersionFailed();
                }
            }
        });

    }

    public interface OnGetVersionCallback {
        void whenGetVersionSuccess(VersionEntry versionEntry);

        void whenGerVersionFailed();
    }

}
