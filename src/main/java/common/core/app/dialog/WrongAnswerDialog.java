/*
 * Shows the server's message, or a default when it is empty, and how many questions were answered
 * right. Both buttons dismiss before calling the listener, and with back disabled they are the
 * only way out.
 */
package common.core.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalvabex.jubaopen.R;
import com.zalvabex.jubaopen.net.response.AnswerInfoResponse;

/**
 * "Answered wrong" popup with the server's explanation: retry the question or go to the next.
 * It has no close mark, so the question never stays locked behind a closed dialog.
 */
public class WrongAnswerDialog extends Dialog {

    /**
     * Optional; without it both buttons only close the dialog.
     */
    private ActionListener actionListener;

    public WrongAnswerDialog(Activity activity, AnswerInfoResponse answerInfo, String msg) {
        super(activity, R.style.QuizDialog);
        setContentView(R.layout.dialog_quiz_wrong_answer_layout);
        setCancelable(false);
        ((TextView) findViewById(R.id.quiz_dialog_desc_tv)).setText(TextUtils.isEmpty(msg) ? "很遗憾，答错了" : msg);
        TextView rightText = findViewById(R.id.quiz_dialog_amount_tv);
        if (answerInfo != null) {
            // The count comes from answerInfo; a null answerInfo hides this line.
            rightText.setText("已累计答对" + answerInfo.getRight_num() + "题");
        } else {
            rightText.setVisibility(View.GONE);
        }
        findViewById(R.id.quiz_dialog_retry_btn).setOnClickListener(v -> {
            dismiss();
            if (actionListener != null) {
                // onRetry gets the same message the dialog showed, which may be null or empty.
                actionListener.onRetry(msg);
            }
        });
        findViewById(R.id.quiz_dialog_next_btn).setOnClickListener(v -> {
            dismiss();
            if (actionListener != null) {
                actionListener.onNext();
            }
        });
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public interface ActionListener {
        void onNext();

        void onRetry(String message);

        void onClose();
    }
}
