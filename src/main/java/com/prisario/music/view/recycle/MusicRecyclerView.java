/*
 * Keeps an optional empty view in step with the adapter by watching its data changes. setAdapter
 * moves the observer from the old adapter to the new one, and every change, insert or remove
 * recounts the rows. For a BaseRecyclerAdapter only data rows count, so a list that holds nothing
 * but headers still shows the empty view.
 */
package com.prisario.music.view.recycle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.prisario.music.view.BaseRecyclerAdapter;

/**
 * A RecyclerView that shows its empty view while its adapter has no data rows.
 */
public class MusicRecyclerView extends RecyclerView {
	private View emptyView;
	private final AdapterDataObserver observer = new AdapterDataObserver() {
		@Override
		public void onChanged() {
			updateEmptyView();
		}

		@Override
		public void onItemRangeInserted(int positionStart, int itemCount) {
			updateEmptyView();
		}

		@Override
		public void onItemRangeRemoved(int positionStart, int itemCount) {
			updateEmptyView();
		}
	};

	public MusicRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEmptyView(View view) {
		emptyView = view;
		updateEmptyView();
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (getAdapter() != null) {
			// Unregistering stops a replaced adapter from driving this view.
			getAdapter().unregisterAdapterDataObserver(observer);
		}
		super.setAdapter(adapter);
		if (adapter != null) {
			adapter.registerAdapterDataObserver(observer);
		}
		// Checked right away, because setting an adapter sends no change event of its own.
		updateEmptyView();
	}

	private void updateEmptyView() {
		if (emptyView == null) {
			return;
		}
		Adapter adapter = getAdapter();
		int rows = adapter == null ? 0 : adapter instanceof BaseRecyclerAdapter
				? ((BaseRecyclerAdapter) adapter).getDataCount() : adapter.getItemCount();
		emptyView.setVisibility(rows == 0 ? View.VISIBLE : View.GONE);
	}
}
