package com.pelsalin.zuzapp.ayreshotels.youtube;

/**
 * One video of a playlist. Fields start as empty strings, so a value the response lacks reads as
 * "".
 */
public class YouTubeVideoItem {
    private String publishedAt = "";
    private String title = "";
    private String description = "";
    private String thumbnailUrl = "";
    //id the player loads
    private String videoId = "";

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

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
