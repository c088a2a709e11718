package com.bravalia.justaminute.view;

/** Compile-only placeholder so that di/AppModule.kt builds; the issue that brings WatchConnectDialogs into the build deletes it. */
public class WatchConnectDialogs {
}
