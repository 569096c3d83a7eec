package common.core.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.zalvabex.jubaopen.R;

/**
 * Tells the user a withdraw chance was earned and how much is still to earn; "去提现" reports
 * onWithdraw, the close mark onClose.
 */
public class WithdrawChanceDialog extends Dialog {

    public WithdrawChanceDialog(Context context, ChanceListener listener, String remAmount) {
        super(context, R.style.QuizDialog);
        setContentView(R.layout.dialog_quiz_withdraw_chance_layout);
        setCancelable(false);
        ((TextView) findViewById(R.id.quiz_dialog_desc_tv)).setText(TextUtils.isEmpty(remAmount)
                ? "快去提现吧" : "再赚" + remAmount + "元即可提现");
        findViewById(R.id.quiz_dialog_claim_btn).setOnClickListener(v -> {
            dismiss();
            listener.onWithdraw();
        });
        findViewById(R.id.quiz_dialog_close_iv).setOnClickListener(v -> {
            dismiss();
            listener.onClose();
        });
    }

    public interface ChanceListener {
        void onClose();

        void onWithdraw();
    }
}
