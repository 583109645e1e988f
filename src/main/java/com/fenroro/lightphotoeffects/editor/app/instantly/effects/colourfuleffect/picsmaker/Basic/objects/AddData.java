package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.Basic.objects;

/**
 * One app's row of the server's config list. Every field is a string; Splash parses the numeric
 * ones. a_* is the app open ad, b_* the banner, n_* the native ad, i_* the interstitial.
 */
public class AddData {
    public String appUrl, app_update, app_counter;
    public String a_type, a_loader, a_admob_id;
    public String b_type, b_loader, b_admob_id;
    public String n_type, n_loader, n_admob_id;
    public String i_type, i_loader, i_admob_id;
}
