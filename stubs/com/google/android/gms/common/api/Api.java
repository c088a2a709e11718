package com.google.android.gms.common.api;

/** Stand-in for Google Play services' Api: names an API that a GoogleApiClient is built with (Wearable.API). */
public final class Api {
    final String name;

    public Api(String name) {
        this.name = name;
    }
}
