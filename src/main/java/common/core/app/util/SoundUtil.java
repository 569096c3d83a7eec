package common.core.app.util;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Plays a short sound from res/raw once; the player is released when it ends.
 */
public class SoundUtil {

    public static void play(int rawResId, Context context) {
        if (context == null) {
            return;
        }
        try {
            MediaPlayer player = MediaPlayer.create(context.getApplicationContext(), rawResId);
            if (player == null) {
                return;
            }
            player.setOnCompletionListener(MediaPlayer::release);
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
