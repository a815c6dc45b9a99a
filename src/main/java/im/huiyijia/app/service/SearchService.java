/*
 * Declares the search calls: tips for a search word, and a paged conference search by pattern,
 * cursor, page size and word. The String named location_code is sent as last_id.
 */
package im.huiyijia.app.service;

import im.huiyijia.app.service.core.JsonCallback;

import retrofit.http.GET;
import retrofit.http.Query;

public interface SearchService {

    @GET("/conference/tipsList")
    void tipList(@Query("search_word") String args, JsonCallback cb);

    @GET("/conference/searchList")
    void searchList(@Query("pattern") int pattern, @Query("last_id") String location_code,
                    @Query("list_num") int listNum, @Query("search_word") String search_word,
                    JsonCallback cb);
}
