/*
 * A base for dialogs built from a layout. onCreateView inflates layoutId and passes the view,
 * wrapped in a ViewHolder, to the subclass's convertView. onCreateDialog removes the title bar.
 * onStart applies the protected fields to the dialog window each time the fragment starts. The
 * fields are read only in onCreateView and onStart, so they must be set before the dialog is
 * shown.
 */
package com.zalvabex.jubaopen.xstone.android.sdk.yinsi;

import android.app.Dialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base of the builder dialogs: inflates the layout, lets the subclass fill it, and sizes and
 * places the window (width in dp, centred or at the bottom, dim, cancel on outside touch).
 */
public abstract class DialogFragment extends android.app.DialogFragment {
    /**
     * Inflated without a check, so it must be a valid layout resource before the view is created.
     */
    protected int layoutId;
    /**
     * A width in dp. Zero or less means wrap content.
     */
    protected int width;
    protected boolean showBottom;
    protected int animStyle;
    protected float dimAmount = 0.5f;
    /**
     * Controls both cancelling with back and cancelling by an outside touch.
     */
    protected boolean outCancel = true;

    protected abstract void convertView(ViewHolder holder, DialogFragment dialog);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId, container, false);
        convertView(new ViewHolder(view), this);
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature has to be requested before content is set on the dialog. Requesting it
        // here, at creation, leaves the dialog with no title bar.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        setCancelable(outCancel);
        Dialog dialog = getDialog();
        if (dialog == null || dialog.getWindow() == null) {
            return;
        }
        dialog.setCanceledOnTouchOutside(outCancel);
        Window window = dialog.getWindow();
        // A transparent window background leaves the layout's own shape as the only visible frame.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = dimAmount;
        lp.gravity = showBottom ? Gravity.BOTTOM : Gravity.CENTER;
        // The dp width is converted to pixels with the display density. For example, 280 dp at
        // density 3.0 gives 840 px.
        lp.width = width > 0 ? (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, width,
                getResources().getDisplayMetrics()) : WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        if (animStyle != 0) {
            window.setWindowAnimations(animStyle);
        }
        // The changed attributes take effect only once they are set back on the window.
        window.setAttributes(lp);
    }
}
