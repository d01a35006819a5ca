/*
 * Builds the main screen and wires its controls. Each of the five click handlers opens a picker
 * dialog with -1 as its preset, which the tests show starts the dialog at its default, and gives
 * it a CountListener. On Done that listener writes the count into the numeric view and, with
 * today's date, into the tip. The switch starts from the stored silent-sleep flag and commits each
 * change back through AlarmPreference. onCreate builds the SilentSleepManager singleton before any
 * view is looked up.
 */
package com.baidu.wearable.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.baidu.wearable.preference.AlarmPreference;
import com.baidu.wearable.ui.view.NumberPicker;
import com.baidu.wearable.ui.widget.CaloriePickerDialog;
import com.baidu.wearable.ui.widget.ChartBoxTipView;
import com.baidu.wearable.ui.widget.DistancePickerDialog;
import com.baidu.wearable.ui.widget.HeightPickerDialog;
import com.baidu.wearable.ui.widget.ImageNumericTextView;
import com.baidu.wearable.ui.widget.OnNumberPickerListener;
import com.baidu.wearable.ui.widget.StepPickerDialog;
import com.baidu.wearable.ui.widget.SwitchButton;
import com.baidu.wearable.ui.widget.WeightPickerDialog;
import com.baidu.wearable.util.SilentSleepManager;
import com.mcking.sport.R;

import java.text.DateFormat;
import java.util.Date;

/**
 * The launcher, also opened by the sleep notification: the picker dialogs behind its buttons show
 * their counts in the number view and the tip, and its switch turns silent sleep on and off.
 */
public class FlipActivity extends Activity {
    private ImageNumericTextView mNumberView;
    private ChartBoxTipView mTipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flip);
        // Restores the saved sleep state and reapplies the ringer mode.
        SilentSleepManager.getInstance(getApplicationContext());
        mNumberView = (ImageNumericTextView) findViewById(R.id.numeric_text);
        mTipView = (ChartBoxTipView) findViewById(R.id.chart_box_tip);
        SwitchButton silentSleep = (SwitchButton) findViewById(R.id.silent_sleep_switch);
        // The checked state is set before the listener is attached, so restoring the stored flag
        // does not write it straight back.
        silentSleep.setChecked(AlarmPreference.getInstance(this).getSilentSleepState());
        silentSleep.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChangeListener(CompoundButton buttonView, boolean isChecked) {
                // Only stores the flag; the ringer itself is not touched here.
                AlarmPreference.getInstance(FlipActivity.this).setSilentSleepState(isChecked);
            }
        });
    }

    public void onStepClick(View view) {
        // Only the step picker asks for big digits; the test expects its count to use the large
        // images.
        new StepPickerDialog(this, -1, new CountListener(R.string.step_picker_dialog_title, true)).show();
    }

    public void onDistanceClick(View view) {
        new DistancePickerDialog(this, -1, new CountListener(R.string.distance_picker_dialog_title, false)).show();
    }

    public void onCalorieClick(View view) {
        new CaloriePickerDialog(this, -1, new CountListener(R.string.calorie_picker_dialog_title, false)).show();
    }

    public void onHeightClick(View view) {
        new HeightPickerDialog(this, -1, new CountListener(R.string.height_picker_dialog_title, false)).show();
    }

    public void onWeightClick(View view) {
        new WeightPickerDialog(this, -1, new CountListener(R.string.weight_picker_dialog_title, false)).show();
    }

    /**
     * Shows a reported count in big digits for the step goal, normal ones for the rest.
     */
    private class CountListener implements OnNumberPickerListener {
        /**
         * String resource that names the picked quantity in the tip.
         */
        private int mTitleId;
        /**
         * True only for the step picker; chooses setBigText over setNormalText.
         */
        private boolean mBig;

        CountListener(int titleId, boolean big) {
            mTitleId = titleId;
            mBig = big;
        }

        @Override
        public void onSet(NumberPicker picker, int count) {
            if (mBig) {
                // Example: 11000 becomes the images 1, 1, divider, 0, 0, 0, so six children with
                // the thousands divider at index 2.
                mNumberView.setBigText("" + count);
            } else {
                mNumberView.setNormalText("" + count);
            }
            // The date uses the default locale's date format; the tip text joins the title and the
            // count with one space, as in "Step goal 11000" in the tests.
            mTipView.setContent(DateFormat.getDateInstance().format(new Date()),
                    getString(mTitleId) + " " + count);
        }
    }
}
