/*
 * Holds one selectable song row and toggles its check box on tap. The colors, the background and
 * the check-box drawable come from the fragment's skin at creation. A tap flips the box, adds the
 * bound song to the fragment's selectedSongs or removes it, and then calls the fragment's
 * updateSelection.
 */
package com.prisario.music.activity.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.entity.Music;
import com.prisario.music.view.BaseViewHolder;
import com.lb.library.ViewUtil;

import samsung.music.player.s8player.samsungplayer.R;

final class SelectableSongHolder extends BaseViewHolder implements
        View.OnClickListener {

    final EmptyListFactory fragment;

    ImageView albumImage;
    ImageView checkBox;
    TextView titleView;
    TextView artistView;
    View splitLine;
    Music music;

    public SelectableSongHolder(EmptyListFactory createListFragment, View rootView) {
        super(rootView);
        this.fragment = createListFragment;
        albumImage = (ImageView) rootView.findViewById(R.id.music_item_album);
        // In this layout the view with the menu id serves as the check box, and its selected state
        // is what onClick toggles.
        checkBox = (ImageView) rootView.findViewById(R.id.music_item_menu);
        titleView = (TextView) rootView.findViewById(R.id.music_item_title);
        artistView = (TextView) rootView.findViewById(R.id.music_item_artist);
        splitLine = rootView.findViewById(R.id.music_item_splite);
        if (splitLine != null) {
            splitLine.setBackgroundColor(fragment.skin.getDividerColor());
        }
        itemView.setOnClickListener(this);
        ViewUtil.setBackground(itemView, fragment.skin.getDivider());
        titleView.setTextColor(fragment.skin.getHintColor());
        artistView.setTextColor(fragment.skin.getSecondaryColor());

        checkBox.setImageDrawable(fragment.skin.getCheckBoxWithAlpha(fragment.activity));
    }

    @Override
    public final void onClick(View v) {
        if (!checkBox.isEnabled()) return; // a song already in the set cannot be picked again
        // The new selected state decides between the add and the remove below, so the toggle must
        // happen first.
        checkBox.setSelected(!checkBox.isSelected());
        if (checkBox.isSelected()) {
            fragment.selectedSongs.add(music);
        } else {
            fragment.selectedSongs.remove(music);
        }
        fragment.updateSelection();
    }
}
