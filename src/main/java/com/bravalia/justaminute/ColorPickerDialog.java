/*
 * Shows a dialog with a color wheel and a saturation/value bar, and reports one chosen color back
 * to the hosting activity. The host sets the color name and colors through the setters before
 * showing the dialog. The picker's change listener keeps colorSelected up to date. OK returns
 * colorSelected and Default returns defaultColor, each through
 * ColorPickerDialogListener.setReturnColor under colorName, and then the dialog is dismissed. The
 * host activity must implement that interface, because both buttons cast getActivity() to it.
 */
package com.bravalia.justaminute;

import android.app.DialogFragment;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.larswerkman.holocolorpicker.SVBar;

public class ColorPickerDialog extends DialogFragment implements ColorPicker.OnColorChangedListener {
    private ColorPicker picker;
    private SVBar svBar;

    /**
     * This is the color handed back by OK. It starts equal to currentColor and then follows every
     * change on the picker.
     */
    private int colorSelected = 0;
    private int currentColor = 0;
    private int defaultColor = 0;
    private String colorName = "color";

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_color_picker, container);

        picker = (ColorPicker) view.findViewById(R.id.picker);
        svBar = (SVBar) view.findViewById(R.id.svbar);
        // Linking the bar before any colors are set lets the bar's saturation and value changes
        // feed into the picker's color.
        picker.addSVBar(svBar);

        picker.setOnColorChangedListener(this);

        TextView tv = (TextView) view.findViewById(R.id.mainColorTextView);
        tv.setText("Set the " + colorName);

        // This reads currentColor and colorName, so setColorName and setCurrentColor must be
        // called before the view is created.
        picker.setColor(currentColor);
        picker.setOldCenterColor(currentColor);
        svBar.setColor(currentColor);

        getDialog().setTitle("Set the " + colorName);

        Button okButton = (Button) view.findViewById(R.id.okButton);
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                okButtonClick(v);
            }
        });

        Button defaultButton = (Button) view.findViewById(R.id.defaultButton);
        defaultButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onDefaultButtonClick(v);
            }
        });

        return view;
    }

    public void setupOldWay() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void onDefaultButtonClick(View view) {
        ColorPickerDialogListener activity = (ColorPickerDialogListener) getActivity();
        activity.setReturnColor(colorName, defaultColor);

        dismiss();
    }

    public void okButtonClick(View view) {
        ColorPickerDialogListener activity = (ColorPickerDialogListener) getActivity();
        activity.setReturnColor(colorName, colorSelected);

        dismiss();
    }

    @Override
    public void onColorChanged(int color) {
        colorSelected = color;
    }

    public void setColorName(String name) {
        colorName = name;
    }

    public void setCurrentColor(int color) {
        // Seeding colorSelected as well means OK returns the starting color when the user never
        // moves the picker.
        currentColor = color;
        colorSelected = color;
    }

    public void setDefaultColor(int color) {
        defaultColor = color;
    }
}
