/*
 * Plain ViewHolder subclass, the type BaseRecyclerAdapter uses both for wrapped header views and
 * for its data holders.
 */
package com.prisario.music.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A row of a BaseRecyclerAdapter; header views are held by plain instances.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
	public BaseViewHolder(View itemView) {
		super(itemView);
	}
}
