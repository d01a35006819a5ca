/*
 * Exercises three custom widgets on the application context. ImageNumericTextView turns text into
 * one image child per character, with dividers and a dot. SingleClickButton drops repeat clicks
 * that arrive within its interval, measured on the real clock. SwitchButton swaps its on and off
 * labels and reports only real state changes. The numeric view is checked through the resource
 * each child's background was created from.
 */
package com.baidu.wearable.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.CompoundButton;

import com.mcking.sport.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Checks the child count, so leftover images from an earlier text would fail, and then each
     * background's source resource in order.
     */
    private static void assertImages(ImageNumericTextView view, int... drawables) {
        assertEquals(drawables.length, view.getChildCount());
        for (int i = 0; i < drawables.length; i++) {
            assertEquals(drawables[i], shadowOf(view.getChildAt(i).getBackground()).getCreatedFromResId());
        }
    }

    @Test
    public void numberShowsOneImagePerCharacterWithDividersAndDot() {
        ImageNumericTextView view = new ImageNumericTextView(context, null);
        // Example: 12345.678 gives 1, 2, divider, 3, 4, 5, dot, 6, 7, 8. Only the integer part is
        // split into thousands; the fraction gets no divider.
        view.setBigText("12345.678");
        assertImages(view, R.drawable.step_1, R.drawable.step_2, R.drawable.step_divider, R.drawable.step_3,
                R.drawable.step_4, R.drawable.step_5, R.drawable.step_dot, R.drawable.step_6, R.drawable.step_7,
                R.drawable.step_8);
        // The normal size uses the _normal images; 1000 gets one divider after the 1.
        view.setNormalText("1000");
        assertImages(view, R.drawable.step_1_normal, R.drawable.step_divider_normal, R.drawable.step_0_normal,
                R.drawable.step_0_normal, R.drawable.step_0_normal);
        // Three digits need no divider, and the child count falls from five to three, so the old
        // images are replaced.
        view.setBigText("987");
        assertImages(view, R.drawable.step_9, R.drawable.step_8, R.drawable.step_7);
    }

    @Test
    public void singleClickButtonDropsClicksWithinItsInterval() throws InterruptedException {
        SingleClickButton button = new SingleClickButton(context, null);
        final int[] clicks = {0};
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clicks[0]++;
            }
        });
        // The button reads the wall clock, which Robolectric leaves running.
        assertTrue(button.performClick());
        // 300 ms after the first accepted click, a second click is refused: performClick returns
        // false and the listener does not run.
        Thread.sleep(300);
        assertFalse(button.performClick());
        // 550 ms after the first: the dropped click did not restart the interval.
        Thread.sleep(250);
        assertTrue(button.performClick());
        // Two of the three clicks reached the listener.
        assertEquals(2, clicks[0]);
    }

    @Test
    public void switchShowsTheLabelOfItsStateAndReportsChanges() {
        SwitchButton switchButton = new SwitchButton(context);
        final List<Boolean> heard = new ArrayList<>();
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChangeListener(CompoundButton buttonView, boolean isChecked) {
                heard.add(isChecked);
            }
        });
        View off = switchButton.findViewById(R.id.switch_off);
        View on = switchButton.findViewById(R.id.switch_on);
        // Clicking the inner toggle view checks the switch and fires the listener with true.
        switchButton.findViewById(R.id.switch_toggle).performClick();
        assertTrue(switchButton.isChecked());
        assertEquals(View.INVISIBLE, off.getVisibility());
        assertEquals(View.VISIBLE, on.getVisibility());
        switchButton.setChecked(false);
        // Setting false twice yields one report: repeating the current state is not heard.
        switchButton.setChecked(false);
        assertEquals(View.VISIBLE, off.getVisibility());
        assertEquals(View.INVISIBLE, on.getVisibility());
        assertEquals(List.of(true, false), heard);
    }
}
