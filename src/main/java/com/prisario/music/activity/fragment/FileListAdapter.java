/*
 * Recycler adapter that shows a list of music sets for the folder list fragment, one
 * FileItemHolder per row. setItems swaps the list and refreshes every row. Each bind treats the
 * set's name as a file path: it shows the last path segment as the title, the parent directory as
 * the description, and the song count followed by a suffix read once in the constructor.
 */
package com.prisario.music.activity.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.image.MusicImageLoader;
import com.prisario.music.view.BaseRecyclerAdapter;
import com.prisario.music.view.BaseViewHolder;

import java.io.File;
import java.util.List;

import samsung.music.player.s8player.samsungplayer.R;

final class FileListAdapter extends BaseRecyclerAdapter {
    final FolderListFragment owner;
    private String countSuffix;
    private List items;
    private LayoutInflater inflater;

    public FileListAdapter(FolderListFragment owner, LayoutInflater inflater) {
        this.owner = owner;
        this.inflater = inflater;
        // The suffix starts with a space, so a count of 12 is rendered as "12 " followed by the
        // string resource.
        countSuffix = " " + owner.activity.getString(R.string.Base_TextAppearance_AppCompat_Small);
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder viewHolder, int pos) {
        FileItemHolder holder = (FileItemHolder) viewHolder;
        MusicSet data = ((MusicSet) items.get(pos));
        MusicImageLoader.loadImage(holder.albumView, data, owner.skinConfig.getIconRes(-6, false));
        // Example: a name of /sdcard/Music/Rock gives the title Rock and the description
        // /sdcard/Music; a name with no separator has a null parent.
        File file = new File(data.getName());
        holder.titleView.setText(file.getName());
        holder.artistView.setText(data.getMusicCount() + countSuffix);
        holder.desView.setText(file.getParent());
        holder.music = data;
        // The menu listener is wired at bind time rather than in the holder's constructor;
        // rebinding a recycled holder simply sets it again.
        holder.menuView.setOnClickListener(holder);
    }

    public final void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public final int getDataCount() {
        // A null list, before the first setItems, counts as empty rather than failing.
        return items != null ? items.size() : 0;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder() {
        View view = inflater.inflate(R.layout.notification_template_part_time, null);
        return new FileItemHolder(owner, view);
    }
}
