/*
 * STAND-IN for com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayerView (the old, pre-".core."
 * android-youtube-player library, not served): a plain view, no video. initialize() hands a player to the
 * listener at once and reports it ready on the next main-loop turn; the cued video's id is shown as text.
 * Only the members the app calls.
 */
package com.pierfrancescosoffritti.androidyoutubeplayer.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleObserver;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerInitListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.ui.PlayerUIController;

import java.util.ArrayList;
import java.util.List;

public class YouTubePlayerView extends FrameLayout implements LifecycleObserver {

    private final TextView mLabel;
    private final List<YouTubePlayerListener> mListeners = new ArrayList<>();

    private final YouTubePlayer mPlayer = new YouTubePlayer() {
        @Override
        public void cueVideo(String videoId, float startSeconds) {
            mLabel.setText("▶ " + videoId);
        }

        @Override
        public void play() {
        }

        @Override
        public void pause() {
        }

        @Override
        public boolean addListener(YouTubePlayerListener listener) {
            return mListeners.add(listener);
        }
    };

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLabel = new TextView(context);
        mLabel.setGravity(Gravity.CENTER);
        mLabel.setTextColor(Color.WHITE);
        addView(mLabel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public PlayerUIController getPlayerUIController() {
        return show -> { };
    }

    public void initialize(YouTubePlayerInitListener initListener, boolean handleNetworkEvents) {
        initListener.onInitSuccess(mPlayer);
        post(() -> {
            for (YouTubePlayerListener listener : new ArrayList<>(mListeners)) listener.onReady();
        });
    }
}
