/*
 * Stand-in for IndicatorSeekBar's com.warkiz.widget.OnSeekChangeListener (not served here).
 */
package com.warkiz.widget;

public interface OnSeekChangeListener {

    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
