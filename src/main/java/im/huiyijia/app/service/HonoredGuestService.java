/*
 * Declares speaker lookups: one speaker's info by id, and a page of a conference's speakers. The
 * list call uses the same path as ConferenceService.getSpeakerList but takes conf_id as a String.
 */
package im.huiyijia.app.service;

import im.huiyijia.app.service.core.JsonCallback;

import retrofit.http.GET;
import retrofit.http.Query;

public interface HonoredGuestService {

    @GET("/conference/speakerInfo")
    void info(@Query("speakerid") String speakerId, JsonCallback cb);

    @GET("/conference/speakerList")
    void list(@Query("conf_id") String conf_id,
              @Query("list_num") String listNum,
              @Query("last_id") String lastId,
              JsonCallback cb);
}
