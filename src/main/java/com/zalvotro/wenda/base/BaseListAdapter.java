/*
 * Backs a ListView with a list it keeps by reference, so the owner edits that list and then calls
 * notifyDataSetChanged. Item ids are the positions, and getView hands the shared inflater to
 * getListView, where subclasses build or reuse each row.
 */
package com.zalvotro.wenda.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter over the list it is given (not a copy); subclasses build the rows in getListView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mBeans;
    private LayoutInflater mInflater;

    public BaseListAdapter(Context context, List<T> beans) {
        mContext = context;
        mBeans = beans;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mBeans.size();
    }

    @Override
    public T getItem(int position) {
        return mBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row's position, so it changes when rows are inserted above it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getListView(mInflater, position, convertView, parent);
    }

    protected abstract View getListView(LayoutInflater inflater, int position, View convertView, ViewGroup parent);
}
