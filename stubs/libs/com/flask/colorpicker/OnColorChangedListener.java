/*
 * Stand-in for QuadFlask colorpicker's com.flask.colorpicker.OnColorChangedListener (not served
 * here).
 */
package com.flask.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int selectedColor);
}
