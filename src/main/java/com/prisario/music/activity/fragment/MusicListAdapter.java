/*
 * Feeds a fragment's song list into a RecyclerView, making a MusicItemHolder for each row and
 * highlighting the row at selectedPosition, but only while the fragment's set is the one playing.
 * selectMusic turns a Music into an index with indexOf, and setSelectedPosition then redraws only
 * the old and new rows. Drag moves swap entries in the list in place and hand a copy of the
 * reordered list to a ListUpdateTask run through SkinNotifier.execute. items stays null until
 * setMusicList is called, and every method treats null as an empty list.
 */
package com.prisario.music.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.music.entity.Music;
import com.prisario.music.model.image.MusicImageLoader;
import com.prisario.music.view.recycle.ItemMoveListener;
import com.prisario.music.widget.SkinNotifier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import samsung.music.player.s8player.samsungplayer.R;

final class MusicListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemMoveListener {

    final MusicSetFragment fragment;// 所在的Fragment
    List items;// 音乐列表
    private LayoutInflater inflater;// 布局加载器
    /**
     * -1 means no row is highlighted; indexOf also yields -1 for a song that is not in the list,
     * which clears the highlight.
     */
    private int selectedPosition = -1;// 选中的位置

    public MusicListAdapter(MusicSetFragment fragment, LayoutInflater inflater) {
        this.fragment = fragment;
        this.inflater = inflater;
    }

    /**
     * 设置选中的item
     *
     * @param position 选中的位置
     */
    private void setSelectedPosition(int position) {
        // Nothing is redrawn when the position is unchanged. Each notify is bounds-checked so -1
        // or a stale index past the end is skipped; for example, moving from 3 to 5 in a 10-song
        // list notifies row 3, then row 5.
        if (selectedPosition != position) {
            int temp = selectedPosition;
            selectedPosition = position;
            if (temp >= 0 && temp < getItemCount()) {
                notifyItemChanged(temp);
            }
            if (position >= 0 && position < getItemCount()) {
                notifyItemChanged(position);
            }
        }
    }

    // 音乐数量
    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }


    /**
     * 根据播放界面创建对应RecyclerView的Holder
     *
     * @param parent 父级布局
     * @return 新的ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View convertView = inflater.inflate(R.layout.fragment_music_list_item, parent, false);
        return new MusicItemHolder(fragment, convertView);
    }

    /**
     * 音乐的item绑定布局
     *
     * @param holder   holder的信息
     * @param position 位置
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MusicItemHolder musicItemHolder = (MusicItemHolder) holder;
        Music music = (Music) items.get(position);
        MusicImageLoader.loadImage(musicItemHolder.albumView, music, fragment.skin.getIconRes(-1, false));// 加载图片信息
        musicItemHolder.titleView.setText(music.getTitle());
        musicItemHolder.artistView.setText(music.getArtist());

        // Both conditions must hold for the highlight. The else branch resets the colours and
        // hides the marker, because a recycled holder would otherwise keep the highlight from an
        // earlier row.
        if (fragment.isCurrentSet && position == selectedPosition) {
            musicItemHolder.titleView.setTextColor(fragment.skin.color);
            musicItemHolder.artistView.setTextColor(fragment.skin.color);
            musicItemHolder.stateView.setVisibility(View.VISIBLE);
        } else {
            musicItemHolder.titleView.setTextColor(fragment.skin.getHintColor());
            musicItemHolder.artistView.setTextColor(fragment.skin.getSecondaryColor());
            musicItemHolder.stateView.setVisibility(View.GONE);
        }

        // The holder is reused for different songs, so its song must be replaced on every bind or
        // clicks would act on the previous one.
        musicItemHolder.music = music;
        musicItemHolder.menuView.setOnClickListener(musicItemHolder);
    }

    /**
     * 选中音乐
     *
     * @param music 选中的音乐
     */
    public void selectMusic(Music music) {
        if (items == null) {
            setSelectedPosition(-1);
        } else {
            // indexOf matches with Music.equals, so the highlight depends on how that method
            // compares songs.
            setSelectedPosition(items.indexOf(music));
        }
    }


    /**
     * 设置音乐列表
     *
     * @param items 音乐列表
     */
    public void setMusicList(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    // 交换位置
    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // The swap changes items directly, so the rows show the new order at once. The task gets
        // its own ArrayList copy, so later swaps during the same drag do not change the list it
        // received.
        if (items != null && fromPosition < getItemCount() && toPosition < getItemCount()) {
            Collections.swap(items, fromPosition, toPosition);
            ArrayList<Music> temp = new ArrayList<>(items);
            SkinNotifier.execute(new ListUpdateTask(this, temp));
        }

    }
}
