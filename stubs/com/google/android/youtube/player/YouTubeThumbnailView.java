// Stand-in for the YouTube Android Player API's YouTubeThumbnailView: a plain view, no YouTube service.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class YouTubeThumbnailView extends View {
    public YouTubeThumbnailView(Context context) {
        super(context);
    }

    public YouTubeThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Always succeeds on the main thread whatever the key, unlike the YouTube API, which can fail
     * to initialize.
     */
    public void initialize(String developerKey, final OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationSuccess(this, new YouTubeThumbnailLoader(this)));
    }

    public interface OnInitializedListener {
        void onInitializationSuccess(YouTubeThumbnailView view, YouTubeThumbnailLoader loader);

        void onInitializationFailure(YouTubeThumbnailView view, YouTubeInitializationResult result);
    }
}
