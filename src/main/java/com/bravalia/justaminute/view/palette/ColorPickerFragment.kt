/*
 * Hosts one page of the color preset picker and hands each call on to the page object that owns
 * it. The section number stored in the arguments picks which of three page objects (preset, image
 * or gallery) builds the view in onCreateView. The public methods are thin delegates, mostly to
 * the gallery page. The pager adapter calls them on the fragment of the matching position. All
 * page objects talk back to the activity the fragment is attached to, so they can only be used
 * once it is attached.
 */
package com.bravalia.justaminute.view.palette

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bravalia.justaminute.data.ColorPreset
import com.bravalia.justaminute.view.ActivityColorPresets

class ColorPickerFragment : Fragment() {

    /**
     * The activity the fragment is attached to, taken from there so the class keeps the
     * no-argument constructor that the fragment manager calls to make it again after a
     * configuration change or process death.
     */
    private val activityColorPresets get() = requireActivity() as ActivityColorPresets

    /**
     * Stays 0 when the arguments carry no section number, so such a fragment shows the preset
     * page.
     */
    private var sectionNumber = 0
    /**
     * All three page objects are created for every instance, whichever section it shows, on first
     * use once the fragment is attached.
     */
    private val presetPage by lazy { BackgroundPicker(activityColorPresets) }
    private val imagePage by lazy { SnapPaletteController(activityColorPresets) }
    private val galleryPage by lazy { ColorPresetPanel(activityColorPresets) }
    /**
     * Read from the arguments in onCreateView and passed only to the preset page.
     */
    private var currentPresetString: String? = null

    companion object {
        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        @JvmStatic
        fun newInstance(sectionNumber: Int, currentPresetString: String?): ColorPickerFragment {
            val colorPickerFragment = ColorPickerFragment()
            val args = Bundle()
            args.putInt(ARG_SECTION_NUMBER, sectionNumber)
            args.putString(ARG_WATCH_FACE_CURRENT_PRESET, currentPresetString)
            colorPickerFragment.arguments = args

            return colorPickerFragment
        }

        private const val ARG_SECTION_NUMBER = "section_number"
        private const val ARG_WATCH_FACE_CURRENT_PRESET = "watch_face_current_preset"
    }

    /**
     * Keyed by Int and emptied in onDestroyView, so no entry outlives the view hierarchy it
     * belonged to.
     */
    private var views = mutableMapOf<Int, View>()

    /**
     * Handed to the gallery page as a callback when it builds its view, so the activity starts
     * observing its view model from there.
     */
    private fun initGalleryCarousels() {
        activityColorPresets.observeViewModel()
    }


    fun clearViews() {
        views.clear()
    }

    fun resetGallery() {
        galleryPage.refreshExpandedPalette()
    }

    fun resetImagePageAndGallery() {
        imagePage.clearSelection()
        galleryPage.clearSelection()
    }

    fun confirmDeleteSelected() {
        galleryPage.confirmDeleteSelected()
    }

    fun getGalleryPreset(): ColorPreset? {
        return galleryPage.syncSelectionToMode()
    }

    fun getPresetPageSelection(): ColorPreset? {
        return presetPage.getLastPreset()
    }

    fun getImagePageSelection(): ColorPreset? {
        return imagePage.applySelection()
    }

    /**
     * Reads a value held on the SnapPaletteController class itself, so the answer is the same
     * whichever fragment instance is asked.
     */
    fun isSnapPresetPicked(): Boolean {
        return SnapPaletteController.presetPicked
    }

    fun applyBitmap(bitmap: Bitmap) {
        imagePage.onPhotoReceived(bitmap)
    }

    fun selectGalleryPreset(preset: ColorPreset) {
        galleryPage.onPresetChanged(preset)
    }

    fun showExpandedPicker() {
        galleryPage.showExpandedPicker()
    }

    fun showExpandedSnap() {
        galleryPage.showExpandedSnap()
    }

    fun setJamPresets(presets: List<ColorPreset>) {
        galleryPage.setJamPresets(presets)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        var rootView: View? = null
        // Each key is checked before it is read, so a missing key leaves the field's current value
        // in place rather than resetting it.
        arguments?.takeIf { it.containsKey(ARG_SECTION_NUMBER) }?.let { sectionNumber = it.getInt(ARG_SECTION_NUMBER) }
        arguments?.takeIf { it.containsKey(ARG_WATCH_FACE_CURRENT_PRESET) }?.let { currentPresetString = it.getString(ARG_WATCH_FACE_CURRENT_PRESET) }

        // Any section other than 0, 1 or 2 leaves rootView null, and the fragment then has no
        // view.
        when (sectionNumber) {
            0 -> {
                rootView = presetPage.onCreateView(inflater, container, currentPresetString)
            }
            1 -> {
                rootView = imagePage.createView(
                    inflater,
                    container
                )

            }
            2 -> {
                rootView = galleryPage.createView(
                    inflater,
                    container
                ) { initGalleryCarousels() }
            }
        }
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after the superclass has torn the view down, dropping the held views with it.
        clearViews()
    }

    fun setPickerPresets(presets: List<ColorPreset>) {
        galleryPage.setPickerPresets(presets)
    }

    fun setSnapPresets(presets: List<ColorPreset>) {
        galleryPage.setSnapPresets(presets)
    }
}
