/*
 * Draws three white dots that grow and shrink in turn and redraws itself every 50 ms while
 * visible; smoothToShow restarts the cycle and fades in over 200 ms, and smoothToHide fades out
 * before removing the view from layout.
 */
package com.zalvabex.jubaopen.xstone.android.sdk.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;

/**
 * Loading indicator: three dots pulsing in turn. smoothToShow / smoothToHide fade it in and out.
 */
public class AVLoadingIndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long startTime;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
    }

    public void smoothToShow() {
        // Phases are measured from this moment, so each show starts the pulse afresh.
        startTime = AnimationUtils.currentAnimationTimeMillis();
        setVisibility(VISIBLE);
        setAlpha(0f);
        animate().alpha(1f).setDuration(200).start();
        invalidate();
    }

    public void smoothToHide() {
        animate().alpha(0f).setDuration(200).withEndAction(() -> setVisibility(GONE)).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();
        // With r = min(w/8, h/2), the row of dots is 8r wide with centers 3r apart, so it fits
        // both the width and the height.
        float r = Math.min(w / 8f, h / 2f);
        long t = AnimationUtils.currentAnimationTimeMillis() - startTime;
        for (int i = 0; i < 3; i++) {
            // Each dot runs 200 ms ahead of the one before it in a 600 ms cycle; at t = 100, dot 0
            // has phase 1/6 and scale 0.75, and dot 1 has phase 0.5 and full size.
            float phase = ((t + i * 200) % 600) / 600f;
            float scale = 0.5f + 0.5f * (float) Math.abs(Math.sin(Math.PI * phase));
            canvas.drawCircle(w / 2f + (i - 1) * 3 * r, h / 2f, r * scale, paint);
        }
        // Once the view is hidden or gone the redraw loop stops, and smoothToShow starts it again
        // through invalidate.
        if (getVisibility() == VISIBLE) {
            postInvalidateDelayed(50);
        }
    }
}
