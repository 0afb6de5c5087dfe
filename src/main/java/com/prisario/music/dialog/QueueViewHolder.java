/*
 * No logic: adapter is fixed at construction, and the three views stay null until the row is
 * filled.
 */
package com.prisario.music.dialog;

import android.view.View;
import android.widget.TextView;

/**
 * The views of one row of QueueAdapter, kept in the row's tag.
 */
final class QueueViewHolder {
	final QueueAdapter adapter;
	TextView titleView;
	TextView artistView;
	View removeView;

	QueueViewHolder(QueueAdapter adapter) {
		this.adapter = adapter;
	}
}
