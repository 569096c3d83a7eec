package common.core.app.dialog;

import android.app.Dialog;
import android.content.Context;

import com.zalvabex.jubaopen.R;

/**
 * First-entry welcome: one line on how the quiz pays, and a button to start.
 */
public class WelcomeDialog extends Dialog {

    public WelcomeDialog(Context context) {
        super(context, R.style.QuizDialog);
        setContentView(R.layout.dialog_quiz_welcome_layout);
        setCancelable(false);
        findViewById(R.id.quiz_dialog_claim_btn).setOnClickListener(v -> dismiss());
    }
}
