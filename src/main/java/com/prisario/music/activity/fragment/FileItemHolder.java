/*
 * Shows one music set as a row in the folder list. The constructor finds the row's views once and
 * colours them from the owning fragment's skin config. A tap then opens either the set's menu or
 * the set's own screen. The adapter fills the views and the music field on each bind, and it
 * registers this holder as the menu icon's listener there, not here.
 */
package com.prisario.music.activity.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.dialog.MusicMenuFragment;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.view.BaseViewHolder;
import com.lb.library.ViewUtil;

import samsung.music.player.s8player.samsungplayer.R;

final class FileItemHolder extends BaseViewHolder implements View.OnClickListener {

    final FolderListFragment adapter;
    ImageView albumView;
    ImageView menuView;
    TextView titleView;
    TextView artistView;
    TextView desView;
    View splitView;
    MusicSet music;

    public FileItemHolder(FolderListFragment adapter, View view) {
        super(view);
        this.adapter = adapter;
        albumView = (ImageView) view.findViewById(R.id.music_item_album);
        menuView = (ImageView) view.findViewById(R.id.music_item_menu);
        titleView = (TextView) view.findViewById(R.id.music_item_title);
        artistView = (TextView) view.findViewById(R.id.music_item_artist);
        desView = (TextView) view.findViewById(R.id.music_item_des);
        splitView = view.findViewById(R.id.music_item_splite);
        // The icon follows the skin's day mode, but only at construction time, so a recycled
        // holder keeps whichever icon the skin gave it when it was built.
        menuView.setImageResource(adapter.skinConfig.isDayMode() ? R.drawable.ic_item_menu : R.drawable.ic_item_menu_w);
        // The divider view is optional in the layout, so a row without one just skips the colour.
        if (splitView != null)
            splitView.setBackgroundColor(adapter.skinConfig.getDividerColor());
        titleView.setTextColor(adapter.skinConfig.getHintColor());
        artistView.setTextColor(adapter.skinConfig.getSecondaryColor());
        desView.setTextColor(adapter.skinConfig.getSecondaryColor());
        itemView.setOnClickListener(this);
        ViewUtil.setBackground(itemView, adapter.skinConfig.getDivider());
    }

    @Override
    public final void onClick(View view) {
        // The menu icon only routes here after a bind has set its listener; every other click
        // comes from the row itself and opens the set's screen.
        if (view == menuView) {
            MusicMenuFragment.newInstance(music).show(adapter.getFragmentManager(), null);
        } else {
            ((MainActivity) adapter.activity).showFragment(MusicSetFragment.newInstance(music));
        }
    }
}
