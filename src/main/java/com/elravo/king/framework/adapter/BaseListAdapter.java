/*
 * Answers count, item and id from a held list and leaves getView to subclasses. With no Callback,
 * every row is enabled.
 */
package com.elravo.king.framework.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器的基类: 持有数据列表, 子类只需实现getView; Callback 决定某项是否可点击
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	public interface Callback {
		boolean isEnabled(int position);
	}

	protected Context context;
	protected List<T> list;
	private Callback callback;

	public BaseListAdapter(Context context) {
		this(context, new ArrayList<T>());
	}

	public BaseListAdapter(Context context, List<T> list) {
		this(context, list, null);
	}

	public BaseListAdapter(Context context, List<T> list, Callback callback) {
		this.context = context;
		this.list = list;
		this.callback = callback;
	}

	/** 换成新的数据并刷新 */
	public void setData(List<T> list) {
		// Keeps the caller's list object itself, so later changes to it show after the next
		// notifyDataSetChanged.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay with items when the data changes.
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		return callback == null || callback.isEnabled(position);
	}
}
