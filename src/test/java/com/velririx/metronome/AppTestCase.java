package com.velririx.metronome;

import android.os.Looper;

import com.nineoldandroids.animation.ValueAnimator;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAudioTrack;

import velririx.metronome.R;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts MainActivity as its host does. Robolectric's AudioTrack returns from write at once, so
 * each write here sleeps a quarter of its playing time, as a real track blocks while it plays.
 */
abstract class AppTestCase {

    MainActivity activity;
    MetronomeFragment metronome;
    final AtomicLong bytesWritten = new AtomicLong();
    private final ShadowAudioTrack.OnAudioDataWrittenListener pacer = (track, data, format) -> {
        bytesWritten.addAndGet(data.length);
        try {
            Thread.sleep(data.length / 64);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    };

    @Before
    public void startApp() {
        MainActivity.removeAdsHidden = false;
        MainActivity.initFailed = false;
        ShadowAudioTrack.addAudioDataListener(pacer);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        metronome = activity.metronomeFragment;
    }

    @After
    public void stopEngine() {
        metronome.metronomeTask.stopPlayer();
        ShadowAudioTrack.removeAudioDataListener(pacer);
        // The next test's looper drops this one's animation frames, so its animators must go too.
        ValueAnimator.clearAllAnimations();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /* Runs the main looper until the condition holds, as beats arrive from the engine thread. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /* Presses Start and waits for the first beat that relabels the time signature. */
    void startPlaying() throws InterruptedException {
        String before = text(R.id.timesignature);
        activity.findViewById(R.id.startstop).performClick();
        waitFor(() -> !text(R.id.timesignature).equals(before));
    }

    String text(int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }
}
