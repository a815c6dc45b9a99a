/*
 * Declares a parameterless GET for the seminar list, answered through the callback.
 */
package im.huiyijia.app.service;

import im.huiyijia.app.service.core.JsonCallback;

import retrofit.http.GET;

public interface SeminarService {
    @GET("/seminars")
    void getSeminars(JsonCallback cb);
}
