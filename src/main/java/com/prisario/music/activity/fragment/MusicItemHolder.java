/*
 * Shows one song row in a list and holds the Music it currently displays, which the adapter sets
 * on every bind. A tap on the row plays the fragment's set starting from that song. A tap on the
 * menu icon opens a menu dialog for the song within that set; the adapter attaches that listener
 * at bind time. The fragment's skin colours the row when it is built, and the drag callbacks swap
 * its background to a fixed highlight and back.
 */
package com.prisario.music.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.dialog.MusicMenuDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.recycle.Draggable;
import com.lb.library.ViewUtil;

import samsung.music.player.s8player.samsungplayer.R;

final class MusicItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, Draggable {

    final MusicSetFragment fragment;// item所在的Fragment
    TextView titleView, artistView;//标题和描述
    ImageView albumView, menuView;// 图片和菜单
    View dividerView, stateView;// 横线和状态栏
    Music music;// 当前音乐


    public MusicItemHolder(MusicSetFragment listFragment, View itemView) {
        super(itemView);
        fragment = listFragment;
        albumView = (ImageView) itemView.findViewById(R.id.music_item_album);
        menuView = (ImageView) itemView.findViewById(R.id.music_item_menu);
        titleView = (TextView) itemView.findViewById(R.id.music_item_title);
        artistView = (TextView) itemView.findViewById(R.id.music_item_artist);
        dividerView = itemView.findViewById(R.id.music_item_splite);
        stateView = itemView.findViewById(R.id.music_item_state);

        // 应用皮肤
        menuView.setImageResource(fragment.skin.isDayMode() ? R.drawable.ic_item_menu : R.drawable.ic_item_menu_w);
        // The divider may be absent from the row layout, so it is coloured only when the lookup
        // found it.
        if (dividerView != null) {
            dividerView.setBackgroundColor(fragment.skin.getDividerColor());
        }
        stateView.setBackgroundColor(fragment.skin.color);
        // Only the row itself is registered here; the menu icon gets this same listener in
        // onBindViewHolder, which lets onClick tell the two apart by comparing the view.
        itemView.setOnClickListener(this);
        ViewUtil.setBackground(itemView, fragment.skin.getDivider());
    }

    @Override
    public void onClick(View v) {
        if (v == menuView) {
            MusicMenuDialog.newInstance(music, fragment.musicSet).show(fragment.getFragmentManager(), null);
        } else {
            MusicPlayService.playMusicSet(fragment.activity, fragment.musicSet, music);
        }
    }

    // 当item被按下时
    @Override
    public void onItemSelected() {
        // Fixed semi-transparent grey while the row is being dragged; onItemClear restores the
        // same skin background the constructor set.
        itemView.setBackgroundColor(0xcccccccc);
    }

    // 当item被释放时
    @Override
    public void onItemClear() {
        ViewUtil.setBackground(itemView, fragment.skin.getDivider());
    }
}
