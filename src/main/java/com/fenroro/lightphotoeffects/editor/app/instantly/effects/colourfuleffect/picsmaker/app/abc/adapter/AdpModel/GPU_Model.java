package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter.AdpModel;

import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills.GPUImageFilterTools;

public class GPU_Model {
    /**
     * Despite its name, path holds a GPUImageFilterTools.FilterType value, not a file path.
     */
    public GPUImageFilterTools.FilterType path;

    public boolean isSelected;

    public GPU_Model(GPUImageFilterTools.FilterType path, boolean isSelected) {
        super();
        this.path = path;
        this.isSelected = isSelected;
    }
}
