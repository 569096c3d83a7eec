/*
 * Each chained setter stores its option in a DialogFragment field and returns the same instance,
 * so one expression can set up and show a dialog. show adds the fragment with a tag made from the
 * current time. convertView hands the inflated layout to the viewConverter, if one is set.
 */
package com.zalvabex.jubaopen.xstone.android.sdk.yinsi;

import android.app.FragmentManager;

/**
 * A dialog built by chained setters: a layout, a converter that fills it, and window options.
 */
public class SimpleDialog extends DialogFragment {
    /**
     * Left null, the layout is shown just as it was inflated.
     */
    private ViewConverter viewConverter;

    public static SimpleDialog init() {
        return new SimpleDialog();
    }

    public SimpleDialog setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public SimpleDialog setViewConverter(ViewConverter viewConverter) {
        this.viewConverter = viewConverter;
        return this;
    }

    /** Width in dp. */
    public SimpleDialog setWidth(int width) {
        this.width = width;
        return this;
    }

    public SimpleDialog setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
        return this;
    }

    public SimpleDialog setAnimStyle(int animStyle) {
        this.animStyle = animStyle;
        return this;
    }

    public SimpleDialog setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public SimpleDialog setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return this;
    }

    public SimpleDialog show(FragmentManager manager) {
        // The current time in ms gives each shown dialog its own tag. Two shows within the same
        // millisecond would share a tag.
        super.show(manager, String.valueOf(System.currentTimeMillis()));
        return this;
    }

    @Override
    protected void convertView(ViewHolder holder, DialogFragment dialog) {
        // Without a converter no view is filled and no button is wired.
        if (viewConverter != null) {
            viewConverter.convertView(holder, dialog);
        }
    }
}
