package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Brusheffect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Transparent layer for the magic brush. While a brush is in use, dragging stamps the brush
 * image along the finger's path; each drag is one stroke, and the strokes are drawn in onDraw so
 * they are part of any capture of the layer.
 */
public class OverlayBrushView extends View {

    /**
     * True while no brush is in use: the layer then lets touches through to the views below.
     */
    public static boolean ontouchoverlayWhenBrushView = true;

    /**
     * One stroke: the stamp it was painted with and the stamps' top-left corners (x, y pairs).
     */
    private static class Stroke {
        final Bitmap stamp;
        final ArrayList<Float> points = new ArrayList<>();

        Stroke(Bitmap stamp) {
            this.stamp = stamp;
        }
    }

    private final ArrayList<Stroke> strokes = new ArrayList<>();
    private Bitmap stamp;
    private float lastX, lastY;

    public OverlayBrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Chooses the brush for the next strokes; its image is stamped 40 dp wide.
     */
    public void setBrush(Bitmap brush) {
        if (brush == null) {
            stamp = null;
            return;
        }
        int w = Math.round(40 * getResources().getDisplayMetrics().density);
        int h = Math.max(1, w * brush.getHeight() / brush.getWidth());
        stamp = Bitmap.createScaledBitmap(brush, w, h, true);
    }

    public void ClearAllBrushes() {
        strokes.clear();
        invalidate();
    }

    /**
     * Takes back the last stroke. The editor's Undo button calls it.
     */
    public void UndoBrush() {
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (ontouchoverlayWhenBrushView || stamp == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            strokes.add(new Stroke(stamp));
            addStamp(x, y);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Stamps are spaced about a stamp's width apart, so they do not pile up.
            if (Math.hypot(x - lastX, y - lastY) >= stamp.getWidth() * 0.8f) {
                addStamp(x, y);
            }
        }
        return true;
    }

    private void addStamp(float x, float y) {
        Stroke stroke = strokes.get(strokes.size() - 1);
        stroke.points.add(x - stroke.stamp.getWidth() / 2f);
        stroke.points.add(y - stroke.stamp.getHeight() / 2f);
        lastX = x;
        lastY = y;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Stroke stroke : strokes) {
            for (int i = 0; i < stroke.points.size(); i += 2) {
                canvas.drawBitmap(stroke.stamp, stroke.points.get(i), stroke.points.get(i + 1), null);
            }
        }
    }
}
