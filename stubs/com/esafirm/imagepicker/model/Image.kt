// Stand-in for the esafirm android-image-picker (not served here): the picked image, known by its uri.
package com.esafirm.imagepicker.model

import android.net.Uri

class Image(val uri: Uri)
