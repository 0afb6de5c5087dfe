package com.prisario.music.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;

import samsung.music.player.s8player.samsungplayer.R;

/**
 * Sleep timer choice: returns RESULT_OK with the int extra "time", the minutes until playback
 * pauses (0 turns the timer off).
 */
public class ActivitySleep extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	private static final int[] MINUTES = { 0, 1, 10, 20, 30, 60, 90 };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sleep);
		View titleBar = findViewById(R.id.sleep_title_bar);
		titleBar.setBackgroundColor(MyApplication.instance.skinStyle.color);
		setActionBarHeight(titleBar);
		findViewById(R.id.sleep_back).setOnClickListener(this);
		String[] items = new String[MINUTES.length];
		for (int i = 0; i < MINUTES.length; i++) {
			items[i] = MINUTES[i] == 0 ? getString(R.string.sleep_off) : getString(R.string.sleep_minutes, MINUTES[i]);
		}
		ListView listView = (ListView) findViewById(R.id.sleep_list);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		setResult(Activity.RESULT_OK, new Intent().putExtra("time", MINUTES[position]));
		finish();
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
