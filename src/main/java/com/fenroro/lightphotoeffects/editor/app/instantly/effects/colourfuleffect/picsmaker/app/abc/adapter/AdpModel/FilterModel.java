/*
 * Holds a filter string and a selection flag, both public fields assigned directly by the
 * constructor.
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.adapter.AdpModel;

public class FilterModel {
    public String Filter;

    public boolean isSelected;

    public FilterModel(String Filter, boolean isSelected) {
        super();
        this.Filter = Filter;
        this.isSelected = isSelected;
    }
}
