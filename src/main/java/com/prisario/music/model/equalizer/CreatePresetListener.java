/*
 * Handles the confirm button of the create-preset dialog. Empty names and names already in
 * EqualizerPresetStore only produce a toast; any other name is written onto the preset, which is
 * added through the controller's presetManager and shown as the activity's preset name.
 */
package com.prisario.music.model.equalizer;

import android.content.DialogInterface;
import android.widget.EditText;

import com.prisario.music.entity.EqualizerPreset;
import com.prisario.music.model.data.EqualizerPresetStore;
import com.prisario.music.util.StringUtil;
import com.lb.library.ToastUtil;

import samsung.music.player.s8player.samsungplayer.R;

final class CreatePresetListener implements DialogInterface.OnClickListener
{
    final EqualizerController controller;
    private final EqualizerPreset preset;
    private final EditText inputField;

    CreatePresetListener(EqualizerController controller, EditText nameEditText, EqualizerPreset preset)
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
        }
        else
        {
            if (EqualizerPresetStore.getInstance().hasPreset(str))
            {
                ToastUtil.show(this.controller.activity, R.string.TextAppearance_AppCompat_Display2);
            }
            else
            {
                // dismiss is reached only after both checks pass; the rejected branches never call
                // it.
                dialog.dismiss();
                // The name goes onto the preset object before addPreset, so the added preset
                // carries it.
                this.preset.name = str;
                this.controller.presetManager.addPreset(this.preset);
                this.controller.activity.setPresetName(str);
                ToastUtil.show(this.controller.activity, R.string.Base_Widget_AppCompat_ActionBar_TabText);
            }
        }
    }
}
