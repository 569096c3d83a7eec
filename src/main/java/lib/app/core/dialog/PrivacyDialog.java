/*
 * Builds a modal dialog from a layout, adds a tappable link line under its text, and sends the two
 * button taps to the caller's listener.
 */
package lib.app.core.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.zalvabex.jubaopen.R;

import common.core.app.util.PageNavigator;

/**
 * The privacy agreement asked for before start-up goes on (the SDK splash's privacy layout). The
 * link under the text opens the agreement page; the buttons tell the listener agree or disagree.
 */
public class PrivacyDialog extends Dialog {

    public interface Listener {
        void onDisagree();

        void onAgree();
    }

    public PrivacyDialog(Activity activity, String url, Listener listener) {
        super(activity, R.style.FwDialog);
        setContentView(R.layout.dialog_info_protect_fcct);
        // Back and outside taps cannot close it, and neither button dismisses it here, so it stays
        // until the listener's code does.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        TextView content = findViewById(R.id.tv_protect_content);
        SpannableStringBuilder text = new SpannableStringBuilder(content.getText()).append("\n");
        // Only the appended link text, from this offset to the end, is clickable; the layout's own
        // text and the newline are not.
        int start = text.length();
        text.append(activity.getString(R.string.fw_privacy_link));
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PageNavigator.openWebView(activity, url);
            }
        }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.setText(text);
        // Without LinkMovementMethod the TextView passes no taps to the ClickableSpan.
        content.setMovementMethod(LinkMovementMethod.getInstance());

        findViewById(R.id.tv_info_protect_refuse).setOnClickListener(v -> listener.onDisagree());
        findViewById(R.id.tv_info_protect_confirm).setOnClickListener(v -> listener.onAgree());
    }
}
