package common.core.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.CheckBox;

import com.zalvabex.jubaopen.R;

/**
 * Asks the user to accept the user agreement and privacy terms before binding WeChat. "Agree"
 * reports onAgree when the box is ticked (and closes), onNotChecked otherwise (and stays open).
 */
public class AgreementDialog extends Dialog {

    public interface OnAgreementListener {
        void onAgree();

        void onNotChecked();
    }

    public AgreementDialog(Context context, OnAgreementListener listener) {
        super(context, R.style.MtDialog);
        setContentView(R.layout.dialog_mt_agreement);
        CheckBox checkBox = findViewById(R.id.mt_agreement_cb);
        findViewById(R.id.mt_agreement_agree).setOnClickListener(v -> {
            if (checkBox.isChecked()) {
                dismiss();
                listener.onAgree();
            } else {
                listener.onNotChecked();
            }
        });
        findViewById(R.id.mt_agreement_cancel).setOnClickListener(v -> dismiss());
    }
}
