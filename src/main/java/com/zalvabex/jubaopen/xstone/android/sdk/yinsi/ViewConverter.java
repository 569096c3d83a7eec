package com.zalvabex.jubaopen.xstone.android.sdk.yinsi;

/**
 * Fills a dialog's views and wires its buttons once the layout is inflated.
 */
public abstract class ViewConverter {
    protected abstract void convertView(ViewHolder holder, DialogFragment dialog);
}
