/*
 * Holds one swatch row of ColorAdapter and turns a click into a color change. A click on the wheel
 * entry flips SkinColorFragment's flipper from the list to the custom color panel. Otherwise
 * target 2 stores the color as the custom color, and any other target stores it as the theme color
 * with skin type 0. In day mode a custom color refreshes only the two preview child fragments and
 * the list check mark, while every other path broadcasts through MyApplication.skinNotifier.
 */
package com.prisario.music.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.model.skin.SkinManager;

import samsung.music.player.s8player.samsungplayer.R;

final class ColorViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Rewritten by onBindViewHolder on every bind, so a recycled holder always carries its current
     * row's color.
     */
    int colorValue;
    final SkinColorFragment owner;
    ImageView colorImage;
    ImageView selectIcon;

    public ColorViewHolder(SkinColorFragment fragment, View itemView) {
        super(itemView);
        owner = fragment;
        colorImage = (ImageView) itemView.findViewById(R.id.color_image);
        selectIcon = (ImageView) itemView.findViewById(R.id.color_select);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // -1 belongs to the last item, which opens the custom color panel
        if (colorValue == -1) {
            // Flips only while the list is showing, so repeated taps never move past the panel.
            if (owner.flipper.getCurrentView().getId() == R.id.recyler_view) {
                owner.flipper.showNext();
            }
        } else if (owner.target == 2) {
            SkinManager.setCustomColor(owner.activity, colorValue);
            if (MyApplication.instance.skinStyle.isDayMode()) {

                // These tags are the same strings SkinColorFragment uses when it adds the preview
                // children.
                MainFragment body = (MainFragment) owner.getChildFragmentManager().findFragmentByTag("TEMPLET_BODY_TAG");
                if (body != null) {
                    body.applySkin();
                }
                ColorBottomFragment bottom = (ColorBottomFragment) owner.getChildFragmentManager()
                        .findFragmentByTag("TEMPLET_BOTTOM_TAG");
                if (bottom != null) {
                    bottom.applySkin();
                }
                // Marks this row directly instead of calling updateSelection, so the check follows
                // the tapped row.
                owner.colorAdapter.selectedIndex = getAdapterPosition();
                owner.colorAdapter.notifyDataSetChanged();
            } else {
                MyApplication.skinNotifier.notifySkinChanged();
            }
        } else {
            // Setting skin type 0 means SkinGridFragment.applySkin, which checks for type 1, no
            // longer treats the skin as an image skin.
            SkinManager.setSkinType(owner.activity, 0);
            SkinManager.setThemeColor(owner.activity, colorValue);
            MyApplication.skinNotifier.notifySkinChanged();
        }
    }
}
