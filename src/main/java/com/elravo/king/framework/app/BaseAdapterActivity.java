/*
 * Base activity that shows a list through an inner adapter whose rows come from mObjects and are
 * built by the overridable getItemView, which returns null here. onCreate calls list(), which
 * creates the adapter once, finds the ListView with id android.R.id.list and attaches the adapter;
 * onRefresh and onRefreshList then tell the adapter to redraw.
 */
package com.elravo.king.framework.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;

public abstract class BaseAdapterActivity extends BaseActivity
{
    public class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mObjects == null ? 0 : mObjects.size();
		}

		@Override
		public Object getItem(int position) {
			return mObjects.size() > position ? mObjects.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return position >= getCount() ? null : getItemView(position,
					convertView, parent);
		}
	}
    
    protected AdapterView<?> mAdapterView;
    protected ArrayList<?> mEntries = new ArrayList<Object>(1);
    protected ArrayList<?> mObjects = mEntries;
    protected MyAdapter mAdapter;

    protected int mViewId = android.R.id.list;

    protected View getItemView(int position, View convertView,
    		ViewGroup parent) 
    {
        return null;
    }
	 
    @Override
    protected void onRefresh() {
		// Redraws only when mObjects no longer points at mEntries or downloadJobFlag is set,
		// pointing mObjects back at mEntries first.
		if (mObjects != mEntries || downloadJobFlag) {
			mObjects = mEntries;
			mAdapter.notifyDataSetChanged();
		}
	}

    @Override
    protected void onRefreshList() {
		mAdapter.notifyDataSetChanged();
	}
	
	protected void setView() {
		// Only android.R.id.list is handled; any other mViewId leaves mAdapterView null.
		switch (mViewId) {
		case android.R.id.list:
			mAdapterView = (ListView) findViewById(mViewId);
			break;
		}
	}
	
	protected void addListHeaderAndFooter() {
	}
	
	protected void list() {
		if (mAdapter == null) {
			mAdapter = new MyAdapter();
			setView();
		}

		switch (mViewId) {
		case android.R.id.list:
			// The header and footer hook runs before setAdapter, the order ListView needs on older
			// platform versions.
			addListHeaderAndFooter();
			((AbsListView) mAdapterView).setAdapter(mAdapter);
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		list();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
