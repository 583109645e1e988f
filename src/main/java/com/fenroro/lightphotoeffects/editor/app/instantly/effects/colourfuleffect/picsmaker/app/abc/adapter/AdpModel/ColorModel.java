/*
 * Pairs a colour string, which ColorAdapter passes to Color.parseColor, with a flag that shows its
 * selection mark.
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter.AdpModel;

public class ColorModel {
    public String color;

    public boolean isSelected;

    public ColorModel(String color, boolean isSelected) {
        super();
        this.color = color;
        this.isSelected = isSelected;
    }
}
