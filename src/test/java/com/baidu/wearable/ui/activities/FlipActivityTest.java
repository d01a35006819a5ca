/*
 * Drives FlipActivity under Robolectric. The first test opens each picker, confirms it, checks the
 * numeric images and the tip text, then flips the switch and reads the stored flag. The second
 * test saves a sleeping state with silent sleep on and drops the manager instance. It then expects
 * a fresh activity to silence the ringer and show the switch checked. The @Before step clears both
 * singletons' static fields, so that each test builds them again.
 */
package com.baidu.wearable.ui.activities;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.wearable.preference.AlarmPreference;
import com.baidu.wearable.sleep.SleepSettingDetail;
import com.baidu.wearable.sleep.SleepSettingState;
import com.baidu.wearable.ui.view.NumberPicker;
import com.baidu.wearable.ui.widget.ImageNumericTextView;
import com.baidu.wearable.ui.widget.SwitchButton;
import com.baidu.wearable.util.SilentSleepManager;
import com.mcking.sport.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;

/** The start: README's start command runs this class. */
@RunWith(RobolectricTestRunner.class)
public class FlipActivityTest {

    /** Both singletons keep the Context of their first caller, which ends with each test. */
    @Before
    public void forgetSingletons() {
        ReflectionHelpers.setStaticField(SilentSleepManager.class, "self", null);
        ReflectionHelpers.setStaticField(AlarmPreference.class, "self", null);
    }

    /**
     * Clicks the button, lets the main looper run the posted work, then returns the newest dialog
     * Robolectric has recorded; it assumes that the click opened one.
     */
    private static AlertDialog open(FlipActivity activity, int button) {
        activity.findViewById(button).performClick();
        shadowOf(getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void done(AlertDialog dialog) {
        dialog.getButton(BUTTON_POSITIVE).performClick();
        // Idles again so that the work posted by the Done click has run before the assertions read
        // the views.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Casts to TextView, so the id must name a TextView or a subclass of it.
     */
    private static String text(FlipActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void pickedCountsShowInTheNumberAndTipAndTheSwitchStoresSilentSleep() {
        FlipActivity activity = Robolectric.setupActivity(FlipActivity.class);
        ImageNumericTextView number = (ImageNumericTextView) activity.findViewById(R.id.numeric_text);
        AlertDialog dialog = open(activity, R.id.step_button);
        // Robolectric's field shows picker values, not the step labels: scroll and empty it.
        NumberPicker picker = (NumberPicker) dialog.findViewById(R.id.numberPicker_integer);
        // Scrolling by a third of the picker's height moves the selection one row, from 10 to 11,
        // which is why the tip later expects 11000.
        picker.scrollBy(0, -picker.getHeight() / 3);
        ((EditText) picker.findViewById(R.id.np__numberpicker_input)).setText("");
        // With the field empty, Done reports the scrolled value instead of parsing text.
        done(dialog);
        // 11000 in big digits is five digit images plus one divider, which sits after "11".
        assertEquals(6, number.getChildCount());
        assertEquals(R.drawable.step_divider, shadowOf(number.getChildAt(2).getBackground()).getCreatedFromResId());
        assertEquals(DateFormat.getDateInstance().format(new Date()), text(activity, R.id.moving_box_date));
        assertEquals("Step goal 11000", text(activity, R.id.moving_box_content));

        // Each of these dialogs is confirmed at its default (6, 100, 170, 70). The expected first
        // image is that default's leading digit in the normal size, since only steps use big
        // digits.
        int[] buttons = {R.id.distance_button, R.id.calorie_button, R.id.height_button, R.id.weight_button};
        String[] shown = {"Distance 6", "Calories 100", "Height 170", "Weight 70"};
        int[] firstDigits = {R.drawable.step_6_normal, R.drawable.step_1_normal, R.drawable.step_1_normal,
                R.drawable.step_7_normal};
        for (int i = 0; i < buttons.length; i++) {
            // No scrolling or typing happens here, so each count is the dialog's starting value
            // for -1.
            done(open(activity, buttons[i]));
            assertEquals(shown[i], text(activity, R.id.moving_box_content));
            assertEquals(firstDigits[i], shadowOf(number.getChildAt(0).getBackground()).getCreatedFromResId());
        }

        // Clicks the switch's inner toggle view; the listener it fires commits the flag.
        activity.findViewById(R.id.switch_toggle).performClick();
        assertTrue(AlarmPreference.getInstance(activity).getSilentSleepState());
    }

    @Test
    public void theStartRestoresTheSavedSleepStateAndTheSwitch() {
        Context context = RuntimeEnvironment.getApplication();
        // The flag is turned on first, so the saved sleeping state should lead to a silenced
        // ringer when it is restored.
        AlarmPreference.getInstance(context).setSilentSleepState(true);
        SilentSleepManager.getInstance(context).onSleepSettingsComing(Arrays.asList(
                new SleepSettingDetail(System.currentTimeMillis() / 1000, SleepSettingState.SLEEP_MODE)));
        // Only the manager is dropped, so onCreate must build a new one that restores the state
        // from storage; AlarmPreference keeps its instance.
        ReflectionHelpers.setStaticField(SilentSleepManager.class, "self", null);

        FlipActivity activity = Robolectric.setupActivity(FlipActivity.class);
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // No looper time passes before this check, so the restore is expected to set the ringer at
        // once.
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertTrue(((SwitchButton) activity.findViewById(R.id.silent_sleep_switch)).isChecked());
    }
}
