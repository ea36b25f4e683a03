// Stand-in for the YouTube Android Player API's YouTubePlayerView: initializes at once with a player that plays no video.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        // Calls back at once with a new player each time and ignores the key; the real view first
        // connects to the YouTube service.
        listener.onInitializationSuccess(this, new YouTubePlayer() {
            @Override
            public void addFullscreenControlFlag(int controlFlag) {
            }

            @Override
            public void setFullscreen(boolean fullscreen) {
            }

            @Override
            public void loadVideo(String videoId) {
            }
        }, false);
    }
}
