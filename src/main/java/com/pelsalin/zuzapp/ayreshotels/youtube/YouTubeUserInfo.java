package com.pelsalin.zuzapp.ayreshotels.youtube;

/**
 * The channel found for a user name. The id stays "" when the search finds no matching channel.
 */
public class YouTubeUserInfo {
    private String channelId = "";

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
