/*
 * Keeps one manager bound to the player's current audio session. getInstance re-attaches whenever
 * the player or its session id changes: it releases the old effects, reloads every setting from
 * the preferences and pushes them onto newly made Equalizer, BassBoost and Virtualizer instances.
 * Every setter changes its field, then the effect if it exists, and then writes all settings back
 * through save(), so the preferences mirror the fields. The current preset is the triple of
 * built-in index, name and store id. An id of 0 marks levels that are not a stored preset.
 * Anything that reaches save() needs attach to have run first, since attach sets the preferences.
 */
package com.prisario.music.model.equalizer;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.EqualizerPreset;
import com.prisario.music.model.data.EqualizerPresetStore;

import samsung.music.player.s8player.samsungplayer.R;

/**
 * The player's sound effects: a five band Equalizer, BassBoost (the effect level) and Virtualizer
 * (the preset level) on the player's audio session. The settings are kept in the preferences
 * "equalizer" and applied again whenever the player's session changes. An effect that cannot be
 * made is left out, and isAvailable() then answers false.
 */
public final class EqualizerManager
{
    /**
     * Levels in millibels of the built-in presets, in the order of their names (Normal, Classical,
     * Dance, Flat, Folk, Heavy Metal, Hip Hop, Jazz, Pop, Rock). Preset 0 is the default.
     */
    private static final int[][] PRESET_LEVELS = {
            {300, 0, 0, 0, 300}, {500, 300, -200, 400, 400}, {600, 0, 200, 400, 100}, {0, 0, 0, 0, 0},
            {300, 0, 0, 200, -100}, {400, 100, 900, 300, 0}, {500, 300, 0, 100, 300},
            {400, 200, -200, 200, 500}, {-100, 200, 500, 100, -200}, {500, 300, -100, 300, 500}
    };
    /**
     * Made on the first getInstance call and never cleared; getInstance is synchronized, so two
     * threads cannot both make one.
     */
    private static EqualizerManager instance;

    public final Config config = new Config();
    private SharedPreferences preferences;
    private MediaPlayer player;
    /**
     * The session the effects were made on; it is compared in getInstance because the same
     * MediaPlayer can get a new session id.
     */
    private int sessionId;
    private Equalizer equalizer;
    private BassBoost bassBoost;
    private Virtualizer virtualizer;
    /**
     * One level per band in millibels, band i stored under the key "band" + i; every band loop
     * takes its bound from this array's length.
     */
    private final int[] levels = new int[5];
    /**
     * Bass boost strength in [0, 1], multiplied by 1000 when handed to the effect.
     */
    private float effectLevel;
    /**
     * Virtualizer strength in [0, 1], multiplied by 1000 when handed to the effect.
     */
    private float presetLevel;
    private String presetName;
    /**
     * Id in the preset store of the current preset, 0 when the levels are built-in or custom.
     */
    private int presetId;

    /** Whether the effects are on, and the last built-in preset chosen (an index into the preset names). */
    public static final class Config
    {
        boolean enabled;
        int presetIndex;

        public boolean isEnabled()
        {
            return enabled;
        }

        public int getPresetIndex()
        {
            return presetIndex;
        }
    }

    /**
     * Returns the manager, first moving the effects to the player's session when it is a new one.
     */
    public static synchronized EqualizerManager getInstance()
    {
        if (instance == null)
            instance = new EqualizerManager();
        MediaPlayer player = MyApplication.instance.getPlayer();
        // Re-attaching on either a new player object or a new session id keeps the effects on the
        // audio actually playing; an unchanged pair returns the manager untouched.
        if (player != instance.player || player.getAudioSessionId() != instance.sessionId)
            instance.attach(player);
        return instance;
    }

