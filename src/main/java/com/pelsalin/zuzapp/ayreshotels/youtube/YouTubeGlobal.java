/*
 * Collects the string constants used to build YouTube request and embed URLs, plus one static map
 * shared between activities. Parameter names end in "=" so a value can be appended directly, while
 * a few entries (maxResults, safeSearch, snippet part) carry fixed values.
 */
package com.pelsalin.zuzapp.ayreshotels.youtube;

import java.util.LinkedHashMap;

public class YouTubeGlobal
{

    public static final String YOUTUBE_REPONSE_FORMAT = "alt=jsonc";
    public static final String YOUTUBE_BASE_URL = "https://gdata.youtube.com/feeds/api/videos?v=2";

    public static final String YOUTUBE_QUERY_PARAM = "&q=";

    /**
     * Base for the Data API endpoints; a resource such as "playlists?" or "search?" is appended to
     * it.
     */
    public static final String YOUTUBE_API_V3 = "https://www.googleapis.com/youtube/v3/";
    public static final String YOUTUBE_API_KEY = "YOUR_YOUTUBE_API_KEY";
    public static final String YOUTUBE_API_KEY_PARAM = "key=";
    public static final String YOUTUBE_CHANNEL_ID_PARAM = "channelId=";

    public static final String YOUTUBE_PLAYLIST_ID_PARAM = "playlistId=";
    public static final String YOUTUBE_PLAYER_EMBED_URL = "https://www.youtube.com/embed/";

    public static final String YOUTUBE_TYPE_PARAM = "type=";
    public static final String YOUTUBE_PAGE_TOKEN_PARAM = "pageToken=";

    /**
     * Fixes each page at up to 40 results.
     */
    public static final String YOUTUBE_MAX_RESULTS_PARAM = "maxResults=40";
    public static final String YOUTUBE_SAFE_SEARCH_PARAM = "safeSearch=strict";
    public static final String YOUTUBE_PART_PARAM = "part=";
    public static final String YOUTUBE_PART_WITH_SNIPPET_PARAM = "part=snippet";
    public static final String YOUTUBE_ORDERBY = "orderby=updated";

    public static final String YOUTUBE_PLAYLISTS_PARAM = "playlists?";
    public static final String YOUTUBE_SEARCH_PARAM = "search?";
    public static final String YOUTUBE_PLAYLIST_ITEMS_PARAM = "playlistItems?";
    public static final String YOUTUBE_AUTOPLAY_FLAG = "?autoplay=1";

    public static final String YOUTUBE_MAX_RESULT_PER_PAGE = "max-results";
    public static final String YOUTUBE_FETCH_INDEX = "start-index";
    public static final String YOUTUBE_AUTHOR = "author";


    public static final String YOUTUBE_SNIPPET_PARAM = "snippet";
    /**
     * Separate page size of 25 videos, independent of maxResults above.
     */
    public static final int  YOUTUBE_VIDEO_PER_PAGE = 25;

    /**
     * Holds playlist id to video-data entries; the playlists screen replaces it with a new map
     * before each insert.
     */
    public static LinkedHashMap<String, Object> youtubeUserMaps = new LinkedHashMap<String, Object>();


}
