/*
 * Turns MusicMenuFragment's list of MenuItem into grid cells, each showing the item's icon and
 * title. The raw ArrayList is cast on every access, so it must hold only MenuItem. Each cell takes
 * its title resource as its view id, which is how a click is traced back to its item.
 */
package com.prisario.music.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import samsung.music.player.s8player.samsungplayer.R;

/**
 * Grid adapter over MenuItem entries. The list is used as passed, not copied.
 */
final class SetMenuAdapter extends BaseAdapter {
    LayoutInflater inflater;

    ArrayList items;

    final MusicMenuFragment fragment;

    public SetMenuAdapter(MusicMenuFragment musicMenuFragment, LayoutInflater layoutInflater,
            ArrayList arrayList) {
        super();
        this.fragment = musicMenuFragment;
        items = arrayList;
        inflater = layoutInflater;
    }

    /**
     * Throws ClassCastException for a non-MenuItem element and IndexOutOfBoundsException for an
     * index outside 0 to size minus 1.
     */
    private MenuItem itemAt(int i) {
        return (MenuItem) items.get(i);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int i) {
        return itemAt(i);
    }

    /**
     * Position doubles as the id, so ids shift if the list changes.
     */
    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        // A new view is inflated on every call, and the passed-in view is not reused.
        View itemView = inflater.inflate(R.layout.dialog_music_menu_item, null);
        // Inflating with a null parent drops the layout parameters of the item layout's root, so
        // the grid gives the cell default ones.
        ImageView imageView = (ImageView) itemView.findViewById(R.id.item_image);
        TextView textView = (TextView) itemView.findViewById(R.id.item_text);
        MenuItem item = itemAt(i);
        imageView.setImageResource(item.iconRes);
        textView.setText(item.textRes);
        // The title resource becomes the view id that MusicMenuFragment.onItemClick switches on.
        // Two items with the same title would not be told apart.
        itemView.setId(item.textRes);
        return itemView;
    }
}
