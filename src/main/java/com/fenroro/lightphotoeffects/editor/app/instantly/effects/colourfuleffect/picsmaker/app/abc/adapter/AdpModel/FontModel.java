/*
 * Pairs a font file path, or the marker "more", with the selection flag that FontAdapter reads for
 * each row.
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter.AdpModel;

public class FontModel {
    public String font;

    public boolean isSelected;

    public FontModel(String font, boolean isSelected) {
        super();
        this.font = font;
        this.isSelected = isSelected;
    }
}
