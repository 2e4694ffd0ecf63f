/*
 * Carries one page of playlist results from the helper to its caller: the parsed playlists plus
 * the token for the next page. Every field starts non-null, so callers get an empty token and an
 * empty list when the helper sets nothing. The helper's playlist method never fills the channel id
 * or the page-info fields.
 */
package com.pelsalin.zuzapp.ayreshotels.youtube;

import java.util.ArrayList;
import java.util.List;

public class YouTubePlayListDataHolder {
    //Channel Id is entered to get the play lists
    private String channelId = "";
    //next page token is used to get next page of the list
    private String nextPageToken = "";
    private YouTubePlayListPageInfo youTubePlayListPageInfo = new YouTubePlayListPageInfo();
    private List<YouTubePlayListContent> lstYouTubePlayLists = new ArrayList<>();

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getNextPageToken() {
        return nextPageToken;
    }

    public void setNextPageToken(String nextPageToken) {
        this.nextPageToken = nextPageToken;
    }

    public YouTubePlayListPageInfo getYouTubePlayListPageInfo() {
        return youTubePlayListPageInfo;
    }

    public void setYouTubePlayListPageInfo(YouTubePlayListPageInfo youTubePlayListPageInfo) {
        this.youTubePlayListPageInfo = youTubePlayListPageInfo;
    }

    public List<YouTubePlayListContent> getLstYouTubePlayLists() {
        return lstYouTubePlayLists;
    }

    /**
     * Stores the given list reference as it is, so passing null makes the getter return null.
     */
    public void setLstYouTubePlayLists(List<YouTubePlayListContent> lstYouTubePlayLists) {
        this.lstYouTubePlayLists = lstYouTubePlayLists;
    }
}
