/*
 * Declares one GET that puts the app id in the path and the token in the query, and replies
 * through a raw Callback<JsonObject>.
 */
package im.huiyijia.app.service;

import com.google.gson.JsonObject;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;

public interface FirImServer {
    @GET("/{appId}")
    void getVersion(@Path("appId") String appId, @Query("token") String token,
                 Callback<JsonObject> cb);
}
