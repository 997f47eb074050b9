/*
 * Plays one HLS stream full screen under an AdMob banner. The player is built in onStart above API
 * 23 and in onResume otherwise, or whenever none exists, and released in the matching onStop or
 * onPause, saving position, window and play state. Each build reads the stored link again and
 * buildMediaSource turns the stored header string into HTTP request properties. A source, renderer
 * or unexpected player error releases the player and closes the screen. Leaving the app can switch
 * to picture-in-picture with the banner hidden.
 */
package com.belvomex.shazukami.livefootball;

import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.Rational;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

/**
 * Plays the HLS stream whose URL and headers a list screen stored under "mlinkstream" and
 * "mheaders" in "LiveSpPref".
 */
public class PlayerActivity extends AppCompatActivity {
    /**
     * Fixed-width labels used only in the debug log of PlaybackStateListener.
     */
    private static final String PLAYBACK_STATE_READY = "ExoPlayer.STATE_READY     -";
    private static final String PLAYBACK_STATE_ENDED = "ExoPlayer.STATE_ENDED     -";
    private static final String PLAYBACK_STATE_IDLE = "ExoPlayer.STATE_IDLE      -";
    private static final String PLAYBACK_STATE_BUFFERING = "ExoPlayer.STATE_BUFFERING -";
    SharedPreferences sharedPref;
    private DataSource.Factory mediaDataSourceFactory;
    private AdView mAdView;
    /**
     * These three are saved by releasePlayer and passed to the next player in initializePlayer.
     */
    private int currentWindow = 0;
    private boolean playWhenReady = true;
    private long playbackPosition = 0;
    private PlaybackStateListener playbackStateListener;
    private PlayerView playerView;
    private DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/74.0.3729.169 Safari/537.36");
    /**
     * Created by initializePlayer and set to null by releasePlayer; that null check decides
     * whether a new player is built.
     */
    public SimpleExoPlayer player;
    public static final String TAG = PlayerActivity.class.getName();
    public SimpleExoPlayer videoPlayer;
    ProgressBar simpleProgressBar;

