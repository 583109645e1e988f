/*
 * Stand-in for IndicatorSeekBar's com.warkiz.widget.SeekParams (not served here): what onSeeking is
 * handed. The only caller ignores it, so it carries nothing.
 */
package com.warkiz.widget;

public class SeekParams {

    SeekParams() {
    }
}
