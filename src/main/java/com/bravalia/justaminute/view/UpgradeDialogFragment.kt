/*
 * Presents an upgrade offer as a DialogFragment: a pager of feature pages with dot indicators, a
 * price line, a dismiss button and a free-trial button that dismisses and runs a callback.
 * newInstance stores the feature's int in the arguments, so it outlives recreation, while the
 * callback is held only in a field. The price can be set before or after the view exists. Before,
 * it is stored and used when the view builds its text. After, setPrice reformats the text through
 * the format string captured in onCreateView.
 */
package com.bravalia.justaminute.view

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.bravalia.justaminute.R
import com.bravalia.justaminute.battery.ContentStyle
import com.bravalia.justaminute.databinding.UpgradeDialogBinding

class UpgradeDialogFragment : DialogFragment() {

    /**
     * Stays null until onCreateView runs, so setPrice called earlier only stores the price.
     */
    private var priceFormat:String? = null
    private var price:String = "$"
    private lateinit var callback: (() -> Unit)
    /**
     * Re-read from the arguments on every access through ContentStyle.get. requireArguments throws
     * if no arguments were set, and only newInstance sets them here.
     */
    private val feature : ContentStyle get() = ContentStyle.get(requireArguments().getInt("feature"))
    var binding : UpgradeDialogBinding? = null
        private set

    companion object {
        fun newInstance(feat: ContentStyle, cb: () -> Unit):UpgradeDialogFragment {
            val d = UpgradeDialogFragment()
            d.arguments = bundleOf("feature" to feat.value)
            d.callback = cb
            return d
        }
    }

    fun getPrice(): String = price

    fun setPrice(price:String) {
        this.price = price
        // The displayed text is updated only once the format is known and it contains a %s
        // placeholder.
        priceFormat?.let {
            when {
                it.contains("%s") -> {
                    binding?.premiumPriceDescription?.text = String.format(it, this.price)
                }
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Only newInstance gives the callback, so a dialog that the system recreates closes.
        if (!::callback.isInitialized) dismiss()
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.dialog_upgrade_to_premium, container, false)
        val binding = UpgradeDialogBinding.bind(view).apply { this@UpgradeDialogFragment.binding = this }

        binding.viewPager.adapter = PageAdapter()
        binding.dotsIndicator.setViewPager2(binding.viewPager)
        // Posting defers the page change until after this method returns, when the pager already
        // has its adapter. feature.value is used directly as the page index.
        binding.viewPager.post {
            showFeaturePage(binding)
        }

        binding.premiumPriceDescription.text =
            String.format(getString(R.string.premium_sub_price_string_requires_substitution), price)

        binding.dismissButton.setOnClickListener(::dismissDialog)
        binding.freeTrialButton.setOnClickListener(::dismissAndCallback)

        priceFormat = getString(R.string.premium_sub_price_string_requires_substitution)
        return view
    }

    private fun showFeaturePage(binding: UpgradeDialogBinding) {
        binding.viewPager.currentItem = feature.value
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun dismissDialog(view: View) {
        dismiss()
    }

    /**
     * The dialog closes before the callback runs.
     */
    private fun dismissAndCallback(view: View) {
        dismiss()
        callback()
    }

}
