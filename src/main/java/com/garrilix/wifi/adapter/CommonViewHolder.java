/*
 * Holds one row or cell view and caches its child views by id, so each child is looked up with
 * findViewById only the first time it is asked for.
 */
package com.garrilix.wifi.adapter;

import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class CommonViewHolder extends RecyclerView.ViewHolder {

    public SparseArray<View> views = new SparseArray<>();

    public CommonViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * Returns null when the row has no view with that id.
     */
    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }
}
