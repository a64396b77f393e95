/*
 * Runs the metronome screen. Tempo, time signature and display flags live in package-visible
 * fields that the helper listeners, runnables and MetronomeHandler read and write through the
 * fragment reference they are given, so those fields are shared state. toggleMetronome starts or
 * stops a PlaybackTask and mirrors the state in an ongoing notification. That notification's
 * pause/play and close buttons broadcast "stop" and "close" back to the receiver registered in
 * onCreateView. On each beat message MetronomeHandler calls refreshProgress, which moves progress
 * on by one beat and animates the circular bar over one beat's duration.
 */
package com.velririx.metronome;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.nineoldandroids.animation.ObjectAnimator;

import de.passsy.holocircularprogressbar.HoloCircularProgressBar;

import velririx.metronome.R;

import java.util.Arrays;
import java.util.List;

import net.simonvt.numberpicker.NumberPicker;

/**
 * Main metronome fragment class
 */
public class MetronomeFragment extends android.support.v4.app.Fragment {

    /**
     * Fragments need a public no-argument constructor so the system can recreate them after a
     * configuration change or process restart.
     */
    public MetronomeFragment() {
    }

    /**
     * Registered on the activity in onCreateView and unregistered in onDestroy; the two calls must
     * stay paired.
     */
    BroadcastReceiver stopCloseReceiver;
    /**
     * Both broadcasts use request code 0, but their actions differ, so the system keeps them as
     * two distinct PendingIntents.
     */
    PendingIntent stopPending;
    PendingIntent closePending;
    Intent mainIntent;
    /**
     * Opens MainActivity when the notification body is tapped.
     */
    PendingIntent contentIntent;
    Bitmap largeIcon;
    AdView adView;
    HoloCircularProgressBar progressBar;
    CallStateListener callStateListener;
    TelephonyManager telephonyManager;
    ObjectAnimator progressAnimator;
    int savedBpm;
    NotificationCompat.Builder notificationBuilder;
    /**
     * Assigned only inside showNotification; cancelNotifications and the stop paths of
     * toggleMetronome check it for null before cancelling.
     */
    NotificationManager notificationManager;
    private short defaultBpm;
    private TextView plusButton;
    private TextView minusButton;
    private TextView bpsView;
    private Button startStopButton;
    private RelativeLayout tapLayout;
    private TextView currentBeatView;
    Handler handler;
    short savedTempo;
    /**
     * An AsyncTask instance can be executed only once, so toggleMetronome replaces this with a
     * fresh PlaybackTask after each stop.
     */
    PlaybackTask metronomeTask;
    MetronomeEngine engine;
    TextView timeSignatureView;
    TextView tempoNameView;
    View rootView;
    Spinner beatSpinner, noteSpinner;
    ArrayAdapter beatAdapter;
    Vibrator vibrator;
    /**
     * When false, the bar is hidden and beat messages no longer animate it.
     */
    boolean progressVisible = true;

    /**
     * Tempo bounds, inclusive. The +/- buttons and the tempo dialog's picker keep bpm within them.
     */
    final short minTempo = 40;
    final short maxTempo = 208;

    /**
     * Takes "state_idle", "state_playing" or "state_paused"; toggleMetronome reads it to tell a
     * paused session from an idle one.
     */
    String playState = "state_idle";
    /**
     * Starts inside the 40..208 range that the +/- buttons and the picker enforce.
     */
    short bpm = 110;
    short noteDenominator = 4;
    short beatsPerMeasure = 4;
    short subdivision = 1;
    double[] highFrequencies = { 783.99, 1567.98, 3135.96 };
    double[] lowFrequencies = { 698.46, 1046.5, 2093 };

    long lastTapTime = 0;
    long previousTapTime = 0;
    /**
     * A value of 1 means normal tempo; any other value enables the extra beat and adds "x2" to the
     * time signature label, and it also shortens the bar animation.
     */
    short tempoMultiplier = 1;
    String multiplierLabel = "";

