/*
 * Lists songs for picking on the EmptyListFactory screen, with a check box on each row. Each bind
 * checks the song against the fragment's existingSongs and selectedSongs collections. Check state
 * is therefore taken from those shared collections, not from anything kept in the holder.
 */
package com.prisario.music.activity.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.music.entity.Music;
import com.prisario.music.model.image.MusicImageLoader;
import com.prisario.music.view.BaseRecyclerAdapter;
import com.prisario.music.view.BaseViewHolder;

import java.util.List;

import samsung.music.player.s8player.samsungplayer.R;

final class SelectSongAdapter extends BaseRecyclerAdapter {

    List songs;
    private LayoutInflater inflater;
    final EmptyListFactory fragment;

    public SelectSongAdapter(EmptyListFactory createListFragment, LayoutInflater layoutInflater) {
        super();
        fragment = createListFragment;
        inflater = layoutInflater;
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder baseViewHolder, int index) {
        SelectableSongHolder holder = (SelectableSongHolder) baseViewHolder;
        Music music = (Music) this.songs.get(index);
        MusicImageLoader.loadImage(holder.albumImage, music, this.fragment.skin.getIconRes(-1, false));
        holder.titleView.setText(music.getTitle());
        holder.artistView.setText(music.getArtist());
        holder.music = music;
        // Songs already present get a disabled box. Other rows take their selected state from
        // selectedSongs, which is needed because holders are reused across positions.
        if (fragment.existingSongs.contains(music)) {
            holder.checkBox.setEnabled(false);
        } else {
            holder.checkBox.setEnabled(true);
            holder.checkBox.setSelected(fragment.selectedSongs.contains(music));
        }
    }

    public final void setData(List songs) {
        this.songs = songs;
        notifyDataSetChanged();
    }

    @Override
    public final int getDataCount() {
        // Zero until setData has supplied a list.
        return this.songs != null ? this.songs.size() : 0;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder() {
        View view = this.inflater
                .inflate(R.layout.abc_action_mode_bar, null);
        return new SelectableSongHolder(fragment, view);
    }
}
