package common.core.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalvabex.jubaopen.R;
import com.zalvabex.jubaopen.net.response.AnswerInfoResponse;
import com.zalvabex.jubaopen.net.response.AnswerResultResponse;

/**
 * "Answered right, +amount" popup. Doubling reports onDouble and leaves the dialog to its caller
 * (it closes once the video ends); claiming closes it and reports onClose with the result id,
 * whether the reward may be taken directly (direct_get) and the ad location of the reply.
 */
public class AnswerRewardDialog extends Dialog {

    private ClaimListener claimListener;

    public AnswerRewardDialog(Activity activity, AnswerInfoResponse answerInfo, AnswerResultResponse response) {
        super(activity, R.style.QuizDialog);
        setContentView(R.layout.dialog_quiz_answer_reward_layout);
        setCancelable(false);
        ((TextView) findViewById(R.id.quiz_dialog_amount_tv)).setText("+" + response.getAmount() + "元");
        TextView balanceText = findViewById(R.id.quiz_dialog_desc_tv);
        if (answerInfo != null && !TextUtils.isEmpty(answerInfo.getAmount())) {
            balanceText.setText("当前余额" + answerInfo.getAmount() + "元");
        } else {
            balanceText.setVisibility(View.GONE);
        }
        findViewById(R.id.quiz_dialog_double_btn).setOnClickListener(v -> {
            if (claimListener != null) {
                claimListener.onDouble(response.getResultid());
            }
        });
        View.OnClickListener claim = v -> {
            dismiss();
            if (claimListener != null) {
                claimListener.onClose(response.getResultid(), response.getDirect_get(), response.getLocation_code());
            }
        };
        findViewById(R.id.quiz_dialog_claim_btn).setOnClickListener(claim);
        findViewById(R.id.quiz_dialog_close_iv).setOnClickListener(claim);
    }

    public void setClaimListener(ClaimListener claimListener) {
        this.claimListener = claimListener;
    }

    public interface ClaimListener {
        void onDouble(String data);

        void onClose(String data, int isExtra, String adLocationCode);
    }
}
