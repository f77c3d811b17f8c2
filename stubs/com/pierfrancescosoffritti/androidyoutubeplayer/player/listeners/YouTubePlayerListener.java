/*
 * STAND-IN for com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners.YouTubePlayerListener (old
 * android-youtube-player library, not served). Only the callback the app uses.
 */
package com.pierfrancescosoffritti.androidyoutubeplayer.player.listeners;

public interface YouTubePlayerListener {
    void onReady();
}
