/*
 * Handles a tap in the menu built by showPresetMenu. The menu is dismissed on every tap; position
 * 0 opens the rename dialog, and position 1 deletes the preset through presetManager, shows a
 * toast and refreshes the activity's preset name.
 */
package com.prisario.music.model.equalizer;

import android.view.View;
import android.widget.AdapterView;

import com.prisario.music.entity.EqualizerPreset;
import com.lb.library.ToastUtil;
import com.lb.library.dialog.MenuDialog;
import com.lb.library.dialog.MenuDialogParams;

import samsung.music.player.s8player.samsungplayer.R;

final class PresetMenuItemListener implements AdapterView.OnItemClickListener
{
    private final MenuDialogParams dialog;
    final EqualizerController controller;
    private final EqualizerPreset preset;

    PresetMenuItemListener(EqualizerController controller, MenuDialogParams dialog, EqualizerPreset preset)
    {
        this.controller = controller;
        this.dialog = dialog;
        this.preset = preset;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        MenuDialog.dismiss(this.controller.activity, this.dialog);
        if (position == 0)
        {
            this.controller.showRenameDialog(this.preset);
            return;
        }
        if (position == 1)
        {
            this.controller.presetManager.deletePreset(this.preset);
            ToastUtil.show(this.controller.activity, R.string.Base_Widget_AppCompat_Button_Borderless);
            // The name is read after the delete, so the activity shows whichever preset the
            // manager reports as current at that point.
            this.controller.activity.setPresetName(this.controller.presetManager.getCurrentPreset().name);
        }
    }
}
