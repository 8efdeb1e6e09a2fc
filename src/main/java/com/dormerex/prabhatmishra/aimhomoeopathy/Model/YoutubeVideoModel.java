package com.dormerex.prabhatmishra.aimhomoeopathy.Model;

/**
 * One video of a video list: its YouTube id and its title.
 */
public class YoutubeVideoModel {
    private String videoId;
    private String title;

    public YoutubeVideoModel() {

    }

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
