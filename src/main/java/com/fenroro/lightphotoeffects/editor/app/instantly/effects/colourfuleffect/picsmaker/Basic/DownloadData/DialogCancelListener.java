/*
 * Callback through which DownloadingDialog reports that its close button was pressed.
 */
package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.DownloadData;

public interface DialogCancelListener {
    public void responce(Boolean flag);
}
