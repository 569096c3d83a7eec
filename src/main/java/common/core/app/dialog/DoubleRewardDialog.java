package common.core.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.zalvabex.jubaopen.R;

/**
 * Offers a reward video. Style 1 (quiz): "double the reward" or "next question"; the dialog
 * closes itself and tells its RewardListener. Style 2 (task): "watch to claim" or close; its
 * Callback decides when the dialog goes away (it stays open while the video is not ready).
 */
public class DoubleRewardDialog extends Dialog {

    public interface RewardListener {
        void onNext();

        void onDouble();
    }

    public interface Callback {
        void onClose();

        void onWatch();
    }

    public DoubleRewardDialog(Context context, int style, RewardListener listener) {
        super(context, R.style.QuizDialog);
        build(style);
        findViewById(R.id.quiz_dialog_double_btn).setOnClickListener(v -> {
            dismiss();
            listener.onDouble();
        });
        findViewById(R.id.quiz_dialog_next_btn).setOnClickListener(v -> {
            dismiss();
            listener.onNext();
        });
        findViewById(R.id.quiz_dialog_close_iv).setOnClickListener(v -> {
            dismiss();
            listener.onNext();
        });
    }

    public DoubleRewardDialog(Context context, int style, Callback callback) {
        super(context, R.style.QuizDialog);
        build(style);
        findViewById(R.id.quiz_dialog_double_btn).setOnClickListener(v -> callback.onWatch());
        findViewById(R.id.quiz_dialog_next_btn).setOnClickListener(v -> callback.onClose());
        findViewById(R.id.quiz_dialog_close_iv).setOnClickListener(v -> callback.onClose());
    }

    private void build(int style) {
        setContentView(R.layout.dialog_quiz_double_reward_layout);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        if (style != 1) {
            ((TextView) findViewById(R.id.quiz_dialog_title_tv)).setText(R.string.fw_double_title2);
            ((TextView) findViewById(R.id.quiz_dialog_desc_tv)).setText(R.string.fw_double_msg2);
            ((TextView) findViewById(R.id.quiz_dialog_double_btn)).setText(R.string.fw_double_btn2);
            ((TextView) findViewById(R.id.quiz_dialog_next_btn)).setText(R.string.fw_double_next2);
        }
    }
}
