/*
 * Stand-in for QuadFlask colorpicker's com.flask.colorpicker.ColorPickerView (not served here): only
 * its wheel type enum, which the stand-in picker accepts and does not draw.
 */
package com.flask.colorpicker;

public class ColorPickerView {

    public enum WHEEL_TYPE {
        FLOWER, CIRCLE
    }
}