    @Override
    public void onStart() {
        super.onStart();

        // From API 24 the activity can stay visible while paused in multi-window, so the player
        // lives from onStart to onStop; onResume covers older versions.
        if (Util.SDK_INT > 23) {
            initializePlayer();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        hideSystemUi();
        // Also builds when onStart left no player.
        if ((Util.SDK_INT <= 23 || player == null)) {
            initializePlayer();


        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getSupportActionBar().hide();
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } catch (NullPointerException e) {
        }

        setContentView(R.layout.exoplayer);
        mAdView = findViewById(R.id.adView);
        simpleProgressBar=findViewById(R.id.progressBar); // initiate the progress bar
        playerView = findViewById(R.id.video_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        // Created once so initializePlayer attaches and releasePlayer detaches the same instance.
        playbackStateListener = new PlaybackStateListener();



    }

    @Override
    public void onPause() {
        super.onPause();

        if (Util.SDK_INT <= 23) {
            releasePlayer();
        }

    }

    @Override
    public void onStop() {

        super.onStop();

        if (Util.SDK_INT > 23) {
            releasePlayer();
        }

    }

    /**
     * Reuses an existing player, but on every call builds a new media source from the current
     * preferences, prepares it and adds a new anonymous listener. The final seekTo(0) moves to the
     * start of the current window after the saved position was applied.
     */
    private void initializePlayer() {

        if (player == null) {
            DefaultTrackSelector trackSelector = new DefaultTrackSelector();
            DefaultTrackSelector.Parameters trackSelectorParameters = trackSelector.buildUponParameters().setMaxVideoSizeSd().build();  //limits video to SD size
            trackSelector.setParameters(trackSelectorParameters);
            player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
            player.addListener(playbackStateListener);
        }
        playerView.setPlayer(player);

        sharedPref = getSharedPreferences("LiveSpPref", Context.MODE_PRIVATE);
        // Precondition: a list screen must have stored "mlinkstream" before this activity starts.
        String mlinkStream = sharedPref.getString("mlinkstream", null);


        MediaSource mediaSource = buildMediaSource(Uri.parse(mlinkStream));
        player.setPlayWhenReady(playWhenReady);
        player.seekTo(currentWindow, playbackPosition);
        // resetPosition false keeps the seek above; resetState false keeps the player state.
        player.prepare(mediaSource, false, false);

        player.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                Log.v(TAG, "Listener-onTracksChanged... " );

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            // Idle, ready and ended states all call startPlayer, so in those states playback is
            // set to run again; buffering only shows the spinner.
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                if (playbackState == Player.STATE_IDLE) {
                    startPlayer();
                } else if (playbackState == Player.STATE_BUFFERING) {
                    simpleProgressBar.setVisibility(View.VISIBLE);
                } else if (playbackState == Player.STATE_READY) {
                    simpleProgressBar.setVisibility(View.GONE);
                    startPlayer();

                } else if (playbackState == Player.STATE_ENDED) {
                    startPlayer();
                }


            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException e) {
                // Each of the three handled types logs its cause, releases the player, shows a
                // toast and closes the activity; any other type only hides the spinner.
                int type = e.type;




                    simpleProgressBar.setVisibility(View.GONE);
                    if (type == ExoPlaybackException.TYPE_SOURCE) {
                        Log.e(TAG, "TYPE_SOURCE: " + e.getSourceException().getMessage());
                        releasePlayer();
                        Toast.makeText(getApplicationContext(), "Server is not responding",Toast.LENGTH_SHORT).show();

                        finish();

                    } else if (type == ExoPlaybackException.TYPE_RENDERER) {
                        Log.e(TAG, "TYPE_RENDERER: " + e.getRendererException().getMessage());
                        releasePlayer();
                        Toast.makeText(getApplicationContext(), "Server is not responding",Toast.LENGTH_SHORT).show();

                        finish();
                    } else if (type == ExoPlaybackException.TYPE_UNEXPECTED) {
                        Log.e(TAG, "TYPE_UNEXPECTED: " + e.getUnexpectedException().getMessage());
                        releasePlayer();
                        Toast.makeText(getApplicationContext(), "Server is not responding",Toast.LENGTH_SHORT).show();

                        finish();
                    }



            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onSeekProcessed() {

            }
        });
        player.setPlayWhenReady(true);
        player.seekTo(0);
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Needs API 26 for PictureInPictureParams, so API 24–25 devices do nothing here. The ad is
        // hidden first so the small window shows only video, and shown again when the request is
        // refused or the small window is left. 350:200 is a 1.75 aspect ratio.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE) && !isInPictureInPictureMode()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mAdView.setVisibility(View.GONE);
                try {
                    enterPictureInPictureMode(new PictureInPictureParams.Builder()
                        .setAspectRatio(new Rational(350, 200))
                        .setSourceRectHint(new Rect(playerView.getLeft(), playerView.getTop(), playerView.getRight(), playerView.getBottom()))
                        .build());
                } catch (Exception e){
                    mAdView.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        if (!isInPictureInPictureMode) {
            mAdView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A second call does nothing because of the null check; the saved values are what the next
     * initializePlayer applies, and setting player to null lets onResume build a new one.
     */
    private void releasePlayer() {
        if (player != null) {
            playbackPosition = player.getCurrentPosition();
            currentWindow = player.getCurrentWindowIndex();
            playWhenReady = player.getPlayWhenReady();
            player.removeListener(playbackStateListener);
            player.release();
            player = null;
        }
    }

    /**
     * Reads the header string stored with the link. Above five characters it becomes request
     * properties on a factory with the fixed browser user agent; otherwise a factory with the user
     * agent from Util.getUserAgent is used.
     */
    private MediaSource buildMediaSource(Uri uri) {

        String rawDat = sharedPref.getString("mheaders","");

        DefaultHttpDataSourceFactory dataSourceFactory1 = new DefaultHttpDataSourceFactory("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/74.0.3729.169 Safari/537.36");

        HttpDataSource.RequestProperties properties = dataSourceFactory1.getDefaultRequestProperties();
        if(rawDat.length()>5){

            try {
                // Only text that contains "\n\n" is kept, with "\r\n" pairs removed; anything else
                // is emptied. Example: "A: 1;B: 2\n\n" stays as it is, splits into "A: 1" and "B:
                // 2\n\n", and trimming leaves headers A=1 and B=2.
                if(rawDat.contains("\n\n")){
                    rawDat = rawDat.replace("\r\n","");
                }else{
                    rawDat = "";
                }
                // headers are "name: value" pairs separated by ';'
                String[] onlyHeaders = rawDat.split(";");

                for(int k =0; k<onlyHeaders.length;k++){
                    // Split at the first ':' only, so a value may hold ':' (a web address).
                    String[] keyvalue = onlyHeaders[k].split(":", 2);
                    // An entry with no ':' gives one element, so keyvalue[1] throws and the catch
                    // skips the remaining headers while those set before stay. Emptied text splits
                    // into one empty entry and so sets no headers.
                    properties.set(keyvalue[0].trim(),keyvalue[1].trim());
                }
            } catch (Exception e) {

            }


            // This branch keeps the browser user agent even when no header was added.
            return new HlsMediaSource.Factory(new DefaultDataSourceFactory(this, dataSourceFactory1)).createMediaSource(uri);
        }else{
            DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "mediaPlayerhttp"));
            return new HlsMediaSource.Factory(new DefaultDataSourceFactory(this, dataSourceFactory)).createMediaSource(uri);
        }

    }

    /**
     * Sticky immersive flags let the bars reappear briefly on a swipe and hide again; called from
     * onResume, so they are applied again each time the activity returns.
     */
    private void hideSystemUi() {
        playerView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    /**
     * Attached once per player in initializePlayer and removed in releasePlayer; it logs state
     * changes and shows or hides the spinner, as the anonymous listener also does.
     */
    private class PlaybackStateListener implements Player.EventListener {

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            String stateString;
            if (playbackState == Player.STATE_IDLE) {
                stateString = PLAYBACK_STATE_IDLE;
            } else if (playbackState == Player.STATE_BUFFERING) {
                simpleProgressBar.setVisibility(View.VISIBLE);
                stateString = PLAYBACK_STATE_BUFFERING;
            } else if (playbackState == Player.STATE_READY) {
                simpleProgressBar.setVisibility(View.GONE);
                stateString = PLAYBACK_STATE_READY;

            } else if (playbackState == Player.STATE_ENDED) {
                stateString = PLAYBACK_STATE_ENDED;
            } else {
                stateString = "UNKNOWN_STATE             -";
            }
            Log.d(TAG, "changed state to " + stateString + " playWhenReady: " + playWhenReady);
        }
    }

    /**
     * Finishes this instance and starts a new one with no transition animation, so the new
     * instance reads the stored link again.
     */
    public void restartApp() {
        Log.e("DANA", "Dana");
        Intent appStartIntent = new Intent(this, PlayerActivity.class);
        this.finish();
        overridePendingTransition(0,0);
        this.startActivity(appStartIntent);
        overridePendingTransition(0,0);
    }
     public void restartApp2() {

    }
    /**
     * Needs a non-null player.
     */
    private void pausePlayer() {
        player.setPlayWhenReady(false);
        player.getPlaybackState();
    }

    /**
     * Needs a non-null player; called from the anonymous listener for idle, ready and ended
     * states.
     */
    public void startPlayer(){

        player.setPlayWhenReady(true);
        player.getPlaybackState();
    }




}
