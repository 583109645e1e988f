package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.ZoomViews;

import android.view.MotionEvent;
import android.view.View;

/**
 * Told of every touch event that MultiTouchListener receives, before it moves the view.
 */
public interface MyTouchListener {
    void callback(View view, MotionEvent event);
}
