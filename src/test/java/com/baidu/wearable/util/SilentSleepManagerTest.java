/*
 * Checks how SilentSleepManager turns sleep settings and the AlarmPreference flag into ringer
 * changes and a notification. A sleep setting mutes the ringer three seconds later, and waking
 * restores the earlier mode only when sleep did the muting. Settings eight hours old, in the
 * future, null, or holding null are ignored. A rebuilt manager restores the saved state at once,
 * until removeSharedPreference clears it. The notification's text follows the flag. Time advances
 * only through the paused main looper, and both singletons are reset before each test.
 */
package com.baidu.wearable.util;

import static android.media.AudioManager.RINGER_MODE_NORMAL;
import static android.media.AudioManager.RINGER_MODE_SILENT;
import static android.media.AudioManager.RINGER_MODE_VIBRATE;
import static android.os.Looper.getMainLooper;
import static com.baidu.wearable.sleep.SleepSettingState.AWAKE_MODE;
import static com.baidu.wearable.sleep.SleepSettingState.SLEEP_MODE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioManager;

import com.baidu.wearable.preference.AlarmPreference;
import com.baidu.wearable.sleep.SleepSettingDetail;
import com.baidu.wearable.sleep.SleepSettingState;
import com.baidu.wearable.ui.activities.FlipActivity;
import com.mcking.sport.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SilentSleepManagerTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    private final NotificationManager notifications =
            (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Both singletons keep the Context of their first caller, which ends with each test. */
    @Before
    public void forgetSingletons() {
        ReflectionHelpers.setStaticField(SilentSleepManager.class, "self", null);
        ReflectionHelpers.setStaticField(AlarmPreference.class, "self", null);
    }

    /**
     * Each entry is stamped 10 s in the past, inside the accepted window.
     */
    private static List<SleepSettingDetail> settings(SleepSettingState... states) {
        List<SleepSettingDetail> list = new ArrayList<>();
        for (SleepSettingState state : states) {
            list.add(new SleepSettingDetail(System.currentTimeMillis() / 1000 - 10, state));
        }
        return list;
    }

    /**
     * One sleep setting placed secondsFromNow from the current time; a negative value means the
     * past.
     */
    private static List<SleepSettingDetail> settingAt(long secondsFromNow) {
        return Arrays.asList(new SleepSettingDetail(System.currentTimeMillis() / 1000 + secondsFromNow, SLEEP_MODE));
    }

    private static void idle(long ms) {
        // Advances Robolectric's clock by ms and runs whatever falls due, which is how the delayed
        // ringer change is reached.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void sleepMutesTheRingerThreeSecondsLaterAndWakingRestoresIt() {
        AlarmPreference.getInstance(context).setSilentSleepState(true);
        // Vibrate is the mode to restore later, chosen so that the test can tell it apart from the
        // default normal mode.
        audio.setRingerMode(RINGER_MODE_VIBRATE);
        SilentSleepManager manager = SilentSleepManager.getInstance(context);
        manager.onSleepSettingsComing(settings(AWAKE_MODE, SLEEP_MODE));
        // The state flips at once; only the ringer change waits.
        assertTrue(manager.isInSleepState());
        // At 2999 ms the ringer is still on vibrate; one more millisecond reaches the 3000 ms
        // delay.
        idle(2999);
        assertEquals(RINGER_MODE_VIBRATE, audio.getRingerMode());
        idle(1);
        assertEquals(RINGER_MODE_SILENT, audio.getRingerMode());
        // A repeated sleep setting while asleep must not replace the saved mode: waking below
        // still restores vibrate, not silent.
        manager.onSleepSettingsComing(settings(SLEEP_MODE));
        idle(3000);

        // Posted before waking so the test can see waking cancel it under id 1000.
        manager.sendNotification();
        manager.onSleepSettingsComing(settings(AWAKE_MODE));
        assertFalse(manager.isInSleepState());
        idle(3000);
        assertEquals(RINGER_MODE_VIBRATE, audio.getRingerMode());
        assertNull(shadowOf(notifications).getNotification(1000));
    }

    @Test
    public void settingsOlderThanEightHoursOrInTheFutureAreIgnored() {
        SilentSleepManager manager = SilentSleepManager.getInstance(context);
        // Exactly eight hours old is rejected, while ten seconds younger is accepted below; 60 s
        // ahead counts as the future.
        manager.onSleepSettingsComing(settingAt(-8 * 60 * 60));
        manager.onSleepSettingsComing(settingAt(60));
        // A null list and a list holding null are both skipped without throwing.
        manager.onSleepSettingsComing(null);
        manager.onSleepSettingsComing(Arrays.asList((SleepSettingDetail) null));
        assertFalse(manager.isInSleepState());
        manager.onSleepSettingsComing(settingAt(-8 * 60 * 60 + 10));
        assertTrue(manager.isInSleepState());
    }

    @Test
    public void wakingRestoresTheRingerOnlyWhenSleepMutedIt() {
        SilentSleepManager manager = SilentSleepManager.getInstance(context);
        // With the flag still off, entering silent mode leaves the normal ringer alone.
        manager.setSilentMode(true);
        assertEquals(RINGER_MODE_NORMAL, audio.getRingerMode());
        audio.setRingerMode(RINGER_MODE_VIBRATE);
        // Sleep muted nothing, so leaving silent mode keeps the vibrate mode set by hand.
        manager.setSilentMode(false);
        assertEquals(RINGER_MODE_VIBRATE, audio.getRingerMode());

        AlarmPreference.getInstance(context).setSilentSleepState(true);
        // The ringer is already silent, so sleep does no muting, and waking leaves the normal mode
        // chosen in between.
        audio.setRingerMode(RINGER_MODE_SILENT);
        manager.setSilentMode(true);
        audio.setRingerMode(RINGER_MODE_NORMAL);
        manager.setSilentMode(false);
        assertEquals(RINGER_MODE_NORMAL, audio.getRingerMode());
    }

    @Test
    public void aNewManagerRestoresTheSavedStateUntilItIsRemoved() {
        AlarmPreference.getInstance(context).setSilentSleepState(true);
        // Saves a sleeping state; forgetSingletons then drops both instances, so getInstance must
        // rebuild from storage.
        SilentSleepManager.getInstance(context).onSleepSettingsComing(settings(SLEEP_MODE));
        forgetSingletons();
        SilentSleepManager restored = SilentSleepManager.getInstance(context);
        assertTrue(restored.isInSleepState());
        // No looper time passes: restoring mutes at once, without the three-second delay.
        assertEquals(RINGER_MODE_SILENT, audio.getRingerMode());

        // Removal clears the in-memory state too, and a manager built afterwards finds nothing
        // saved.
        assertTrue(restored.removeSharedPreference());
        assertFalse(restored.isInSleepState());
        forgetSingletons();
        assertFalse(SilentSleepManager.getInstance(context).isInSleepState());
    }

    @Test
    public void notificationTellsTheSilentSleepSettingAndOpensTheApp() {
        SilentSleepManager manager = SilentSleepManager.getInstance(context);
        // The flag is still off, so the text is the normal variant.
        manager.sendNotification();
        Notification notification = shadowOf(notifications).getNotification(1000);
        assertEquals(context.getString(R.string.str_notification_title),
                notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(context.getString(R.string.str_notification_text_normal),
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(R.drawable.ic_silent_sleep_notify, notification.getSmallIcon().getResId());
        assertNotNull(notification.getLargeIcon());
        // FLAG_NO_CLEAR keeps the notification from being cleared by the user.
        assertTrue((notification.flags & Notification.FLAG_NO_CLEAR) != 0);
        assertEquals(FlipActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        AlarmPreference.getInstance(context).setSilentSleepState(true);
        // Sending again with the flag on replaces the notification under the same id instead of
        // adding one, and switches it to the mute text.
        manager.sendNotification();
        assertEquals(1, shadowOf(notifications).size());
        assertEquals(context.getString(R.string.str_notification_text_mute), shadowOf(notifications)
                .getNotification(1000).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
