/*
 * Handles the confirm button of the rename dialog. Empty names and names already in
 * EqualizerPresetStore only show a toast. Any other name dismisses the dialog, renames the preset
 * and saves it through the controller, then refreshes the activity's label.
 */
package com.prisario.music.model.equalizer;

import android.content.DialogInterface;
import android.widget.EditText;

import com.prisario.music.entity.EqualizerPreset;
import com.prisario.music.model.data.EqualizerPresetStore;
import com.prisario.music.util.StringUtil;
import com.lb.library.ToastUtil;

import samsung.music.player.s8player.samsungplayer.R;

final class RenamePresetListener implements DialogInterface.OnClickListener
{
    final EqualizerController controller;
    private final EqualizerPreset preset;
    private final EditText inputField;

    RenamePresetListener(EqualizerController controller, EditText nameEditText, EqualizerPreset preset)
    {
        this.controller = controller;
        this.inputField = nameEditText;
        this.preset = preset;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        String str = this.inputField.getText().toString();
        if (StringUtil.isEmpty(str))
        {
            ToastUtil.show(this.controller.activity, R.string.Base_Widget_AppCompat_ActionButton_Overflow);
            return;
        }
        if (EqualizerPresetStore.getInstance().hasPreset(str))
        {
            ToastUtil.show(this.controller.activity, R.string.TextAppearance_AppCompat_Display2);
            return;
        }
        dialog.dismiss();
        // The name changes on the same preset object the menu was opened for, and that object is
        // then saved.
        this.preset.name = str;
        this.controller.savePreset(this.preset);
        // The label shows the manager's current preset, which the code does not require to be the
        // renamed one.
        this.controller.activity.setPresetName(this.controller.presetManager.getCurrentPreset().name);
        ToastUtil.show(this.controller.activity, R.string.Base_Widget_AppCompat_ActionButton_CloseMode);
    }
}
