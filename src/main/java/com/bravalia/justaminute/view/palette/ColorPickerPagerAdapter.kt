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
     * The fragment of the page at the given position, found by the tag that FragmentStateAdapter
     * gives it ("f" and the item id, here the position), so a fragment restored from saved state is
     * found as well as a created one. Null while that page has no fragment yet; each delegate below
     * goes to the page that it is about.
     */
    private fun pageFragment(position: Int) =
        activity.supportFragmentManager.findFragmentByTag("f$position") as ColorPickerFragment?
    /**
     * Custom getters query the fragment on every read; nothing is cached.
     */
    val presetPageSelection get() = pageFragment(0)?.getPresetPageSelection()
    val imagePageSelection get() = pageFragment(1)?.getImagePageSelection()
    val isSnapPresetPicked get() = pageFragment(1)?.isSnapPresetPicked() == true
    val galleryPageSelection get() = pageFragment(2)?.getGalleryPreset()

    fun applyBitmap(bitmap: Bitmap) {
        pageFragment(1)?.applyBitmap(bitmap)
    }

    fun selectGalleryPreset(preset: ColorPreset) {
        pageFragment(2)?.selectGalleryPreset(preset)
    }

    fun showExpandedPicker() {
        pageFragment(2)?.showExpandedPicker()
    }

    fun showExpandedSnap() {
        pageFragment(2)?.showExpandedSnap()
    }

    fun setJamPresets(presets: List<ColorPreset>) {
        pageFragment(2)?.setJamPresets(presets)
    }

    fun setPickerPresets(presets: List<ColorPreset>) {
        pageFragment(2)?.setPickerPresets(presets)
    }

    fun setSnapPresets(presets: List<ColorPreset>) {
        pageFragment(2)?.setSnapPresets(presets)
    }

    override fun createFragment(position: Int): Fragment {
        // The pager position is passed as the section number, so positions 0 to 2 map to the
        // preset, image and gallery pages.
        return ColorPickerFragment.newInstance(position, colorPresetAsString)
    }

    override fun getItemCount(): Int {
        return NUM_PAGES
    }

    fun resetGallery() {
        pageFragment(2)?.resetGallery()
    }

    /**
     * The image page and gallery selections it clears are shared by every fragment, so the first
     * page, which is always there, clears them.
     */
    fun resetImagePageAndGallery() {
        pageFragment(0)?.resetImagePageAndGallery()
    }

    fun confirmDeleteSelected() {
        pageFragment(2)?.confirmDeleteSelected()
    }

    companion object {
        /**
         * Must match the sections ColorPickerFragment handles (0, 1 and 2).
         */
        private const val NUM_PAGES = 3
    }
}
