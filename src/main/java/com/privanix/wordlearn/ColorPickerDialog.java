/*
 * Paints the ten COLORS as equal-width strips in one custom view and frames the strip that equals
 * the initial color. Lifting a finger maps its x position to a strip, hands that color to the
 * listener and closes the dialog. The listener and the initial color are held only by the view's
 * captured drawing and touch code.
 */
package com.privanix.wordlearn;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * <p>
 * Project: WordLearn
 * <p>
 * 颜色选择：一排色块，初始颜色带框，点一个色块即选中并关闭
 */
public class ColorPickerDialog extends Dialog {
    public interface OnColorChangedListener {
        void colorChanged(int color);
    }

    private static final int[] COLORS = {Color.BLACK, Color.DKGRAY, Color.GRAY, Color.WHITE,
            Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA};

    public ColorPickerDialog(Context context, final OnColorChangedListener listener,
                             final int initialColor) {
        super(context);
        setTitle("选择颜色");
        // Each strip is 32 density-independent pixels wide, for example 64 px at density 2, which
        // also makes the frame stroke 64 / 8 = 8 px.
        final int size = (int) (32 * context.getResources().getDisplayMetrics().density);
        View view = new View(context) {
            private final Paint paint = new Paint();

            @Override
            protected void onDraw(Canvas canvas) {
                float w = (float) getWidth() / COLORS.length;
                for (int i = 0; i < COLORS.length; i++) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(COLORS[i]);
                    canvas.drawRect(i * w, 0, (i + 1) * w, getHeight(), paint);
                    if (COLORS[i] == initialColor) {
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeWidth(size / 8);
                        // The frame is blue on a red strip so that it stays visible against it.
                        paint.setColor(initialColor == Color.RED ? Color.BLUE : Color.RED);
                        canvas.drawRect(i * w, 0, (i + 1) * w, getHeight(), paint);
                    }
                }
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Scales x to a strip index, for example x 100 on a 320 px view gives 100 * 10
                    // / 320 = 3, which is white. The clamp keeps lifts at or beyond the edges
                    // within 0..9.
                    int i = (int) (event.getX() * COLORS.length / getWidth());
                    listener.colorChanged(COLORS[Math.max(0, Math.min(i, COLORS.length - 1))]);
                    dismiss();
                }
                // Consuming every event, including the down, keeps the later up event coming to
                // this view.
                return true;
            }
        };
        view.setMinimumWidth(size * COLORS.length);
        view.setMinimumHeight(size * 2);
        setContentView(view);
    }
}
