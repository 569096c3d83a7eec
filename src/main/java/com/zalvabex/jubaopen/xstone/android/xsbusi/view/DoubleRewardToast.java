package com.zalvabex.jubaopen.xstone.android.xsbusi.view;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Toast;

import com.zalvabex.jubaopen.xstone.android.xsbusi.XSBusi;

/**
 * Tells the player that watching the video doubles the red packet. May be called from any thread.
 */
public class DoubleRewardToast {

    public static void showRewardToast() {
        new Handler(Looper.getMainLooper()).post(() -> {
            Toast toast = Toast.makeText(XSBusi.context, "观看完整视频，红包奖励翻倍", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        });
    }
}
