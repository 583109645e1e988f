/*
 * Keeps finger strokes as two parallel lists, one of paths and one of paints, and draws them in
 * the order they were added. A touch-down starts a path with its own paint copied from the current
 * colour and width, moves extend the newest path, and undo and redo move the last pair between the
 * live lists and the undone lists.
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.fingerpaint;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * Finger painting on a transparent layer. Each drag is one stroke, painted with the colour and
 * width chosen when it started; undone strokes can be redone until a new stroke is painted.
 */
public class DrawView extends View {

    /**
     * Index i of paths goes with index i of paints; every method adds to or removes from both at
     * once, which onDraw relies on when it pairs them by index.
     */
    private final ArrayList<Path> paths = new ArrayList<>();
    private final ArrayList<Paint> paints = new ArrayList<>();
    /**
     * Used as stacks: the stroke undone last is the first one redone.
     */
    private final ArrayList<Path> undonePaths = new ArrayList<>();
    private final ArrayList<Paint> undonePaints = new ArrayList<>();
    private int color = Color.BLACK;
    /**
     * Read only when a stroke starts, so changing the width or colour leaves strokes already
     * painted as they are.
     */
    private int strokeWidth = 10;

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setstrokeWidth(int width) {
        strokeWidth = width;
    }

    public void setColorChanged(int color) {
        this.color = color;
    }

    public void onClickUndo() {
        if (!paths.isEmpty()) {
            // Example: after strokes 1, 2 and 3 and two undos, paths holds 1 and the undone list
            // holds 3 then 2, so the next redo brings back 2.
            undonePaths.add(paths.remove(paths.size() - 1));
            undonePaints.add(paints.remove(paints.size() - 1));
            invalidate();
        }
    }

    public void onClickRedo() {
        if (!undonePaths.isEmpty()) {
            paths.add(undonePaths.remove(undonePaths.size() - 1));
            paints.add(undonePaints.remove(undonePaints.size() - 1));
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setColor(color);
            paint.setStrokeWidth(strokeWidth);
            Path path = new Path();
            path.moveTo(x, y);
            paths.add(path);
            paints.add(paint);
            undonePaths.clear();
            undonePaints.clear();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && !paths.isEmpty()) {
            // A move with no stroke started yet is ignored instead of failing on an empty list.
            paths.get(paths.size() - 1).lineTo(x, y);
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < paths.size(); i++) {
            canvas.drawPath(paths.get(i), paints.get(i));
        }
    }
}
