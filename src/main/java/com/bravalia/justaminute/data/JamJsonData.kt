/*
 * Base class whose toJson serializes a subclass to JSON, keeping only @Expose fields.
 */
package com.bravalia.justaminute.data

import com.google.gson.GsonBuilder

abstract class JamJsonData {

    open fun toJson(): String {
        return GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation()
            .create().toJson(this)
    }
}
