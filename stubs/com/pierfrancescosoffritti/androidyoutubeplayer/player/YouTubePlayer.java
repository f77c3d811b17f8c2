/*
 * STAND-IN for com.pierfrancescosoffritti.androidyoutubeplayer.player.YouTubePlayer (the old, pre-".core."
 * android-youtube-player library, not served): the player handed out by YouTubePlayerView.initialize.
 * Only the members the app calls. It plays nothing.
 */
package com.pierfrancescosoffritti.androidyoutubeplayer.player;

import com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerListener;

public interface YouTubePlayer {
    void cueVideo(String videoId, float startSeconds);

    void play();

    void pause();

    boolean addListener(YouTubePlayerListener listener);
}
