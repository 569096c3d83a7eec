/*
 * Draws text with a coloured outline by pairing this TextView with a second, never-attached
 * TextView whose paint strokes the glyphs instead of filling them. Each constructor builds the
 * twin from the same arguments. Layout params, measure, layout and text are mirrored onto the
 * twin, and onDraw paints it first so the normal fill lands on top of the stroke.
 */
package com.zalvabex.jubaopen.xstone.android.sdk.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

public class StrokeTextView extends TextView {

    private TextView outlineTextView = null;

    public StrokeTextView(Context context) {
        super(context);
        outlineTextView = new TextView(context);
        init();
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        outlineTextView = new TextView(context, attrs);
        init();
    }

    public StrokeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        outlineTextView = new TextView(context, attrs, defStyle);
        init();
    }

    /**
     * Gravity is copied once at construction, so a later setGravity on this view does not reach
     * the outline.
     */
    public void init() {
        TextPaint paint = outlineTextView.getPaint();
        // The 10 px stroke is centred on the glyph edges, so roughly 5 px shows outside the fill.
        paint.setStrokeWidth(10);
        paint.setStyle(Paint.Style.STROKE);
        outlineTextView.setTextColor(Color.parseColor("#A40A23"));
        outlineTextView.setGravity(getGravity());
    }

    @Override
    public void   setLayoutParams(ViewGroup.LayoutParams params){
        super.setLayoutParams(params);
        outlineTextView.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        CharSequence outText = outlineTextView.getText();

        // setText is not overridden, so the text is synced here during measure, and the redraw
        // request makes the new outline appear.
        if (null == outText || !outText.equals(getText())) {
            outlineTextView.setText(getText());
            postInvalidate();
        }

        outlineTextView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        outlineTextView.layout(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke must be drawn before the fill; drawn after, it would cover the inner half of
        // each glyph.
        outlineTextView.draw(canvas);
        super.onDraw(canvas);
    }

}
