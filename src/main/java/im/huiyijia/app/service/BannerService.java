/*
 * Declares a parameterless GET that fetches the banner list and passes the JSON reply to the
 * callback.
 */
package im.huiyijia.app.service;

import im.huiyijia.app.service.core.JsonCallback;

import retrofit.http.GET;

public interface BannerService {
    @GET("/banner/listBanners")
    void getBannerList(JsonCallback callback);
}
