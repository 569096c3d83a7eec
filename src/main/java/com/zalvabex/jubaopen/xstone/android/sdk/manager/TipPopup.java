package com.zalvabex.jubaopen.xstone.android.sdk.manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalvabex.jubaopen.R;

/**
 * Full-screen error / risk popup: a message and one button (R.id.bt_confirm) whose action the
 * caller sets. The caller adds it to the parent it passes.
 */
public class TipPopup extends FrameLayout {

    public TipPopup(Context context, ViewGroup parent, String msg) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.sdk_layout_tip_popup, this, true);
        ((TextView) findViewById(R.id.tv_tip_msg)).setText(msg);
        setClickable(true);
    }
}
