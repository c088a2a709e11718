/*
 * Turns a photo into three families of color presets and lets the user pick one for the hosting
 * activity. A bitmap arrives through onPhotoReceived, which resets any earlier pick, shows the
 * photo and hands it to generatePalettes. That method extracts swatches with custom Palette
 * targets, fills nine preset arrays (solid, linear and radial for each family) and shows the solid
 * ones in the three palette views. createView must run before onPhotoReceived or applySelection,
 * because it inflates the binding and wires the listeners that swap styles and report picks to the
 * activity. The preset arrays, the chosen preset and its family live in the companion object, so
 * every instance shares them and they outlast any one view.
 */
package com.bravalia.justaminute.view.palette

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.palette.graphics.Palette
import androidx.palette.graphics.Target
import com.esafirm.imagepicker.features.ImagePicker
import com.esafirm.imagepicker.features.ReturnMode
import com.bravalia.justaminute.R
import com.bravalia.justaminute.databinding.AbstractPaletteStyleBinding
import com.bravalia.justaminute.data.ColorPreset
import com.bravalia.justaminute.data.LinearGradientColorStyle
import com.bravalia.justaminute.data.RadialGradientColorStyle
import com.bravalia.justaminute.data.SingleColorStyle
import com.bravalia.justaminute.view.ActivityColorPresets
import com.bravalia.justaminute.view.palette.BackgroundPicker.BackgroundMode
import kotlin.random.Random

class SnapPaletteController(val activity: ActivityColorPresets) {

    /**
     * State here is static: every controller instance reads and writes the same targets, arrays
     * and selection, which is how applySelection on a new instance can restore a pick made through
     * an earlier one.
     */
    companion object {
        /**
         * Set to true at the end of createView; nothing in this class sets it back to false.
         */
        private var listenersBound: Boolean = false

        // Swatch targets used to extract the palette colors from the photo
        private val primaryTarget = Target.Builder()
            .setSaturationWeight(1.0f)
            .setLightnessWeight(0f)
            .setPopulationWeight(0f)
            .setExclusive(false)
            .build()

        /**
         * Dark-range target: lightness must lie between 0 and 0.5 and is pulled toward 0.26, and
         * saturation lies between 0.1 and 1 and is pulled toward 0.6. Population carries the
         * largest weight (0.6 against 0.18 and 0.22), so a common dark color beats a rare one that
         * fits the targets better. Because it is not exclusive, the same swatch may also be
         * returned for another target.
         */
        private val secondaryTarget = Target.Builder()
            .setMinimumLightness(0.0f)
            .setTargetLightness(0.26f)
            .setMaximumLightness(0.5f)
            .setMinimumSaturation(0.1f)
            .setTargetSaturation(0.6f)
            .setMaximumSaturation(1.0f)
            .setSaturationWeight(0.18f)
            .setLightnessWeight(0.22f)
            .setPopulationWeight(0.6f)
            .setExclusive(false)
            .build()

        /**
         * Light-range mirror of secondaryTarget: lightness lies between 0.5 and 1 and aims at
         * 0.74, saturation aims at 0.7, and the weights are the same.
         */
        private val tertiaryTarget = Target.Builder()
            .setMinimumLightness(0.5f)
            .setTargetLightness(0.74f)
            .setMaximumLightness(1.0f)
            .setMinimumSaturation(0.1f)
            .setTargetSaturation(0.7f)
            .setMaximumSaturation(1.0f)
            .setSaturationWeight(0.18f)
            .setLightnessWeight(0.22f)
            .setPopulationWeight(0.6f)
            .setExclusive(false)
            .build()

        /**
         * Mid-range target that overlaps both others, with lightness between 0.2 and 0.8 around
         * 0.5; its swatch fills slot 2 of each preset array.
         */
        private val accentTarget = Target.Builder()
            .setMinimumLightness(0.2f)
            .setTargetLightness(0.5f)
            .setMaximumLightness(0.8f)
            .setMinimumSaturation(0.1f)
            .setTargetSaturation(0.6f)
            .setMaximumSaturation(1.0f)
            .setSaturationWeight(0.18f)
            .setLightnessWeight(0.22f)
            .setPopulationWeight(0.6f)
            .setExclusive(false)
            .build()

        /**
         * Nine three-slot arrays, one per family (One is monochrome, Two is adjacent, Three is
         * high contrast) and style (solid, linear, radial). Slot 0 holds the primary swatch's
         * preset, slot 1 the secondary and slot 2 the accent. A slot stays null until a photo
         * yields that swatch, and it keeps its old preset when a later photo does not.
         */
        private val solidOnePresets = arrayOfNulls<ColorPreset>(3)
        private val linearOnePresets = arrayOfNulls<ColorPreset>(3)
        private val radialOnePresets = arrayOfNulls<ColorPreset>(3)
        private val solidTwoPresets = arrayOfNulls<ColorPreset>(3)
        private val linearTwoPresets = arrayOfNulls<ColorPreset>(3)
        private val radialTwoPresets = arrayOfNulls<ColorPreset>(3)
        private val solidThreePresets = arrayOfNulls<ColorPreset>(3)
        private val linearThreePresets = arrayOfNulls<ColorPreset>(3)
        private val radialThreePresets = arrayOfNulls<ColorPreset>(3)

        /**
         * Set to true when the user taps a preset in any palette view; onPhotoReceived sets it
         * back to false. It is public and can be changed from outside the class.
         */
        var presetPicked: Boolean = false

        /**
         * Holds the last preset picked, or re-read after a style change; it is null after a new
         * photo or clearSelection, and applySelection returns it.
         */
        private var selectedPreset: ColorPreset? = null
        /**
         * Records which palette view selectedPreset came from, so applySelection knows which view
         * to reselect; neither onPhotoReceived nor clearSelection resets it.
         */
        private var paletteMode: PaletteMode = PaletteMode.MONOCHROME
    }