    private void attach(MediaPlayer player)
    {
        // The old effects are released first so they do not stay bound to the previous session.
        release();
        this.player = player;
        sessionId = player.getAudioSessionId();
        // The preferences must be set before the setters below, because each of them ends in
        // save().
        preferences = MyApplication.instance.getSharedPreferences("equalizer", Context.MODE_PRIVATE);
        config.enabled = preferences.getBoolean("enabled", false);
        config.presetIndex = preferences.getInt("preset_index", 0);
        // With no stored name, the default comes from the preset names at the stored index, so a
        // fresh start shows the name of preset 0.
        presetName = preferences.getString("preset_name", getPresetNames()[config.presetIndex]);
        presetId = preferences.getInt("preset_id", 0);
        for (int i = 0; i < levels.length; i++)
            levels[i] = preferences.getInt("band" + i, PRESET_LEVELS[0][i]);
        effectLevel = preferences.getFloat("effect_level", 0f);
        presetLevel = preferences.getFloat("preset_level", 0f);
        // Each effect is made in its own try, so an effect the device refuses still leaves the
        // others working; each is made with priority 0.
        try {
            equalizer = new Equalizer(0, sessionId);
        } catch (RuntimeException e) {
            equalizer = null;
        }
        try {
            bassBoost = new BassBoost(0, sessionId);
        } catch (RuntimeException e) {
            bassBoost = null;
        }
        try {
            virtualizer = new Virtualizer(0, sessionId);
        } catch (RuntimeException e) {
            virtualizer = null;
        }
        // Pushes the loaded values onto the new effects. setEnabled is told not to save, although
        // both strength setters above have already saved the whole state.
        applyLevels();
        setEffectLevel(effectLevel);
        setPresetLevel(presetLevel);
        setEnabled(config.enabled, false);
    }

    private void release()
    {
        if (equalizer != null)
            equalizer.release();
        if (bassBoost != null)
            bassBoost.release();
        if (virtualizer != null)
            virtualizer.release();
    }

    /** False when one of the effects could not be made on the player's session. */
    public boolean isAvailable()
    {
        return equalizer != null && bassBoost != null && virtualizer != null;
    }

    private String[] getPresetNames()
    {
        return MyApplication.instance.getResources().getStringArray(R.array.google_play_services_version);
    }

    /** The highest band level in millibels; levels run from -max to max. */
    public int getMaxLevel()
    {
        // Falls back to 1500 when no equalizer exists, so the sliders still map onto a range.
        return equalizer != null ? equalizer.getBandLevelRange()[1] : 1500;
    }

    /**
     * Maps a knob position in [0, 1] linearly onto [-max, max]. With max 1500, progress 0 gives
     * -1500, 0.25 gives (int) 750 - 1500 = -750, 0.5 gives 0 and 1 gives 1500.
     */
    public int progressToLevel(float progress)
    {
        return (int) (getMaxLevel() * 2 * progress) - getMaxLevel();
    }

    /** Turns the effects on or off; save keeps the choice. */
    public void setEnabled(boolean enable, boolean save)
    {
        config.enabled = enable;
        if (equalizer != null)
            equalizer.setEnabled(enable);
        if (bassBoost != null)
            bassBoost.setEnabled(enable);
        if (virtualizer != null)
            virtualizer.setEnabled(enable);
        if (save)
            save();
    }

    /** Sets a band by hand, which makes the levels a custom preset. */
    public void setBandLevel(int band, int level)
    {
        // The level goes into both the array and the effect. setCurrent then gives the current
        // preset the custom name and id 0, keeps the built-in index, and saves.
        levels[band] = level;
        if (equalizer != null)
            equalizer.setBandLevel((short) band, (short) level);
        setCurrent(config.presetIndex, getCustomName(), 0);
    }

    private String getCustomName()
    {
        return MyApplication.instance.getString(R.string.equalizer_custom);
    }

    /** Bass boost strength in [0, 1]. */
    public void setEffectLevel(double level)
    {
        // Level 0.5 becomes strength 500, since BassBoost strengths run from 0 to 1000.
        effectLevel = (float) level;
        if (bassBoost != null)
            bassBoost.setStrength((short) (level * 1000));
        save();
    }

    public float getEffectLevel()
    {
        return effectLevel;
    }

    /** Virtualizer strength in [0, 1]. */
    public void setPresetLevel(double level)
    {
        presetLevel = (float) level;
        // As with bass boost, level 0.5 becomes strength 500 of the 0 to 1000 range.
        if (virtualizer != null)
            virtualizer.setStrength((short) (level * 1000));
        save();
    }

