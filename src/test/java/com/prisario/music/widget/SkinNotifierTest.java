/*
 * Opens the playlists page on home, then the themes screen from the More menu, and picks the first
 * colour swatch. It checks that the open page's bar takes on 0xffe62f17. The themes activity is
 * built from the intent MainActivity started, because Robolectric launches no activity itself.
 */
package com.prisario.music.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;

import com.prisario.music.ScreenTest;
import com.prisario.music.activity.ActivityTheme;

import org.junit.Test;
import org.robolectric.Robolectric;

import samsung.music.player.s8player.samsungplayer.R;

public class SkinNotifierTest extends ScreenTest {

	@Test
	public void colourPickedOnTheThemesScreenReachesThePagesOpenOnHome() throws Exception {
		activity.findViewById(R.id.main_list_banner).performClick();
		settle();
		activity.findViewById(R.id.main_menu).performClick();
		activity.findViewById(R.id.menu_skin).performClick();
		ActivityTheme themes = Robolectric.buildActivity(ActivityTheme.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		settle();
		RecyclerView swatches = themes.findViewById(R.id.recyler_view);
		swatches.findViewHolderForAdapterPosition(0).itemView.performClick();
		settle();
		// The view with id text is the page's bar, whose background must be a ColorDrawable.
		ColorDrawable bar = (ColorDrawable) page().findViewById(R.id.text).getBackground();
		assertEquals(0xffe62f17, bar.getColor());
	}
}
