/*
 * Full-screen YouTube player that plays the video named by the youtube_id extra. It initializes
 * the player with the API key from resources, and it closes itself if the view cannot be set up or
 * initialization fails, which returns control to the caller's onActivityResult.
 */
package com.drabeza.golapp.ui.dashboard.week.gamedetail;

import android.os.Bundle;

import com.drabeza.util.Logger;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.ment.golapp.lite.R;

public class YoutubeCustomActivity extends YouTubeBaseActivity implements
        YouTubePlayer.OnInitializedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.youtube_layout);

        // Any exception while finding or initializing the player view is logged and the activity
        // is closed.
        try {
            YouTubePlayerView youTubeView = (YouTubePlayerView)findViewById(R.id.youtube);
            youTubeView.initialize(getString(R.string.youtube_key), this);
        }
        catch (Exception e) {
            Logger.debug("Youtube player exception: " + e.getMessage());
            finish();
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        finish();
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                                        YouTubePlayer player, boolean wasRestored) {
        player.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT);
        player.setFullscreen(true);
        // A restored player keeps its current video, so a video is loaded only on a fresh start.
        if (wasRestored) {
            //Do nothing
        }
        else {
            player.loadVideo(getIntent().getExtras().getString("youtube_id"));
        }
    }
}
