/*
 * Reuses the shared message layout with a tip title, shows the given message and makes the confirm
 * button a plain dismiss.
 */
package com.core.app.dialog;

import android.content.Context;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.zalvabex.jubaopen.R;

/**
 * A short notice with one button that closes it.
 */
public class TipDialog extends Dialog {

    public TipDialog(Context context, String message) {
        super(context, R.style.FwDialog);
        setContentView(R.layout.fw_dialog_message);
        ((TextView) findViewById(R.id.fw_dialog_title)).setText(R.string.fw_tip_title);
        TextView text = findViewById(R.id.fw_dialog_message);
        text.setText(message);
        text.setVisibility(View.VISIBLE);
        TextView ok = findViewById(R.id.fw_dialog_confirm);
        ok.setText(R.string.fw_tip_ok);
        // Dismissing is all the button does. No callback tells the caller that the tip was closed.
        ok.setOnClickListener(v -> dismiss());
    }
}
