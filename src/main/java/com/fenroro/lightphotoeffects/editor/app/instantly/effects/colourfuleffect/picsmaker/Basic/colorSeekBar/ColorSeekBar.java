package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.colorSeekBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal colour bar for the temperature tool, running from cool blue through white (the
 * middle, position 50) to warm orange. Touching or dragging picks a position from 0 to 100 and
 * reports the colour there.
 */
public class ColorSeekBar extends View {

    public interface OnColorChangeListener {
        /**
         * The bar has no alpha part, so alphaBarPosition is always 0.
         */
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }

    private static final int[] COLORS = {Color.rgb(120, 170, 255), Color.WHITE, Color.rgb(255, 165, 70)};

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnColorChangeListener listener;
    private int position = 50;

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        thumbPaint.setColor(Color.DKGRAY);
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Moves the thumb to position (0..100) and reports the colour there.
     */
    public void setColorBarPosition(int position) {
        this.position = Math.max(0, Math.min(100, position));
        invalidate();
        if (listener != null) {
            listener.onColorChangeListener(this.position, 0, colorAtPosition());
        }
    }

    /**
     * The colour at the thumb, blended between the two list colours either side of it.
     */
    private int colorAtPosition() {
        float at = position / 100f * (COLORS.length - 1);
        int i = Math.min((int) at, COLORS.length - 2);
        float t = at - i;
        int a = COLORS[i];
        int b = COLORS[i + 1];
        return Color.rgb(Math.round(Color.red(a) + (Color.red(b) - Color.red(a)) * t),
                Math.round(Color.green(a) + (Color.green(b) - Color.green(a)) * t),
                Math.round(Color.blue(a) + (Color.blue(b) - Color.blue(a)) * t));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        barPaint.setShader(new LinearGradient(h / 2f, 0, w - h / 2f, 0, COLORS, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float r = getHeight() / 2f;
        float left = r;
        float right = getWidth() - r;
        canvas.drawRect(left, r * 0.5f, right, r * 1.5f, barPaint);
        canvas.drawCircle(left + (right - left) * position / 100f, r, r * 0.8f, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            float r = getHeight() / 2f;
            float width = getWidth() - 2 * r;
            if (width > 0) {
                setColorBarPosition(Math.round((event.getX() - r) / width * 100));
            }
        }
        return true;
    }
}
