/*
 * Uses the MtDialog style and layout; the button dismisses before calling the listener, and back
 * can still cancel the dialog without calling it.
 */
package common.core.app.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.zalvabex.jubaopen.R;

/**
 * Tells the user the withdrawal was accepted; "OK" closes it and reports onConfirm.
 */
public class WithdrawSuccessDialog extends Dialog {

    public interface OnConfirmListener {
        void onConfirm();
    }

    public WithdrawSuccessDialog(Activity activity, OnConfirmListener listener) {
        super(activity, R.style.MtDialog);
        setContentView(R.layout.dialog_mt_withdraw_success);
        findViewById(R.id.mt_success_confirm).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        });
    }
}
