/*
 * The clicked position indexes the presets list given at construction, so that list must be in the
 * same order as the list shown. The chosen preset's levels and name become current through the
 * manager.
 */
package com.prisario.music.model.equalizer;

import android.view.View;
import android.widget.AdapterView;

import com.prisario.music.entity.EqualizerPreset;
import com.lb.library.dialog.MenuDialog;
import com.lb.library.dialog.MenuDialogParams;

import java.util.ArrayList;

/**
 * A preset of the store was chosen: closes the list and uses that preset. Choosing the marked
 * (current) one again restores its levels.
 */
final class PresetChooseClickListener implements AdapterView.OnItemClickListener
{
    final EqualizerController controller;
    private final MenuDialogParams dialog;
    private final ArrayList<EqualizerPreset> presets;

    PresetChooseClickListener(EqualizerController controller, int selected, MenuDialogParams dialog, ArrayList<EqualizerPreset> presets)
    {
        this.controller = controller;
        this.dialog = dialog;
        this.presets = presets;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // The menu closes first. The manager then loads the preset's levels, name and id and saves
        // them, and the screen shows the name.
        MenuDialog.dismiss(this.controller.activity, this.dialog);
        EqualizerPreset preset = this.presets.get(position);
        this.controller.presetManager.usePreset(preset);
        this.controller.activity.setPresetName(preset.name);
    }
}
