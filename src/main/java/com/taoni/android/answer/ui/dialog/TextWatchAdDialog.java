/*
 * Builds its layout in code on first show: a title picked from layoutChange and three buttons,
 * each of which closes the dialog and then reports one outcome. layoutChange must be set before
 * the first show, since onCreate reads it once. The listener is read at click time.
 */
package com.taoni.android.answer.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Debug builds (AppConstant.isDebug) show this instead of a real ad: the tester chooses whether the
 * "video" was skipped, watched to its end, or failed to load.
 */
public class TextWatchAdDialog extends Dialog {

    public interface OnListener {
        void OnClickJumpVideo();

        void OnClickComplete();

        void OnClickAdLoadFaile();
    }

    private OnListener listener;
    private int layoutChange = 1;

    public TextWatchAdDialog(Activity activity) {
        super(activity);
        setOwnerActivity(activity);
    }

    /** 1 = interstitial, 2 = reward video, 3 = full-screen video (only the title differs). */
    public void setLayoutChange(int layoutChange) {
        this.layoutChange = layoutChange;
    }

    public void setOnListener(OnListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With cancel off, the back key cannot close it, so the tester has to pick one of the
        // three outcomes.
        setCancelable(false);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        // Padding is in raw pixels, not density-scaled units.
        root.setPadding(40, 40, 40, 40);
        TextView title = new TextView(getContext());
        // Values 1 and 3 get their own titles; 2 and any other value fall to the reward-video
        // title.
        title.setText(layoutChange == 1 ? "测试插屏广告" : layoutChange == 3 ? "测试全屏视频" : "测试激励视频");
        title.setTextSize(18);
        root.addView(title);
        root.addView(button("跳过视频", () -> listener.OnClickJumpVideo()));
        root.addView(button("看完视频", () -> listener.OnClickComplete()));
        root.addView(button("加载失败", () -> listener.OnClickAdLoadFaile()));
        setContentView(root);
    }

    private Button button(String text, Runnable action) {
        Button b = new Button(getContext());
        b.setText(text);
        b.setOnClickListener(v -> {
            // The dialog closes before the outcome is reported. With no listener set, a tap only
            // closes it.
            dismiss();
            if (listener != null) {
                action.run();
            }
        });
        return b;
    }
}
