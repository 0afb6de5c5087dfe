/*
 * Stand-in for the outside helper library com.lb.library, which no package registry serves: a
 * small working replacement with only the members this app calls.
 */
package com.lb.library.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Small stand-in for the menu dialog of an outside UI library (com.lb.library): a title over a
 * list of items, the selected item in its own color; a click goes to the params' listener.
 */
public final class MenuDialog {

	public static void show(final Activity activity, final MenuDialogParams params) {
		ListView list = new ListView(activity);
		list.setDivider(new ColorDrawable(params.dividerColor));
		list.setDividerHeight(1);
		list.setAdapter(new ArrayAdapter<String>(activity, 0, params.menuItems) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView item = CommonDialog.createText(activity, getItem(position), params.itemTextSize,
						position == params.selectedIndex ? params.selectedItemColor : params.itemTextColor);
				item.setSelected(position == params.selectedIndex);
				return item;
			}
		});
		list.setOnItemClickListener(params.onItemClickListener);
		View body = CommonDialog.createBody(activity, params);
		((ViewGroup) body).addView(list);
		CommonDialog.show(activity, params, body);
	}

	/** Closes the menu shown for these params, if it is showing. */
	public static void dismiss(Activity activity, BaseDialogParams params) {
		CommonDialog.dismiss(activity, params);
	}
}
