/*
 * Produces the click track. prepare builds a 256-sample click, an accent click and a silent gap
 * sized from the tempo. playLoop then writes click and gap to the ClickTrackPlayer beat after
 * beat, posting the beat number to the handler, until stop clears running. Setters must run before
 * playLoop, because prepare runs only at its start.
 */
package com.velririx.metronome;

import android.os.Handler;
import android.os.Message;

public class MetronomeEngine {
	
	private double bpm;
	private int noteValue;
	private int beatsPerBar;
	private double clickFrequency;
	private double accentFrequency;
	private double[] clickSamples;
	private double[] accentSamples;
	private final int clickLength = 256;
	private int gapSamples;
	private double[] gapBuffer;
	private Message message;
	private Handler handler;
	private volatile boolean running = true;
	private ClickTrackPlayer synth;
	private boolean doubleTime = false;
	private int beat = 1;
	private MetronomeFragment settings;	
	
	public MetronomeEngine(Handler handler, MetronomeFragment settings) {
		this.settings = settings;
		synth = new ClickTrackPlayer(8000, settings);
		synth.start();
		this.handler = handler;
		}
	
	public void prepare(){
        // A beat spans (60/bpm)*8000 samples, of which the click takes 256; at 120 bpm the gap is
        // 4000 - 256 = 3744. Above 1875 bpm the gap is negative and the allocation throws.
        gapSamples = (int)((60/bpm)*8000 - clickLength);
        clickSamples = new double[clickLength];
        accentSamples = new double[clickLength];
        gapBuffer = new double[gapSamples];
        
        message = new Message();
        message.obj = beat;
        
        double[] sine = synth.generateSine(clickLength, 8000, this.clickFrequency);
        double[] accentSine = synth.generateSine(clickLength, 8000, this.accentFrequency);
        
	    for(int i = 0; i < clickLength; i++){
	    	clickSamples[i] = sine[i];
	    	accentSamples[i] = accentSine[i];
		}
	    
	    for(int i = 0; i < gapSamples; i++){
	    	gapBuffer[i] = 0.00d;
		}
	}

	public void setClickFrequency(double clickFrequency) {
		this.clickFrequency = clickFrequency;
	}
	
	public void setVolume(float volume){
		synth.setVolume(volume);
	}
	
	public void setBpm(int bpm) {
		// setDoubleTime must be called first, since the doubling is applied here.
		if(doubleTime)
			this.bpm = bpm * 2;
		else
			this.bpm = bpm;
	}
	
	public void setDoubleTime(boolean enabled){
		doubleTime = enabled;
	}
	
	public void playLoop() {
		// playback loop
		prepare();
		do {
		// A fresh Message for every beat, because Android does not let a sent Message be sent
		// again.
		message = new Message();
		message.obj = beat;
		// write synthesizer buffer
		
		if(beat == 1 && settings.accentEnabled){
			synth.writeSamples(accentSamples);	
		}else{
			synth.writeSamples(clickSamples);
		}
		
		// At 120 bpm or slower the beat is posted before the gap; at faster tempos it is posted
		// after.
		if(bpm <= 120)
			handler.sendMessage(message);
		
		synth.writeSamples(gapBuffer);
		
		if(bpm > 120)
			handler.sendMessage(message);
		
		beat++;
		
		// Reset counter
		if(beat > beatsPerBar)
			beat = 1;
		
        } while (running);
	} 

	public void setAccentFrequency(double accentFrequency) {
		this.accentFrequency = accentFrequency;
	}
	
	public void setBeatsPerBar(int beatsPerBar) {
		this.beatsPerBar = beatsPerBar;
	}
	
	public void stop(){
		running = false;
		synth.stopAndRelease();
	}
	
	public void setNoteValue(int noteValue) {
		this.noteValue = noteValue;
	}
}
