package common.core.app.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.zalvabex.jubaopen.R;

/**
 * A small "loading" spinner shown while a request runs; the user cannot cancel it.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Activity activity) {
        super(activity, R.style.QuizDialog);
        setContentView(R.layout.dialog_quiz_loading_layout);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }
}
