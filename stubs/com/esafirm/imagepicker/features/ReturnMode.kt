// Stand-in for the esafirm android-image-picker (not served here): when the picker returns.
package com.esafirm.imagepicker.features

enum class ReturnMode { NONE, ALL, CAMERA_ONLY, GALLERY_ONLY }
