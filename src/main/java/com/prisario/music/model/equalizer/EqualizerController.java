/*
 * Connects the equalizer screen to EqualizerManager and the system AudioManager. It converts the
 * screen's 0-to-1 slider values into volume steps and band levels, and opens the preset menus and
 * name dialogs. Every menu comes from createMenuDialog and every text dialog from
 * newDialogBuilder. Each gets a listener built with this controller, which reaches back through
 * the package-visible activity and presetManager fields. Renaming runs as a chain:
 * showPresetMenu's listener calls showRenameDialog, whose listener saves the preset and refreshes
 * the activity's preset name.
 */
package com.prisario.music.model.equalizer;

import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.view.ViewGroup;
import android.widget.EditText;

import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.entity.EqualizerPreset;
import com.prisario.music.model.data.EqualizerPresetStore;
import com.lb.library.DisplayUtil;
import com.lb.library.ScreenUtil;
import com.lb.library.SelectorUtil;
import com.lb.library.dialog.CommonDialog;
import com.lb.library.dialog.CommonDialogParams;
import com.lb.library.dialog.MenuDialog;
import com.lb.library.dialog.MenuDialogParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import samsung.music.player.s8player.samsungplayer.R;

public final class EqualizerController
{
    private AudioManager audioManager;
    /**
     * Package-visible, like presetManager, so the listener classes can show toasts, update the
     * preset name and reach the manager.
     */
    ActivityEqualizer activity;
    EqualizerManager presetManager;
    /**
     * Built-in preset names from the same array resource that showPresetNames lists, indexed by
     * the config's preset index.
     */
    private String[] presetNames;
    private int maxVolume;

    public EqualizerController(ActivityEqualizer activity)
    {
        this.activity = activity;
        this.audioManager = ((AudioManager)activity.getSystemService("audio"));
        // The music stream's maximum is read once and used to scale volume both
        // ways.
        this.maxVolume = this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        this.presetManager = EqualizerManager.getInstance();
        this.presetNames = activity.getResources().getStringArray(R.array.google_play_services_version);
    }

    /**
     * Builds a full-screen-width menu whose height wraps its content. The popup background
     * assigned last replaces the plain color set earlier.
     */
    private MenuDialogParams createMenuDialog(String title, List<String> items)
    {
        MenuDialogParams menuDialog = new MenuDialogParams();
        menuDialog.width = ScreenUtil.getScreenWidth(this.activity);
        menuDialog.menuItems = items;
        menuDialog.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        menuDialog.titleTextSize = DisplayUtil.spToPx(this.activity, 20.0F);
        menuDialog.itemTextSize = DisplayUtil.spToPx(this.activity, 16.0F);
        menuDialog.buttonTextSize = DisplayUtil.spToPx(this.activity, 16.0F);
        menuDialog.backgroundDrawable = new ColorDrawable(-1);
        menuDialog.dividerColor = 0;
        menuDialog.itemTextColor = -10066330;
        menuDialog.selectedItemColor = -15032591;
        menuDialog.cancelable = true;
        menuDialog.canceledOnTouchOutside = true;
        menuDialog.dimAmount = 0.35F;
        menuDialog.negativeButtonBackground = SelectorUtil.createSelector(0, 437952241);
        menuDialog.negativeButtonTextColor = -15032591;
        menuDialog.positiveButtonBackground = SelectorUtil.createSelector(0, 437952241);
        menuDialog.positiveButtonTextColor = -15032591;
        menuDialog.titleColor = -16777216;
        menuDialog.backgroundDrawable = activity.getResources().getDrawable(R.drawable.popup_menu_bg);
        menuDialog.title = title;
        return menuDialog;
    }

    /**
     * Builds the shared settings for the name and error dialogs. Several fields are assigned twice
     * with equal values, and the popup drawable set later replaces the ColorDrawable background,
     * so only the last assignment to each field takes effect.
     */
    private CommonDialogParams newDialogBuilder()
    {
        CommonDialogParams dialogBuilder = new CommonDialogParams();
        dialogBuilder.width = ScreenUtil.getScreenWidth(this.activity);
        dialogBuilder.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogBuilder.backgroundDrawable = new ColorDrawable(-1);
        dialogBuilder.cancelable = true;
        dialogBuilder.titleTextSize = DisplayUtil.spToPx(this.activity, 20.0F);
        dialogBuilder.messageTextSize = DisplayUtil.spToPx(this.activity, 16.0F);
        dialogBuilder.buttonTextSize = DisplayUtil.spToPx(this.activity, 16.0F);
        dialogBuilder.canceledOnTouchOutside = true;
        dialogBuilder.dimAmount = 0.35F;
        dialogBuilder.messageTextColor = -10066330;
        dialogBuilder.negativeButtonBackground = SelectorUtil.createSelector(0, 437952241);
        dialogBuilder.negativeButtonTextColor = -15032591;
        dialogBuilder.positiveButtonBackground = SelectorUtil.createSelector(0, 437952241);
        dialogBuilder.positiveButtonTextColor = -15032591;
        dialogBuilder.titleColor = -16777216;
        dialogBuilder.backgroundDrawable = activity.getResources().getDrawable(R.drawable.popup_menu_bg);
        dialogBuilder.cancelable = true;
        dialogBuilder.negativeButtonTextColor = -15032591;
        dialogBuilder.positiveButtonTextColor = -15032591;
        dialogBuilder.titleColor = -16777216;
        return dialogBuilder;
    }

