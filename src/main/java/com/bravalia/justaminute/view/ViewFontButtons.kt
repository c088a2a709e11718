/*
 * Turns nine buttons, indexed 0 to 8, into a single choice of font. A click marks that button
 * selected, clears the selection on the others and then reports the index to the callback. setFont
 * makes the same change from code without calling back.
 */
package com.bravalia.justaminute.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.bravalia.justaminute.R
import com.bravalia.justaminute.databinding.FontSelectionBinding

class ViewFontButtons(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {
    val views = mutableMapOf<Int, View>()
    /**
     * Starts at 0 even though no button is marked selected until setFont runs or a button is
     * clicked.
     */
    private var currentFontIndex = 0
    private val binding: FontSelectionBinding
    private val buttonsByIndex = HashMap<Int, View>()
    private var onFontSelected: ((index: Int) -> Unit)? = null

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = DataBindingUtil.inflate(inflater, R.layout.view_font_buttons, this, true)
        registerButton(0, binding.fontButton0)
        registerButton(1, binding.fontButton1)
        registerButton(2, binding.fontButton2)
        registerButton(3, binding.fontButton3)
        registerButton(4, binding.fontButton4)
        registerButton(5, binding.fontButton5)
        registerButton(6, binding.fontButton6)
        registerButton(7, binding.fontButton7)
        registerButton(8, binding.fontButton8)
    }

    private fun onFontClicked(index: Int) {
        // The selection updates before the callback, so a callback that reads
        // currentSelectedFontIndex sees the new index.
        setFont(index)
        onFontSelected?.invoke(index)
    }

    private fun registerButton(index: Int, view: View) {
        view.setOnClickListener { onFontClicked(index) }
        buttonsByIndex[index] = view
    }

    val currentSelectedFontIndex: Int
        get() = currentFontIndex

    fun setCallback(fontCb: (index: Int) -> Unit) {
        onFontSelected = fontCb
    }

    fun setFont(fontIndex: Int) {
        // Any index is stored. An index outside 0 to 8 leaves every button unselected.
        currentFontIndex = fontIndex
        buttonsByIndex.values.forEach { view -> view.isSelected = false }
        buttonsByIndex[fontIndex]?.apply {
            isSelected = true
        }
    }
}
