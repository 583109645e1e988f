/*
 * Holds an effect path string and a selection flag, both public fields filled in by the
 * constructor.
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter.AdpModel;

public class EffectModel {
    public String path;

    public boolean isSelected;

    public EffectModel(String path, boolean isSelected) {
        super();
        this.path = path;
        this.isSelected = isSelected;
    }
}
