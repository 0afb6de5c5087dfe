/*
 * Holds one playlist row of the main screen. It caches the row's views once, and on the
 * interactive main screen it opens either the set's menu (from the menu icon) or the set's screen
 * (from the row). It is also a Draggable, so it highlights itself while dragged and, when the drag
 * ends, restores the owner's current skin background.
 */
package com.prisario.music.activity.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.dialog.MusicMenuFragment;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.view.BaseViewHolder;
import com.prisario.music.view.recycle.Draggable;
import com.lb.library.ViewUtil;

import samsung.music.player.s8player.samsungplayer.R;

final class MainItemHolder extends BaseViewHolder implements View.OnClickListener, Draggable {

    final MainFragment owner;
    ImageView albumView;
    ImageView menuView;
    TextView titleView;
    TextView artistView;
    View splitView;
    MusicSet music;

    public MainItemHolder(MainFragment owner, View convertView) {
        super(convertView);
        this.owner = owner;
        albumView = (ImageView) convertView.findViewById(R.id.music_item_album);
        menuView = (ImageView) convertView.findViewById(R.id.music_item_menu);
        titleView = (TextView) convertView.findViewById(R.id.music_item_title);
        artistView = (TextView) convertView.findViewById(R.id.music_item_artist);
        splitView = convertView.findViewById(R.id.music_item_splite);
        // Only target type 0 wires clicks, so rows shown for the other target types ignore taps on
        // both the row and the menu icon.
        if (owner.targetType == 0) {
            itemView.setOnClickListener(this);
            menuView.setOnClickListener(this);
        }
    }

    @Override
    public final void onClick(View view) {
        if (view == menuView) {
            MusicMenuFragment.newInstance(music).show(owner.getFragmentManager(), null);
        } else {
            ((MainActivity) owner.activity).showFragment(MusicSetFragment.newInstance(music));
        }
    }

    @Override
    public final void onItemSelected() {
        // A fixed grey at 0xCC alpha marks the row being dragged, whatever the skin. onItemClear
        // puts the skin background back.
        itemView.setBackgroundColor(0xCCCCCCCC);
    }

    @Override
    public final void onItemClear() {
        // owner.skin is read when the drag ends rather than at construction, so a skin applied by
        // applySkin during the drag is the one restored.
        ViewUtil.setBackground(itemView, owner.skin.getDivider());
    }
}
