/*
 * Holds the views of one SkinAdapter grid cell so they need not be looked up again when the cell
 * is reused.
 */
package com.prisario.music.activity.fragment;

import android.view.View;
import android.widget.ImageView;

/**
 * Views of one cell of SkinAdapter's grid, kept as the cell's tag; position is the cell's current
 * adapter position (0 is the add tile).
 */
final class SkinViewHolder {
    final SkinAdapter adapter;
    ImageView image;
    View addView;
    ImageView check;
    /**
     * Reset on each reuse of the cell, since a recycled cell may stand at a new place.
     */
    int position;

    SkinViewHolder(SkinAdapter adapter) {
        this.adapter = adapter;
    }
}
