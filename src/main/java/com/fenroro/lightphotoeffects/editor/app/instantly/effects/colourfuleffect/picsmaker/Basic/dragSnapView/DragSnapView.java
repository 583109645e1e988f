package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.dragSnapView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Snap caption: a full-width dark bar holding one line of text, laid over the photo. The bar is
 * dragged up and down with a finger; a tap on it calls GetTextView and a long press
 * removeSnapText.
 */
public class DragSnapView extends FrameLayout {

    public interface DrawgviewEditInterface {
        void removeSnapText();

        void GetTextView(TextView textview);
    }

    private DrawgviewEditInterface listener;
    private TextView textView;

    /**
     * The bar's offset from the middle, kept when the text is replaced.
     */
    private float barOffset;

    public DragSnapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSnapListener(DrawgviewEditInterface listener) {
        this.listener = listener;
    }

    /**
     * Replaces the bar with a new one showing text, at the same height.
     */
    public void settextandaddview(String text) {
        removeAllViews();
        textView = new TextView(getContext());
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(0x99000000);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        int pad = Math.round(8 * getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad, pad, pad);
        textView.setTranslationY(barOffset);
        final TextView bar = textView;
        final GestureDetector detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (listener != null) {
                    listener.GetTextView(bar);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (listener != null) {
                    listener.removeSnapText();
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // The bar stays inside this view.
                float limit = (getHeight() - bar.getHeight()) / 2f;
                barOffset = Math.max(-limit, Math.min(limit, bar.getTranslationY() - distanceY));
                bar.setTranslationY(barOffset);
                return true;
            }
        });
        textView.setOnTouchListener((v, event) -> detector.onTouchEvent(event));
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_VERTICAL));
    }

    /**
     * The text on the bar, or "" when there is no bar.
     */
    public String getSnapText() {
        if (textView == null || textView.getParent() != this) {
            return "";
        }
        return textView.getText().toString();
    }
}
