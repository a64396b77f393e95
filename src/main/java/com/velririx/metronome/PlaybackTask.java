package com.velririx.metronome;

import android.os.AsyncTask;

/**
 * Runs the metronome engine off the UI thread until stopPlayer is called. An AsyncTask runs once,
 * so the fragment makes a new task after every stop.
 */
class PlaybackTask extends AsyncTask<Void, Void, Void>
{
    final MetronomeFragment metronome;
    private MetronomeEngine engine;
    private boolean doubleTime = false;
    private boolean stopped = false;

    PlaybackTask (MetronomeFragment metronomeFragment)
    {
        metronome = metronomeFragment;
    }

    @Override
    protected void onPreExecute ()
    {
        // A Handler belongs to the thread that makes it, so it is made here on the UI thread.
        metronome.handler = metronome.createHandler ();
    }

    @Override
    protected Void doInBackground (Void... params)
    {
        synchronized (this)
        {
            if (stopped)
            {
                return null;
            }
            engine = new MetronomeEngine (metronome.handler, metronome);
            metronome.engine = engine;
            engine.setDoubleTime (doubleTime);
            engine.setBpm (metronome.bpm);
            engine.setBeatsPerBar (metronome.beatsPerMeasure);
            engine.setNoteValue (metronome.noteDenominator);
            engine.setClickFrequency (metronome.lowFrequencies[metronome.subdivision - 1]);
            engine.setAccentFrequency (metronome.highFrequencies[metronome.subdivision - 1]);
            engine.setVolume (metronome.volume / 100f);
        }
        engine.playLoop ();
        return null;
    }

    /* Gives a new tempo to a playing engine, which rebuilds its buffers for it. */
    synchronized void setTempo (short tempo)
    {
        if (engine != null)
        {
            engine.setBpm (tempo);
            engine.prepare ();
        }
    }

    /* Double time for eighth notes; read when the engine is built. */
    void setBeatEnabled (boolean enabled)
    {
        doubleTime = enabled;
    }

    synchronized void stopPlayer ()
    {
        stopped = true;
        if (engine != null)
        {
            engine.stop ();
        }
    }
}
