package com.prisario.music.activity;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.model.data.EqualizerPresetStore;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.StringUtil;
import com.prisario.music.widget.SkinNotifier;

import java.util.ArrayList;

import samsung.music.player.s8player.samsungplayer.R;

/**
 * Imports the phone's songs from the media store into the app's database and tells how many it
 * found. Playlists, favourites and play records of songs still on the phone are kept.
 */
public class ScanMusicActivity extends BaseActivity implements View.OnClickListener {
	private View titleBar;
	private View startButton;
	private TextView countView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_music);
		titleBar = findViewById(R.id.scan_title_bar);
		setActionBarHeight(titleBar);
		findViewById(R.id.scan_back).setOnClickListener(this);
		startButton = findViewById(R.id.scan_start);
		startButton.setOnClickListener(this);
		countView = (TextView) findViewById(R.id.scan_count);
		applySkin();
	}

	@Override
	public void applySkin() {
		titleBar.setBackgroundColor(MyApplication.instance.skinStyle.getTintColor());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.scan_back:
			finish();
			break;
		case R.id.scan_start:
			if (!StringUtil.checkStorageGrant(this)) {
				break;
			}
			startButton.setEnabled(false);
			countView.setText(R.string.scan_scanning);
			SkinNotifier.execute(new Runnable() {
				@Override
				public void run() {
					final int count = importMusic(ScanMusicActivity.this);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							countView.setText(getResources().getQuantityString(R.plurals.scan_result, count, count));
							startButton.setEnabled(true);
							MusicPlayService.notifyDataChanged(ScanMusicActivity.this);
						}
					});
				}
			});
			break;
		}
	}

	/**
	 * Replaces the stored songs with the media store's songs and returns their number. Runs off the
	 * UI thread.
	 */
	public static int importMusic(Context context) {
		String[] projection = { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
				MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.AudioColumns.GENRE,
				MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DATE_ADDED };
		ArrayList<Music> musics = new ArrayList<>();
		Cursor c = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null,
				MediaStore.Audio.Media.TITLE);
		if (c != null) {
			try {
				while (c.moveToNext()) {
					Music music = new Music();
					music.setId(c.getInt(0));
					music.setTitle(c.getString(1));
					music.setArtist(c.getString(2));
					music.setAlbum(c.getString(3));
					music.setAlbumId(c.getLong(4));
					music.setGenre(c.getString(5));
					music.setDuration(c.getInt(6));
					music.setPath(c.getString(7));
					music.setDateAdded(c.getLong(8));
					musics.add(music);
				}
			} finally {
				c.close();
			}
		}
		EqualizerPresetStore store = EqualizerPresetStore.getInstance();
		store.clearMusic();
		store.insertMusics(musics);
		return musics.size();
	}
}
