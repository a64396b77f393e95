/*
 * Plain holder for one row of the saves table, with name taken from the "save" column. Vibrate and
 * downbeat are booleans here, while the table stores them as 1 or 0. Setters only store values and
 * check nothing.
 */
package com.velririx.metronome;

public class SaveRecord {
	private long id;
	private String name;
	private int beats;
	private int note;
	private int bpm;
	private int volume;
	private int sound;
	/**
	 * When SaveRepository reads a row, only a stored 1 becomes true.
	 */
	private boolean vibrate;
	private boolean downbeat;
	
	public long getId() {
		return id;
	}
	public void setBeats(int beats) {
		this.beats = beats;
	}
	public void setId(long id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setVibrate(boolean vibrate) {
		this.vibrate = vibrate;
	}
	public String getName() {
		return name;
	}
	public void setNote(int note) {
		this.note = note;
	}
	public void setDownbeat(boolean downbeat) {
		this.downbeat = downbeat;
	}
	public int getBeats() {
		return beats;
	}
	public void setBpm(int bpm) {
		this.bpm = bpm;
	}
	public int getNote() {
		return note;
	}
	public void setVolume(int volume) {
		this.volume = volume;
	}
	public int getBpm() {
		return bpm;
	}
	
	public void setSound(int sound) {
		this.sound = sound;
	}
	public int getVolume() {
		return volume;
	}
	public int getSound() {
		return sound;
	}
	
	public boolean isVibrate() {
		return vibrate;
	}
	
	public boolean isDownbeat() {
		return downbeat;
	}
}
