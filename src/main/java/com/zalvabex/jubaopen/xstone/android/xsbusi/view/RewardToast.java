package com.zalvabex.jubaopen.xstone.android.xsbusi.view;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.zalvabex.jubaopen.xstone.android.xsbusi.XSBusi;

/**
 * Tells the player how many more levels the video bonus still needs. May be called from any
 * thread.
 */
public class RewardToast {

    public static void showRewardToast(final int levels) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Toast toast = Toast.makeText(XSBusi.context, "再过" + levels + "关，看视频奖励翻倍", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        });
    }
}
