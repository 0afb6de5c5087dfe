/*
 * Fills a fixed detail layout with six lines, each a format string given the song's value. It
 * closes on OK.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.entity.Music;
import com.lb.library.TimeUtil;

import java.io.File;

import samsung.music.player.s8player.samsungplayer.R;

/**
 * A song's details: title, artist, album, duration, file path and file size.
 */
public final class MusicDetailDialog extends BaseDialogFragment implements View.OnClickListener {

	public static MusicDetailDialog newInstance(Music music) {
		MusicDetailDialog dialog = new MusicDetailDialog();
		Bundle bundle = new Bundle();
		bundle.putSerializable("music", music);
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	protected boolean isDialogCancelable() {
		return true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Music music = (Music) getArguments().getSerializable("music");
		// No parent is passed to inflate, so the layout's root size comes from setWindowHeight
		// below.
		View view = inflater.inflate(R.layout.dialog_music_detail, null);
		setText(view, R.id.detail_title, R.string.detail_title, music.getTitle());
		setText(view, R.id.detail_artist, R.string.detail_artist, music.getArtist());
		setText(view, R.id.detail_album, R.string.detail_album, music.getAlbum());
		setText(view, R.id.detail_duration, R.string.detail_duration, TimeUtil.formatTime(music.getDuration()));
		setText(view, R.id.detail_path, R.string.detail_path, music.getPath());
		setText(view, R.id.detail_size, R.string.detail_size,
				Formatter.formatFileSize(activity, new File(music.getPath()).length()));
		view.findViewById(R.id.dialog_button_ok).setOnClickListener(this);
		// Wrap-content keeps the window as tall as the six lines and the button.
		setWindowHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		return view;
	}

	/**
	 * Each format string takes the value as its one argument.
	 */
	private void setText(View view, int id, int format, String value) {
		((TextView) view.findViewById(id)).setText(getString(format, value));
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