    /**
     * Index order matches the spinner positions, so the position for a beat count is its index
     * here, e.g. "4" maps to 3.
     */
    List beatOptions = Arrays
            .asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11",
                    "12", "13", "14", "15", "16");
    List noteOptions = Arrays.asList("4", "8");

    /**
     * Fraction of the measure shown by the bar, kept between 0 and 1.
     */
    float progress = 0;
    short volume = 100;

    boolean tickEnabled = true;
    boolean vibrateEnabled = false;
    boolean accentEnabled = true;
    boolean lightsEnabled = true;
    Intent stopAction = new Intent("stop");
    Intent closeAction = new Intent("close");

    /**
     * Set by MetronomeHandler on beat 1, so the next advanceProgress fills the bar to 1 instead of
     * stepping.
     */
    boolean fullBeatPending = false;
    /**
     * Makes the first beat message after a start skip the vibration and the label update.
     */
    boolean skipTick = false;
    /**
     * Starts as true, so the first advance after a start or stop begins the bar at 0.
     */
    boolean resetPending = true;
    boolean ready = false;
    boolean playing = false;

    /* Apply settings to the view and music. */
    public void applySettings(int newTimeSignature, int newNoteSignature,
            int newBpm, int newSubdivision, int newSavedTempo,
            boolean vibrationEnabled, boolean accentFirstBeat) {
        // Values are narrowed to short without range checks here; callers must pass values that
        // fit the tempo and spinner ranges.
        beatsPerMeasure = (short) newTimeSignature;
        bpm = (short) newBpm;
        noteDenominator = (short) newNoteSignature;
        subdivision = (short) newSubdivision;
        savedTempo = (short) newSavedTempo;

        timeSignatureView.setText(beatsPerMeasure + "/"
                + noteDenominator + multiplierLabel);
        bpsView.setText(bpm + "");

        // indexOf matches the number as a string, e.g. 6 beats gives "6" at index 5, and the
        // second argument animates the spinner to it.
        int position = beatOptions.indexOf(beatsPerMeasure + "");
        beatSpinner.setSelection(position, true);

        position = noteOptions.indexOf(noteDenominator + "");
        noteSpinner.setSelection(position, true);

        vibrateEnabled = vibrationEnabled;
        accentEnabled = accentFirstBeat;

        updateTempoName();
    }

    /* Creates a handler to update the UI according to the current progress. */
    final Handler createHandler() {
        // Each call returns a new handler tied to this fragment, built with Handler's no-argument
        // constructor, so it runs on the looper of the thread that calls this.
        return new MetronomeHandler(this);
    }

    /* Creates and assigns the progress indicator animation for the current progress. */
    private void animateProgress(final HoloCircularProgressBar progressCircle) {

        // The previous animator is stopped and loses its listeners, so its update listener cannot
        // keep writing to the bar while the new one runs.
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator.end();
            progressAnimator.removeAllListeners();
        }
        // progress must be advanced first because it becomes the new animator's target value.
        advanceProgress();

        // With only an end value, the animator reads the bar's current progress as its start value
        // when it starts.
        progressAnimator = ObjectAnimator.ofFloat(progressCircle, "progress",
                new float[] { progress });
        // One beat in milliseconds, e.g. 120 bpm with multiplier 1 gives 60/120*1000 = 500 ms, and
        // with multiplier 2 gives 250 ms.
        int duration = (int) ((60f / (bpm * tempoMultiplier)) * 1000);
        progressAnimator.setDuration(duration);

        progressAnimator.addUpdateListener(new ProgressUpdateListener(this,
                progressCircle));

        try {
            // The Thread object serves only as a Runnable here; runOnUiThread calls its run method
            // on the UI thread and starts no new thread.
            getActivity().runOnUiThread(
                    new Thread(new ProgressEndRunnable(this, progressCircle)));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /* Sets the progress BAR to the next step in the measure. */
    void advanceProgress() {
        // Three cases: a pending reset returns to 0, a pending full beat jumps to 1, and otherwise
        // the bar steps by one beat.
        if (!resetPending) {
            if (!fullBeatPending) {
                // With 4 beats the steps go 0.25, 0.5, 0.75; the next sum reaches 1, which is not
                // below 1, so progress wraps to 0.25.
                if (progress + (1f / beatsPerMeasure) < 1) {
                    progress += 1f / beatsPerMeasure;
                } else {
                    progress = 1f / beatsPerMeasure;
                }
            } else {
                progress = 1f;
                fullBeatPending = false;
            }
        } else {
            // The bar is also set to 0 directly, so the next animation starts from empty and does
            // not sweep back from the old value.
            resetPending = false;
            progress = 0f;
            progressBar.setProgress(0f);
        }
    }

    /* Resets the progress bar which is indicating the currently played beat. */
    private void resetProgress(final HoloCircularProgressBar progressCircle) {
        // Only cancelled, not ended or stripped of listeners, before the animator is replaced with
        // one that runs back to 0.
        if (progressAnimator != null) {
            progressAnimator.cancel();

        }
        progressAnimator = ObjectAnimator.ofFloat(progressCircle, "progress",
                new float[] { 0f });
        // The return sweep to zero takes a fixed 400 ms, whatever the tempo.
        progressAnimator.setDuration(400);
        progressAnimator.addUpdateListener(new ResetProgressListener(this,
                progressCircle));

        // The Thread object is again only passed as a Runnable and runs on the UI thread.
        getActivity().runOnUiThread(new Thread(new DelayedStartRunnable(this)));
    }

    /* Advances the progress indicator to the next beat. */
    public void refreshProgress() {
        animateProgress(progressBar);
    }

    /* Decrease the tempo. */
    public void decreaseTempo(View view) {
        // The sum is computed in int, so the check runs before the short is changed; at 40 the
        // call does nothing.
        if (bpm - 1 >= minTempo) {
            bpm--;
            updateTempo();
        }
    }

    /* Increases the tempo. */
    public void increaseTempo(View view) {
        // At 208 the call does nothing, so the tempo never goes past maxTempo.
        if (bpm + 1 <= maxTempo) {
            bpm++;
            updateTempo();
        }
    }

    /* Shows the current tempo and passes it to the playback task. */
    public void updateTempo() {
        bpsView.setText(bpm + "");
        // Sends the new tempo to the running or waiting playback task, so a change takes effect
        // without a restart.
        metronomeTask.setTempo(bpm);
        updateTempoName();
    }

    /* Sets the subdivision. */
    public void setSubdivision(short newSubdivision) {
        // Values above 3 are ignored and the previous subdivision stays.
        if (newSubdivision <= 3) {
            subdivision = newSubdivision;
        }
    }

    /* Enables or disables the notification light. */
    public void setLightsEnabled(boolean enabled) {
        lightsEnabled = enabled;
    }

    /* Sets the visibility of the progress bar. */
    public void setProgressVisible(boolean visible) {
        progressVisible = visible;
        if (progressVisible) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /* Toggles the playing state. */
    @TargetApi(11)
    public synchronized void toggleMetronome(boolean showNotify,
            boolean stopMetronome) {

        // The direction comes from the button's label, not from the playing flag: the label reads
        // Start when idle or paused, and Stop while playing.
        if (startStopButton.getText().toString()
                .equalsIgnoreCase(getString(R.string.start))) {

            // Close while paused: only the paused notification is removed and the state returns to
            // idle, without starting playback.
            if (playState.equals("state_paused") && stopMetronome) {
                if (notificationManager != null) {
                    notificationManager.cancel(1988);
                }
                playState = "state_idle";
            } else {

                // Resuming from pause rebuilds the ongoing notification with a pause action in
                // place of the play action.
                if (playState.equals("state_paused")) {

                    NotificationCompat.Builder builder = new NotificationCompat.Builder(
                            getActivity())
                            .setSmallIcon(
                                    R.drawable.ic_stat_notof_icon)
                            .setContentTitle(getString(R.string.app_name))
                            .setWhen(System.currentTimeMillis())
                            .setTicker(getString(R.string.app_name))
                            .addAction(
                                    R.drawable.ic_pause_black_36dp,
                                    getString(R.string.pause_metronome),
                                    stopPending)
                            .addAction(R.drawable.ic_close_black_36dp,
                                    getString(R.string.close_metronome),
                                    closePending)
                            .setOngoing(true)
                            .setContentText(
                                    getString(R.string.metronome_is_running));
                    notificationBuilder = builder;
                    if (lightsEnabled) {
                        // One beat in ms, e.g. 120 bpm gives 500, so the light stays on for 250 ms
                        // and off for 250 ms.
                        int lightTime = (int) (60000f / bpm);
                        notificationBuilder.setLights(Color.GREEN, lightTime / 2,
                                lightTime / 2);
                    }
                    notificationBuilder.setLargeIcon(largeIcon);
                    notificationBuilder.setContentIntent(contentIntent);
                    // Every notify and cancel uses id 1988, so each new notification replaces the
                    // one before.
                    notificationManager.notify(1988, notificationBuilder.build());

                }
                playState = "state_playing";
                if (showNotify) {

                    // showNotification builds and posts the running notification and stores its
                    // builder, which is then posted once more under the same id.
                    showNotification(
                            getString(R.string.app_name),
                            getString(R.string.metronome_is_running), false);

                    notificationManager.notify(1988, notificationBuilder.build());

                }
                playing = true;
                // Beat and note spinners are locked while playing, so the time signature cannot
                // change mid-measure.
                noteSpinner.setEnabled(false);
                noteSpinner.setClickable(false);
                beatSpinner.setEnabled(false);
                beatSpinner.setClickable(false);
                skipTick = true;
                startStopButton.setText(R.string.stop);

                // The label set here is also used by the stop path and by MetronomeHandler when
                // they redraw the time signature.
                if (tempoMultiplier == 1) {
                    metronomeTask.setBeatEnabled(false);
                    multiplierLabel = "";
                } else {
                    metronomeTask.setBeatEnabled(true);
                    multiplierLabel = "x2";
                }

                startStopButton.setBackgroundResource(R.drawable.button_stop);

                // From API 11, plain execute runs AsyncTasks one after another on a single thread;
                // the thread pool executor keeps playback from waiting behind other tasks.
                if (Build.VERSION.SDK_INT >= 11) {
                    metronomeTask.executeOnExecutor(
                            AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
                } else {
                    metronomeTask.execute();
                }
            }

        } else {
            // Close while playing: playback stops, the notification is removed, and no paused
            // notification is posted.
            if (stopMetronome) {
                if (notificationManager != null) {
                    notificationManager.cancel(1988);
                }
                playState = "state_idle";
            } else {
                // Pause keeps an ongoing notification whose play action sends the same "stop"
                // broadcast, which toggles playback back on.
                playState = "state_paused";

                NotificationCompat.Builder builder = new NotificationCompat.Builder(
                        getActivity())
                        .setSmallIcon(
                                R.drawable.ic_stat_notof_icon)
                        .setContentTitle(getString(R.string.app_name))
                        .setWhen(System.currentTimeMillis())
                        .setTicker(getString(R.string.app_name))
                        .addAction(R.drawable.ic_play_arrow_black_36dp,
                                getString(R.string.play_metronome), stopPending)
                        .addAction(R.drawable.ic_close_black_36dp,
                                getString(R.string.close_metronome), closePending)
                        .setOngoing(true)
                        .setContentText(
                                getString(R.string.metronome_is_paused));
                notificationBuilder = builder;
                if (lightsEnabled) {
                    int lightTime = (int) (60000f / bpm);
                    notificationBuilder.setLights(Color.GREEN, lightTime / 2,
                            lightTime / 2);
                }
                notificationBuilder.setLargeIcon(largeIcon);
                notificationBuilder.setContentIntent(contentIntent);
                notificationManager.notify(1988, notificationBuilder.build());

            }
            playing = false;
            noteSpinner.setEnabled(true);
            noteSpinner.setClickable(true);
            beatSpinner.setEnabled(true);
            beatSpinner.setClickable(true);

            // Set before the bar is reset so the next start begins the measure at 0.
            resetPending = true;
            if (progressVisible) {
                progressAnimator.cancel();
            }
            timeSignatureView.setTextColor(Color.parseColor("#A7CB4B"));
            if (progressVisible) {
                resetProgress(progressBar);
            }
            startStopButton.setText(R.string.start);
            startStopButton.setBackgroundResource(R.drawable.button_start);
            // The stopped task is dropped and a new unstarted one takes its place, ready for the
            // next start.
            metronomeTask.stopPlayer();
            metronomeTask = new PlaybackTask(this);
            timeSignatureView.setText(beatsPerMeasure + "/"
                    + noteDenominator + multiplierLabel);

            // Only asks the runtime to collect garbage; the JVM may ignore it.
            Runtime.getRuntime().gc();
        }
    }

    /* Shows the tempo dialog. */
    public void showTempoDialog() {

        // 1. Instantiate an AlertDialog.Builder with its constructor
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();

        // Pass null as the parent view because its going in the dialog layout
        View layout = inflater.inflate(R.layout.activity_light, null);

        // The picker's bounds are the same minTempo and maxTempo used by the +/- buttons, so a
        // chosen tempo stays in range.
        NumberPicker numberPicker = (NumberPicker) layout
                .findViewById(R.id.numberPicker1);
        numberPicker.setMaxValue(maxTempo);
        numberPicker.setMinValue(minTempo);
        numberPicker.setValue(bpm);
        // Stores the tempo as it was when the dialog opened, in a field the dialog's listeners can
        // reach through the fragment.
        savedBpm = bpm;
        // Stops the wheel from scrolling straight from maxTempo round to minTempo.
        numberPicker.setWrapSelectorWheel(false);

        numberPicker.setOnValueChangedListener(new TempoPickerListener(this));

        // OK and Cancel each get their own listener; the picker's value changes are handled by
        // TempoPickerListener.
        builder.setView(layout)
                .setPositiveButton(getString(R.string.ok),
                        new TempoConfirmListener(this))
                .setNegativeButton(getString(R.string.cancel),
                        new NoOpDialogListener((MainActivity) getActivity()));
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /* Updates the UI to show the tempo name. Aka the music term for the tempo. */
    public void updateTempoName() {
        // Ranges are checked from slow to fast, e.g. the default 110 is not below 108 but is below
        // 120, so it shows Moderato; at 240 or more the name stays empty, which maxTempo 208 never
        // reaches.
        String tempoName = "";
        if (bpm < 60)
            tempoName = "Largo";
        else
            if (bpm < 66)
                tempoName = "Larghetto";
            else
                if (bpm < 76)
                    tempoName = "Adagio";
                else
                    if (bpm < 108)
                        tempoName = "Andante";
                    else
                        if (bpm < 120)
                            tempoName = "Moderato";
                        else
                            if (bpm < 168)
                                tempoName = "Allegro";
                            else
                                if (bpm < 200)
                                    tempoName = "Presto";
                                else
                                    if (bpm < 240)
                                        tempoName = "Prestissimo";
        tempoNameView.setText(tempoName);
    }

    /* Loads the ad. */
    public void loadAd() {

        // The ad loads only when both static flags of MainActivity allow it; otherwise the ad view
        // is hidden.
        if (!MainActivity.removeAdsHidden && MainActivity.initFailed) {
            LocationManager locationManager = null;
            Location location = null;
            // Any failure here, such as a missing location permission, is caught, and location
            // stays null.
            try {
                locationManager = (LocationManager) getActivity()
                        .getSystemService(
                                Context.LOCATION_SERVICE);
                location = locationManager
                        .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // With no last known network location, a plain request is sent.
            if (location != null)
                adView.loadAd(new AdRequest.Builder()
                        .setLocation(location).build());
            else
                adView.loadAd(new AdRequest.Builder()
                        .build());

            adView.setAdListener(new AdStatusListener(this));
        } else {
            adView.setVisibility(View.GONE);
        }
    }

    /* Loads or hides the ad again after the billing state changed. */
    public void refresh() {
        // Runs loadAd again, so the ad is shown or hidden by the current MainActivity flags.
        loadAd();
    }

    /* Cancels the notifications. */
    public void cancelNotifications() {

        if (notificationManager != null) {
            // Removes every notification this app posted, not only the one with id 1988.
            notificationManager.cancelAll();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Builds the view, binds widgets and click handlers, and sets up the broadcast receiver,
        // call-state listener and notification intents used later by toggleMetronome.
        final View rootView = inflater.inflate(R.layout.new_layout, container,
                false);

        // Created here so updateTempo and toggleMetronome always have a task to talk to.
        metronomeTask = new PlaybackTask(this);

        progressBar = (HoloCircularProgressBar) rootView
                .findViewById(R.id.holoCircularProgressBar1);

        bpsView = (TextView) rootView.findViewById(R.id.bps);
        tempoNameView = (TextView) rootView.findViewById(R.id.bpm_text);
        bpsView.setText(bpm + "");
        updateTempoName();

        vibrator = (Vibrator) getActivity().getSystemService(
                Context.VIBRATOR_SERVICE);
        boolean cameraEnabled = getActivity().getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);

        bpsView.setOnClickListener(new StartButtonListener(this));
        timeSignatureView = (TextView) rootView
                .findViewById(R.id.timesignature);
        timeSignatureView.setText(beatsPerMeasure + "/"
                + noteDenominator + multiplierLabel);
        plusButton = (TextView) rootView.findViewById(R.id.plus);
        plusButton.setOnClickListener(new TapToggleClickListener(this));
        minusButton = (TextView) rootView.findViewById(R.id.minus);

        minusButton.setOnTouchListener(new TempoDecreaseTouchListener(this));
        plusButton.setOnTouchListener(new TempoIncreaseTouchListener(this));
        minusButton.setOnClickListener(new PlayToggleClickListener(this));
        startStopButton = (Button) rootView
                .findViewById(R.id.startstop);
        startStopButton.setOnClickListener(new StartStopClickListener(this));
        tapLayout = (RelativeLayout) rootView.findViewById(R.id.tap_to_tempo);
        tapLayout.setOnClickListener(new TapTempoClickListener(this));

        currentBeatView = (TextView) rootView.findViewById(R.id.currentBeat);
        currentBeatView.setTextColor(Color.GREEN);

        beatSpinner = (Spinner) rootView
                .findViewById(R.id.beatspinner);
        beatAdapter = new ArrayAdapter<TempoItem>(getActivity(),
                R.layout.simple_spinner_layout, TempoItem.values());
        beatSpinner.setAdapter(beatAdapter);
        // Defaults the beat spinner to four beats, matching beatsPerMeasure's initial 4.
        beatSpinner.setSelection(TempoItem.four.ordinal());
        beatAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
        // beatListener and noteListener are set in field initializers, which run when the fragment
        // is constructed, so they already exist at this point.
        beatSpinner.setOnItemSelectedListener(beatListener);

        noteSpinner = (Spinner) rootView
                .findViewById(R.id.notespinner);
        ArrayAdapter<NoteValue> noteAdapter = new ArrayAdapter<NoteValue>(
                getActivity(), R.layout.simple_spinner_layout,
                NoteValue.values());
        noteSpinner.setAdapter(noteAdapter);
        noteAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
        noteSpinner.setOnItemSelectedListener(noteListener);

        // savedTempo starts at 100, which differs from the initial bpm of 110.
        defaultBpm = 100;
        savedTempo = defaultBpm;

        this.rootView = rootView;

        // Matches the actions of stopAction and closeAction, so the notification buttons reach
        // StopCloseReceiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("close");
        filter.addAction("stop");
        stopCloseReceiver = new StopCloseReceiver(this);

        callStateListener = new CallStateListener(this);

        telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        // Listens for call state changes while the view exists; onDestroyView removes the listener
        // with LISTEN_NONE.
        telephonyManager
                .listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        getActivity().registerReceiver(stopCloseReceiver, filter);

        stopPending = PendingIntent.getBroadcast(getActivity(), 0, stopAction, 0);
        closePending = PendingIntent.getBroadcast(getActivity(), 0, closeAction,
                0);

        mainIntent = new Intent(getActivity(), MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity to the front instead of
        // stacking a new instance.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        contentIntent = PendingIntent
                .getActivity(getActivity(), 0, mainIntent, 0);

        // Decoded once and reused for every notification built by this fragment.
        largeIcon = BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_launcher);

        return rootView;
    }

    private AdapterView.OnItemSelectedListener beatListener = new BeatSelectedListener(
            this);

    private AdapterView.OnItemSelectedListener noteListener = new SubdivisionSelectedListener(
            this);

    /* Shows a notification. */
    void showNotification(String title, String content, boolean running) {

        // With running true, the notification is only cancelled, and notificationManager must
        // already be set; with false, a running notification with pause and close actions is built
        // and posted.
        if (running) {
            notificationManager.cancel(1988);
        } else {

            NotificationCompat.Builder builder = new NotificationCompat.Builder(
                    getActivity())
                    .setSmallIcon(R.drawable.ic_stat_notof_icon)
                    .setContentTitle(title)
                    .setWhen(System.currentTimeMillis()).setTicker(title)
                    .addAction(R.drawable.ic_pause_black_36dp, getString(R.string.pause_metronome),
                            stopPending)
                    .addAction(R.drawable.ic_close_black_36dp, getString(R.string.close_metronome),
                            closePending)
                    .setOngoing(true).setContentText(content);
            notificationBuilder = builder;
            if (lightsEnabled) {
                int lightTime = (int) (60000f / bpm);
                notificationBuilder.setLights(Color.GREEN, lightTime / 2,
                        lightTime / 2);
            }

            notificationBuilder.setLargeIcon(largeIcon);
            notificationBuilder.setContentIntent(contentIntent);

            // The manager is fetched lazily on the first notification and kept for later cancel
            // and notify calls.
            if (notificationManager == null) {
                notificationManager = (NotificationManager) getActivity()
                        .getSystemService(
                                Context.NOTIFICATION_SERVICE);

            }
            notificationManager.notify(1988, notificationBuilder.build());

        }
    }

    @Override
    public void onDestroyView() {

        // Stops call-state callbacks before the view goes away, undoing the listen call in
        // onCreateView.
        telephonyManager.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        // Releases the ad, stops any playback, and unregisters the receiver registered in
        // onCreateView.
        adView.destroy();
        metronomeTask.stopPlayer();
        getActivity().unregisterReceiver(stopCloseReceiver);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        adView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();

        adView.resume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The ad view can only be found once the view exists, so the ad loads here rather than in
        // onCreateView.
        adView = (AdView) view.findViewById(R.id.ad);
        loadAd();

    }

}
