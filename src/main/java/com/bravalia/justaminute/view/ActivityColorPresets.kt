/*
 * Hosts a palette designer: three tabs (a color picker, a photo-based "snap" page and a gallery)
 * share one pager adapter, and whatever preset is chosen is drawn live on the watch preview.
 * Public methods such as selectPreset, enterDeleteMode, showDeleteDialog and setScrollEnabled can
 * be called from outside this class; the adapter is given this activity when it is built.
 * Quick-color slots and preset groups are kept in MainViewModel. The finish button either confirms
 * a pending deletion or returns the selected preset as JSON under "COLOR_PRESET". Coroutines are
 * tied to one Job, and a Handler redraw loop runs until onDestroy cancels both.
 */
package com.bravalia.justaminute.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.style.TextAppearanceSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer

import coil.Coil
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult

import com.esafirm.imagepicker.features.ImagePicker
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.bravalia.justaminute.R
import com.bravalia.justaminute.battery.DateTimeInfo
import com.bravalia.justaminute.data.ColorPreset
import com.bravalia.justaminute.databinding.AbstractWatchPreviewBinding
import com.bravalia.justaminute.view.palette.ColorPickerPagerAdapter
import com.bravalia.justaminute.viewmodel.MainViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.viewModel

class ActivityColorPresets : AppCompatActivity() {

    private val viewModel: MainViewModel by viewModel()

    private lateinit var binding: AbstractWatchPreviewBinding
    /**
     * Indexed by pager position; onTabSelected treats 0 as the picker page, 1 as snap and 2 as the
     * gallery, so the order here must match.
     */
    private val tabTitles = listOf("PICKER", "SNAP", "GALLERY")

    /**
     * Set only by selectPreset; while it is null, saving does nothing and finishing returns
     * RESULT_CANCELED.
     */
    private var selectedPreset: ColorPreset? = null
    /**
     * While true, the finish button reads "DELETE" and confirms the deletion, and back leaves this
     * mode instead of closing the activity.
     */
    private var deleteMode = false

    private lateinit var sectionsPagerAdapter: ColorPickerPagerAdapter
    /**
     * Read once in onCreate from the options bundle; together with showSecondsTicker it picks the
     * redraw interval in scheduleInvalidate.
     */
    private var dateDisplaySeconds = false
    private var showSecondsTicker = false

    /**
     * Made when the activity is constructed on the main thread, so its callbacks run on the main
     * looper.
     */
    private val handler = Handler()

    /**
     * Kept so clearToasts can cancel earlier toasts before a new one is shown, so repeated saves
     * do not queue them up.
     */
    private val toasts = mutableListOf<Toast>()
    private var deleteDialog: PaletteDeleteDialog? = null
    private var galleryDialog: CollectionFullDialog? = null

    /**
     * Updated in onTabSelected; the save button adds to the picker group only when this is 0 and
     * to the Snap2Wear group otherwise.
     */
    private var tabPosition = 0
    private var galleryShown = false

    /**
     * Parent of every coroutine launched here, so one cancel in onDestroy stops them all.
     */
    private val job = Job()

    /**
     * Read through to the view model on each access; nothing is cached in this class.
     */
    val usedSlots: BooleanArray
        get() = viewModel.getQuickColorsUsed()

    val colorValues: IntArray
        get() = viewModel.getQuickColorValues()

