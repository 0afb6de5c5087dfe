/*
 * Puts a list of header views ahead of the subclass's data rows in one RecyclerView adapter. Each
 * header gets its own view type counting up from Integer.MIN_VALUE, and data rows use type 0.
 * Positions are shifted by the header count before they reach the subclass's abstract create and
 * bind methods. When the adapter is attached to a grid, headers span the full row.
 */
package com.prisario.music.view;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter whose header views take the first positions; subclasses see only data
 * positions.
 */
public abstract class BaseRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * Header n uses view type MIN_VALUE + n, far away from the type 0 that data rows use.
	 */
	private static final int HEADER_TYPE = Integer.MIN_VALUE;
	private final List<View> headers = new ArrayList<>();

	public void addHeaderView(View view) {
		headers.add(view);
		// A new header shifts every data position by one, so the whole list is refreshed.
		notifyDataSetChanged();
	}

	public int getHeaderCount() {
		return headers.size();
	}

	public abstract int getDataCount();

	public abstract BaseViewHolder onCreateViewHolder();

	public abstract void onBindViewHolder(BaseViewHolder holder, int dataPosition);

	@Override
	public final int getItemCount() {
		return headers.size() + getDataCount();
	}

	@Override
	public int getItemViewType(int position) {
		// With two headers, positions 0 and 1 get the types MIN_VALUE and MIN_VALUE + 1, and
		// position 2 is a data row of type 0.
		return position < headers.size() ? HEADER_TYPE + position : 0;
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// A type inside the header range reuses that exact header view, and every other type asks
		// the subclass for a new holder.
		BaseViewHolder holder = viewType >= HEADER_TYPE && viewType < HEADER_TYPE + headers.size()
				? new BaseViewHolder(headers.get(viewType - HEADER_TYPE)) : onCreateViewHolder();
		// A view inflated without a parent has no layout params, so it is given full width and
		// wrapped height and fills the list's row.
		if (holder.itemView.getLayoutParams() == null) {
			holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		return holder;
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Header views come already filled in. A data row gets its position minus the header
		// count, so position 3 with two headers binds data row 1.
		if (position >= headers.size()) {
			onBindViewHolder((BaseViewHolder) holder, position - headers.size());
		}
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
			final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
			// A header spans the whole row of a grid.
			manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					return position < headers.size() ? manager.getSpanCount() : 1;
				}
			});
		}
	}
}
