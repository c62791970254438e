/*
 * Adapts a list to AdapterView widgets with one cell layout, reusing cells through the view-holder
 * pattern. getView inflates a cell only when no recycled view is given and stores its
 * CommonViewHolder as that view's tag. On reuse it takes the holder back from the tag, and convert
 * binds the item in both cases.
 */
package com.garrilix.wifi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A ListAdapter (for GridView and ListView) over one cell layout; convert binds each cell.
 */
public abstract class CommonAdapter2<T> extends BaseAdapter {

    public Context context;
    public int layoutId;
    public List<T> data;

    public CommonAdapter2(Context context, int layoutId, List<T> data) {
        this.context = context;
        this.layoutId = layoutId;
        this.data = data;
    }

    public abstract void convert(CommonViewHolder helper, T item, int position);

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay attached to items when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommonViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
            holder = new CommonViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CommonViewHolder) convertView.getTag();
        }
        convert(holder, getItem(position), position);
        return convertView;
    }
}
