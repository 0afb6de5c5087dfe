/*
 * The clicked position serves both as the built-in preset index for the manager and as the index
 * into the names list.
 */
package com.prisario.music.model.equalizer;

import android.view.View;
import android.widget.AdapterView;

import com.lb.library.dialog.MenuDialog;
import com.lb.library.dialog.MenuDialogParams;

import java.util.List;

/**
 * A built-in preset name was clicked: closes the list and uses that preset.
 */
final class PresetNameClickListener implements AdapterView.OnItemClickListener
{
    final EqualizerController controller;
    private final MenuDialogParams dialog;
    private final List<String> names;

    PresetNameClickListener(EqualizerController controller, MenuDialogParams dialog, List<String> names)
    {
        this.controller = controller;
        this.dialog = dialog;
        this.names = names;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        MenuDialog.dismiss(this.controller.activity, this.dialog);
        // The same position indexes the manager's built-in levels and the names list, so the names
        // must be in built-in preset order.
        this.controller.presetManager.usePreset(position);
        this.controller.activity.setPresetName(this.names.get(position));
    }
}
