/*
 * Drives the metronome screen through its views, system services and broadcasts, then checks the
 * displayed text, the spinner states, the notification actions and the fields of the metronome and
 * its engine. Each test starts from the activity and metronome that the base case provides. The
 * helpers read the posted notifications and reach private fields by reflection. Holds, taps and
 * pauses advance the Robolectric main looper or system clock, so their timing comes out the same
 * on every run.
 */
package com.velririx.metronome;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import velririx.metronome.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 1 to 8: the metronome screen, its playback and its controls.
 */
@RunWith(RobolectricTestRunner.class)
public class MetronomeFragmentTest extends AppTestCase {

    /**
     * Reads every notification posted through the shadowed NotificationManager; the action checks
     * below only look at the first one.
     */
    private List<Notification> notifications() {
        return shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    /**
     * Joins the titles of the first two actions of the first notification, giving for example
     * "Pause,Close". It throws if nothing is posted or if the notification has fewer than two
     * actions.
     */
    private String actionTitles() {
        Notification notification = notifications().get(0);
        return notification.actions[0].title + "," + notification.actions[1].title;
    }

    private Spinner spinner(int id) {
        return (Spinner) activity.findViewById(id);
    }

    /**
     * Reads the engine's private bpm field, the tempo actually played, which can differ from the
     * displayed tempo: 220 against 110 when playing eighth notes.
     */
    private double engineBpm() {
        return ReflectionHelpers.<Double>getField(metronome.engine, "bpm");
    }

    @Test
    public void startShowsTheMetronomeScreen() {
        assertEquals("Metronome", activity.getSupportActionBar().getTitle().toString());
        assertEquals("110", text(R.id.bps));
        assertEquals("Moderato", text(R.id.bpm_text));
        assertEquals("4/4", text(R.id.timesignature));
        assertEquals(TempoItem.four, spinner(R.id.beatspinner).getSelectedItem());
        assertEquals(NoteValue.four, spinner(R.id.notespinner).getSelectedItem());
        assertEquals(5, activity.drawerAdapter.getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad).getVisibility());
    }

    @Test
    public void startPlaysBeatsAndStopRestores() throws Exception {
        // Vibration is switched on before starting so the vibrator check below has a beat to
        // observe, with 50 ms as the pulse length accepted.
        metronome.vibrateEnabled = true;
        startPlaying();
        assertTrue(bytesWritten.get() > 0);
        assertEquals("1/4", text(R.id.timesignature));
        assertEquals("Stop", text(R.id.startstop));
        assertFalse(spinner(R.id.beatspinner).isEnabled());
        assertTrue(shadowOf(metronome.vibrator).isVibrating() || shadowOf(metronome.vibrator).getMilliseconds() == 50);
        assertEquals("Pause,Close", actionTitles());
        waitFor(() -> metronome.progressBar.getProgress() > 0);

        activity.findViewById(R.id.startstop).performClick();
        // Advances the main looper 500 ms so the work posted by the stop, such as resetting the
        // progress ring, runs before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("Start", text(R.id.startstop));
        assertTrue(spinner(R.id.notespinner).isEnabled());
        assertEquals(0f, metronome.progressBar.getProgress(), 0f);
        assertFalse(metronome.playing);
    }

    @Test
    public void tempoButtonsStepHoldAndStayInRange() throws Exception {
        View plus = activity.findViewById(R.id.plus);
        View minus = activity.findViewById(R.id.minus);
        plus.performClick();
        assertEquals("111", text(R.id.bps));

        // Holds plus down for 650 ms of looper time and then releases it. The repeats fired during
        // the hold take the tempo from 111 to 114.
        plus.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(650));
        plus.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        idle();
        assertEquals("114", text(R.id.bps));

        // Two clicks from 207 would reach 209, but the tempo stops at 208. Likewise two clicks
        // down from 41 stop at 40, the same bounds the tempo dialog uses.
        metronome.bpm = 207;
        plus.performClick();
        plus.performClick();
        assertEquals(208, metronome.bpm);
        assertEquals("Prestissimo", text(R.id.bpm_text));
        metronome.bpm = 41;
        minus.performClick();
        minus.performClick();
        assertEquals(40, metronome.bpm);
        assertEquals("Largo", text(R.id.bpm_text));

