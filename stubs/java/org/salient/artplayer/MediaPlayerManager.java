// Stand-in for ArtPlayer (org.salient.artplayer), a video player that no registry serves here. Plain:
// no media engine is behind it, so nothing ever plays; the calls the app makes return at once.
package org.salient.artplayer;

import android.content.Context;

public class MediaPlayerManager {

    private static final MediaPlayerManager INSTANCE = new MediaPlayerManager();

    private MediaPlayerManager() {
    }

    public static MediaPlayerManager instance() {
        return INSTANCE;
    }

    /**
     * Returns true when the player consumed the back press (leaving full screen); the stand-in is
     * never in full screen.
     */
    public boolean backPress() {
        return false;
    }

    public void pause() {
    }

    /**
     * Releases and detaches nothing here, while ArtPlayer frees its player and removes its view.
     */
    public void releasePlayerAndView(Context context) {
    }
}
