/*
 * Checks the rules the app's lists share: a header row at position 0, an empty view until a
 * playlist has songs, and a dragged row's new place kept after the list is reopened. It uses the
 * activity, settle, page, list and title helpers of ScreenTest. Dragging is simulated with raw
 * touch events separated by idled looper time.
 */
package com.prisario.music.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.prisario.music.ScreenTest;
import com.prisario.music.model.data.EqualizerPresetStore;

import org.junit.Test;

import java.time.Duration;

import samsung.music.player.s8player.samsungplayer.R;

/** The rules of the app's lists: empty view, header first, dragged rows kept. */
public class ListsTest extends ScreenTest {

	@Test
	public void newPlaylistShowsEmptyViewUntilFilledAndKeepsADraggedSongAfterReopening() throws Exception {
		activity.findViewById(R.id.main_playlist_add).performClick();
		settle();
		View dialog = null;
		// The last DialogFragment in the list is taken as the new playlist dialog.
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f instanceof DialogFragment) {
				dialog = f.getView();
			}
		}
		((EditText) dialog.findViewById(R.id.new_playlist_edittext)).setText("Road");
		dialog.findViewById(R.id.dialog_button_ok).performClick();
		settle();
		// home: the header first, then the playlists from the store
		assertNotNull(list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.main_local_banner));
		assertEquals("Favourites", title(1));
		assertEquals("Road", title(2));

		// Position 2 is the new Road playlist, which opens with no songs.
		list().findViewHolderForAdapterPosition(2).itemView.performClick();
		settle();
		View empty = page().findViewById(R.id.layout_list_empty);
		assertEquals(View.VISIBLE, empty.getVisibility());
		// The empty view's button opens the song picker.
		empty.findViewById(R.id.empty_button).performClick();
		settle();
		page().findViewById(R.id.main_info_selectall).performClick();
		page().findViewById(R.id.action_container).performClick();
		// Adding runs in the background: this waits, up to 50 rounds of 20 ms plus settle, until
		// the picker's select-all button is gone.
		for (int i = 0; i < 50 && page().findViewById(R.id.main_info_selectall) != null; i++) {
			Thread.sleep(20);
			settle();
		}
		// The playlist screen's empty view, kept from before, is hidden now that songs were added.
		assertEquals(View.GONE, empty.getVisibility());
		assertEquals(5, list().getChildCount());

		drag(0, 2);
		// Leaves the playlist and opens Road again from position 2, so the order read next is the
		// stored one.
		page().findViewById(R.id.search_bar).performClick();
		settle();
		list().findViewHolderForAdapterPosition(2).itemView.performClick();
		settle();
		assertEquals("City Lights", title(0));
		assertEquals("Morning Road", title(1));
		// Blue Hour, dragged down two rows from the top, now sits third.
		assertEquals("Blue Hour", title(2));
	}

	@Test
	public void playlistsScreenShowsItsHeaderFirstAndKeepsADraggedPlaylist() throws Exception {
		EqualizerPresetStore.getInstance().createPlaylist("A");
		EqualizerPresetStore.getInstance().createPlaylist("B");
		activity.findViewById(R.id.main_list_banner).performClick();
		settle();
		// The playlists screen's header, with the Recently played banner, comes before the
		// playlists.
		assertNotNull(list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.list_recent_play_banner));
		assertEquals("A", title(1));
		assertEquals("B", title(2));
		// Drags A, at position 1, down one row past B.
		drag(1, 1);
		activity.onBackPressed();
		activity.findViewById(R.id.main_list_banner).performClick();
		settle();
		assertEquals("B", title(1));
		assertEquals("A", title(2));
	}

	/** Long-presses a row and drags it quickly down past some rows, as a finger would. */
	private void drag(int position, int rows) throws Exception {
		RecyclerView list = list();
		View row = list.findViewHolderForAdapterPosition(position).itemView;
		float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		float to = y + row.getHeight() * (rows + .5f);
		// All events share this time as down and event time; only the looper clock advances
		// between them.
		long t = SystemClock.uptimeMillis();
		// the list takes the touch over at the first move after the long press
		float[] ys = { y, y, to, to };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 4; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], x, ys[i], 0));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		settle();
	}
}
