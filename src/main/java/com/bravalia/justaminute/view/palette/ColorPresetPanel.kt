/*
 * Drives a color-preset editor screen with three preset carousels and an expanded palette that can
 * show either the picker list or the snap list. createView inflates the layout, clears every
 * carousel's selection, wires the listeners and then replays any show requests made before the
 * view existed. A pick in any carousel, or in the expanded palette, records the preset and mode in
 * shared companion state, clears the other carousels and passes the choice to the activity.
 * syncSelectionToMode later reapplies that selection to the carousel that matches the mode. The
 * preset setters refresh their carousel and, when it is the expanded palette's source, that
 * palette too.
 */
package com.bravalia.justaminute.view.palette

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.bravalia.justaminute.R
import com.bravalia.justaminute.data.ColorPreset
import com.bravalia.justaminute.databinding.ColorPaletteEditorBinding
import com.bravalia.justaminute.view.ActivityColorPresets
import com.bravalia.justaminute.view.setGone
import com.bravalia.justaminute.view.setVisible

/**
 * The mode, the expanded palette's source flag and the selection live in the companion object, so
 * every instance shares them; the binding and the pending queue are the instance's own, so no view
 * outlives its activity. Calling a setter that reads binding before this instance's createView
 * throws UninitializedPropertyAccessException.
 */
class ColorPresetPanel(val activity: ActivityColorPresets) {

    /**
     * Calls onPost at once; the delay comes from createView, which posts this call to a carousel
     * view's queue.
     */
    private fun runPost(onPost: () -> Unit) {
        onPost()
    }

    /**
     * Records which carousel the shared selection came from, so syncSelectionToMode can choose the
     * single carousel that should highlight it.
     */
    private enum class PaletteMode {
        PICKER, SNAP, JAM
    }

    private lateinit var binding: ColorPaletteEditorBinding

    // Actions requested before the view was created
    private val pendingActions = mutableListOf<Runnable>()
    /**
     * Only the show methods and refreshExpandedPalette check this flag; the other public methods
     * use binding directly.
     */
    private var viewReady = false

    companion object {
        private var expandedFromPicker = false
        private var mode: PaletteMode = PaletteMode.PICKER
        private var selectedPreset: ColorPreset? = null
    }

    /**
     * Restores the default layout with the buttons shown and the expanded palette hidden, the
     * reverse of what the show methods do.
     */
    private fun showMainPanel() {
        binding.buttonLayout.visibility = View.VISIBLE
        binding.paletteLayout.visibility = View.GONE
    }



