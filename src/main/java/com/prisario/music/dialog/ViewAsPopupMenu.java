/*
 * Builds a popup of radio choices from three hooks, getTitleRes, getChoices and getChecked, and
 * hands the picked index to onChoice; subclasses override the hooks to reuse the layout. The base
 * choice is list or grid per set type, stored through SettingManager and pushed to each open
 * MusicSetDetailFragment of that type. The content is rebuilt every time show runs, so the checked
 * button follows the current setting.
 */
package com.prisario.music.dialog;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.prisario.music.activity.fragment.MusicSetDetailFragment;
import com.prisario.music.util.SettingManager;
import com.lb.library.DisplayUtil;
import com.lb.library.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import samsung.music.player.s8player.samsungplayer.R;

/**
 * Sub-popup of MusicPopupMenu that shows the sets of menuType as a list or a grid. The choice is
 * stored per set id and the open list follows it. Also the base of the sort sub-popups, which
 * offer other choices in the same look.
 */
public class ViewAsPopupMenu extends MusicPopupMenu {

	public ViewAsPopupMenu(Activity activity, int menuType) {
		super(activity, menuType);
	}

	protected int getTitleRes() {
		return R.string.view_as_title;
	}

	protected int[] getChoices() {
		return new int[]{R.string.view_as_list, R.string.view_as_grid};
	}

	protected int getChecked() {
		return SettingManager.getInstance().getViewMode(menuType);
	}

	protected void onChoice(int index) {
		SettingManager.getInstance().setViewMode(menuType, index);
		for (MusicSetDetailFragment list : findOpenLists()) {
			list.updateLayout(index);
		}
	}

	/**
	 * The MusicSetDetailFragments of the activity that show the sets of menuType.
	 */
	final List<MusicSetDetailFragment> findOpenLists() {
		// Matches on the fragment's "setId" argument. A fragment without arguments is skipped, and
		// one lacking the key reads as -5, so it counts as an album list.
		List<MusicSetDetailFragment> lists = new ArrayList<MusicSetDetailFragment>();
		// A null entry in the fragment list fails instanceof and is skipped. The cast requires a
		// FragmentActivity.
		for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
			if (fragment instanceof MusicSetDetailFragment && fragment.getArguments() != null
					&& fragment.getArguments().getInt("setId", -5) == menuType) {
				lists.add((MusicSetDetailFragment) fragment);
			}
		}
		return lists;
	}

	@Override
	protected View createContentView(Activity activity) {
		LayoutInflater inflater = LayoutInflater.from(activity);
		View view = inflater.inflate(R.layout.popup_choice, null);
		int[] choices = getChoices();
		TextView title = (TextView) view.findViewById(R.id.choice_title);
		// No choices, as MusicSetMenu returns for playlists and the recent lists, means no title
		// either.
		if (choices.length == 0) {
			title.setVisibility(View.GONE);
		}
		title.setText(getTitleRes());
		RadioGroup group = (RadioGroup) view.findViewById(R.id.choice_group);
		int checked = getChecked();
		for (int i = 0; i < choices.length; i++) {
			RadioButton button = (RadioButton) inflater.inflate(R.layout.popup_choice_item, group, false);
			button.setText(choices[i]);
			// The tag holds the choice index that onClick passes to onChoice; only choice buttons
			// carry an Integer tag.
			button.setTag(i);
			// A stored value outside 0 to length minus 1 leaves every button unchecked.
			button.setChecked(i == checked);
			button.setOnClickListener(this);
			group.addView(button);
		}
		return view;
	}

	@Override
	public void onClick(View view) {
		if (view.getTag() instanceof Integer) {
			popupWindow.dismiss();
			onChoice((Integer) view.getTag());
		}
	}

	/**
	 * In portrait the parent popup has closed and this one takes its place at the anchor; in
	 * landscape the parent stays open and this one opens beside it, level with the clicked item.
	 */
	public final void show(View item, View anchor) {
		popupWindow.setContentView(createContentView(activity));
		anchorView = anchor;
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		// With TOP | RIGHT gravity, x counts in from the right screen edge, here a 5 dp margin.
		int x = DisplayUtil.dpToPx(activity, 5F);
		if (ScreenUtil.isLandscape(activity)) {
			item.getLocationOnScreen(location);
			// Moves left by this popup's width, e.g. a 200 px window at density 2 gives x = 10 +
			// 200 = 210 px.
			x += popupWindow.getWidth();
		}
		popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.RIGHT, x, location[1]);
	}
}
