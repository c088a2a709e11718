// Stand-in for the esafirm android-image-picker 2.x builder (not served here). It hands on to the platform: the
// photo library through ACTION_GET_CONTENT, the camera through ACTION_IMAGE_CAPTURE writing to a file shared by
// the app's FileProvider. The result comes back to the activity's onActivityResult under RC_IMAGE_PICKER; the
// image's uri is the result's data, or the camera's file.
package com.esafirm.imagepicker.features

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.esafirm.imagepicker.model.Image
import java.io.File

class ImagePicker private constructor(private val activity: Activity) {
    private var title: String? = null
    private var mimeTypes = mutableSetOf("image/jpeg", "image/png", "image/webp", "image/gif")

    // The platform's pickers have no camera tile, folder view or log: these choices only keep the builder's form.
    fun showCamera(show: Boolean) = this
    fun folderMode(folderMode: Boolean) = this
    fun enableLog(enable: Boolean) = this
    fun returnMode(mode: ReturnMode) = this
    fun imageFullDirectory(path: String) = this
    fun single() = this
    fun toolbarImageTitle(title: String) = apply { this.title = title }
    fun includeVideo(include: Boolean) = apply { if (include) mimeTypes.add("video/*") else mimeTypes.remove("video/*") }
    fun includeAnimation(include: Boolean) = apply { if (include) mimeTypes.add("image/gif") else mimeTypes.remove("image/gif") }

    fun start() {
        val pick = Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*")
            .putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes.toTypedArray()).putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)
        activity.startActivityForResult(Intent.createChooser(pick, title), RC_IMAGE_PICKER)
    }

    class CameraOnly {
        fun start(activity: Activity) {
            val file = File(File(activity.cacheDir, "camera").apply { mkdirs() }, "snap_${System.currentTimeMillis()}.jpg")
            val uri = FileProvider.getUriForFile(activity, activity.packageName + ".imagepicker.provider", file)
            cameraUri = uri
            val capture = Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            activity.startActivityForResult(capture, RC_IMAGE_PICKER)
        }
    }

    companion object {
        const val RC_IMAGE_PICKER = 553
        private var cameraUri: Uri? = null

        fun create(activity: Activity) = ImagePicker(activity)
        fun cameraOnly() = CameraOnly()

        fun shouldHandle(requestCode: Int, resultCode: Int, data: Intent?) =
            requestCode == RC_IMAGE_PICKER && resultCode == Activity.RESULT_OK

        /** The library's picked image, or the camera's photo when the camera answered without data. */
        fun getFirstImageOrNull(data: Intent?): Image? =
            (data?.data ?: cameraUri)?.let { Image(it) }.also { cameraUri = null }
    }
}
