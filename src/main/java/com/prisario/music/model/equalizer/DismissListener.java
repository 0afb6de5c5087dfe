/*
 * Closes the create dialog through CommonDialog, using the controller's activity and the params
 * the dialog was shown with, rather than the DialogInterface that onClick receives.
 */
package com.prisario.music.model.equalizer;

import android.content.DialogInterface;

import com.lb.library.dialog.CommonDialog;
import com.lb.library.dialog.CommonDialogParams;

/**
 * Cancel button of the create dialog: closes the dialog shown for these params.
 */
final class DismissListener implements DialogInterface.OnClickListener
{
    final EqualizerController controller;
    private final CommonDialogParams params;

    DismissListener(EqualizerController controller, CommonDialogParams params)
    {
        this.controller = controller;
        this.params = params;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        CommonDialog.dismiss(this.controller.activity, this.params);
    }
}
