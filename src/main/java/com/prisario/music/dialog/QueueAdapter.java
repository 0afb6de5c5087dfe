/*
 * Binds the queue dialog's song list to rows that show the title, the artist and a remove control.
 * It reads dialog.musics and dialog.current on each call instead of copying them, so after the
 * dialog swaps either field, notifyDataSetChanged is enough to redraw.
 */
package com.prisario.music.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prisario.music.entity.Music;

import samsung.music.player.s8player.samsungplayer.R;

final class QueueAdapter extends BaseAdapter {

	final QueueListDialog dialog;

	private LayoutInflater inflater;
	private int titleColor;
	private int artistColor;

	public QueueAdapter(QueueListDialog queuelistdialog) {
		super();
		dialog = queuelistdialog;

		inflater = LayoutInflater.from(queuelistdialog.activity);
		titleColor = -12763843;
		artistColor = -8488061;
	}

	private Music getMusic(int i) {
		return (Music) dialog.musics.get(i);
	}

	public final int getCount() {
		// A null list yields zero rows instead of failing.
		return dialog.musics != null ? dialog.musics.size() : 0;
	}

	public final Object getItem(int i) {
		return getMusic(i);
	}

	public final long getItemId(int i) {
		return i;
	}

	public final View getView(int i, View view, ViewGroup viewgroup) {
		QueueViewHolder holder;
		// Rows are recycled: a new view builds and tags its holder once, and a reused view gets
		// its holder back from the tag.
		if (view == null) {
			view = inflater.inflate(R.layout.notification_action, null);
			holder = new QueueViewHolder(this);
			holder.titleView = (TextView) view.findViewById(R.id.current_list_music_title);
			holder.artistView = (TextView) view.findViewById(R.id.current_list_music_artist);
			holder.removeView = view.findViewById(R.id.current_list_remove);
			view.setTag(holder);
		} else {
			holder = (QueueViewHolder) view.getTag();
		}
		Music music = getMusic(i);
		// Only the song equal to the dialog's current one takes the theme color. Every other row
		// is reset to the fixed colors, which recycled rows need.
		if (dialog.current != null && dialog.current.equals(music)) {
			holder.titleView.setTextColor(dialog.theme.color);
			holder.artistView.setTextColor(dialog.theme.color);
		} else {
			holder.titleView.setTextColor(titleColor);
			holder.artistView.setTextColor(artistColor);
		}
		holder.titleView.setText(music.getTitle());
		holder.artistView.setText((new StringBuilder(" - ")).append(music.getArtist()).toString());
		// A new listener is set on every bind because a recycled row may now hold a different
		// song.
		holder.removeView.setOnClickListener(new QueueRemoveListener(this, music));
		return view;
	}
}
