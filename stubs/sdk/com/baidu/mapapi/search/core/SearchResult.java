// Stand-in for the Baidu Map SDK's SearchResult: a search answer; without a search service it
// always says it found nothing.
package com.baidu.mapapi.search.core;

public class SearchResult {

    public enum ERRORNO {
        NO_ERROR, RESULT_NOT_FOUND
    }

    public ERRORNO error = ERRORNO.RESULT_NOT_FOUND;
}
