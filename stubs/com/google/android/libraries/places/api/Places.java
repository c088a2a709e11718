package com.google.android.libraries.places.api;

import android.content.Context;

/** Stand-in for the Places SDK's Places: keeps the API key that the autocomplete stand-in needs before it searches. */
public final class Places {
    private static String apiKey;

    private Places() {
    }

    public static void initialize(Context context, String key) {
        apiKey = key;
    }

    public static boolean isInitialized() {
        return apiKey != null;
    }
}
