/*
 * Concrete renderer with no additions beyond the inherited display flags.
 */
package com.bravalia.justaminute.watchface

import android.content.Context

class SimpleRenderer(context: Context) : WatchFaceRenderer(context)
