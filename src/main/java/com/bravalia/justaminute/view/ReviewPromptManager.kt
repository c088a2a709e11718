/*
 * Runs a three-step review prompt: a first dialog asks whether the user enjoys the app, a yes
 * leads to a dialog offering the store listing, and a no leads to one asking for feedback.
 * showReviewPrompt is the only public entry point. It checks counters kept in SharedPreferences
 * and inflates one prompt view and binding, which each later dialog reuses after rewriting its
 * text and button listeners. Each step's dialog is held in its own field, and every button handler
 * dismisses that dialog and clears the field before acting. Button choices write back to the
 * preferences to stop, delay or enable future prompts.
 */
package com.bravalia.justaminute.view

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.SharedPreferences
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.view.ContextThemeWrapper
import com.bravalia.justaminute.R
import com.bravalia.justaminute.databinding.AbstractReviewPromptBinding
import com.bravalia.justaminute.intents.Launcher
import org.koin.core.component.KoinComponent

/**
 * Dialog fields and the shared view live on the instance, so the instance that showed the first
 * dialog must also serve the later steps.
 */
class ReviewPromptManager constructor(private val sharedPrefs: SharedPreferences) : KoinComponent {


    /**
     * Preference keys for the permanent opt-out flag, the call counter and the flag that raises
     * the counter threshold.
     */
    companion object {
        private val NEVER_PROMPT_PREF = "promptToReviewNever"
        private val REMIND_TO_REVIEW_COUNTER = "remindToReviewLaterCounter"
        private val NOT_NOW_PRESSED = "notNowPressed"
    }


    /**
     * One inflated view is shared by all three dialogs and is moved from one dialog to the next.
     */
    private var promptView : View? = null
    /**
     * Set only when a prompt is actually shown, and invoked only when the user agrees to give
     * feedback.
     */
    private var feedbackCallback: (() -> Unit)? = null
    private var enjoyingDialog: Dialog? = null
    private var feedbackDialog: Dialog? = null
    private var leaveReviewDialog: Dialog? = null
    /**
     * Mirrors the stored not-now flag as read by the latest shouldShowPrompt call.
     */
    private var notNowPressed = false
    private var binding : AbstractReviewPromptBinding? = null


    /**
     * The counter is incremented on every call, even when the never flag is set. Normally the
     * prompt shows once it passes 2: calls 1 and 2 return false and call 3 returns true. After
     * markNotNow resets the counter, it must pass 9, so the tenth call shows the prompt. Nothing
     * here resets the counter after a prompt, so later calls keep returning true until a choice
     * sets a flag.
     */
    private fun shouldShowPrompt():Boolean {
        val hidePrompt = sharedPrefs.getBoolean(NEVER_PROMPT_PREF, false)

        val isNotNow = sharedPrefs.getBoolean(NOT_NOW_PRESSED, false)
        val showPrompt =
            if (isNotNow) {
                notNowPressed = true
                val counter = incrementReminderCounter()
                counter > 9
            } else {
                notNowPressed = false
                val counter = incrementReminderCounter()
                counter > 2
            }
        return !hidePrompt && showPrompt
    }

    private fun dismissDialog(dlg:Dialog?) {
        dlg?.let {
            Launcher.dismissDialog(it)
        }
    }

    private fun incrementReminderCounter():Int {
        val counter = sharedPrefs.getInt(REMIND_TO_REVIEW_COUNTER, 0)
        val counterVal = counter + 1
        sharedPrefs.edit().putInt(REMIND_TO_REVIEW_COUNTER, counterVal).apply()
        return counterVal
    }

    /**
     * Both values go through one editor, so the reset counter and the raised threshold are saved
     * together.
     */
    private fun markNotNow() {
        val editor = sharedPrefs.edit()
        editor.putInt(REMIND_TO_REVIEW_COUNTER, 0)
        editor.putBoolean(NOT_NOW_PRESSED, true)
        editor.apply()
    }

    //
    // Ask the user to provide feedback
    //

    private fun showFeedbackDialog(activity: Activity) {
        // Drops any earlier feedback dialog, so at most one is referenced.
        dismissDialog(feedbackDialog)
        feedbackDialog = null

        binding?.dialogInstructionsText?.text = activity.getString(R.string.review_provide_feedback_prompt)
        binding?.positiveButton?.text = activity.getString(R.string.review_sure)
        binding?.negativeButton?.text = activity.getString(R.string.review_not_now)

        // The shared binding still carries the first dialog's listeners, so they are replaced
        // here.
        binding?.positiveButton?.setOnClickListener(::onFeedbackAcceptClicked)
        binding?.negativeButton?.setOnClickListener(::onFeedbackLaterClicked)

        val dialog = Dialog(ContextThemeWrapper(activity, R.style.DialogStyle))
        feedbackDialog = dialog
        dialog.run {
            window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            setOnKeyListener(::onFeedbackKey)
            window?.setGravity(Gravity.BOTTOM)
            // Window features must be requested before content is added, so this call comes before
            // setContentView.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            // The shared view is still a child of the previous dialog's content. Android throws if
            // a view that has a parent is added elsewhere, so it is detached first.
            promptView?.let {
                it.parent?.run {
                    (this as ViewGroup).removeView(it)
                }
                setContentView(it)
            }
            show()
        }
    }

