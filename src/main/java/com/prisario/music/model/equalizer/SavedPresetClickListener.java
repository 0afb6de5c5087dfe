/*
 * The clicked position indexes the presets list given at construction, and the preset found there
 * is handed on to the controller's preset menu.
 */
package com.prisario.music.model.equalizer;

import android.view.View;
import android.widget.AdapterView;

import com.prisario.music.entity.EqualizerPreset;
import com.lb.library.dialog.MenuDialog;
import com.lb.library.dialog.MenuDialogParams;

import java.util.ArrayList;

/**
 * A saved preset was clicked: closes the list and opens its menu (rename, delete).
 */
final class SavedPresetClickListener implements AdapterView.OnItemClickListener
{
    final EqualizerController controller;
    private final MenuDialogParams dialog;
    private final ArrayList<EqualizerPreset> presets;

    SavedPresetClickListener(EqualizerController controller, MenuDialogParams dialog, ArrayList<EqualizerPreset> presets)
    {
        this.controller = controller;
        this.dialog = dialog;
        this.presets = presets;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        MenuDialog.dismiss(this.controller.activity, this.dialog);
        // The list closes before the menu opens, so only one dialog shows at a time.
        this.controller.showPresetMenu(this.presets.get(position), true);
    }
}
