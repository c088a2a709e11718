/*
 * Groups three triple-palette views from an inflated layout into one grid of up to eight preset
 * slots. setPresets spreads a flat list across the three palettes in order. Clicks from any
 * palette are forwarded to a single listener. showTrashIcons, resetPalettes and
 * getSelectedForDeletion each fan out to all three palettes.
 */
package com.bravalia.justaminute.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil

import com.bravalia.justaminute.R
import com.bravalia.justaminute.databinding.TriplePaletteBinding
import com.bravalia.justaminute.data.ColorPreset

class ExpandedPaletteView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle : Int = 0
): ConstraintLayout(context, attrs, defStyle) {

    private val binding = DataBindingUtil.inflate<TriplePaletteBinding>(
        LayoutInflater.from(context), R.layout.explanded_palette_view, this, true
    )

    private val palettes = listOf(
        binding.triplePaletteView1, binding.triplePaletteView2, binding.triplePaletteView3
    )

    var itemClickListener: ((ColorPreset) -> Unit)? = null

    init {
        // Forward clicks from every palette to the current listener
        palettes.forEach {
            // The listener is read when the click happens, so a callback assigned after
            // construction still receives clicks.
            it.setOnItemClickListener { preset ->
                (this.itemClickListener)?.invoke(preset)
            }
        }
    }

    fun showTrashIcons() {
        palettes.forEach { it.showTrashIcons() }
    }

    fun resetPalettes() {
        palettes.forEach { it.clearSmallIcons() }
    }

    /**
     * Collects the results in palette order, first through third.
     */
    fun getSelectedForDeletion() : List<ColorPreset> {
        var colorPresets = mutableListOf<ColorPreset>()
        palettes.forEach {
            colorPresets.addAll(it.getSelectedForDeletion())
        }

        return colorPresets
    }

    fun setSelectedWithPreset(preset: ColorPreset) {

    }

    fun setOnItemClickListener(callback: (ColorPreset) -> Unit) {

        this.itemClickListener = callback

    }

    fun setPresets(presets: List<ColorPreset?>) {
        // Index i fills palette i / 3 at slot i % 3, so the third palette gets only two presets.
        // Missing indices pass null to clear that slot, and any presets past index 7 are ignored.
        for (index in 0..7) {
            val preset = presets.getOrNull(index)

            when(index) {
                0 ->  binding.triplePaletteView1.setPaletteOnePreset(preset)
                1 -> binding.triplePaletteView1.setPaletteTwoPreset(preset)
                2 -> binding.triplePaletteView1.setPaletteThreePreset(preset)

                3 -> binding.triplePaletteView2.setPaletteOnePreset(preset)
                4 -> binding.triplePaletteView2.setPaletteTwoPreset(preset)
                5 -> binding.triplePaletteView2.setPaletteThreePreset(preset)

                6 -> binding.triplePaletteView3.setPaletteOnePreset(preset)
                7 -> binding.triplePaletteView3.setPaletteTwoPreset(preset)
            }
        }
    }
}
