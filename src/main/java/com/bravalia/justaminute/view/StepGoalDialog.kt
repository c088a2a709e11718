/*
 * Shows a dialog for picking a step goal with plus and minus buttons and reports the confirmed
 * value through a callback. show inflates a new view and binding each time, so the step helpers
 * and click handlers depend on show having run first. The current value lives in stepGoal and is
 * copied to the stepCount text on every change. Closing discards it, and confirming passes it to
 * the callback.
 */
package com.bravalia.justaminute.view

import android.app.Activity
import android.app.Dialog
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import androidx.appcompat.view.ContextThemeWrapper
import com.bravalia.justaminute.R
import com.bravalia.justaminute.databinding.StepsGoalDialogBinding
import com.bravalia.justaminute.intents.Launcher

class StepGoalDialog {

    private var dialog : Dialog? = null
    /**
     * setStepGoal writes to this binding, so calling it before show throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: StepsGoalDialogBinding
    private var stepGoal:Int = 500

    /**
     * The value never drops below 500 by button: at 500 nothing happens, and at 1,000 it becomes
     * 500.
     */
    private fun decreaseStepGoal() {
        if (stepGoal > 500)
            setStepGoal(stepGoal - 500)
    }

    /**
     * The check is made before adding, so a value not on a 500 step can pass the limit, for
     * example 99,800 becomes 100,300.
     */
    private fun increaseStepGoal() {
        if (stepGoal < 100_000)
            setStepGoal(stepGoal + 500)
    }

    /**
     * No bounds are applied here, so the goal passed to show is displayed as given.
     */
    private fun setStepGoal(goal: Int) {
        Log.d("sample.jam.fit", "setStepGoal($goal)")
        stepGoal = goal
        this.binding.stepCount.text = stepGoal.toString()
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    /**
     * The callback receives the value before the dialog is dismissed.
     */
    private fun onConfirmClick(callback: (Int) -> Unit, view: View) {
        callback.invoke(stepGoal)
        dismiss()
    }

    private fun onDecreaseClick(view: View) {
        decreaseStepGoal()
    }


    private fun onIncreaseClick(view: View) {
        increaseStepGoal()
    }

    fun dismiss() {
        dialog?.let {
            Launcher.dismissDialog(it)
        }
        dialog = null
    }

    fun show(activity: Activity, goal:Int, callback: (Int) -> Unit) {
        // Dismissing first keeps a single dialog per instance when show is called again.
        dismiss()
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_steps_goal, null).apply {
            binding = StepsGoalDialogBinding.bind(this)
        }
        setStepGoal(goal)
        binding.stepCount.text = goal.toString()

        binding.closeButton.setOnClickListener {onCancelClick(it)}
        binding.dismissButton.setOnClickListener{onConfirmClick(callback, it)}
        binding.minusButton.setOnClickListener{onDecreaseClick(it)}
        binding.plusButton.setOnClickListener{onIncreaseClick(it)}

        dialog = Dialog(ContextThemeWrapper(activity, R.style.DialogStyle)).apply {
            window?.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            setContentView(view)
        }
        dialog?.show()
    }
}
