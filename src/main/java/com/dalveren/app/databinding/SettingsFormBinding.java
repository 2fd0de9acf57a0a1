/*
 * Holds the views of a ScrollView-rooted form: eight buttons, six check boxes including the enable
 * box, three text inputs, a label and a progress bar. The class keeps only views handed to its
 * constructor and returns the ScrollView from getRoot. It does no inflation or lookup of its own.
 */
package com.dalveren.app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class SettingsFormBinding implements ViewBinding {
    @NonNull
    public final Button buttonEighth;
    @NonNull
    public final Button buttonFifth;
    @NonNull
    public final Button buttonFirst;
    @NonNull
    public final Button buttonFourth;
    @NonNull
    public final Button buttonSecond;
    @NonNull
    public final Button buttonSeventh;
    @NonNull
    public final Button buttonSixth;
    @NonNull
    public final Button buttonThird;
    @NonNull
    public final CheckBox checkBoxFifth;
    @NonNull
    public final CheckBox checkBoxFourth;
    @NonNull
    public final CheckBox checkBoxSecond;
    @NonNull
    public final CheckBox checkBoxSixth;
    @NonNull
    public final CheckBox checkBoxThird;
    @NonNull
    public final CheckBox enableCheckBox;
    @NonNull
    public final EditText inputFirst;
    @NonNull
    public final EditText inputSecond;
    @NonNull
    public final EditText inputThird;
    @NonNull
    public final TextView labelText;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final ScrollView rootView;

    /**
     * After the root, the parameters interleave types: a check box, four buttons, the label, a
     * button, the progress bar, an input, two check boxes, a button, a check box, a button, two
     * inputs, a button and two check boxes. This differs from the field order. With eight Buttons,
     * six CheckBoxes and three EditTexts, a swap within one type still compiles, so callers must
     * follow this exact sequence.
     */
    public SettingsFormBinding(@NonNull ScrollView rootView, @NonNull CheckBox enableCheckBox, @NonNull Button buttonFirst, @NonNull Button buttonSecond, @NonNull Button buttonThird, @NonNull Button buttonFourth, @NonNull TextView labelText, @NonNull Button buttonFifth, @NonNull ProgressBar progressBar, @NonNull EditText inputFirst, @NonNull CheckBox checkBoxSecond, @NonNull CheckBox checkBoxThird, @NonNull Button buttonSixth, @NonNull CheckBox checkBoxFourth, @NonNull Button buttonSeventh, @NonNull EditText inputSecond, @NonNull EditText inputThird, @NonNull Button buttonEighth, @NonNull CheckBox checkBoxFifth, @NonNull CheckBox checkBoxSixth) {
        this.rootView = rootView;
        // enableCheckBox takes the place a first numbered box would hold, which is why the
        // numbered check boxes start at Second.
        this.enableCheckBox = enableCheckBox;
        this.buttonFirst = buttonFirst;
        this.buttonSecond = buttonSecond;
        this.buttonThird = buttonThird;
        this.buttonFourth = buttonFourth;
        this.labelText = labelText;
        this.buttonFifth = buttonFifth;
        this.progressBar = progressBar;
        this.inputFirst = inputFirst;
        this.checkBoxSecond = checkBoxSecond;
        this.checkBoxThird = checkBoxThird;
        this.buttonSixth = buttonSixth;
        this.checkBoxFourth = checkBoxFourth;
        this.buttonSeventh = buttonSeventh;
        this.inputSecond = inputSecond;
        this.inputThird = inputThird;
        this.buttonEighth = buttonEighth;
        this.checkBoxFifth = checkBoxFifth;
        this.checkBoxSixth = checkBoxSixth;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public final View getRoot() {
        return this.rootView;
    }
}
