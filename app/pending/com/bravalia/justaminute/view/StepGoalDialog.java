package com.bravalia.justaminute.view;

/** Compile-only placeholder so that di/AppModule.kt builds; the issue that brings StepGoalDialog into the build deletes it. */
public class StepGoalDialog {
}
