/*
 * Holds one bitmap and a matrix that maps it onto the view; drawing, hit tests and every gesture
 * go through that matrix. A touch-down picks a mode from where it lands, and later moves change
 * the matrix according to that mode. The matrix is set only once the view has both a size and a
 * bitmap, so setBitmap and onSizeChanged both try to place it.
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.stickerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * One sticker on the editor's canvas. The view fills the canvas and draws its bitmap through a
 * matrix: one finger drags it, two fingers or the handle at the bottom-right corner scale and
 * rotate it. In edit mode it shows a border, a delete handle (top-left, red) and the scale and
 * rotate handle (bottom-right, blue). Touches that miss the sticker and its handles are left to
 * the views below.
 */
public class StickerView extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);
    }

    /**
     * The mode chosen at touch-down decides how moves change the matrix; NONE and DELETE leave it
     * unchanged.
     */
    private static final int NONE = 0, DRAG = 1, PINCH = 2, HANDLE = 3, DELETE = 4;

    private final Matrix matrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius;
    private Bitmap bitmap;
    private OperationListener listener;
    private boolean inEdit;
    /**
     * False until place has run for the current bitmap; a new bitmap resets it, so the sticker is
     * centred again.
     */
    private boolean placed;
    private int mode = NONE;
    /**
     * State of the gesture under way: the last finger position for dragging, and the last length
     * and angle for scaling and turning.
     */
    private float lastX, lastY, lastDistance, lastAngle;

    public StickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(2 * density);
    }

    /**
     * The sticker is placed in the middle of the view, at most half its width and height, once
     * the view has a size.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        placed = false;
        place();
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    private void place() {
        if (placed || bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Example: a 1000 by 800 view and an 800 by 200 bitmap give min(500/800, 400/200) = 0.625,
        // so the sticker is 500 by 125; the outer min with 1 never enlarges a small bitmap.
        float scale = Math.min(1f, Math.min(getWidth() / 2f / bitmap.getWidth(), getHeight() / 2f / bitmap.getHeight()));
        matrix.setScale(scale, scale);
        // Centres the scaled bitmap: here (1000 - 500) / 2 = 250 across and (800 - 125) / 2 =
        // 337.5 down.
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        placed = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    /**
     * The sticker's corners on screen: top-left, top-right, bottom-right, bottom-left.
     */
    private float[] corners() {
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (inEdit) {
            float[] c = corners();
            for (int i = 0; i < 8; i += 2) {
                // The modulo closes the outline: the last pass joins corner 3 back to corner 0.
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], linePaint);
            }
            handlePaint.setColor(Color.RED);
            canvas.drawCircle(c[0], c[1], handleRadius, handlePaint);
            canvas.drawLine(c[0] - handleRadius / 2, c[1] - handleRadius / 2, c[0] + handleRadius / 2, c[1] + handleRadius / 2, linePaint);
            canvas.drawLine(c[0] - handleRadius / 2, c[1] + handleRadius / 2, c[0] + handleRadius / 2, c[1] - handleRadius / 2, linePaint);
            handlePaint.setColor(Color.BLUE);
            canvas.drawCircle(c[4], c[5], handleRadius, handlePaint);
        }
    }

    private boolean onSticker(float x, float y) {
        Matrix inverse = new Matrix();
        // Maps the touch back into bitmap coordinates, so the hit test follows any rotation and
        // scale instead of using an upright box.
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= bitmap.getWidth() && p[1] <= bitmap.getHeight();
    }

    private boolean near(float x, float y, float px, float py) {
        return Math.hypot(x - px, y - py) <= handleRadius * 1.5f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            // With no bitmap the view takes no touches, leaving them to the views below.
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = corners();
                // Handles are tested only in edit mode, delete first, and before the body, so a
                // touch on a corner works the handle even where it overlaps the sticker.
                if (inEdit && near(x, y, c[0], c[1])) {
                    mode = DELETE;
                } else if (inEdit && near(x, y, c[4], c[5])) {
                    mode = HANDLE;
                    float[] mid = centre();
                    // Starts from the finger's current distance and angle from the centre, so the
                    // first move does not jump.
                    lastDistance = (float) Math.hypot(x - mid[0], y - mid[1]);
                    lastAngle = angle(mid[0], mid[1], x, y);
                } else if (onSticker(x, y)) {
                    mode = DRAG;
                    if (listener != null) {
                        // Only a touch on the sticker's body reports onEdit; touches on the
                        // handles do not.
                        listener.onEdit(this);
                    }
                } else {
                    // Returning false on the down event leaves this whole gesture to the views
                    // below.
                    return false;
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Pinching starts only when a second finger joins a drag on the body; a second
                // finger during handle use is ignored.
                if (mode == DRAG && event.getPointerCount() == 2) {
                    mode = PINCH;
                    lastDistance = distance(event);
                    lastAngle = angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                } else if (mode == HANDLE) {
                    float[] mid = centre();
                    float distance = (float) Math.hypot(x - mid[0], y - mid[1]);
                    float angle = angle(mid[0], mid[1], x, y);
                    // The pivot is the sticker's centre, so its middle stays put while the corner
                    // follows the finger.
                    turn(distance, angle, mid[0], mid[1]);
                } else if (mode == PINCH && event.getPointerCount() >= 2) {
                    float angle = angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    turn(distance(event), angle, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // Back to one finger: dragging goes on from the finger that stays.
                if (mode == PINCH) {
                    mode = DRAG;
                    // With two pointers, the finger that stays has the other index, 0 or 1.
                    int stays = event.getActionIndex() == 0 ? 1 : 0;
                    lastX = event.getX(stays);
                    lastY = event.getY(stays);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mode == DELETE && listener != null) {
                    float[] corner = corners();
                    // Delete fires only if the finger is still on the handle when lifted, so
                    // sliding off cancels it.
                    if (near(x, y, corner[0], corner[1])) {
                        listener.onDeleteClick();
                    }
                }
                mode = NONE;
                return true;
            default:
                mode = NONE;
                return true;
        }
    }

    /**
     * Scales by distance / lastDistance and rotates by angle - lastAngle around (px, py).
     */
    private void turn(float distance, float angle, float px, float py) {
        // Skipped when the last length is 0, which would divide by zero; the rotation still
        // applies.
        if (lastDistance > 0) {
            matrix.postScale(distance / lastDistance, distance / lastDistance, px, py);
        }
        // Example: lastAngle 30 and angle 45 turn the sticker 15 degrees clockwise on screen, as y
        // grows downward.
        matrix.postRotate(angle - lastAngle, px, py);
        lastDistance = distance;
        lastAngle = angle;
    }

    private float[] centre() {
        float[] mid = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
        matrix.mapPoints(mid);
        return mid;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float angle(float x0, float y0, float x1, float y1) {
        // Degrees from -180 to 180; a step from 179 to -179 gives a turn of -358, which looks the
        // same as +2.
        return (float) Math.toDegrees(Math.atan2(y1 - y0, x1 - x0));
    }
}
