package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.Tills;

/**
 * App-wide settings. The server fields are filled by Splash from the config the server returns.
 */
public class ChangeConstants {

    /**
     * Base address of the app's server (config list, light, font and sticker packs). It points at
     * the server stand-in on this machine.
     */
    public static String SERVER_URL = "http://127.0.0.1:18765/";

    /**
     * relPath is appended to the server's base address, e.g. "Colorbay/LightF/".
     */
    public static String getServerUrlPath(String relPath) {
        return SERVER_URL + relPath;
    }
}
