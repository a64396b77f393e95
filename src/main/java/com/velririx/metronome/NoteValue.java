/*
 * Time-signature denominators 4 and 8, each keeping its label; getDenominator parses that label,
 * so eight yields 8.
 */
package com.velririx.metronome;

public enum NoteValue {
	four("4"),
	eight("8");
	
	private String label;
	
	NoteValue(String label){
		this.label = label;
	}
	
	public short getDenominator(){
		return Short.parseShort(label);
		
	}
	
	@Override
	public String toString(){
		return label;
	}
}
