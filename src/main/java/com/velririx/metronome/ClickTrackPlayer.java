package com.velririx.metronome;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

/**
 * Streams mono 16-bit samples to an AudioTrack. Writes block while the track's buffer is full,
 * which paces the engine's loop.
 */
class ClickTrackPlayer
{
    private final AudioTrack audioTrack;

    ClickTrackPlayer (int sampleRate, MetronomeFragment settings)
    {
        int bufferSize = AudioTrack.getMinBufferSize (sampleRate,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        audioTrack = new AudioTrack (AudioManager.STREAM_MUSIC, sampleRate,
                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize,
                AudioTrack.MODE_STREAM);
    }

    void start ()
    {
        audioTrack.play ();
    }

    double[] generateSine (int length, int sampleRate, double frequency)
    {
        double[] samples = new double[length];
        for (int i = 0; i < length; i++)
        {
            samples[i] = Math.sin (2 * Math.PI * frequency * i / sampleRate);
        }
        return samples;
    }

    /* Writes samples in -1..1 as little-endian 16-bit PCM. */
    void writeSamples (double[] samples)
    {
        byte[] bytes = new byte[samples.length * 2];
        for (int i = 0; i < samples.length; i++)
        {
            short value = (short) (samples[i] * Short.MAX_VALUE);
            bytes[2 * i] = (byte) value;
            bytes[2 * i + 1] = (byte) (value >> 8);
        }
        audioTrack.write (bytes, 0, bytes.length);
    }

    /* The track clamps the volume to its range, so anything above 1 is full volume. */
    void setVolume (float volume)
    {
        audioTrack.setVolume (volume);
    }

    void stopAndRelease ()
    {
        audioTrack.stop ();
        audioTrack.release ();
    }
}
