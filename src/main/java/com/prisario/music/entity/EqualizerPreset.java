/*
 * Mutable record with no behaviour; EqualizerPresetStore maps each field to the equalizer_preset
 * column of the same name.
 */
package com.prisario.music.entity;

/**
 * An equalizer preset saved by the user: a name and the levels of the five bands, in millibels.
 * id is 0 until the preset is stored.
 */
public class EqualizerPreset {
	public int id;
	public String name;
	public int band1;
	public int band2;
	public int band3;
	public int band4;
	public int band5;
}
