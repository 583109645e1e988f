package com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.fenroro.lightphotoeffects.editor.app.instantly.effects.colourfuleffect.picsmaker.app.abc.MyApplication;

import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/**
 * The app's MyApplication as the tests run it (robolectric.properties). Robolectric makes a new
 * application, with new folders, for each test, while Glide and FileProvider keep what they knew
 * of the last one in statics: both start afresh here.
 */
public class TestApplication extends MyApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        Glide.tearDown();
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }
}
