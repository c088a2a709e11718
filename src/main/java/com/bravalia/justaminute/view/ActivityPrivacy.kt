/*
 * Runs a consent screen where the user opens the EULA and privacy pages through underlined links,
 * ticks the EULA and data-collection boxes, and continues to ActivityMain. The EULA box writes to
 * PolicyViewModel, whose policyStatus LiveData enables or disables the continue button. The
 * data-collection box mirrors MainViewModel's agreedToDataCollectionLive. As the scroll view
 * moves, computeChevronVisibility sets the indicator's visibility with an animated transition.
 * Continue re-checks policyStatus, saves the data-collection choice, and starts ActivityMain as a
 * new task.
 */
package com.bravalia.justaminute.view

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import com.bravalia.justaminute.R
import com.bravalia.justaminute.databinding.AbstractArticleBinding
import com.bravalia.justaminute.intents.Launcher
import com.bravalia.justaminute.viewmodel.MainViewModel
import com.bravalia.justaminute.viewmodel.PolicyViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class ActivityPrivacy : AppCompatActivity() {

    private val eulaViewModel: PolicyViewModel by viewModel()
    private val privacyViewModel: MainViewModel by viewModel()
    /**
     * Assigned in onCreate, so reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: AbstractArticleBinding

    override fun attachBaseContext(newBase: Context?) {
        // Cap the font scale at 1.15
        val scale = newBase?.resources?.configuration?.fontScale
        // Only enlarged text is clamped, so a scale of 1.3 becomes 1.15, while 1.0 or 1.15 pass
        // through unchanged.
        if (scale != null && scale > 1.15f) {
            val override = Configuration(newBase?.resources?.configuration)
            override.fontScale = 1.15f
            // The override must be applied before the activity's resources are first used, so it
            // comes before super.attachBaseContext.
            applyOverrideConfiguration(override)
        }
        super.attachBaseContext(newBase)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflates activity_privacy, which must supply every view that setUpListeners and
        // updateMoreIndicator read.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_privacy)

        setUnderlinedText(R.string.review_our_eula, binding.titleReviewOurEula)
        setUnderlinedText(R.string.review_our_privacy_policy, binding.titleReviewOurPrivacyPolicy)

        // After layout measure, set initial chevron visibility
        binding.scrollView.post { applyInitialScrollState() }

        setUpListeners()
    }

    private fun openPrivacyPolicy() {
        Launcher.openWebPage(baseContext, "https://policies.example/privacy/")
    }

    private fun openEulaPage() {
        Launcher.openWebPage(baseContext, "https://policies.example/eula/")
    }


    private fun applyInitialScrollState() {
        // Usually 0 on first layout, but it uses the real offset in case the view starts scrolled.
        updateMoreIndicator(binding.scrollView.scrollY)
    }

    private fun setUnderlinedText(stringId: Int, v: TextView) {
        val text = getString(stringId)
        val content = SpannableString(text)
        // The span covers the whole string, from 0 to its length.
        content.setSpan(UnderlineSpan(), 0, text.length, 0)
        v.text = content
    }

    private fun updateMoreIndicator(scrollY: Int) {
        // The scroll view's last child is measured against the scroll offset. With no children,
        // getChildAt(-1) returns null.
        val child = binding.scrollView.getChildAt(binding.scrollView.childCount - 1)
        val single = binding.moreTextIndicatorLayout.computeChevronVisibility(
            scrollY,
            binding.scrollView,
            child,
            binding.moreTextIndicatorLayout
        )
        // This runs on every scroll event, so each visibility change inside headerLayout is
        // animated.
        TransitionManager.beginDelayedTransition(binding.headerLayout, AutoTransition())
        binding.moreTextIndicatorLayout.visibility = single
    }

    private fun setUpListeners() {
        binding.titleReviewOurPrivacyPolicy.setOnClickListener(::onPrivacyLinkClicked)
        binding.titleReviewOurEula.setOnClickListener(::onEulaLinkClicked)
        binding.scrollView.setOnScrollChangeListener(::onScrollChanged)
        binding.checkboxEulaAgreement.setOnCheckedChangeListener(::onEulaCheckChanged)
        // The listener is attached before isChecked is set below, so restoring the stored value
        // can fire onPrivacyCheckChanged. The equality guard there then skips a redundant write. A
        // null stored value counts as unchecked.
        binding.dataCollectionAgreement.setOnCheckedChangeListener(::onPrivacyCheckChanged)
        binding.dataCollectionAgreement.isChecked = (privacyViewModel.agreedToDataCollectionLive.value) ?: false
        // Tied to this activity's lifecycle, so the button follows policyStatus only while the
        // screen is active.
        eulaViewModel.policyStatus.observe(this@ActivityPrivacy, ::updateContinueButton)
        binding.continueButton.setOnClickListener(::onContinueClicked)
    }

    private fun onPrivacyLinkClicked(view: View) {
        openPrivacyPolicy()
    }

    private fun onEulaLinkClicked(view: View) {
        openEulaPage()
    }

    private fun onScrollChanged(
        view: View,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int
    ) {
        updateMoreIndicator(scrollY)
    }

    private fun onEulaCheckChanged(button: CompoundButton, checked: Boolean) {
        eulaViewModel.setPolicyAccepted(checked)
    }

    private fun onPrivacyCheckChanged(button: CompoundButton, checked: Boolean) {
        // Only real changes reach the view model. A null stored value differs from both true and
        // false, so the first toggle always writes.
        if (privacyViewModel.agreedToDataCollectionLive.value != checked) {
            privacyViewModel.setAgreedToDataCollection(checked)
        }
    }

    private fun updateContinueButton(enabled: Boolean?) {
        // A null status leaves the button disabled.
        binding.continueButton.isEnabled = enabled == true
    }

    private fun onContinueClicked(view: View) {
        // policyStatus is checked again here rather than relying on the button being disabled; the
        // toast covers the rejected case.
        if (eulaViewModel.policyStatus.value == true) {
            privacyViewModel.setAgreedToDataCollection(binding.dataCollectionAgreement.isChecked)
            openMainActivity()
        } else {
            Toast.makeText(
                baseContext,
                "You must agree to the EULA to continue.",
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun openMainActivity() {
        val intent = Intent(this, ActivityMain::class.java)
        intent.putExtra("from_splash_bool", true)

        // NEW_TASK with CLEAR_TASK replaces the whole task, so Back cannot return to this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        startActivity(intent)
    }

}
