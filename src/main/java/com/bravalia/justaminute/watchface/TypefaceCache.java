/*
 * Loads each asset typeface once per file name and reuses it for later calls from any thread.
 */
package com.bravalia.justaminute.watchface;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class TypefaceCache {

    private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

    public static Typeface loadTypeface(Context context, String fileName){
        synchronized (cache) {
            if(!cache.containsKey(fileName))
            {
                try {
                    cache.put(fileName,
                            Typeface.createFromAsset(context.getAssets(), fileName));
                } catch (Exception e) {
                    // A failed load is not cached, so each later call with that name retries and
                    // returns null again.
                    return null;
                }
            }
            return cache.get(fileName);
        }
    }

}
