/*
 * Backs the grid in the song menu dialog. It wraps a list of MusicMenuItem objects and turns each
 * one into an icon-and-label row, and MusicMenuDialog listens for clicks on those rows.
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

final class MusicMenuAdapter extends BaseAdapter {

	final MusicMenuDialog dialog;

	  LayoutInflater inflater;
  /**
   * Raw list of MusicMenuItem entries. getMenuItem casts each element, so any other type here
   * throws a ClassCastException when its row is built.
   */
  ArrayList items;

	public MusicMenuAdapter(MusicMenuDialog dialog, LayoutInflater layoutinflater, ArrayList arraylist) {
		super();
		this.dialog = dialog;

		items = arraylist;
		inflater = layoutinflater;
	}

	private MusicMenuItem getMenuItem(int i) {
		return (MusicMenuItem) items.get(i);
	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(int i) {
		return getMenuItem(i);
	}

	public final long getItemId(int i) {
		return i;
	}

	public final View getView(int i, View view, ViewGroup viewgroup) {
		// A fresh row is inflated on every call and the recycled view is ignored, so each row gets
		// its own id from the item set below.
		View linearlayout = inflater.inflate(R.layout.dialog_music_menu_item, null);
		ImageView imageview = (ImageView) linearlayout.findViewById(R.id.item_image);
		TextView textview = (TextView) linearlayout.findViewById(R.id.item_text);
		MusicMenuItem musicmenuitem = getMenuItem(i);
		imageview.setImageResource(musicmenuitem.iconId);
		textview.setText(musicmenuitem.textId);
		// the text id doubles as the view id so the click handler can tell the items apart
		linearlayout.setId(musicmenuitem.textId);
		return linearlayout;
	}
}
