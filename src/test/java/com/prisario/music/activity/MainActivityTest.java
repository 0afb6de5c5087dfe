/*
 * Checks the count next to each home row after the sample import, and that the page's top bar is
 * 56 pixels tall, which at mdpi (one pixel per dp) is 56 dp.
 */
package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.prisario.music.ScreenTest;

import org.junit.Test;

import samsung.music.player.s8player.samsungplayer.R;

public class MainActivityTest extends ScreenTest {

	@Test
	public void homeShowsTheCountsOfTheImportedSongsUnderABarOfActionBarHeight() {
		int[] banners = { R.id.main_local_count, R.id.main_album_count, R.id.main_artist_count,
				R.id.main_genre_count, R.id.main_folder_count };
		String counts = "";
		for (int id : banners) {
			counts += ((TextView) activity.findViewById(id)).getText();
		}
		assertEquals("(5)(3)(3)(2)(2)", counts);
		assertEquals(56, page().findViewById(R.id.text).getHeight());
	}
}
