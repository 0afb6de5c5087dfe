/*
 * Closes the rename dialog through the DialogInterface passed to onClick and does nothing else.
 */
package com.prisario.music.model.equalizer;

import android.content.DialogInterface;

/**
 * Cancel button of the rename dialog: closes it.
 */
final class CancelClickListener implements DialogInterface.OnClickListener
{
    final EqualizerController controller;

    CancelClickListener(EqualizerController controller)
    {
        this.controller = controller;
    }

    public final void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