    /**
     * MONOCHROME pairs with the One arrays and monochromePaletteView, ADJACENT with the Two arrays
     * and adjacentPaletteView, and HIGHCONTRAST with the Three arrays and highContrastPaletteView.
     */
    private enum class PaletteMode { MONOCHROME, ADJACENT, HIGHCONTRAST }

    /**
     * This instance's own binding, so no view outlives its activity; createView or inflateBinding
     * sets it. Any use before that throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: AbstractPaletteStyleBinding

    /**
     * Folder passed to the gallery picker: the app's private files directory on Android 10 (Q) and
     * later, and the shared public Pictures directory before that. The trailing .path applies to
     * whichever File the if-expression yields, and the value is computed once, when the controller
     * is constructed.
     */
    private val imageDirectory = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        activity.filesDir
    } else {
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
    }.path

    /**
     * Builds the adjacent family's second value from a swatch color: the hue turns 60 degrees in a
     * random direction, wrapping around the 0 to 360 circle, and then gets the same lightness step
     * as adjustLightness. For example, hue 330 turned up gives 390, wrapped to 30, and hue 20
     * turned down gives -40, wrapped to 320. Because the direction is random, the same photo can
     * yield different adjacent presets on each run.
     */
    private fun shiftHueAndLightness(palette: Palette, prevColor: Int): Int {
        val hsv = floatArrayOf(0f, 0f, 0f)
        Color.colorToHSV(prevColor, hsv)

        val colorShift = 60
        val lightnessShift = 0.2f
        val satShift = 0.1f

        if (Random.nextBoolean()) {
            hsv[0] += colorShift
            if (hsv[0] > 360) {
                hsv[0] -= 360
            }
        } else {
            hsv[0] -= colorShift
            if (hsv[0] < 0) {
                hsv[0] += 360
            }
        }

        // HSV value (index 2) serves as lightness: values under 0.5 rise by 0.2 and the rest fall
        // by 0.2, so 0.3 becomes 0.5 and 0.8 becomes 0.6. Saturation changes only when the value
        // has to be clamped at 1 or 0.
        if (hsv[2] < 0.5f) {
            hsv[2] += lightnessShift
            if (hsv[2] > 1f) {
                hsv[2] = 1f
                hsv[1] += satShift
                if (hsv[1] > 1f) {
                    hsv[1] = 1f
                }
            }
        } else {
            hsv[2] -= lightnessShift
            if (hsv[2] < 0f) {
                hsv[2] = 0f
                hsv[1] -= satShift
                if (hsv[1] < 0f) {
                    hsv[1] = 0f
                }
            }
        }

        return Color.HSVToColor(hsv)
    }

    /**
     * Produces the monochrome family's second value: the swatch color keeps its hue, and its HSV
     * value moves 0.2 toward the middle by the same rule as in shiftHueAndLightness. A value of
     * 0.45 becomes 0.65 and 0.9 becomes 0.7. Unlike shiftHueAndLightness, the result is the same
     * on every call.
     */
    private fun adjustLightness(prevColor: Int): Int {
        val hsv = floatArrayOf(0f, 0f, 0f)
        Color.colorToHSV(prevColor, hsv)

        val lightnessShift = 0.2f
        val satShift = 0.1f

        if (hsv[2] < 0.5f) {
            hsv[2] += lightnessShift
            if (hsv[2] > 1f) {
                hsv[2] = 1f
                hsv[1] += satShift
                if (hsv[1] > 1f) {
                    hsv[1] = 1f
                }
            }
        } else {
            hsv[2] -= lightnessShift
            if (hsv[2] < 0f) {
                hsv[2] = 0f
                hsv[1] -= satShift
                if (hsv[1] < 0f) {
                    hsv[1] = 0f
                }
            }
        }

        return Color.HSVToColor(hsv)
    }

    /**
     * Makes the darker end of the gradients: each RGB channel (0 to 255) is multiplied by 0.002,
     * giving a float from 0 to 0.51 that Color.rgb reads on its 0 to 1 scale, so every channel
     * drops to about half. The input alpha is ignored and the result is fully opaque. For example,
     * 0x80C86432 has channels 200, 100 and 50, which become 0.4, 0.2 and 0.1, or about 102, 51 and
     * 26.
     */
    private fun toOpaqueColor(color: Int): Int {
        var r = ((color shr 16) and 0xff).toFloat()
        var g = ((color shr 8) and 0xff).toFloat()
        var b = (color and 0xff).toFloat()
        r *= (.002f)
        g *= (.002f)
        b *= (.002f)
        return Color.rgb(r, g, b) or 0xff000000.toInt()
    }

    /**
     * Sets binding from the fragment_snap layout without attaching it to container. createView
     * calls it; called on its own, it gives a binding with no listeners wired. A second call
     * replaces the binding, and the listeners set on the old views stay with those views.
     */
    fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_snap,
            container,
            false
        )
    }

    /**
     * Fills the nine preset arrays from the photo and shows the solid style in each palette view.
     * Each of the primary, secondary and accent swatches, when found, fills its slot in all three
     * families. The style colors come from the swatch and its half-bright toOpaqueColor version.
     * The second value is adjustLightness for monochrome, shiftHueAndLightness for adjacent and
     * the swatch's body text color for high contrast. A swatch that is not found leaves its slots
     * in the arrays and in the palette views untouched.
     */
    private fun generatePalettes(bitmap: Bitmap) {
        // Palette work runs on a mutable RGBA_F16 copy, so the bitmap passed in, which
        // photoSourceBackground also shows, is left as it is.
        val copy = bitmap.copy(Bitmap.Config.RGBA_F16, true)
        // The photo is quantized into up to 30 colors, and the four custom targets are scored
        // against the swatches that result.
        val palette = Palette.from(copy)
            .addTarget(primaryTarget)
            .addTarget(secondaryTarget)
            .addTarget(tertiaryTarget)
            .addTarget(accentTarget)
            .maximumColorCount(30)
            .generate()

        // Second pass over the same copy when the first one found no swatches
        val swatches = if (palette.swatches.isEmpty()) {
            // This pass drops Palette's default filter, so colors it rejects, such as near-black
            // and near-white ones, can form swatches; a photo made only of such colors would leave
            // the first pass empty. This pass also uses the default maximum color count.
            Palette.from(copy)
                .addTarget(primaryTarget)
                .addTarget(secondaryTarget)
                .addTarget(tertiaryTarget)
                .addTarget(accentTarget)
                .clearFilters()
                .generate()
        } else {
            palette
        }

        // The targets are looked up on whichever Palette the check above chose. Each lookup may
        // return null, and because the targets are not exclusive, two of them can return the same
        // swatch.
        val secondarySwatch = swatches.getSwatchForTarget(secondaryTarget)
        val tertiarySwatch = swatches.getSwatchForTarget(tertiaryTarget)
        val accentSwatch = swatches.getSwatchForTarget(accentTarget)
        val primarySwatch = swatches.getSwatchForTarget(primaryTarget)

        if (primarySwatch != null) {
            val primaryDim = adjustLightness(primarySwatch.rgb)
            val primaryOpaque = toOpaqueColor(primarySwatch.rgb)
            // Index 0 in every array belongs to the primary swatch. The linear gradient runs from
            // the half-bright color to the swatch color, and the radial one from the swatch color
            // to the half-bright color; this order is the same in all three families.
            solidOnePresets[0] = ColorPreset(
                -1,
                primaryDim,
                SingleColorStyle(primarySwatch.rgb)
            )
            linearOnePresets[0] = ColorPreset(
                -1,
                primaryDim,
                LinearGradientColorStyle(primaryOpaque, primarySwatch.rgb)
            )
            radialOnePresets[0] = ColorPreset(
                -1,
                primaryDim,
                RadialGradientColorStyle(primarySwatch.rgb, primaryOpaque)
            )
            // Only the solid style goes to the views here, which matches onPhotoReceived having
            // set all three style pickers to SOLID before this call.
            binding.monochromePaletteView.setPaletteOnePreset(solidOnePresets[0])

            // Each call draws a fresh random hue direction, so the three adjacent slots may turn
            // different ways.
            val primaryShift = shiftHueAndLightness(swatches, primarySwatch.rgb)
            solidTwoPresets[0] =
                ColorPreset(-1, primaryShift, SingleColorStyle(primarySwatch.rgb))
            linearTwoPresets[0] = ColorPreset(
                -1,
                primaryShift,
                LinearGradientColorStyle(primaryOpaque, primarySwatch.rgb)
            )
            radialTwoPresets[0] = ColorPreset(
                -1,
                primaryShift,
                RadialGradientColorStyle(primarySwatch.rgb, primaryOpaque)
            )
            binding.adjacentPaletteView.setPaletteOnePreset(solidTwoPresets[0])

            // The high-contrast family pairs the swatch with its body text color instead of a
            // computed one.
            solidThreePresets[0] =
                ColorPreset(-1, primarySwatch.bodyTextColor, SingleColorStyle(primarySwatch.rgb))
            linearThreePresets[0] =
                ColorPreset(
                    -1,
                    primarySwatch.bodyTextColor,
                    LinearGradientColorStyle(primaryOpaque, primarySwatch.rgb)
                )
            radialThreePresets[0] =
                ColorPreset(
                    -1,
                    primarySwatch.bodyTextColor,
                    RadialGradientColorStyle(primarySwatch.rgb, primaryOpaque)
                )
            binding.highContrastPaletteView.setPaletteOnePreset(solidThreePresets[0])
        }

        // Same construction as the primary block, stored at index 1 and shown through each view's
        // setPaletteTwoPreset.
        if (secondarySwatch != null) {
            val secondaryDim = adjustLightness(secondarySwatch.rgb)
            val secondaryOpaque = toOpaqueColor(secondarySwatch.rgb)
            solidOnePresets[1] = ColorPreset(-1, secondaryDim, SingleColorStyle(secondarySwatch.rgb))
            linearOnePresets[1] = ColorPreset(
                -1,
                secondaryDim,
                LinearGradientColorStyle(secondaryOpaque, secondarySwatch.rgb)
            )
            radialOnePresets[1] = ColorPreset(
                -1,
                secondaryDim,
                RadialGradientColorStyle(secondarySwatch.rgb, secondaryOpaque)
            )
            binding.monochromePaletteView.setPaletteTwoPreset(solidOnePresets[1])

            val secondaryShift = shiftHueAndLightness(swatches, secondarySwatch.rgb)
            solidTwoPresets[1] =
                ColorPreset(-1, secondaryShift, SingleColorStyle(secondarySwatch.rgb))
            linearTwoPresets[1] = ColorPreset(
                -1,
                secondaryShift,
                LinearGradientColorStyle(secondaryOpaque, secondarySwatch.rgb)
            )
            radialTwoPresets[1] = ColorPreset(
                -1,
                secondaryShift,
                RadialGradientColorStyle(secondarySwatch.rgb, secondaryOpaque)
            )
            binding.adjacentPaletteView.setPaletteTwoPreset(solidTwoPresets[1])

            solidThreePresets[1] =
                ColorPreset(-1, secondarySwatch.bodyTextColor, SingleColorStyle(secondarySwatch.rgb))
            linearThreePresets[1] =
                ColorPreset(
                    -1,
                    secondarySwatch.bodyTextColor,
                    LinearGradientColorStyle(secondaryOpaque, secondarySwatch.rgb)
                )
            radialThreePresets[1] =
                ColorPreset(
                    -1,
                    secondarySwatch.bodyTextColor,
                    RadialGradientColorStyle(secondarySwatch.rgb, secondaryOpaque)
                )
            binding.highContrastPaletteView.setPaletteTwoPreset(solidThreePresets[1])
        }

        // Same construction for the accent swatch, stored at index 2 and shown through each view's
        // setPaletteThreePreset.
        if (accentSwatch != null) {
            val accentDim = adjustLightness(accentSwatch.rgb)
            val accentOpaque = toOpaqueColor(accentSwatch.rgb)
            solidOnePresets[2] = ColorPreset(-1, accentDim, SingleColorStyle(accentSwatch.rgb))
            linearOnePresets[2] = ColorPreset(
                -1,
                accentDim,
                LinearGradientColorStyle(accentOpaque, accentSwatch.rgb)
            )
            radialOnePresets[2] = ColorPreset(
                -1,
                accentDim,
                RadialGradientColorStyle(accentSwatch.rgb, accentOpaque)
            )
            binding.monochromePaletteView.setPaletteThreePreset(solidOnePresets[2])

            val accentShift = shiftHueAndLightness(swatches, accentSwatch.rgb)
            solidTwoPresets[2] =
                ColorPreset(-1, accentShift, SingleColorStyle(accentSwatch.rgb))
            linearTwoPresets[2] = ColorPreset(
                -1,
                accentShift,
                LinearGradientColorStyle(accentOpaque, accentSwatch.rgb)
            )
            radialTwoPresets[2] = ColorPreset(
                -1,
                accentShift,
                RadialGradientColorStyle(accentSwatch.rgb, accentOpaque)
            )
            binding.adjacentPaletteView.setPaletteThreePreset(solidTwoPresets[2])

            solidThreePresets[2] =
                ColorPreset(-1, accentSwatch.bodyTextColor, SingleColorStyle(accentSwatch.rgb))
            linearThreePresets[2] =
                ColorPreset(
                    -1,
                    accentSwatch.bodyTextColor,
                    LinearGradientColorStyle(accentOpaque, accentSwatch.rgb)
                )
            radialThreePresets[2] =
                ColorPreset(
                    -1,
                    accentSwatch.bodyTextColor,
                    RadialGradientColorStyle(accentSwatch.rgb, accentOpaque)
                )
            binding.highContrastPaletteView.setPaletteThreePreset(solidThreePresets[2])
        }
    }

    /**
     * Entry point for a new photo. The binding must already exist, so createView or inflateBinding
     * has to run first.
     */
    fun onPhotoReceived(bitmap: Bitmap) {
        Log.v("examplevendor.jam.pick", "onPhotoPathReceived(" + bitmap.width + ")")

        // Earlier selections point at presets of the previous photo, so they are cleared and the
        // preset controls hidden before the new palettes are built. The new palettes come in solid
        // style, so the style pickers show solid.
        presetPicked = false
        selectedPreset = null
        binding.monochromePaletteView.deselectAll()
        binding.adjacentPaletteView.deselectAll()
        binding.highContrastPaletteView.deselectAll()
        binding.monochromePaletteStylePicker.applyStyle(BackgroundMode.SOLID)
        binding.adjacentPaletteStylePicker.applyStyle(BackgroundMode.SOLID)
        binding.highContrastPaletteStylePicker.applyStyle(BackgroundMode.SOLID)
        // The save button stays hidden until a palette item click shows it again.
        activity.setSaveButtonVisibility(View.GONE)

        binding.photoSourceBackground.setImageBitmap(bitmap)

        // The placeholder icon and text give way to the photo and the three palette sections.
        binding.photoSourceIcon.visibility = View.GONE
        binding.willBeGeneratedText.visibility = View.GONE

        binding.monochromeLayout.visibility = View.VISIBLE
        binding.adjacentLayout.visibility = View.VISIBLE
        binding.highContrastLayout.visibility = View.VISIBLE

        // Palette.generate is synchronous, so this call returns only after every palette view has
        // its new presets.
        generatePalettes(bitmap)
    }

    /**
     * Forgets the stored pick, so a later applySelection returns null and changes no view.
     * presetPicked, paletteMode and the views' own selection are left as they are.
     */
    fun clearSelection() {
        selectedPreset = null
    }

    /**
     * Launches the image picker in camera-only mode, started from the activity.
     */
    private fun onCameraClick(v: View) {
        ImagePicker.cameraOnly().start(activity)
    }

    /**
     * Gallery-only picker for exactly one still image: no camera tile, no videos or animated
     * images, and a flat image list rather than folders, with imageDirectory as the full image
     * directory.
     */
    private fun onGalleryClick(v: View) {
        ImagePicker.create(activity)
            .showCamera(false)
            .imageFullDirectory(imageDirectory)
            .returnMode(ReturnMode.GALLERY_ONLY)
            .single()
            .folderMode(false)
            .enableLog(false)
            .includeVideo(false)
            .toolbarImageTitle("Select photo")
            .includeAnimation(false)
            .start()
    }

    /**
     * Inflates the binding, wires the two photo buttons, the three palette views and the three
     * style pickers, then returns the root for the caller to attach. It must run before
     * onPhotoReceived and applySelection.
     */
    fun createView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): View {
        inflateBinding(inflater, container)

        binding.snapCameraButton.setOnClickListener { onCameraClick(it) }
        binding.snapRollButton.setOnClickListener { onGalleryClick(it) }

        // Picking in one palette view clears the other two, so at most one view shows a selection.
        // The pick goes to the activity and is stored with its family for applySelection; the
        // adjacent and high-contrast listeners below do the same with their own family.
        binding.monochromePaletteView.setOnItemClickListener {
            binding.adjacentPaletteView.deselectAll()
            binding.highContrastPaletteView.deselectAll()
            presetPicked = true
            activity.setSaveButtonVisibility(View.VISIBLE)
            activity.selectPreset(it)
            paletteMode = PaletteMode.MONOCHROME
            selectedPreset = it
        }

        binding.adjacentPaletteView.setOnItemClickListener {
            binding.monochromePaletteView.deselectAll()
            binding.highContrastPaletteView.deselectAll()
            presetPicked = true
            activity.setSaveButtonVisibility(View.VISIBLE)
            activity.selectPreset(it)
            paletteMode = PaletteMode.ADJACENT
            selectedPreset = it
        }

        binding.highContrastPaletteView.setOnItemClickListener {
            binding.monochromePaletteView.deselectAll()
            binding.adjacentPaletteView.deselectAll()
            presetPicked = true
            activity.setSaveButtonVisibility(View.VISIBLE)
            activity.selectPreset(it)
            paletteMode = PaletteMode.HIGHCONTRAST

            selectedPreset = it
        }

        // Choosing a style replaces all three presets of this view with that style's slots from
        // the One arrays; null slots are passed on as they are.
        binding.monochromePaletteStylePicker.setOnItemClickListener { mode ->
            when (mode) {
                BackgroundMode.SOLID -> {
                    binding.monochromePaletteView.setPaletteOnePreset(solidOnePresets[0])
                    binding.monochromePaletteView.setPaletteTwoPreset(solidOnePresets[1])
                    binding.monochromePaletteView.setPaletteThreePreset(solidOnePresets[2])
                }

                BackgroundMode.LINEAR -> {
                    binding.monochromePaletteView.setPaletteOnePreset(linearOnePresets[0])
                    binding.monochromePaletteView.setPaletteTwoPreset(linearOnePresets[1])
                    binding.monochromePaletteView.setPaletteThreePreset(linearOnePresets[2])
                }

                BackgroundMode.RADIAL -> {
                    binding.monochromePaletteView.setPaletteOnePreset(radialOnePresets[0])
                    binding.monochromePaletteView.setPaletteTwoPreset(radialOnePresets[1])
                    binding.monochromePaletteView.setPaletteThreePreset(radialOnePresets[2])
                }
            }

            // When this view has a selection, the preset it reports after the swap is stored and
            // sent to the activity, so restyling a picked item also updates the activity. A null
            // report clears selectedPreset without telling the activity.
            if (binding.monochromePaletteView.isSelectionActive()) {
                val preset = binding.monochromePaletteView.getSelectedColorPreset()
                paletteMode = PaletteMode.MONOCHROME
                selectedPreset = preset
                if (preset != null) {
                    activity.selectPreset(preset)
                }
            }
        }

        // Same handling for the adjacent view, using the Two arrays.
        binding.adjacentPaletteStylePicker.setOnItemClickListener { mode ->
            when (mode) {
                BackgroundMode.SOLID -> {
                    binding.adjacentPaletteView.setPaletteOnePreset(solidTwoPresets[0])
                    binding.adjacentPaletteView.setPaletteTwoPreset(solidTwoPresets[1])
                    binding.adjacentPaletteView.setPaletteThreePreset(solidTwoPresets[2])
                }

                BackgroundMode.LINEAR -> {
                    binding.adjacentPaletteView.setPaletteOnePreset(linearTwoPresets[0])
                    binding.adjacentPaletteView.setPaletteTwoPreset(linearTwoPresets[1])
                    binding.adjacentPaletteView.setPaletteThreePreset(linearTwoPresets[2])
                }

                BackgroundMode.RADIAL -> {
                    binding.adjacentPaletteView.setPaletteOnePreset(radialTwoPresets[0])
                    binding.adjacentPaletteView.setPaletteTwoPreset(radialTwoPresets[1])
                    binding.adjacentPaletteView.setPaletteThreePreset(radialTwoPresets[2])
                }
            }

            if (binding.adjacentPaletteView.isSelectionActive()) {
                val preset = binding.adjacentPaletteView.getSelectedColorPreset()
                paletteMode = PaletteMode.ADJACENT
                selectedPreset = preset
                if (preset != null) {
                    activity.selectPreset(preset)
                }
            }
        }

        // Same handling for the high-contrast view, using the Three arrays.
        binding.highContrastPaletteStylePicker.setOnItemClickListener { mode ->
            when (mode) {
                BackgroundMode.SOLID -> {
                    binding.highContrastPaletteView.setPaletteOnePreset(solidThreePresets[0])
                    binding.highContrastPaletteView.setPaletteTwoPreset(solidThreePresets[1])
                    binding.highContrastPaletteView.setPaletteThreePreset(solidThreePresets[2])
                }

                BackgroundMode.LINEAR -> {
                    binding.highContrastPaletteView.setPaletteOnePreset(linearThreePresets[0])
                    binding.highContrastPaletteView.setPaletteTwoPreset(linearThreePresets[1])
                    binding.highContrastPaletteView.setPaletteThreePreset(linearThreePresets[2])
                }

                BackgroundMode.RADIAL -> {
                    binding.highContrastPaletteView.setPaletteOnePreset(radialThreePresets[0])
                    binding.highContrastPaletteView.setPaletteTwoPreset(radialThreePresets[1])
                    binding.highContrastPaletteView.setPaletteThreePreset(radialThreePresets[2])
                }
            }

            if (binding.highContrastPaletteView.isSelectionActive()) {
                val preset = binding.highContrastPaletteView.getSelectedColorPreset()
                paletteMode = PaletteMode.HIGHCONTRAST
                selectedPreset = preset
                if (preset != null) {
                    activity.selectPreset(preset)
                }
            }
        }

        // The flag is static, so once any instance reaches this point it stays true for later
        // instances.
        listenersBound = true
        return binding.root
    }

    /**
     * Restores the stored pick onto the current binding, for example after a new instance has
     * built its views: the view of the stored family selects the matching preset and the other two
     * are cleared. It returns the stored preset, or returns null without touching any view when
     * nothing is stored.
     */
    fun applySelection(): ColorPreset? {
        selectedPreset?.let {
            when (paletteMode) {
                PaletteMode.MONOCHROME -> {
                    binding.monochromePaletteView.selectMatchingPreset(it)
                    binding.adjacentPaletteView.deselectAll()
                    binding.highContrastPaletteView.deselectAll()
                }
                PaletteMode.ADJACENT -> {
                    binding.monochromePaletteView.deselectAll()
                    binding.adjacentPaletteView.selectMatchingPreset(it)
                    binding.highContrastPaletteView.deselectAll()
                }
                PaletteMode.HIGHCONTRAST -> {
                    binding.monochromePaletteView.deselectAll()
                    binding.adjacentPaletteView.deselectAll()
                    binding.highContrastPaletteView.selectMatchingPreset(it)
                }
            }
        }
        return selectedPreset
    }

}