    /**
     * The order of steps matters. binding must be assigned before setupPickers and the queued
     * actions touch it, and viewReady must be set before the replay so each replayed show call
     * runs instead of queueing itself again. For example, a showExpandedSnap call made before
     * creation queues one runnable; here that runnable sets expandedFromPicker to false and shows
     * the snap palette.
     */
    fun createView(inflater: LayoutInflater, container: ViewGroup?, onPost: () -> Unit): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_gallery, container, false)

        binding.colorPresetSelectorView2.clearSelection()
        binding.colorPresetSelectorView3.clearSelection()
        binding.colorPresetSelectorView1.clearSelection()

        setupPickers()


        // Handle view ready
        viewReady = true
        pendingActions.forEach { it.run() }
        // Clearing the queue keeps a later createView on this instance from replaying the same
        // requests.
        pendingActions.clear()

        binding.colorPresetSelectorView1.post { runPost(onPost) }

        return binding.root
    }

    fun onPresetChanged(preset: ColorPreset) {

    }

    /**
     * Before createView, the call queues itself and runs on creation. After it, the call hides the
     * buttons, fills the expanded palette with the picker carousel's current presets and reapplies
     * any shared selection.
     */
    fun showExpandedPicker() {
        if (viewReady) {
            // While expandedFromPicker is true, the expanded palette holds picker presets; while
            // false, it holds snap presets. The setters and item click below rely on this.
            expandedFromPicker = true
            binding.buttonLayout.visibility = View.GONE
            binding.paletteLayout.visibility = View.VISIBLE
            binding.expandedPaletteView.setPresets(binding.colorPresetSelectorView1.getAllPresets())
            binding.fromGalleryText.text = "From Picker"
            selectedPreset?.let { binding.expandedPaletteView.setSelectedWithPreset(it) }
        } else pendingActions.add(Runnable { showExpandedPicker() })
    }

    fun showExpandedSnap() {
        if (viewReady) {
            expandedFromPicker = false
            binding.buttonLayout.visibility = View.GONE
            binding.paletteLayout.visibility = View.VISIBLE
            binding.expandedPaletteView.setPresets(binding.colorPresetSelectorView2.getAllPresets())
            binding.fromGalleryText.text = "From Snap2Wear"
            selectedPreset?.let { binding.expandedPaletteView.setSelectedWithPreset(it) }
        } else pendingActions.add(Runnable { showExpandedSnap() })
    }

    /**
     * A null list leaves everything unchanged. Unlike the picker and snap setters, this one never
     * feeds the expanded palette, and it hides the jam expand text whatever the list's size.
     */
    fun setJamPresets(presets: List<ColorPreset>?) {
        presets ?: return
        binding.colorPresetSelectorView3.updatePresets(presets)
        if (selectedPreset == null) binding.colorPresetSelectorView2.clearSelection()
        selectedPreset?.let { onPresetChanged(it) }
        binding.colorPresetSelectorView3.invalidate()
        binding.jamPresetExpandText.visibility = View.GONE
    }

    /**
     * A null list is ignored. The expanded palette is updated only while it holds picker presets.
     * An empty list hides the picker label, its expand text and the carousel, and any non-empty
     * list shows all three, so the section's visibility always follows the latest list.
     */
    fun setPickerPresets(presets: List<ColorPreset>?) {
        presets ?: return
        binding.colorPresetSelectorView1.updatePresets(presets)
        if (expandedFromPicker) binding.expandedPaletteView.setPresets(presets)
        if (selectedPreset == null) binding.colorPresetSelectorView2.clearSelection()
        selectedPreset?.let {
            onPresetChanged(it)
            if (expandedFromPicker) binding.expandedPaletteView.setSelectedWithPreset(it)
        }
        binding.colorPresetSelectorView1.invalidate()
        if (presets.isEmpty()) {
            binding.fromPickerExpandText.setGone()
            binding.fromPickerText.setGone()
            binding.colorPresetSelectorView1.setGone()
        } else {
            binding.fromPickerExpandText.setVisible()
            binding.fromPickerText.setVisible()
            binding.colorPresetSelectorView1.setVisible()
        }
    }

    /**
     * Works like setPickerPresets for the snap carousel, with the expanded-palette updates taken
     * on the opposite value of the flag.
     */
    fun setSnapPresets(presets: List<ColorPreset>?) {
        presets ?: return
        binding.colorPresetSelectorView2.updatePresets(presets)
        // Only refresh the expanded palette when it is showing the snap source, which is when
        // expandedFromPicker is false.
        if (!expandedFromPicker) binding.expandedPaletteView.setPresets(presets)
        if (selectedPreset == null) binding.colorPresetSelectorView2.clearSelection()
        selectedPreset?.let {
            onPresetChanged(it)
            if (!expandedFromPicker) binding.expandedPaletteView.setSelectedWithPreset(it)
        }
        binding.colorPresetSelectorView2.invalidate()
        if (presets.isEmpty()) {
            binding.fromSnapExpandText.setGone()
            binding.fromSnapText.setGone()
            binding.colorPresetSelectorView2.setGone()
        } else {
            binding.fromSnapExpandText.setVisible()
            binding.fromSnapText.setVisible()
            binding.colorPresetSelectorView2.setVisible()
        }
    }

    /**
     * Does nothing before createView and, unlike the show methods, queues nothing.
     */
    fun refreshExpandedPalette() {
        if (viewReady) {
            binding.expandedPaletteView.resetPalettes()
        }
    }

    /**
     * Only drops the shared reference, and because the field sits in the companion it is dropped
     * for every instance. The carousels keep their highlights until something else clears them.
     */
    fun clearSelection() {
        selectedPreset = null
    }

    /**
     * Passes the palette's deletion marks to the activity, then resets the palette as soon as that
     * call returns.
     */
    fun confirmDeleteSelected() {
        // expandedFromPicker tells the activity whether the selections came from the picker or the
        // snap list.
        activity.showDeleteDialog(binding.expandedPaletteView.getSelectedForDeletion(), expandedFromPicker)
        binding.expandedPaletteView.resetPalettes()
    }

    /**
     * With no selection it changes nothing and returns null. Otherwise it highlights the preset in
     * the carousel that matches mode and clears the other two; with mode SNAP, for example, only
     * colorPresetSelectorView2 shows it. Either way it returns the selection.
     */
    fun syncSelectionToMode(): ColorPreset? {
        selectedPreset?.let { preset ->
            when (mode) {
                PaletteMode.PICKER -> {
                    binding.colorPresetSelectorView1.setSelectedWithPreset(preset)
                    binding.colorPresetSelectorView2.clearSelection()
                    binding.colorPresetSelectorView3.clearSelection()
                }

                PaletteMode.SNAP -> {
                    binding.colorPresetSelectorView1.clearSelection()
                    binding.colorPresetSelectorView2.setSelectedWithPreset(preset)
                    binding.colorPresetSelectorView3.clearSelection()
                }

                PaletteMode.JAM -> {
                    binding.colorPresetSelectorView1.clearSelection()
                    binding.colorPresetSelectorView2.clearSelection()
                    binding.colorPresetSelectorView3.setSelectedWithPreset(preset)
                }
            }
        }
        return selectedPreset
    }

    /**
     * Each carousel's click follows the same steps for its own mode: hand the carousel's current
     * preset to the activity, record mode and selection, then clear the other two carousels. A
     * click that leaves no current preset does nothing.
     */
    private fun setupPickers() {
        binding.jamPresetText.setOnLongClickListener { showRebuildWarning(it) }
        binding.colorPresetSelectorView1.setOnItemClickListener { _ ->
            binding.colorPresetSelectorView1.getCurrentColorPreset()?.let {
                activity.selectPreset(it)
                mode = PaletteMode.PICKER
                selectedPreset = it
                binding.colorPresetSelectorView2.clearSelection()
                binding.colorPresetSelectorView3.clearSelection()
            }
        }
        binding.colorPresetSelectorView3.setOnItemClickListener { _ ->
            binding.colorPresetSelectorView3.getCurrentColorPreset()?.let {
                activity.selectPreset(it)
                mode = PaletteMode.JAM
                selectedPreset = it
                binding.colorPresetSelectorView1.clearSelection()
                binding.colorPresetSelectorView2.clearSelection()
            }
        }
        binding.colorPresetSelectorView2.setOnItemClickListener { _ ->
            binding.colorPresetSelectorView2.getCurrentColorPreset()?.let {
                activity.selectPreset(it)
                mode = PaletteMode.SNAP
                selectedPreset = it
                binding.colorPresetSelectorView1.clearSelection()
                binding.colorPresetSelectorView3.clearSelection()
            }
        }

        // Called last so the expand, close and delete listeners are wired in the same pass as the
        // carousels.
        setupClickListeners()
    }


    /**
     * Returns true so the long click is consumed. Confirming asks the activity to reload its
     * presets, and cancelling only dismisses the dialog.
     */
    private fun showRebuildWarning(view: View): Boolean {
        AlertDialog.Builder(activity)
            .setTitle("Warning")
            .setMessage("Rebuild stock palettes and revert recents?")
            .setPositiveButton("Yes", { dialog, id -> onRebuildConfirmed(dialog, id) })
            .setNegativeButton("Cancel", { dialog, id -> onRebuildCancelled(dialog, id) })
            .show()
        return true
    }

    private fun onRebuildConfirmed(dialog: DialogInterface, id: Int) {
        activity.reloadPresets()
    }

    private fun onRebuildCancelled(dialog: DialogInterface, id: Int) = dialog.dismiss()


    private fun setupClickListeners() {
        binding.fromPickerExpandText.setOnClickListener { onExpandPickerClick(it) }
        binding.fromSnapExpandText.setOnClickListener { onExpandSnapClick(it) }
        // Unlike the carousel clicks, this listener receives the preset directly, updates the
        // carousels first and notifies the activity last. The jam carousel is left as it is.
        binding.expandedPaletteView.setOnItemClickListener { preset ->
            selectedPreset = preset
            // The expandedFromPicker flag decides which carousel mirrors the pick and which mode is
            // recorded.
            if (expandedFromPicker) {
                mode = PaletteMode.PICKER
                binding.colorPresetSelectorView1.setSelectedWithPreset(preset)
                binding.colorPresetSelectorView2.clearSelection()
            } else {
                mode = PaletteMode.SNAP
                binding.colorPresetSelectorView2.setSelectedWithPreset(preset)
                binding.colorPresetSelectorView1.clearSelection()
            }
            activity.selectPreset(preset)
        }
        binding.fromGalleryText.setOnClickListener { onCloseExpandedClick(it) }
        binding.returnButton.setOnClickListener { onReturnClick(it) }
        binding.deleteText.setOnClickListener { onDeleteClick(it) }
        binding.deleteTextIcon.setOnClickListener { onDeleteIconClick(it) }
    }


    /**
     * Does the same as onDeleteClick, so the delete text and its icon both show trash icons on the
     * palette and put the activity into delete mode.
     */
    private fun onDeleteIconClick(view: View) {
        binding.expandedPaletteView.showTrashIcons()
        activity.enterDeleteMode()
    }

    private fun onExpandPickerClick(view: View) = showExpandedPicker()

    private fun onExpandSnapClick(view: View) = showExpandedSnap()

    /**
     * Resets the activity's finish button and the palette's state before showing the main panel
     * again. expandedFromPicker keeps its last value, so later setter calls still refresh the
     * hidden palette for that source.
     */
    private fun onCloseExpandedClick(view: View) {
        activity.resetFinishButton()
        refreshExpandedPalette()
        showMainPanel()
    }

    /**
     * The return button closes the expanded palette as its title does.
     */
    private fun onReturnClick(view: View) = onCloseExpandedClick(view)

    private fun onDeleteClick(view: View) {
        binding.expandedPaletteView.showTrashIcons()
        activity.enterDeleteMode()
    }

}
