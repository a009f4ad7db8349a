package com.sylarex.thinkernewview.custom;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * List adapter over a List of items and one item layout. Rows are recycled through
 * {@link ViewHolder}; subclasses only bind an item in convert.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	protected final Context mContext;
	protected List<T> mDatas;
	protected final int mItemLayoutId;

	public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
		this.mContext = context;
		this.mDatas = mDatas;
		this.mItemLayoutId = itemLayoutId;
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
		convert(viewHolder, getItem(position), position);
		return viewHolder.getConvertView();
	}

	public abstract void convert(ViewHolder helper, T item, int position);

	public Context getContext() {
		return mContext;
	}

	/**
	 * Replaces the backing list; the caller refreshes the view itself.
	 */
	public void setmDatas(List<T> mDatas) {
		this.mDatas = mDatas;
	}

	/**
	 * Removes the item from the backing list without refreshing the view.
	 */
	public void remove(T item) {
		mDatas.remove(item);
	}

	/**
	 * Inserts the item into the backing list without refreshing the view.
	 */
	public void insert(T item, int index) {
		mDatas.add(index, item);
	}
}