    public float getPresetLevel()
    {
        return presetLevel;
    }

    /** Chooses a built-in preset by its index in the preset names. */
    public void usePreset(int index)
    {
        // Copies the built-in row instead of sharing it, so later band edits never change
        // PRESET_LEVELS.
        System.arraycopy(PRESET_LEVELS[index], 0, levels, 0, levels.length);
        applyLevels();
        setCurrent(index, getPresetNames()[index], 0);
    }

    /** Chooses a preset of the store: its levels and name become the current ones. */
    public void usePreset(EqualizerPreset preset)
    {
        // Store presets carry their levels as five separate fields, which map onto bands 0 to 4.
        levels[0] = preset.band1;
        levels[1] = preset.band2;
        levels[2] = preset.band3;
        levels[3] = preset.band4;
        levels[4] = preset.band5;
        applyLevels();
        // The built-in index stays as it was; only the name and id change.
        setCurrent(config.presetIndex, preset.name, preset.id);
    }

    /** The current preset: its name and the current levels. */
    public EqualizerPreset getCurrentPreset()
    {
        // A new object on each call, so a caller may change it, for example rename it and store
        // it, without touching the manager's state.
        EqualizerPreset preset = new EqualizerPreset();
        preset.id = presetId;
        preset.name = presetName;
        preset.band1 = levels[0];
        preset.band2 = levels[1];
        preset.band3 = levels[2];
        preset.band4 = levels[3];
        preset.band5 = levels[4];
        return preset;
    }

    /** Stores a new preset and makes it the current one. */
    public void addPreset(EqualizerPreset preset)
    {
        // The preset is stored before it is used, so the current preset is one the store already
        // holds.
        EqualizerPresetStore.getInstance().savePreset(preset);
        usePreset(preset);
    }

    /** Stores a changed (renamed) preset; the current preset takes its new name. */
    public static void savePreset(EqualizerPreset preset)
    {
        EqualizerPresetStore.getInstance().savePreset(preset);
        // getInstance may re-attach to a new session here, which reloads the state before the id
        // is compared.
        EqualizerManager manager = getInstance();
        // Id 0 never matches, so saving a preset that is not stored leaves the current name as it
        // is.
        if (preset.id != 0 && preset.id == manager.presetId)
            manager.setCurrent(manager.config.presetIndex, preset.name, preset.id);
    }

    /** Deletes a preset of the store; when it was the current one its levels stay, as a custom preset. */
    public void deletePreset(EqualizerPreset preset)
    {
        EqualizerPresetStore.getInstance().deletePreset(preset);
        // The levels array is left alone, so the sound does not change; only the name becomes the
        // custom one and the id 0.
        if (preset.id != 0 && preset.id == presetId)
            setCurrent(config.presetIndex, getCustomName(), 0);
    }

    /** Back to the defaults: the first built-in preset, no bass boost, no virtualizer. */
    public void reset()
    {
        usePreset(0);
        setEffectLevel(0);
        setPresetLevel(0);
    }

    private void setCurrent(int index, String name, int id)
    {
        config.presetIndex = index;
        presetName = name;
        presetId = id;
        save();
    }

    /**
     * Does nothing when the equalizer could not be made; the levels array still holds the values
     * and is still saved.
     */
    private void applyLevels()
    {
        if (equalizer != null)
            for (int i = 0; i < levels.length; i++)
                equalizer.setBandLevel((short) i, (short) levels[i]);
    }

    /**
     * Writes every setting on each call, so one call brings the preferences fully in line with the
     * fields; apply() writes asynchronously.
     */
    private void save()
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("enabled", config.enabled).putInt("preset_index", config.presetIndex);
        editor.putString("preset_name", presetName).putInt("preset_id", presetId);
        for (int i = 0; i < levels.length; i++)
            editor.putInt("band" + i, levels[i]);
        editor.putFloat("effect_level", effectLevel).putFloat("preset_level", presetLevel).apply();
    }
}
