/*
 * Declares a GET to the common-user endpoint that looks up one user within one conference, with
 * both ids sent as query parameters.
 */
package im.huiyijia.app.service;

import im.huiyijia.app.service.core.JsonCallback;

import retrofit.http.GET;
import retrofit.http.Query;

public interface AttendeeService {

    @GET("/social/common/user")
    void getAttendee(@Query("user_id") String userId,
                     @Query("conf_id") long confId,
                     JsonCallback callback);
}
