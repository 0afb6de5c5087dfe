/*
 * Stand-in for the outside helper library com.lb.library, which no package registry serves: a
 * small working replacement with only the members this app calls.
 */
package com.lb.library.dialog;

import android.widget.AdapterView;

import java.util.List;

/**
 * Small stand-in for the menu dialog parameters of an outside UI library (com.lb.library): the
 * items, the marked item and the click listener.
 */
public class MenuDialogParams extends BaseDialogParams {
	public List<String> menuItems;
	public float itemTextSize;
	public int dividerColor;
	public int itemTextColor = 0xff666666;
	public int selectedItemColor = 0xff1a9ef1;
	public int selectedIndex = -1;
	public AdapterView.OnItemClickListener onItemClickListener;
}
