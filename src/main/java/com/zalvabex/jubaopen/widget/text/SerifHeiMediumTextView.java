package com.zalvabex.jubaopen.widget.text;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView drawn in a medium-weight serif face, used for the quiz title and answer buttons.
 */
public class SerifHeiMediumTextView extends TextView {

    public SerifHeiMediumTextView(Context context) {
        this(context, null);
    }

    public SerifHeiMediumTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public SerifHeiMediumTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
    }
}
