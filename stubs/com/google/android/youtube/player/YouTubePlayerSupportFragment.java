/*
 * STAND-IN for com.google.android.youtube.player.YouTubePlayerSupportFragment (Google's YouTube Android Player
 * API, not served): a plain, empty fragment, no video. The app only declares a field of this type.
 */
package com.google.android.youtube.player;

import androidx.fragment.app.Fragment;

public class YouTubePlayerSupportFragment extends Fragment {
}
