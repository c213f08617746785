/*
 * A view that stays blank until check() is called, then draws a green ring with a tick inside,
 * both sized from the view's bounds.
 */
package com.lorverio.expenserecord;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A green tick in a circle, drawn once check() has been called.
 */
public class CheckView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Once set it is never cleared, so the tick stays until the view is recreated.
     */
    private boolean checked;

    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#2aaa45"));
        paint.setStrokeWidth(6f);
    }

    public void check() {
        checked = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!checked) {
            return;
        }
        float w = getWidth();
        float h = getHeight();
        paint.setStyle(Paint.Style.STROKE);
        // The radius is 4 short of half the smaller side, keeping most of the 6-wide stroke inside
        // the view.
        canvas.drawCircle(w / 2, h / 2, Math.min(w, h) / 2 - 4, paint);
        Path tick = new Path();
        // Tick points are fractions of the size; in a 100x100 view it runs (28,52) to (44,68) to
        // (72,36).
        tick.moveTo(w * 0.28f, h * 0.52f);
        tick.lineTo(w * 0.44f, h * 0.68f);
        tick.lineTo(w * 0.72f, h * 0.36f);
        canvas.drawPath(tick, paint);
    }
}
