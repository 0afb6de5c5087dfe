/*
 * Closes the dialog through CommonDialog with the activity and params it was shown with, then
 * finishes the controller's activity, so the user leaves the equalizer screen.
 */
package com.prisario.music.model.equalizer;

import android.content.DialogInterface;

import com.lb.library.dialog.CommonDialog;
import com.lb.library.dialog.CommonDialogParams;

/**
 * OK button of the error dialog: the effects cannot be made, so the dialog and the equalizer
 * screen close.
 */
final class ErrorDismissListener implements DialogInterface.OnClickListener
{
    final EqualizerController controller;
    private final CommonDialogParams params;

    ErrorDismissListener(EqualizerController controller, CommonDialogParams params)
    {
        this.controller = controller;
        this.params = params;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        CommonDialog.dismiss(this.controller.activity, this.params);
        this.controller.activity.finish();
    }
}
