/*
 * Draws a progress value from 0 to 1 as an arc that starts at the top and sweeps clockwise.
 * setProgress stores the value and invalidates the view, so the next frame redraws it with the
 * same reused paint and bounds.
 */
package com.lannera.absbutt.absbuttworkout.timer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a LinearTimer's progress as an arc that fills clockwise from the top.
 */
public class LinearTimerView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /** The part of the time gone, 0 to 1. */
    private float progress = 0;

    public LinearTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // Converts 12 density-independent pixels to screen pixels, for example 24 px at density 2.
        paint.setStrokeWidth(12 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.rgb(0x2E, 0x7D, 0x32));
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the oval, so insetting by half its width keeps it inside the
        // view; with a 24 px stroke the oval sits 12 px in from each edge.
        float inset = paint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // An angle of -90 is twelve o'clock, and progress 0.25 sweeps 90 degrees to three o'clock;
        // useCenter false draws a ring, not a wedge.
        canvas.drawArc(bounds, -90, 360 * progress, false, paint);
    }
}
