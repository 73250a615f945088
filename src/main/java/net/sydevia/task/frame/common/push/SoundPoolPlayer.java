package net.sydevia.task.frame.common.push;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays one raw sound; play may be called again to replay it (PushHelper keeps the last one).
 */
public class SoundPoolPlayer {

    /**
     * Null when the sound cannot be opened; the player then stays silent.
     */
    private final MediaPlayer mPlayer;

    private SoundPoolPlayer(Context context, int rawResId) {
        mPlayer = MediaPlayer.create(context, rawResId);
    }

    public static SoundPoolPlayer getSoundPoolPlayer(Context context, int rawResId) {
        return new SoundPoolPlayer(context, rawResId);
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        if (mPlayer != null) {
            mPlayer.setOnCompletionListener(listener);
        }
    }

    public void play() {
        if (mPlayer != null) {
            mPlayer.start();
        }
    }
}
