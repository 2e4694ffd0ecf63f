package com.pelsalin.zuzapp.ayreshotels.youtube;

/**
 * One playlist of a channel, as listed by the playlists screen. Fields start as empty strings, so
 * a value the response lacks reads as "".
 */
public class YouTubePlayListContent {
    //playlist id, used to fetch the playlist's videos
    private String id = "";
    private String publishedAt = "";
    private String title = "";
    private String description = "";
    private String thumbnailURL = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPublishedAt(String publishedAt) {
        this.publishedAt = publishedAt;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public void setThumbnailURL(String thumbnailURL) {
        this.thumbnailURL = thumbnailURL;
    }
}
