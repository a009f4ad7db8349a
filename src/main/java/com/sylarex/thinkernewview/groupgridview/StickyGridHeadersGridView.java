package com.sylarex.thinkernewview.groupgridview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid whose items are grouped under full-width headers. With a
 * {@link StickyGridHeadersSimpleAdapter}, consecutive items with the same header id form a group;
 * each group starts on a new row under its header, and the header of the group at the top stays
 * pinned while its items scroll, until the next header pushes it up. Item click positions are the
 * positions in the given adapter.
 */
public class StickyGridHeadersGridView extends GridView {

	private HeadersAdapterWrapper mWrapper;
	private OnItemClickListener mOnItemClickListener;
	private int mNumColumns;

	public StickyGridHeadersGridView(Context context) {
		this(context, null);
	}

	public StickyGridHeadersGridView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.gridViewStyle);
	}

	public StickyGridHeadersGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		super.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mOnItemClickListener == null) {
					return;
				}
				if (mWrapper == null) {
					mOnItemClickListener.onItemClick(parent, view, position, id);
					return;
				}
				int itemPosition = mWrapper.itemPosition(position);
				if (itemPosition >= 0) {
					mOnItemClickListener.onItemClick(parent, view, itemPosition,
							mWrapper.mDelegate.getItemId(itemPosition));
				}
			}
		});
	}

	@Override
	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	@Override
	public void setNumColumns(int numColumns) {
		super.setNumColumns(numColumns);
		if (numColumns > 0) {
			updateColumns(numColumns);
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mWrapper != null) {
			mWrapper.mDelegate.unregisterDataSetObserver(mWrapper.mObserver);
		}
		if (adapter instanceof StickyGridHeadersSimpleAdapter) {
			mWrapper = new HeadersAdapterWrapper((StickyGridHeadersSimpleAdapter) adapter);
			super.setAdapter(mWrapper);
		} else {
			mWrapper = null;
			super.setAdapter(adapter);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int columns = getNumColumns();
		if (columns > 0 && columns != mNumColumns) {
			updateColumns(columns);
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	private void updateColumns(int columns) {
		mNumColumns = columns;
		if (mWrapper != null) {
			mWrapper.rebuild();
			mWrapper.notifyDataSetChanged();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mWrapper == null || getChildCount() == 0) {
			return;
		}
		int first = getFirstVisiblePosition();
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int pinnedGroup = mWrapper.groupOf(first);
		int nextHeaderTop = Integer.MAX_VALUE;
		for (int i = 0; i < getChildCount(); i++) {
			int position = first + i;
			if (mWrapper.isHeaderStart(position)) {
				View child = getChildAt(i);
				int group = mWrapper.groupOf(position);
				if (group != pinnedGroup && nextHeaderTop == Integer.MAX_VALUE) {
					nextHeaderTop = child.getTop();
				}
				drawHeader(canvas, group, width, child.getTop());
			}
		}
		// The header of the top group stays at the top until the next header reaches it.
		if (pinnedGroup >= 0) {
			View header = mWrapper.headerView(pinnedGroup, width, this);
			int top = getPaddingTop();
			if (nextHeaderTop - header.getHeight() < top) {
				top = nextHeaderTop - header.getHeight();
			}
			View firstChild = getChildAt(0);
			if (!(mWrapper.isHeaderStart(first) && firstChild.getTop() >= getPaddingTop())) {
				drawHeader(canvas, pinnedGroup, width, top);
			}
		}
	}

	private void drawHeader(Canvas canvas, int group, int width, int top) {
		View header = mWrapper.headerView(group, width, this);
		canvas.save();
		canvas.translate(getPaddingLeft(), top);
		header.draw(canvas);
		canvas.restore();
	}

	/**
	 * The given adapter's items laid out in rows: a header row (its first cell holds the header's
	 * place, the others are blank) before each group, and blank cells after a group's last item to
	 * finish its row.
	 */
	private class HeadersAdapterWrapper extends BaseAdapter {

		private static final int CELL_HEADER = -1;
		private static final int CELL_BLANK = -2;

		final StickyGridHeadersSimpleAdapter mDelegate;
		final DataSetObserver mObserver;
		/** Per grid cell: the item position, or CELL_HEADER / CELL_BLANK. */
		private final List<Integer> mCells = new ArrayList<Integer>();
		/** Per grid cell: the group it belongs to. */
		private final List<Integer> mCellGroups = new ArrayList<Integer>();
		/** Per group: its first item position. */
		private final List<Integer> mGroupFirstItem = new ArrayList<Integer>();
		private final SparseArray<View> mHeaderViews = new SparseArray<View>();

		HeadersAdapterWrapper(StickyGridHeadersSimpleAdapter delegate) {
			mDelegate = delegate;
			rebuild();
			mDelegate.registerDataSetObserver(mObserver = new DataSetObserver() {

				@Override
				public void onChanged() {
					rebuild();
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					rebuild();
					notifyDataSetInvalidated();
				}
			});
		}

		void rebuild() {
			mCells.clear();
			mCellGroups.clear();
			mGroupFirstItem.clear();
			mHeaderViews.clear();
			int columns = Math.max(1, mNumColumns);
			int count = mDelegate.getCount();
			int group = -1;
			long lastId = 0;
			int inRow = 0;
			for (int i = 0; i < count; i++) {
				long headerId = mDelegate.getHeaderId(i);
				if (group < 0 || headerId != lastId) {
					// Finish the last group's row, then a full header row.
					if (group >= 0) {
						while (inRow % columns != 0) {
							addCell(CELL_BLANK, group);
							inRow++;
						}
					}
					group++;
					lastId = headerId;
					mGroupFirstItem.add(i);
					addCell(CELL_HEADER, group);
					for (int c = 1; c < columns; c++) {
						addCell(CELL_BLANK, group);
					}
					inRow = 0;
				}
				addCell(i, group);
				inRow++;
			}
			if (group >= 0) {
				while (inRow % columns != 0) {
					addCell(CELL_BLANK, group);
					inRow++;
				}
			}
		}

		private void addCell(int cell, int group) {
			mCells.add(cell);
			mCellGroups.add(group);
		}

		int itemPosition(int position) {
			return position >= 0 && position < mCells.size() ? mCells.get(position) : CELL_BLANK;
		}

		int groupOf(int position) {
			return position >= 0 && position < mCellGroups.size() ? mCellGroups.get(position) : -1;
		}

		boolean isHeaderStart(int position) {
			return itemPosition(position) == CELL_HEADER;
		}

		/**
		 * The group's header, measured and laid out at the given width.
		 */
		View headerView(int group, int width, ViewGroup parent) {
			View header = mDelegate.getHeaderView(mGroupFirstItem.get(group), mHeaderViews.get(group), parent);
			mHeaderViews.put(group, header);
			if (header.getLayoutParams() == null) {
				header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			if (header.getWidth() != width || header.isLayoutRequested()) {
				header.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				header.layout(0, 0, width, header.getMeasuredHeight());
			}
			return header;
		}

		@Override
		public int getCount() {
			return mCells.size();
		}

		@Override
		public Object getItem(int position) {
			int item = itemPosition(position);
			return item >= 0 ? mDelegate.getItem(item) : null;
		}

		@Override
		public long getItemId(int position) {
			int item = itemPosition(position);
			return item >= 0 ? mDelegate.getItemId(item) : -1;
		}

		@Override
		public boolean areAllItemsEnabled() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			int item = itemPosition(position);
			return item >= 0 && mDelegate.isEnabled(item);
		}

		@Override
		public int getViewTypeCount() {
			return mDelegate.getViewTypeCount() + 1;
		}

		@Override
		public int getItemViewType(int position) {
			int item = itemPosition(position);
			return item >= 0 ? mDelegate.getItemViewType(item) : mDelegate.getViewTypeCount();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int item = itemPosition(position);
			if (item >= 0) {
				return mDelegate.getView(item, convertView, parent);
			}
			// Header row cells keep the header's height, so the header drawn over the row fits.
			int group = groupOf(position);
			int width = getWidth() - getPaddingLeft() - getPaddingRight();
			if (width <= 0) {
				width = getResources().getDisplayMetrics().widthPixels;
			}
			int columns = Math.max(1, mNumColumns);
			int height = isHeaderStart(position - position % columns)
					? headerView(group, width, parent).getMeasuredHeight() : 0;
			View blank = convertView != null ? convertView : new View(getContext());
			blank.setMinimumHeight(height);
			return blank;
		}
	}
}
