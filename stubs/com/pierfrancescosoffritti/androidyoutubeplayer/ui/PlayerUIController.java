/*
 * STAND-IN for com.pierfrancescosoffritti.androidyoutubeplayer.ui.PlayerUIController (old android-youtube-player
 * library, not served): the player's controls. Only the member the app calls; the stand-in has no controls.
 */
package com.pierfrancescosoffritti.androidyoutubeplayer.ui;

public interface PlayerUIController {
    void showFullscreenButton(boolean show);
}
