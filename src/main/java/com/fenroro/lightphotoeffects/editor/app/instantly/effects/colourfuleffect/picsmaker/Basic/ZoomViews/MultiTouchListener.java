package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.ZoomViews;

import android.view.MotionEvent;
import android.view.View;

/**
 * Lets the user move the view it is set on with one finger, and scale and rotate it with two.
 * Every event is handed to the callback first.
 */
public class MultiTouchListener implements View.OnTouchListener {

    private final MyTouchListener callback;

    /**
     * The fingers of the previous event in the parent's frame (x, y per finger; at most two).
     */
    private float[] last = new float[0];

    public MultiTouchListener(MyTouchListener callback) {
        this.callback = callback;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        callback.callback(view, event);
        float[] now = fingersInParent(view, event);
        // A change in the number of fingers only resets the reference, so the view does not jump.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && now.length == last.length) {
            if (now.length == 2) {
                view.setTranslationX(view.getTranslationX() + now[0] - last[0]);
                view.setTranslationY(view.getTranslationY() + now[1] - last[1]);
            } else {
                float lastDist = (float) Math.hypot(last[2] - last[0], last[3] - last[1]);
                float dist = (float) Math.hypot(now[2] - now[0], now[3] - now[1]);
                if (lastDist > 0) {
                    view.setScaleX(view.getScaleX() * dist / lastDist);
                    view.setScaleY(view.getScaleY() * dist / lastDist);
                }
                double lastAngle = Math.atan2(last[3] - last[1], last[2] - last[0]);
                double angle = Math.atan2(now[3] - now[1], now[2] - now[0]);
                view.setRotation(view.getRotation() + (float) Math.toDegrees(angle - lastAngle));
                view.setTranslationX(view.getTranslationX() + (now[0] + now[2] - last[0] - last[2]) / 2);
                view.setTranslationY(view.getTranslationY() + (now[1] + now[3] - last[1] - last[3]) / 2);
            }
        }
        last = now;
        return true;
    }

    /**
     * The event's coordinates are in the view's own frame, which moves with it; the view's matrix
     * (the one the event was dispatched with) maps them to its parent's, where distances and
     * angles can be compared between events.
     */
    private static float[] fingersInParent(View view, MotionEvent event) {
        int count = Math.min(event.getPointerCount(), 2);
        float[] points = new float[count * 2];
        for (int i = 0; i < count; i++) {
            points[i * 2] = event.getX(i);
            points[i * 2 + 1] = event.getY(i);
        }
        view.getMatrix().mapPoints(points);
        return points;
    }
}
