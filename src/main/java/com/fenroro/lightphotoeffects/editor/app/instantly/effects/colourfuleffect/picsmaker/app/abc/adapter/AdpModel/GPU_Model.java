/*
 * Pairs a GPUImageFilterTools.FilterType value with a selection flag; both are public fields set
 * in the constructor and can be changed directly afterwards.
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter.AdpModel;

import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.GPUImageFilterTools;

public class GPU_Model {
    public GPUImageFilterTools.FilterType filterType;

    public boolean isSelected;

    public GPU_Model(GPUImageFilterTools.FilterType filterType, boolean isSelected) {
        super();
        this.filterType = filterType;
        this.isSelected = isSelected;
    }
}
