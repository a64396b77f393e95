package com.velririx.metronome;

/**
 * Beats per bar offered by the beat spinner; the label doubles as display text and parsed number.
 */
public enum TempoItem {
	one("1"), two("2"), three("3"), four("4"), five("5"), six("6"), seven("7"), eight("8"),
	nine("9"), ten("10"), eleven("11"), twelve("12"), thirteen("13"), fourteen("14"),
	fifteen("15"), sixteen("16");
	
	private String label;
	
	TempoItem(String label){
		this.label = label;
	}
	
	public short getBeats(){
		return Short.parseShort(label);
	}
	
	@Override
	public String toString(){
		return label;
	}
}