        // During playback a tempo change reaches the engine at once: 110 minus one gives 109 in
        // the engine.
        metronome.bpm = 110;
        startPlaying();
        minus.performClick();
        assertEquals(109d, engineBpm(), 0);
    }

    /**
     * Opens the dialog by clicking the tempo text and checks that the picker spans 40..208 and
     * starts at the current tempo. It then calls the picker's private change listener directly,
     * because setValue does not notify it, and finally presses the given button.
     */
    private void pickInTempoDialog(int value, int button) {
        activity.findViewById(R.id.bps).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        NumberPicker picker = (NumberPicker) dialog.findViewById(R.id.numberPicker1);
        assertEquals(40, picker.getMinValue());
        assertEquals(208, picker.getMaxValue());
        assertEquals(metronome.bpm, picker.getValue());
        NumberPicker.OnValueChangeListener listener =
                ReflectionHelpers.getField(picker, "mOnValueChangeListener");
        listener.onValueChange(picker, picker.getValue(), value);
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void tempoDialogAppliesOnOkOnly() {
        pickInTempoDialog(150, AlertDialog.BUTTON_POSITIVE);
        assertEquals("150", text(R.id.bps));
        assertEquals("Allegro", text(R.id.bpm_text));
        // Cancelling after picking 90 leaves the tempo at 150, so a picked value only applies on
        // OK.
        pickInTempoDialog(90, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(150, metronome.bpm);
    }

    @Test
    public void tapTempoUsesTheLastTwoTaps() {
        View tap = activity.findViewById(R.id.tap_to_tempo);
        // Two taps 500 ms apart give 60000 / 500 = 120 bpm.
        tap.performClick();
        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        tap.performClick();
        assertEquals("120", text(R.id.bps));
        // 2 s apart is 30 bpm, below the range: ignored.
        ShadowSystemClock.advanceBy(Duration.ofMillis(2000));
        tap.performClick();
        assertEquals(120, metronome.bpm);
    }

    @Test
    public void spinnersSetTheSignatureAndLockWhilePlaying() throws Exception {
        // Beat spinner position 2 and note spinner position 1 together give 3/8.
        spinner(R.id.beatspinner).setSelection(2);
        spinner(R.id.notespinner).setSelection(1);
        idle();
        assertEquals("3/8", text(R.id.timesignature));

        startPlaying();
        // With eighth notes the display shows 1/8x2 and the engine runs at twice the tempo: 110 ×
        // 2 = 220.
        assertEquals("1/8x2", text(R.id.timesignature));
        assertEquals(220d, engineBpm(), 0);
        assertFalse(spinner(R.id.beatspinner).isEnabled());
        assertFalse(spinner(R.id.notespinner).isEnabled());
    }

    @Test
    public void notificationActionsPauseResumeAndClose() throws Exception {
        startPlaying();
        // The "stop" broadcast toggles: the first one pauses, the second resumes. "close" ends
        // playback and removes the notification.
        activity.sendBroadcast(new Intent("stop"));
        idle();
        assertEquals("state_paused", metronome.playState);
        assertEquals("Play,Close", actionTitles());
        assertEquals("Metronome is paused",
                notifications().get(0).extras.getString(Notification.EXTRA_TEXT));

        activity.sendBroadcast(new Intent("stop"));
        waitFor(() -> metronome.engine != null && metronome.playing);
        assertEquals("Pause,Close", actionTitles());

        activity.sendBroadcast(new Intent("close"));
        idle();
        assertEquals("state_idle", metronome.playState);
        assertTrue(notifications().isEmpty());
    }

    @Test
    public void callPausesPlaybackOnly() throws Exception {
        TelephonyManager telephony = activity.getSystemService(TelephonyManager.class);
        // A ringing call while idle leaves the state idle. A call taken off-hook during playback
        // pauses it rather than closing it.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        idle();
        assertEquals("state_idle", metronome.playState);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);

        startPlaying();
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        idle();
        assertEquals("state_paused", metronome.playState);
        assertFalse(metronome.playing);
    }
}
