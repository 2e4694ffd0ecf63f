package com.pelsalin.zuzapp.ayreshotels.youtube;

/**
 * Both fields are private with no accessors, so nothing outside reads them.
 */
public class YouTubePlayListPageInfo {
    //The totalResults property identifies the number of results in the result set.
    private int totalResults;
    //The resultsPerPage property identifies the number of results included in the API response.
    private int resultsPerPage;
}
