package com.bravalia.justaminute.view;

import android.content.SharedPreferences;

/** Compile-only placeholder so that di/AppModule.kt builds; the issue that brings ReviewPromptManager into the build deletes it. */
public class ReviewPromptManager {
    public ReviewPromptManager(SharedPreferences sharedPrefs) {
    }
}
