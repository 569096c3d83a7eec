/*
 * Displays an amount formatted through the fw_profit_amount string, with "0" for a null amount,
 * and an optional notice. When a close listener is set the button only calls it, so that listener
 * must dismiss the dialog itself.
 */
package common.core.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalvabex.jubaopen.R;

/**
 * Shows an amount just earned ("+0.3元") with the server's notice. Its button closes it through
 * the close listener when one is set, otherwise it dismisses itself.
 */
public class ProfitDialog extends Dialog {

    public interface OnCloseListener {
        void onClose();
    }

    private OnCloseListener closeListener;

    public ProfitDialog(Activity activity, String profit, String notice) {
        super(activity, R.style.QuizDialog);
        setContentView(R.layout.dialog_quiz_profit_layout);
        // Only outside taps are blocked; back can still cancel, since cancelable is left at its
        // default.
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.quiz_dialog_amount_tv)).setText(
                activity.getString(R.string.fw_profit_amount, profit == null ? "0" : profit));
        TextView desc = findViewById(R.id.quiz_dialog_desc_tv);
        // A null or empty notice hides the description view.
        if (TextUtils.isEmpty(notice)) {
            desc.setVisibility(View.GONE);
        } else {
            desc.setText(notice);
        }
        findViewById(R.id.quiz_dialog_claim_btn).setOnClickListener(v -> {
            if (closeListener != null) {
                closeListener.onClose();
            } else {
                dismiss();
            }
        });
    }

    /**
     * Both setters write the same field, so the one called last decides.
     */
    public void setCloseListener(OnCloseListener listener) {
        this.closeListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.closeListener = listener;
    }
}