    /**
     * Returns the music stream's current step as a fraction of maxVolume; the float cast comes
     * first, so this is not integer division. With a maximum of 15 and a current step of 6 the
     * result is 0.4.
     */
    public final float getVolume()
    {
        return (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / this.maxVolume;
    }

    public final void setEffectLevel(double level)
    {
        this.presetManager.setEffectLevel(level);
    }

    /**
     * Inverse of getVolume: the fraction is scaled by maxVolume and truncated, so 0.39 of 15 gives
     * 5.85 and sets step 5. A flags value of 0 sets the volume without showing the system volume
     * UI.
     */
    public final void setVolume(float value)
    {
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int)(maxVolume * value), 0);
    }

    /**
     * Maps a 0-to-1 slider value onto the manager's symmetric level range. With getMaxLevel of
     * 1500 the range is 3000, so 0 gives -1500, 0.5 gives 0 and 1 gives 1500; the product is
     * truncated to int before the offset is subtracted.
     */
    public final void setBandLevel(int index, float value)
    {
        this.presetManager.setBandLevel(index, (int)(getBandRange() * value) - presetManager.getMaxLevel());
    }

    public final void savePreset(EqualizerPreset preset)
    {
        EqualizerManager.savePreset(preset);
    }

    /**
     * Entry order matters to PresetMenuItemListener: position 0 renames and position 1 deletes.
     * The second entry exists only when canDelete is true.
     */
    protected final void showPresetMenu(EqualizerPreset preset, boolean canDelete)
    {
        List items = new ArrayList(2);
        items.add(activity.getString(R.string.Base_Widget_AppCompat_ActionButton));
        if (canDelete)
        {
            items.add(activity.getString(R.string.Base_Widget_AppCompat_Button));
        }
        MenuDialogParams menuDialog = createMenuDialog(activity.getString(R.string.Base_Widget_AppCompat_ActionBar_TabView), items);
        // The listener holds the same params object so it can dismiss this menu before acting.
        menuDialog.onItemClickListener = new PresetMenuItemListener(this, menuDialog, preset);
        MenuDialog.show(activity, menuDialog);
    }

    public final void setEqualizerEnabled(boolean enable)
    {
        presetManager.setEnabled(enable, true);
    }

    public final void setPresetLevel(double value)
    {
        this.presetManager.setPresetLevel(value);
    }

    protected final void showRenameDialog(EqualizerPreset preset)
    {
        // A fresh EditText is inflated for each dialog and passed both as the content view and to
        // the listener, which reads the final text from it.
        final EditText nameEditText = (EditText)activity.getLayoutInflater().inflate(R.layout.layout_edittext, null);
        nameEditText.setText(preset.name);
        // Puts the cursor after the existing name; a null name puts it at 0.
        nameEditText.setSelection(preset.name != null ? preset.name.length() : 0);

        CommonDialogParams dialogBuilder = newDialogBuilder();
        dialogBuilder.title = activity.getString(R.string.Base_Widget_AppCompat_ActionButton);
        dialogBuilder.contentView = nameEditText;
        RenamePresetListener okLsn = new RenamePresetListener(this, nameEditText, preset);
        CancelClickListener cancalLsn = new CancelClickListener(this);
        dialogBuilder.positiveButtonText = activity.getString(R.string.Platform_AppCompat_Light);
        dialogBuilder.positiveButtonListener = okLsn;
        dialogBuilder.negativeButtonText = activity.getString(R.string.Platform_AppCompat);
        dialogBuilder.negativeButtonListener = cancalLsn;
        CommonDialog.show(this.activity, dialogBuilder);
    }

    public final boolean isEnabled()
    {
        return presetManager.config.isEnabled();
    }

    public final EqualizerPreset getCurrentPreset()
    {
        return presetManager.getCurrentPreset();
    }

    /**
     * Opens the same style of name dialog as showRenameDialog, but with an empty field; the preset
     * is only named and added if CreatePresetListener accepts the text.
     */
    public final void showCreateDialog(EqualizerPreset preset)
    {
        EditText nameEditText = (EditText)activity.getLayoutInflater().inflate(R.layout.layout_edittext, null);
        CommonDialogParams dialogBuilder=newDialogBuilder();
        dialogBuilder.title = activity.getString(R.string.Base_V21_ThemeOverlay_AppCompat_Dialog);
        dialogBuilder.contentView = nameEditText;
        CreatePresetListener okLsn=new CreatePresetListener(this, nameEditText, preset);
        DismissListener cancalLsn=new DismissListener(this, dialogBuilder);
        dialogBuilder.positiveButtonText = activity.getString(R.string.Platform_AppCompat_Light);
        dialogBuilder.positiveButtonListener = okLsn;
        dialogBuilder.negativeButtonText = activity.getString(R.string.Platform_AppCompat);
        dialogBuilder.negativeButtonListener = cancalLsn;
        CommonDialog.show(this.activity, dialogBuilder);
    }

    public final void resetEqualizer()
    {
        presetManager.reset();
    }

    public final String getCurrentPresetName() {
        // The config's preset index must lie inside presetNames, or the array access throws.
        return this.presetNames[this.presetManager.config.getPresetIndex()];
    }


    /**
     * The full span of band levels, from -getMaxLevel to +getMaxLevel, which setBandLevel scales
     * by.
     */
    public final int getBandRange()
    {
        return presetManager.getMaxLevel() * 2;
    }

    public final float getEffectLevel()
    {
        return this.presetManager.getEffectLevel();
    }

    public final float getPresetLevel()
    {
        return this.presetManager.getPresetLevel();
    }

    public final void showSavedPresets()
    {
        // Names are collected in store order, so menu position i matches savedPresets.get(i),
        // which the listener receives; with no saved presets the menu is empty.
        ArrayList savedPresets = EqualizerPresetStore.getInstance().getUserPresets();
        List names = new ArrayList(savedPresets.size());
        for (int i = 0; i < savedPresets.size(); i++)
        {
            names.add(((EqualizerPreset)savedPresets.get(i)).name);
        }
        MenuDialogParams menuDialog = createMenuDialog(activity.getString(R.string.Base_Widget_AppCompat_ActionBar_TabView), names);
        menuDialog.onItemClickListener = new SavedPresetClickListener(this, menuDialog, savedPresets);
        MenuDialog.show(activity, menuDialog);
    }

    public final void showPresetNames()
    {
        // Lists the same array resource that presetNames holds, and preselects the current preset
        // index.
        List names = Arrays.asList(activity.getResources().getStringArray(R.array.google_play_services_version));
        MenuDialogParams menuDialog = createMenuDialog(activity.getString(R.string.Platform_ThemeOverlay_AppCompat_Light), names);
        menuDialog.selectedIndex = this.presetManager.config.getPresetIndex();
        menuDialog.onItemClickListener = new PresetNameClickListener(this, menuDialog, names);
        MenuDialog.show(activity, menuDialog);
    }

    public final void showPresetChooser()
    {
        ArrayList allPresets = EqualizerPresetStore.getInstance().getAllPresets();
        List names = new ArrayList(allPresets.size());
        // Presets are matched by name. selected stays 0 when the current name is null or matches
        // nothing, and when several presets share the name the last one wins. For names A, B, C
        // and current name B, selected is 1.
        String currentPresetName = this.presetManager.getCurrentPreset().name;
        int selected = 0;
        for (int i = 0; i < allPresets.size(); i++) {
            names.add(((EqualizerPreset)allPresets.get(i)).name);
            if ((currentPresetName != null) && (currentPresetName.equals(((EqualizerPreset)allPresets.get(i)).name)))
            {
                selected = i;
            }
        }
        MenuDialogParams menuDialog = createMenuDialog(activity.getString(R.string.Base_Widget_AppCompat_CompoundButton_RadioButton), names);
        // The listener gets the starting selection and the same preset list whose order the names
        // follow.
        menuDialog.onItemClickListener = new PresetChooseClickListener(this, selected, menuDialog, allPresets);
        menuDialog.selectedIndex = selected;
        MenuDialog.show(activity, menuDialog);
    }

    public final void showErrorDialog()
    {
        // Unlike the name dialogs, this one has only a positive button.
        CommonDialogParams dialogBuilder = newDialogBuilder();
        dialogBuilder.title = activity.getString(R.string.Base_Animation_AppCompat_DropDownUp);
        dialogBuilder.message = activity.getString(R.string.equize_failed_tip);
        ErrorDismissListener okLsn = new ErrorDismissListener(this, dialogBuilder);
        dialogBuilder.positiveButtonText = activity.getString(R.string.Platform_AppCompat_Light);
        dialogBuilder.positiveButtonListener = okLsn;
        CommonDialog.show(this.activity, dialogBuilder);
    }
}
