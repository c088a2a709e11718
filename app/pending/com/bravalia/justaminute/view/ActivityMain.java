package com.bravalia.justaminute.view;

import androidx.appcompat.app.AppCompatActivity;

/** Compile-only placeholder so that ActivitySplash and ActivityPrivacy build; the issue that brings ActivityMain into the build deletes it. */
public class ActivityMain extends AppCompatActivity {
}
