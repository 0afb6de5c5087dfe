/*
 * Searches external storage for lyric files that match a song and lets the user pick one. The
 * search runs in the background and walks every folder. Its results are handed to the main thread,
 * which fills both the file list and the shown paths, so a row's position is its file's index.
 * Picking a row copies that file over the song's own lyric file. Then every fragment in the
 * activity is asked to reload lyrics, and the dialog closes.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.model.lrc.LrcLoader;
import com.prisario.music.widget.SkinNotifier;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import samsung.music.player.s8player.samsungplayer.R;

/**
 * Lists the .lrc files on the phone whose name holds the song's title or is its file name. The one
 * picked is copied beside the song under the song's name, and the lyrics on screen reload.
 */
public class LrcSearchDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener {
	private Music music;
	/**
	 * Filled only on the main thread after the search, in the same order as the paths shown, so
	 * onItemClick can index it by row.
	 */
	private final List<File> files = new ArrayList<>();

	public static LrcSearchDialog newInstance(Music music) {
		LrcSearchDialog dialog = new LrcSearchDialog();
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
		View view = inflater.inflate(R.layout.dialog_lrc_search, container, false);
		music = (Music) getArguments().getSerializable("music");
		((TextView) view.findViewById(R.id.lrc_search_title)).setText(getString(R.string.player_lrc_search_title, music.getTitle()));
		final TextView emptyView = (TextView) view.findViewById(R.id.lrc_search_empty);
		final ListView listView = (ListView) view.findViewById(R.id.lrc_search_list);
		listView.setOnItemClickListener(this);
		// Walking all of storage can be slow, so it runs on SkinNotifier's executor rather than
		// the UI thread.
		SkinNotifier.execute(new Runnable() {
			@Override
			public void run() {
				final List<File> found = new ArrayList<>();
				// The song's own lyric file is passed down so it is left out of the results.
				find(Environment.getExternalStorageDirectory(), LrcLoader.getLrcFile(music), found);
				// The results are posted back to the main looper, because the list view and the
				// files field are only touched there.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// The dialog may have been dismissed during the search; nothing is shown
						// then.
						if (!isAdded()) {
							return;
						}
						files.addAll(found);
						List<String> paths = new ArrayList<>();
						for (File file : found) {
							paths.add(file.getPath());
						}
						listView.setAdapter(new ArrayAdapter<String>(activity, R.layout.dialog_lrc_search_item, paths));
						// The empty text is set only once the search ends, so it shows only when
						// nothing was found.
						emptyView.setText(R.string.player_lrc_none);
						emptyView.setVisibility(found.isEmpty() ? View.VISIBLE : View.GONE);
					}
				});
			}
		});
		return view;
	}

	/** Adds the matching .lrc files under dir, except the song's own. */
	private void find(File dir, File own, List<File> found) {
		// listFiles returns null for a path that is not a readable folder, which ends that branch.
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		String title = music.getTitle().toLowerCase(Locale.getDefault());
		// The last four characters of the own file's name are cut off, as with ".lrc" below, to
		// compare names without extension.
		String songName = own.getName().substring(0, own.getName().length() - 4).toLowerCase(Locale.getDefault());
		for (File file : children) {
			String name = file.getName().toLowerCase(Locale.getDefault());
			if (file.isDirectory()) {
				find(file, own, found);
			} else if (name.endsWith(".lrc") && !file.equals(own)) {
				name = name.substring(0, name.length() - 4);
				// For example, title "Hello" and file "Hello (Live).lrc" give "hello (live)",
				// which contains "hello" and is kept. A file named exactly as the song's own lyric
				// file also matches, even without the title.
				if (name.contains(title) || name.equals(songName)) {
					found.add(file);
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// The target is the song's own lyric file, so the picked file replaces it.
			copy(files.get(position), LrcLoader.getLrcFile(music));
		} catch (IOException e) {
			// On a failed copy the dialog stays open and nothing is refreshed.
			return;
		}
		refreshLyrics(((FragmentActivity) activity).getSupportFragmentManager());
		dismiss();
	}

	private static void copy(File from, File to) throws IOException {
		try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
			byte[] buffer = new byte[8192];
			int n;
			// read returns -1 at the end of the file, which stops the loop.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
		}
	}

	/** Has every fragment of the screen reload its lyrics. */
	private static void refreshLyrics(FragmentManager fm) {
		// It recurses into each fragment's child manager, so nested fragments reload too, not only
		// the top-level ones.
		for (Fragment fragment : fm.getFragments()) {
			if (fragment instanceof BaseFragment) {
				((BaseFragment) fragment).refreshLyrics();
			}
			refreshLyrics(fragment.getChildFragmentManager());
		}
	}
}
