/* Stand-in for the Baidu map SDK (com.baidu.mapapi), a renderer and map servers that cannot be had here: a plain stand-in, see README. */
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO {NO_ERROR, RESULT_NOT_FOUND}

    /** Baidu's geocode and suggestion servers can't be reached here: no result. */
    public ERRORNO error = ERRORNO.RESULT_NOT_FOUND;
}
