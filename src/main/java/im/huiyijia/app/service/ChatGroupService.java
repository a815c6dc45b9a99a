/*
 * Declares three chat-group GETs: base information, one group's details with the group id placed
 * in the path, and the need_sign endpoint, which replies through a raw Callback<JsonObject>.
 */
package im.huiyijia.app.service;

import com.google.gson.JsonObject;

import im.huiyijia.app.service.core.JsonCallback;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Path;

public interface ChatGroupService {

    @GET("/social/chatgroups/base_infos")
    void baseInfos(JsonCallback cb);

    @GET("/social/chatgroups/{groupid}")
    void chatgroups(@Path("groupid") String groupid, JsonCallback cb);

    @GET("/social/chatgroups/need_sign")
    void needSign(Callback<JsonObject> cb);
}
