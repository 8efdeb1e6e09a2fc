// Stand-in for the YouTube Android Player API's YouTubeThumbnailLoader: keeps the video id and reports it loaded.
package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;

public class YouTubeThumbnailLoader {
    private final YouTubeThumbnailView view;
    private String videoId;
    private OnThumbnailLoadedListener listener;

    YouTubeThumbnailLoader(YouTubeThumbnailView view) {
        this.view = view;
    }

    /**
     * This stub fetches no image and never calls onThumbnailError; the YouTube API loads the
     * thumbnail into the view.
     */
    public void setVideo(String videoId) {
        this.videoId = videoId;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onThumbnailLoaded(view, this.videoId);
            }
        });
    }

    public void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener) {
        this.listener = listener;
    }

    public void release() {
    }

    public enum ErrorReason {
        UNKNOWN
    }

    public interface OnThumbnailLoadedListener {
        void onThumbnailLoaded(YouTubeThumbnailView view, String videoId);

        void onThumbnailError(YouTubeThumbnailView view, ErrorReason errorReason);
    }
}
