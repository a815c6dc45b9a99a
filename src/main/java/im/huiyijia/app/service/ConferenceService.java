/*
 * Declares the Retrofit calls behind conference screens: following, liking and joining
 * conferences, and paging through attendee, speaker, scene, collected, joined and public lists.
 * List calls page with list_num plus a last_id cursor. Several come in overloads that differ only
 * in whether last_id is sent.
 */
package im.huiyijia.app.service;

import im.huiyijia.app.service.core.JsonCallback;

import java.util.Map;

import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Query;

public interface ConferenceService {

    @FormUrlEncoded
    @PUT("/conference/do_collect")
    void collectConferences(@Field("conf_id") String confId, @Field("is_follow") int isFollow,
                            JsonCallback cb);

    @GET("/conference/attendeeList")
    void getAttendeeList(@Query("conf_id") long confId,
                         @Query("list_num") String listNum,
                         @Query("last_id") String lastId,
                         JsonCallback cb);

    /**
     * Both getCollectedConferenceList overloads use the same path. This one sends the int passed
     * as updateTime under the name last_id, and the next one omits last_id entirely.
     */
    @GET("/conference/collectList")
    void getCollectedConferenceList(@Query("last_id") int updateTime, @Query("list_num") int listNum, @Query("is_over") int isOver,
                                    JsonCallback cb);

    @GET("/conference/collectList")
    void getCollectedConferenceList(@Query("list_num") int listNum, @Query("is_over") int isOver,
                                    JsonCallback cb);

    @GET("/conference/conference")
    void getConferencesInfo(@Query("conf_id") long confId, JsonCallback cb);

    /**
     * The id argument is sent under the ia_id query name.
     */
    @GET("/conference/sys_time")
    void getInteractionTime(@Query("ia_id") long confId, JsonCallback cb);

    /**
     * Same pairing as the collected list: this overload sends last_id and the next one does not.
     */
    @GET("/conference/joinList")
    void getJoinConferenceList(@Query("last_id") int updateTime, @Query("list_num") int listNum, @Query("is_over") int isOver,
                               JsonCallback cb);

    @GET("/conference/joinList")
    void getJoinConferenceList(@Query("list_num") int listNum, @Query("is_over") int isOver,
                               JsonCallback cb);

    @GET("/conference/scenesList")
    void getScenesList(@Query("conf_id") long confId, @Query("list_num") int listNum, @Query("last_id") String lastId,
                       JsonCallback cb);

    @GET("/conference/speakerList")
    void getSpeakerList(@Query("conf_id") long confId,
                        @Query("list_num") String listNum,
                        @Query("last_id") String lastId,
                        JsonCallback cb);

    /**
     * This overload posts to do_dyn_attendee. Entries of the fields map are merged into the form
     * body beside the named fields, and is_sync is sent as a boolean form value.
     */
    @FormUrlEncoded
    @PUT("/conference/do_dyn_attendee")
    void joinConferences(@Field("avatar_path") String avatarPath, @Field("conf_id") long confId,
                         @Field("ticket_id") int ticketId, @Field("ticket_num") int ticketNum,
                         @FieldMap Map<String, String> fields, @Field("is_sync") boolean isSync,
                         JsonCallback cb);

    /**
     * This overload posts to do_attendee instead and sends the attendee's name, contact details,
     * title and company as separate form fields.
     */
    @FormUrlEncoded
    @PUT("/conference/do_attendee")
    void joinConferences(@Field("first_name") String firstName, @Field("last_name") String lastName,
                         @Field("mobile") String mobile, @Field("avatar_path") String avatarPath,
                         @Field("conf_id") long confId, @Field("ticket_id") int ticketId,
                         @Field("ticket_num") int ticketNum, @Field("title") String title,
                         @Field("company_name") String companyName, @Field("email") String email,
                         JsonCallback cb);

    /**
     * The upvote POST has no form body; conf_id and like travel in the query string.
     */
    @POST("/conference/upvote")
    void likeConferences(@Query("conf_id") long confId, @Query("like") int like, JsonCallback cb);

    /**
     * The String named locationCode is sent as last_id, and every filter is a required argument.
     */
    @GET("/conference/list")
    void listConferences(@Query("pattern") int pattern, @Query("trade_id") long trade_id,
                         @Query("last_id") String locationCode, @Query("list_num") int listNum,
                         @Query("location") String location,@Query("seminar_id")int seminar_id,
                         JsonCallback cb);
}
