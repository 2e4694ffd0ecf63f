package com.pelsalin.zuzapp.ayreshotels.youtube;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of videos of a playlist. Fields start as an empty string and an empty list, so they
 * are not null unless a setter is given null.
 */
public class YouTubeVideoItemsDataHolder {
    //next page token is used to get next page of the list; empty when there is none
    private String nextPageToken = "";
    private List<YouTubeVideoItem> lstVideoItems = new ArrayList<>();

    public String getNextPageToken() {
        return nextPageToken;
    }

    public void setNextPageToken(String nextPageToken) {
        this.nextPageToken = nextPageToken;
    }

    public List<YouTubeVideoItem> getLstVideoItems() {
        return lstVideoItems;
    }

    public void setLstVideoItems(List<YouTubeVideoItem> lstVideoItems) {
        this.lstVideoItems = lstVideoItems;
    }
}
