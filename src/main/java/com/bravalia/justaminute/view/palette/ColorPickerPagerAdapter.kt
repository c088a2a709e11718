package com.bravalia.justaminute.view.palette

import android.graphics.Bitmap
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.bravalia.justaminute.data.ColorPreset
import com.bravalia.justaminute.view.ActivityColorPresets

class ColorPickerPagerAdapter(
    private val activity: ActivityColorPresets,
    private val colorPresetAsString: String?
) : FragmentStateAdapter(activity) {
    /**
     * Reassigned on every createFragment call, so it always points at the most recently created
     * fragment; every delegate below targets that one. Reading it before any fragment is created
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var colorPickerFragmentManager: ColorPickerFragment
    /**
     * Custom getters query the fragment on every read; nothing is cached.
     */
    val presetPageSelection get() = colorPickerFragmentManager.getPresetPageSelection()
    val imagePageSelection get() = colorPickerFragmentManager.getImagePageSelection()
    val isImageEnabled get() = colorPickerFragmentManager.isImageEnabled()
    val galleryPageSelection get() = colorPickerFragmentManager.getGalleryPreset()

    fun applyBitmap(bitmap: Bitmap) {
        colorPickerFragmentManager.applyBitmap(bitmap)
    }

    fun selectGalleryPreset(preset: ColorPreset) {
        colorPickerFragmentManager.selectGalleryPreset(preset)
    }

    fun clearGallerySelection() {
        colorPickerFragmentManager.clearGallerySelection()
    }

    fun notifyGalleryChanged() {
        colorPickerFragmentManager.notifyGalleryChanged()
    }

    fun setGalleryPresets(presets: List<ColorPreset>) {
        colorPickerFragmentManager.setGalleryPresets(presets)
    }

    fun addGalleryPresets(presets: List<ColorPreset>) {
        colorPickerFragmentManager.addGalleryPresets(presets)
    }

    fun removeGalleryPresets(presets: List<ColorPreset>) {
        colorPickerFragmentManager.removeGalleryPresets(presets)
    }

    override fun createFragment(position: Int): Fragment {
        // The pager position is passed as the section number, so positions 0 to 2 map to the
        // preset, image and gallery pages.
        colorPickerFragmentManager = ColorPickerFragment.newInstance(position, activity, colorPresetAsString)
        return colorPickerFragmentManager
    }

    override fun getItemCount(): Int {
        return NUM_PAGES
    }

    fun resetGallery() {
        colorPickerFragmentManager.resetGallery()
    }

    fun resetImagePageAndGallery() {
        colorPickerFragmentManager.resetImagePageAndGallery()
    }

    fun updateGallery() {
        colorPickerFragmentManager.updateGallery()
    }

    companion object {
        /**
         * Must match the sections ColorPickerFragment handles (0, 1 and 2).
         */
        private const val NUM_PAGES = 3
    }
}
