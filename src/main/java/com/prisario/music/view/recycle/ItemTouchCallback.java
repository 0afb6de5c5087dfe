/*
 * Plugs into ItemTouchHelper to allow reordering by drag only, never by swipe. Rows move
 * vertically in lists and also sideways in grids. Headers of a BaseRecyclerAdapter get no movement
 * and cannot be dropped on. A move goes to the listener given to the constructor, or else to the
 * adapter when it implements ItemMoveListener, as single steps between neighbours. The adapter is
 * then told of the move so the rows animate.
 */
package com.prisario.music.view.recycle;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.prisario.music.view.BaseRecyclerAdapter;

/**
 * Drag-to-reorder for a list: rows are dragged after a long press (unless disabled), each move
 * reaches the listener (or the adapter when that is an ItemMoveListener), and Draggable rows
 * are told when they are held and released. Header rows stay put.
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {
	private final ItemMoveListener listener;
	private boolean longPressDrag = true;

	public ItemTouchCallback(ItemMoveListener listener) {
		this.listener = listener;
	}

	/**
	 * With long press off, drags start only through ItemTouchHelper.startDrag.
	 */
	public void disableLongPressDrag() {
		longPressDrag = false;
	}

	@Override
	public boolean isLongPressDragEnabled() {
		return longPressDrag;
	}

	@Override
	public boolean isItemViewSwipeEnabled() {
		return false;
	}

	private static boolean isHeader(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
		RecyclerView.Adapter adapter = recyclerView.getAdapter();
		// A list with any other adapter has no header rows.
		return adapter instanceof BaseRecyclerAdapter
				&& holder.getAdapterPosition() < ((BaseRecyclerAdapter) adapter).getHeaderCount();
	}

	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
		if (isHeader(recyclerView, holder)) {
			// Zero flags mean a header can never be picked up.
			return 0;
		}
		int flags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
		if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
			flags |= ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
		}
		return makeMovementFlags(flags, 0);
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder holder, RecyclerView.ViewHolder target) {
		// Refusing a header as the target keeps dragged rows below the headers.
		if (isHeader(recyclerView, target)) {
			return false;
		}
		ItemMoveListener moveListener = listener;
		if (moveListener == null && recyclerView.getAdapter() instanceof ItemMoveListener) {
			moveListener = (ItemMoveListener) recyclerView.getAdapter();
		}
		// These are adapter positions, with the header rows included.
		int from = holder.getAdapterPosition();
		int to = target.getAdapterPosition();
		// A quick drag can pass several rows at once; the listeners swap two rows per move, so
		// the rows passed are handed on one at a time.
		for (int i = from; moveListener != null && i != to; i += from < to ? 1 : -1) {
			// A drag from 2 to 5 calls onItemMove(2,3), then (3,4), then (4,5); a drag from 5 to 2
			// calls (5,4), (4,3), (3,2).
			moveListener.onItemMove(i, from < to ? i + 1 : i - 1);
		}
		// The rows move on screen whether or not a listener took the move.
		recyclerView.getAdapter().notifyItemMoved(from, to);
		return true;
	}

	@Override
	public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
	}

	@Override
	public void onSelectedChanged(RecyclerView.ViewHolder holder, int actionState) {
		super.onSelectedChanged(holder, actionState);
		// When a drag ends, IDLE arrives with a null holder; that case is left to clearView.
		if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && holder instanceof Draggable) {
			((Draggable) holder).onItemSelected();
		}
	}

	@Override
	public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
		super.clearView(recyclerView, holder);
		// clearView runs once the interaction and its animation have finished, so here the row
		// gets its normal look back.
		if (holder instanceof Draggable) {
			((Draggable) holder).onItemClear();
		}
	}
}