    /**
     * The never flag is saved before the callback runs, so the prompt does not return whatever the
     * callback does.
     */
    private fun onFeedbackAcceptClicked(view: View) {
        dismissDialog(feedbackDialog)
        feedbackDialog = null
        sharedPrefs.edit().putBoolean(NEVER_PROMPT_PREF, true).apply()

        feedbackCallback?.invoke()
    }

    /**
     * "Not now" restarts the counter under the higher threshold instead of stopping prompts.
     */
    private fun onFeedbackLaterClicked(view: View) {
        dismissDialog(feedbackDialog)
        feedbackDialog = null
        markNotNow()
    }

    /**
     * Returning true consumes every key. Back only dismisses the dialog, which records no
     * preference and leaves the field referencing it.
     */
    private fun onFeedbackKey(di: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            di.dismiss()
        }
        return true
    }

    //
    // Ask the user to leave a review on the play store
    //

    private fun showLeaveReviewDialog(activity: Activity) {
        dismissDialog(leaveReviewDialog)
        leaveReviewDialog = null

        binding?.dialogInstructionsText?.text = activity.getString(R.string.review_leave_review_prompt)
        binding?.positiveButton?.text = activity.getString(R.string.review_yes)
        binding?.negativeButton?.text = activity.getString(R.string.no_thanks)

        // The activity is captured because opening the store needs both its package name and its
        // application context.
        binding?.positiveButton?.setOnClickListener { activity.apply {
            openStoreListing(this, it)
        } }
        binding?.negativeButton?.setOnClickListener(::onLeaveReviewNo)

        val dialog = Dialog(ContextThemeWrapper(activity, R.style.DialogStyle))
        leaveReviewDialog = dialog
        dialog.run {
            window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            setOnKeyListener(::onLeaveReviewKey)
            window?.setGravity(Gravity.BOTTOM)
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            promptView?.let {
                it.parent?.run {
                    (this as ViewGroup).apply {
                        removeView(it)
                    }
                }
                setContentView(it)
            }
            show()
        }
    }

    private fun openStoreListing(activity: Activity, view: View) {
        dismissDialog(leaveReviewDialog)
        leaveReviewDialog = null

        // The never flag is saved before the store is opened.
        sharedPrefs.edit().putBoolean(NEVER_PROMPT_PREF, true).apply()
        Launcher.openPlayStore(activity.applicationContext, activity.packageName)
    }

    /**
     * Declining the review also stops all future prompts, unlike "not now" on the feedback path.
     */
    private fun onLeaveReviewNo(view: View) {
        dismissDialog(leaveReviewDialog)
        leaveReviewDialog = null
        sharedPrefs.edit().putBoolean(NEVER_PROMPT_PREF, true).apply()
    }

    private fun onLeaveReviewKey(di: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            di.dismiss()
        }
        return true
    }

/*
    let ask if the user loves the app. If yes then ask to leave a review otherwise solicit feedback
 */

    private fun onEnjoyingYesClicked(activity: Activity, view: View) {
        dismissDialog(enjoyingDialog)
        enjoyingDialog = null
        showLeaveReviewDialog(activity)
    }

    private fun onEnjoyingNoClicked(activity: Activity, view: View) {
        dismissDialog(enjoyingDialog)
        enjoyingDialog = null
        showFeedbackDialog(activity)
    }

    private fun onEnjoyingKey(di: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            di.dismiss()
        }
        return true
    }


    /**
     * Does nothing unless the counter check passes. Otherwise it replaces any earlier first dialog
     * and inflates a fresh view and binding for this prompt.
     */
    fun showReviewPrompt(activity: Activity, feedbackCb: () -> Unit) {
        if (shouldShowPrompt()) {
            feedbackCallback = feedbackCb

            dismissDialog(enjoyingDialog)
            enjoyingDialog = null

            promptView =
                LayoutInflater.from(activity).inflate(R.layout.dialog_review_prompt, null, false)
                    .apply { binding = AbstractReviewPromptBinding.bind(this) }

            // The enjoying prompt string takes the app name as a format argument.
            binding?.dialogInstructionsText?.text = String.format(activity.getString(R.string.review_are_you_enjoying_prompt), activity.getString(R.string.app_name))
            binding?.positiveButton?.text = activity.getString(R.string.review_love_it)
            binding?.negativeButton?.text = activity.getString(R.string.review_not_really)

            binding?.positiveButton?.setOnClickListener { onEnjoyingYesClicked(activity, it) }
            binding?.negativeButton?.setOnClickListener { onEnjoyingNoClicked(activity, it) }

            enjoyingDialog = Dialog(ContextThemeWrapper(activity, R.style.DialogStyle))?.apply {
                window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
                window?.setGravity(Gravity.BOTTOM)
                setOnKeyListener(::onEnjoyingKey)
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                // A freshly inflated view has no parent, so no detach is needed here, unlike in
                // the later dialogs.
                promptView?.let {
                    setContentView(it)
                }
            }
            enjoyingDialog?.show()

        }
    }


}