    /**
     * Caps the font scale at 1.15: a system scale of 1.3 becomes 1.15, while 1.15 or less is left
     * alone. The override is applied before super.attachBaseContext, before any resources are
     * loaded for this context.
     */
    override fun attachBaseContext(newBase: Context?) {
        val fontScale: Float? = newBase?.resources?.configuration?.fontScale
        if (fontScale != null && fontScale > 1.15f) {
            val config = Configuration(newBase?.resources?.configuration)
            config.fontScale = 1.15f
            applyOverrideConfiguration(config)
        }
        super.attachBaseContext(newBase)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only results the image picker recognizes are handled, and only the first image; an empty
        // pick gives null and nothing happens.
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            ImagePicker.getFirstImageOrNull(data)?.let {
                loadGalleryImage(it.uri)
            }
        }
    }

    /**
     * In delete mode, back clears the gallery selection and leaves the mode without closing;
     * otherwise the adapter's image page and gallery are reset on the way out.
     */
    override fun onBackPressed() {
        if (deleteMode) {
            sectionsPagerAdapter.resetGallery()
            binding.finishButton.text = "FINISH"
            deleteMode = false
        } else {
            super.onBackPressed()
            sectionsPagerAdapter.resetImagePageAndGallery()
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val extras = intent.extras
        // With no options bundle, both flags keep their false defaults, so the preview is redrawn
        // every 10 seconds.
        val options: Bundle? = extras?.getBundle("watch_face_options")
        val preset: String? = extras?.getString("watch_face_current_preset")

        options?.apply {
            showSecondsTicker = getBoolean("show_seconds_ticker_bool", false)
            dateDisplaySeconds = getInt("date_display_enum_int", DateTimeInfo.BOTH.value) == DateTimeInfo.SECONDS.value
        }

        // The first redraw is posted before binding is set, but the delayed callback can only run
        // after onCreate has returned on the main thread.
        scheduleInvalidate()

        binding = DataBindingUtil.setContentView(this, R.layout.activity_color_presets)

        binding.jamWatchPreview.setOptionsBundle(options)

        // The preset string from the extras is passed on unchanged, and may be null.
        sectionsPagerAdapter = ColorPickerPagerAdapter(this, preset)
        binding.viewPager.adapter = sectionsPagerAdapter
        // All three pages are built from the start, so each call that the adapter passes on finds
        // its page, also the gallery's before the gallery was first shown.
        binding.viewPager.offscreenPageLimit = 2
        TabLayoutMediator(binding.tabs, binding.viewPager) { tab, position ->
            tab.text = tabTitles[position]
        }.attach()

        // Swiping is off, so pages change only through tab selection and showGallery.
        binding.viewPager.isUserInputEnabled = false
        binding.finishButton.setOnClickListener {
            if (deleteMode) {
                sectionsPagerAdapter.confirmDeleteSelected()
                binding.finishButton.text = "FINISH"
                deleteMode = false
            } else {
                // RESULT_CANCELED is set first and is replaced by RESULT_OK only when a preset has
                // been selected.
                setResult(Activity.RESULT_CANCELED)
                selectedPreset?.let { preset ->
                    val returnIntent = Intent()
                    returnIntent.putExtra("COLOR_PRESET", preset.toJson())
                    setResult(Activity.RESULT_OK, returnIntent)
                }
                finish()
            }
        }

        // Gives each tab a TextView as its custom view so its weight and color can be changed;
        // ?.run skips any index with no tab.
        for (i in 0..(binding.tabs.tabCount)) {
            binding.tabs.getTabAt(i)?.run {
                TextView(this@ActivityColorPresets).apply {
                    // the custom view gets its layout params once attached to the tab
                    this@run.customView = this
                    measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    setTextAppearance(R.style.JamTextAppearance_Tab)
                    text = this@run.text

                    // The tab listener is added only further down, so the first tab's selected
                    // look is set here by hand.
                    if (i == 0) {
                        setTextColor(ContextCompat.getColor(applicationContext, R.color.highlight))
                        setTypeface(typeface, Typeface.BOLD)
                        measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    }
                }
            }
        }

        binding.saveToGalleryButton.setOnClickListener {
            selectedPreset?.let { preset ->
                // Not awaited on the main thread; tied to job, so no toast or dialog of it comes
                // after onDestroy.
                CoroutineScope(Dispatchers.Main + job).launch {
                    // Each add call returns whether the preset was stored; on false the group is
                    // taken as full and CollectionFullDialog is shown, with showGallery as its
                    // callback and toPicker set from the current tab.
                    if (tabPosition == 0) {
                        viewModel.addToPickerGroup(listOf(preset))
                    } else {
                        viewModel.addToSnap2WearGroup(listOf(preset))
                    }.let { synced ->
                        if (synced) {
                            clearToasts()
                            Toast.makeText(this@ActivityColorPresets, getString(R.string.saved_to_gallery), Toast.LENGTH_SHORT).apply {
                                show()
                                toasts.add(this)
                            }
                        } else {
                            galleryDialog = CollectionFullDialog()
                            galleryDialog?.show(this@ActivityColorPresets, tabPosition == 0, ::showGallery)
                        }
                    }
                }
            }
        }

        binding.tabs.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                binding.viewPager.setCurrentItem(tab.position)
                val view = tab.customView as TextView?
                tabPosition = tab.position

                // Each branch puts the page's own last selection back on the preview; if that page
                // has none, the preview keeps whatever it showed before.
                when (tabPosition) {
                    0 -> {
                        // Leaving for the picker or snap tab clears the gallery selection and any
                        // delete mode.
                        sectionsPagerAdapter.resetGallery()
                        resetFinishButton()
                        binding.saveToGalleryButton.visibility = View.VISIBLE

                        sectionsPagerAdapter.presetPageSelection?.let {
                            binding.jamWatchPreview.setCurrentColorPreset(it)
                        }
                    }
                    1 -> {
                        sectionsPagerAdapter.resetGallery()
                        resetFinishButton()

                        sectionsPagerAdapter.imagePageSelection?.let {
                            binding.jamWatchPreview.setCurrentColorPreset(it)
                        }

                        // On the snap tab, the save button is only shown once a palette made from
                        // the photo is picked.
                        binding.saveToGalleryButton.visibility = if (!sectionsPagerAdapter.isSnapPresetPicked) View.GONE else View.VISIBLE
                    }
                    2 -> {
                        // The finish button is not reset here, so a delete mode entered on the
                        // gallery stays until the user leaves it.
                        binding.saveToGalleryButton.visibility = View.GONE

                        sectionsPagerAdapter.galleryPageSelection?.let {
                            binding.jamWatchPreview.setCurrentColorPreset(it)
                        }
                    }
                }

                // Relies on the custom TextView that the loop in onCreate set on every tab.
                view!!.setTypeface(view.typeface, Typeface.BOLD)
                view.setTextColor(ContextCompat.getColor(applicationContext, R.color.highlight))
                view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                val view = tab.customView as TextView?
                view!!.setTextAppearance(R.style.JamTextAppearance_Tab)
                view.setTypeface(view.typeface, Typeface.NORMAL)
                view.setTextColor(ContextCompat.getColor(applicationContext, R.color.inactive_tab_text))
                view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        })

        val title = SpannableString("Palette Designer")
        // The span covers the whole title, so the toolbar style applies to all of it.
        title.setSpan(TextAppearanceSpan(baseContext, R.style.JamTextAppearance_ToolbarTitles), 0, title.length, 0)
        supportActionBar?.setBackgroundDrawable(ColorDrawable(Color.BLACK))
        supportActionBar?.setTitle(title)
    }

    /**
     * Dismissing the dialogs here keeps them from outliving the activity window, and dropping the
     * pending redraw ends the chain that scheduleInvalidate keeps going.
     */
    override fun onDestroy() {
        super.onDestroy()
        galleryDialog?.dismiss()
        deleteDialog?.dismiss()
        job.cancel()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Cancels each toast and drops it through the iterator, which allows removal while walking, so
     * the list ends up empty.
     */
    private fun clearToasts() {
        toasts.listIterator().let {
            while (it.hasNext()) {
                it.next().cancel()
                it.remove()
            }
        }
    }

    private fun loadGalleryImage(uri: Uri) {
        // Runs on the main dispatcher; execute suspends instead of blocking, and the request asks
        // for a 100-pixel size target.
        CoroutineScope(Dispatchers.Main + job).launch {
            val request = ImageRequest.Builder(applicationContext)
                .data(uri)
                .size(100)
                .build()

            when (val result = Coil.imageLoader(this@ActivityColorPresets).execute(request)) {
                is ErrorResult -> {
                    Toast.makeText(baseContext, "Unable to load photo", Toast.LENGTH_SHORT).show()
                }
                is SuccessResult -> {
                    // the decoded bitmap is taken from the loader's memory cache
                    result.metadata.memoryCacheKey?.let { key ->
                        Coil.imageLoader(this@ActivityColorPresets).memoryCache[key]?.let {
                            sectionsPagerAdapter.applyBitmap(it)
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the gallery page with the palettes from the Picker expanded, or those from Snap2Wear.
     */
    private fun showGallery(toPicker: Boolean) {
        // Position 2 is the gallery page, as in tabTitles.
        binding.viewPager.currentItem = 2

        if (toPicker) {
            sectionsPagerAdapter.showExpandedPicker()
        } else {
            sectionsPagerAdapter.showExpandedSnap()
        }
    }

    /**
     * Paired with the usedSlots getter: slot state is written to and read from the view model
     * only.
     */
    fun setUsedSlots(used: BooleanArray) {
        viewModel.setQuickColorsUsed(used)
    }

    fun setColorValues(values: IntArray) {
        viewModel.setQuickColorValues(values)
    }

    fun reloadPresets() {
        // Run on the IO dispatcher under job; nothing waits for the result here.
        CoroutineScope(Dispatchers.IO + job).launch {
            viewModel.refreshAll()
        }
    }

    /**
     * When fromPicker is true, the given list goes to removeFromPicker; otherwise it goes to
     * removeFromSnap2Wear.
     */
    fun removePresets(fromPicker: Boolean, presets: List<ColorPreset>) {
        if (fromPicker) {
            viewModel.removeFromPicker(presets)
        } else {
            viewModel.removeFromSnap2Wear(presets)
        }
    }

    /**
     * Switches the finish button to confirm deletion; back, resetFinishButton or selecting the
     * picker or snap tab leaves the mode.
     */
    fun enterDeleteMode() {
        deleteMode = true
        binding.finishButton.text = "DELETE"
    }

    /**
     * The preset is kept for finish and save, drawn on the preview and marked in the gallery as
     * well.
     */
    fun selectPreset(preset: ColorPreset) {
        selectedPreset = preset
        binding.jamWatchPreview.setCurrentColorPreset(preset)
        sectionsPagerAdapter.selectGalleryPreset(preset)
    }

    /**
     * Off while a picker is dragged, so that the pager does not take the gesture.
     */
    fun setScrollEnabled(enabled: Boolean) {
        // Passing !enabled means false turns on the disallow flag, so the pager stops intercepting
        // touches until it is called with true.
        binding.viewPager.requestDisallowInterceptTouchEvent(!enabled)
    }

    fun setSaveButtonVisibility(visibility: Int) {
        binding.saveToGalleryButton.visibility = visibility
    }

    fun showDeleteDialog(presets: List<ColorPreset>, fromPicker: Boolean) {
        // Kept in a field so onDestroy can dismiss it; removePresets is the callback that does the
        // removal.
        deleteDialog = PaletteDeleteDialog().apply {
            show(this@ActivityColorPresets, presets, fromPicker, ::removePresets)
        }
    }

    fun setGalleryShown(shown: Boolean) {
        galleryShown = shown
    }

    /**
     * Also called from the tab listener, so any tab change to the picker or snap page ends delete
     * mode.
     */
    fun resetFinishButton() {
        deleteMode = false
        binding.finishButton.text = "FINISH"
    }

    private fun scheduleInvalidate() {
        // 100 ms when seconds are shown and 10 000 ms otherwise; with neither flag set, the
        // preview is redrawn every ten seconds.
        val delayMillis = if (showSecondsTicker || dateDisplaySeconds) {
            100
        } else {
            10000
        }.toLong()
        // Clearing pending posts first means at most one redraw is queued, even if this is called
        // again.
        handler.removeCallbacksAndMessages(null)
        handler.postDelayed({
            binding.jamWatchPreview.invalidate()
            // Each run posts the next one, so the loop continues until onDestroy removes the
            // pending callback.
            scheduleInvalidate()
        }, delayMillis)
    }

    /**
     * Each LiveData feeds one of the gallery's carousels: the Picker's, Snap2Wear's or the stock one.
     */
    fun observeViewModel() {
        // The activity is the lifecycle owner, so updates arrive only while it is started and the
        // observers go away when it is destroyed.
        viewModel.pickerPresets.observe(this, Observer { sectionsPagerAdapter.setPickerPresets(it) })
        viewModel.snap2WearPresets.observe(this, Observer { sectionsPagerAdapter.setSnapPresets(it) })
        viewModel.stockPresets.observe(this, Observer { sectionsPagerAdapter.setJamPresets(it) })

        // re-apply the current selection to the gallery page
        selectedPreset?.let {
            sectionsPagerAdapter.selectGalleryPreset(it)
        }
    }
}
