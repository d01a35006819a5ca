/*
 * Checks the five picker dialogs against a listener that appends each reported count to a list.
 * The tests cover start values for -1 and for in-range and out-of-range presets, clamping and
 * rounding of typed text, and the stripping of unit suffixes. They also cover the scrolled value
 * used when the field is empty, and Cancel or a null listener reporting nothing. The dialogs are
 * built on one Activity per test instance. show() and press() idle the main looper after acting,
 * so the dialog's handling has run before the checks.
 */
package com.baidu.wearable.ui.widget;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputFilter;
import android.widget.EditText;

import com.baidu.wearable.ui.view.NumberPicker;
import com.mcking.sport.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PickerDialogsTest {
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh Activity and an empty
     * list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Order matters: done() reads the last entry, and the empty-field test indexes the list by
     * dialog.
     */
    private final List<Integer> reported = new ArrayList<>();
    private final OnNumberPickerListener listener = new OnNumberPickerListener() {
        @Override
        public void onSet(NumberPicker picker, int count) {
            reported.add(count);
        }
    };

    /**
     * The dialog's views are looked up only after show() has created them and the looper has run.
     */
    private static NumberPicker show(AlertDialog dialog) {
        dialog.show();
        shadowOf(getMainLooper()).idle();
        return (NumberPicker) dialog.findViewById(R.id.numberPicker_integer);
    }

    private static EditText field(NumberPicker picker) {
        return (EditText) picker.findViewById(R.id.np__numberpicker_input);
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Shows the dialog, types into its field and presses Done. Robolectric's picker keeps its
     * labels to itself, so the field's filter would take only picker values: it is lifted to let
     * the field hold a label's text, as on a device.
     */
    private int done(AlertDialog dialog, String typed) {
        EditText field = field(show(dialog));
        // An empty array replaces every filter on the field.
        field.setFilters(new InputFilter[0]);
        field.setText(typed);
        press(dialog, BUTTON_POSITIVE);
        assertFalse(dialog.isShowing());
        // The newest entry is this Done's report, provided the dialog called the listener.
        return reported.get(reported.size() - 1);
    }

    private AlertDialog[] allFive(OnNumberPickerListener listener) {
        return new AlertDialog[] {new StepPickerDialog(activity, -1, listener),
                new DistancePickerDialog(activity, -1, listener), new CaloriePickerDialog(activity, -1, listener),
                new HeightPickerDialog(activity, -1, listener), new WeightPickerDialog(activity, -1, listener)};
    }

    @Test
    public void stepPickerReportsStepsClampedAndRoundedDownToAThousand() {
        StepPickerDialog dialog = new StepPickerDialog(activity, -1, listener);
        NumberPicker picker = show(dialog);
        // Values count thousands of steps: 10 shows as 10000. Label index 0 is value 2, so index
        // 48 is value 50.
        assertEquals(10, picker.getValue());
        assertEquals(2, picker.getMinValue());
        assertEquals(50, picker.getMaxValue());
        assertEquals("2000", picker.getDisplayedValues()[0]);
        assertEquals("50000", picker.getDisplayedValues()[48]);
        // 4500 is rounded down to 4000. 1 lies below the 2000 minimum and is raised to 2000.
        assertEquals(4000, done(dialog, "4500"));
        assertEquals(2000, done(dialog, "1"));
        // A preset of 7500 steps selects value 7, the same rounding down to a thousand.
        assertEquals(7, show(new StepPickerDialog(activity, 7500, listener)).getValue());
    }

    @Test
    public void distancePickerDefaultsToSixAndClampsToOneThroughThirty() {
        DistancePickerDialog dialog = new DistancePickerDialog(activity, -1, listener);
        assertEquals(6, show(dialog).getValue());
        // 0 clamps to the minimum 1, and 45 clamps to the maximum 30.
        assertEquals(1, done(dialog, "0"));
        assertEquals(30, done(dialog, "45"));
        assertEquals(12, show(new DistancePickerDialog(activity, 12, listener)).getValue());
    }

    @Test
    public void caloriePickerDefaultsToOneHundredAndClampsToItsRange() {
        CaloriePickerDialog dialog = new CaloriePickerDialog(activity, -1, listener);
        assertEquals(100, show(dialog).getValue());
        // The range here is 50 to 250: 300 comes back as 250 and 7 as 50.
        assertEquals(250, done(dialog, "300"));
        assertEquals(50, done(dialog, "7"));
    }

    @Test
    public void heightPickerFallsBackTo170AndStripsTheUnit() {
        // 300 lies outside the 50 to 272 range, so the start falls back to 170 instead of
        // clamping.
        HeightPickerDialog dialog = new HeightPickerDialog(activity, 300, listener);
        NumberPicker picker = show(dialog);
        assertEquals(170, picker.getValue());
        assertEquals("50cm", picker.getDisplayedValues()[0]);
        // Labels carry the cm unit; index 222 is 50 + 222 = 272, the top value.
        assertEquals("272cm", picker.getDisplayedValues()[222]);
        assertEquals(175, done(dialog, "175cm"));
        // "176c" parses as 176, and "cm" alone, with no digits, reports 176 again, the value the
        // previous Done left.
        assertEquals(176, done(dialog, "176c"));
        assertEquals(176, done(dialog, "cm"));
        // 999 clamps to the maximum 272.
        assertEquals(272, done(dialog, "999"));
        assertEquals(50, show(new HeightPickerDialog(activity, 50, listener)).getValue());
    }

    @Test
    public void weightPickerFallsBackTo70AndStripsTheUnit() {
        // A preset of 1 lies below the 2 kg minimum, so the start falls back to 70.
        WeightPickerDialog dialog = new WeightPickerDialog(activity, 1, listener);
        NumberPicker picker = show(dialog);
        assertEquals(70, picker.getValue());
        assertEquals("2kg", picker.getDisplayedValues()[0]);
        // Index 451 is 2 + 451 = 453 kg, the maximum, which is also accepted as a preset.
        assertEquals("453kg", picker.getDisplayedValues()[451]);
        assertEquals(80, done(dialog, "80kg"));
        // Same parsing as height: "8k" gives 8, "kg" alone repeats 8, and 1 is raised to the
        // minimum 2.
        assertEquals(8, done(dialog, "8k"));
        assertEquals(8, done(dialog, "kg"));
        assertEquals(2, done(dialog, "1"));
        assertEquals(453, show(new WeightPickerDialog(activity, 453, listener)).getValue());
    }

    @Test
    public void anEmptyFieldFallsBackToTheScrolledValue() {
        // Each default plus one row: steps 10 to 11 thousand, distance 6 to 7, calories 100 to
        // 101, height 170 to 171, weight 70 to 71.
        int[] scrolled = {11000, 7, 101, 171, 71};
        AlertDialog[] dialogs = allFive(listener);
        for (int i = 0; i < dialogs.length; i++) {
            NumberPicker picker = show(dialogs[i]);
            picker.scrollBy(0, -picker.getHeight() / 3);
            field(picker).setText("");
            press(dialogs[i], BUTTON_POSITIVE);
            // Indexing by i works because each pass adds exactly one report, in dialog order.
            assertEquals(scrolled[i], (int) reported.get(i));
        }
    }

    @Test
    public void cancelOrDoneWithoutAListenerOnlyCloseAndOutsideTapsKeepThemOpen() {
        for (AlertDialog dialog : allFive(listener)) {
            show(dialog);
            // A tap outside must not dismiss any of the dialogs.
            assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
            press(dialog, BUTTON_NEGATIVE);
            assertFalse(dialog.isShowing());
        }
        // Cancel never calls the listener.
        assertTrue(reported.isEmpty());
        // With a null listener, Done still closes the dialog and leaves the picker's value
        // unchanged.
        for (AlertDialog dialog : allFive(null)) {
            int value = show(dialog).getValue();
            press(dialog, BUTTON_POSITIVE);
            assertFalse(dialog.isShowing());
            assertEquals(value, ((NumberPicker) dialog.findViewById(R.id.numberPicker_integer)).getValue());
        }
    }
}
