/*
 * Adapts Retrofit 1's Callback<JsonObject> to the server's envelope of RS_CODE, RS_MSG and
 * RS_DATA. success reads the code; for "0" it passes RS_DATA to onSuccess, and any other code goes
 * to onError with RS_MSG. failure splits transport errors: an HTTP response becomes onError with
 * its status, and no response becomes onFailure. The default onError reacts only to code "98", by
 * logging out.
 */
package im.huiyijia.app.service.core;

import android.content.Intent;

import com.easemob.EMCallBack;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import im.huiyijia.app.activity.LoginActivity;
import im.huiyijia.app.application.MyApplication;
import im.huiyijia.app.model.UserModel;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * REST API 请求回调封装，集中处理通用请求回调事件
 */
public abstract class JsonCallback implements Callback<JsonObject> {
    private static final String KEY_CODE = "RS_CODE";
    private static final String KEY_MESSAGE = "RS_MSG";
    private static final String KEY_DATA = "RS_DATA";

    private static final String NET_ERROR = "网络不给力！";
    private static final String SERVER_ERROR = "连接失败请稍后再试！";

    protected abstract void onSuccess(JsonElement data);
    protected abstract void onFailure(String error);

    @Override
    public void failure(RetrofitError cause) {
        Response response = cause.getResponse();
        if(response != null) {
            // A response exists, so the server answered: its HTTP status, e.g. 500, becomes the
            // code string "500" with the generic server message.
            onError(String.valueOf(response.getStatus()), SERVER_ERROR);
        } else {
            // No response means the request never completed, for example on a network error, so
            // onFailure runs instead of onError.
            onFailure(NET_ERROR);
        }
    }

    @Override
    public void success(JsonObject jo, Response response) {
        String code = jo.get(KEY_CODE).getAsString();
        String msg = "";
        try {
            // RS_MSG is optional: when it is missing or JSON null, the call throws, the exception
            // is caught and msg stays empty.
            msg = jo.get(KEY_MESSAGE).getAsString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Can be null when RS_DATA is absent; onSuccess receives whatever element is there.
        JsonElement data = jo.get(KEY_DATA);

        if (code != null && "0".equals(code)) {
            onSuccess(data);
        } else {
            onError(code, msg);
        }
    }

    protected void onError(String code, String message) {
        // Only "98" is handled here. It logs out of the chat SDK, then clears the local login,
        // closes activities and opens LoginActivity. Subclasses that override onError must call
        // super to keep this.
        if (code.equals("98")) {
            MyApplication.app.logout(new EMCallBack() {
                @Override
                public void onSuccess() {
                    final UserModel userModel = new UserModel(MyApplication.app);
                    userModel.logOut();
                    MyApplication.finishAllSingle();
                    Intent intent = new Intent(MyApplication.app, LoginActivity.class);
                    // NEW_TASK is needed because the activity is started from the application
                    // context rather than from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyApplication.app.startActivity(intent);

                }

                @Override
                public void onProgress(int progress, String status) {

                }

                @Override
                public void onError(int code, String message) {
                    MyApplication.showAccessTokenOverdueToast();
                }
            });
        }
    }

}
