// Stand-in for the YouTube Android Player API's YouTubeBaseActivity: a plain activity hosting YouTubePlayerViews.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
