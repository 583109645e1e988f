package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.objects;

import java.util.ArrayList;

/**
 * The server's config list, parsed by Gson: {"addDatas": [ ... ]}.
 */
public class MetaValuesData {
    public ArrayList<AddData> addDatas;
}
