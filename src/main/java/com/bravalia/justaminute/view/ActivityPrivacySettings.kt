/*
 * Shows the privacy settings screen. Its font scale is capped, the EULA and privacy policy titles
 * are underlined and open web pages through Launcher, and a switch is bound to the view model's
 * data-collection consent. attachBaseContext runs before onCreate. onCreate inflates the binding,
 * styles the titles and the action bar, and then calls setupViews, which wires the click listeners
 * and seeds the switch from the current live value.
 */
package com.bravalia.justaminute.view

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.style.TextAppearanceSpan
import android.text.style.UnderlineSpan
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.bravalia.justaminute.R
import com.bravalia.justaminute.databinding.PrivacySettingsBinding
import com.bravalia.justaminute.intents.Launcher
import com.bravalia.justaminute.viewmodel.MainViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class ActivityPrivacySettings : AppCompatActivity() {

    override fun attachBaseContext(newBase: Context?) {
        // Cap the font scale at 1.15
        val fontScale = newBase?.resources?.configuration?.fontScale
        // fontScale is null when newBase is null. A scale of 1.3 becomes 1.15, while 1.0 or
        // exactly 1.15 is left as it is.
        if (fontScale != null && fontScale > 1.15f) {
            // The scale is changed on a copy, so the base context's own configuration object is
            // not modified.
            val configuration: Configuration = Configuration(newBase?.resources?.configuration)
            configuration.fontScale = 1.15f
            // This must happen before super.attachBaseContext and before any resources are read,
            // or the override has no effect.
            applyOverrideConfiguration(configuration)
        }
        super.attachBaseContext(newBase)
    }

    private val viewModel : MainViewModel by viewModel()
    private lateinit var binding: PrivacySettingsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding is lateinit, so it must be assigned here before setUnderlinedText or setupViews
        // read it.
        binding = PrivacySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setUnderlinedText(R.string.review_our_eula, binding.eulaTitle)
        setUnderlinedText(R.string.review_our_privacy_policy, binding.privacyPolicyTitle)

        // The span covers the whole title, so the toolbar text appearance applies to every
        // character.
        val ss = SpannableString("Privacy Settings")
        ss.setSpan(
            TextAppearanceSpan(baseContext, R.style.JamTextAppearance_ToolbarTitles),
            0,
            ss.length,
            0
        )
        supportActionBar?.title = ss
        supportActionBar?.setBackgroundDrawable(
            ColorDrawable(Color.BLACK)
        )
        setupViews()
    }

    private fun setupViews() {
        binding.privacyPolicyTitle.setOnClickListener { openPrivacyPolicy() }
        binding.eulaTitle.setOnClickListener { openEula() }
        // This listener is attached before isChecked is set below. So that assignment also calls
        // setAgreedToDataCollection whenever it changes the switch's current state.
        binding.allowDataCollectionSwitch.setOnCheckedChangeListener { _, isMuted ->
            viewModel.setAgreedToDataCollection(
                isMuted
            )
        }
        // A null value shows the switch as off. Because the listener is already attached, a change
        // to true writes true back to the view model.
        binding.allowDataCollectionSwitch.isChecked =
            viewModel.agreedToDataCollectionLive.value ?: false
    }

    private fun openEula() {
        Launcher.openWebPage(baseContext, "https://vendor.example/eula/")
    }

    private fun openPrivacyPolicy() {
        Launcher.openWebPage(baseContext, "https://vendor.example/privacy/")
    }

    /**
     * The underline spans the full string, and an empty string gives an empty span from 0 to 0.
     */
    private fun setUnderlinedText(@StringRes resId: Int, textView: TextView) {
        val content = getString(resId)
        val str = SpannableString(content)
        str.setSpan(UnderlineSpan(), 0, content.length, 0)
        textView.text = str
    }
}
