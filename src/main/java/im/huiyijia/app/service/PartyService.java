/*
 * Declares the party calls: listing parties, reading one, joining, listing joined users and
 * starting one. Every call that takes a party id puts it in the URL path, and both list calls page
 * by list_num with an update_times long.
 */
package im.huiyijia.app.service;

import im.huiyijia.app.service.core.JsonCallback;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface PartyService {

    @GET("/social/parties")
    void getParties(@Query("type") int type,
                    @Query("list_num") int listNum,
                    @Query("update_times") long updateTimes,
                    JsonCallback cb);

    @GET("/social/parties/{party_id}")
    void getPartyInfo(@Path("party_id") long id, JsonCallback cb);

    /**
     * Joining sends the conference id as a form field while the party id stays in the path.
     */
    @FormUrlEncoded
    @POST("/social/parties/{party_id}/sign")
    void joinParty(@Path("party_id") long id, @Field("conf_id") long confId, JsonCallback cb);

    @GET("/social/parties/{party_id}/users")
    void getJoinUsers(@Path("party_id") long id,
                      @Query("list_num") int listNum,
                      @Query("update_times") long updateTimes,
                      JsonCallback cb);

    /**
     * Sends the whole party definition as one form to the party's own path, with headcount and pay
     * type as ints and the start time as a String.
     */
    @FormUrlEncoded
    @POST("/social/parties/{party_id}")
    void startParty(@Path("party_id") long id,
                    @Field("party_name") String partyName,
                    @Field("party_location ") String partyLocation,
                    @Field("party_address") String partyAddress,
                    @Field("party_stime") String partyStime,
                    @Field("party_num") int partyNum,
                    @Field("party_pay_type") int partyPayType,
                    @Field("conf_id") long confId,
                    @Field("party_descript") String partyDescript,
                    JsonCallback cb);

}
