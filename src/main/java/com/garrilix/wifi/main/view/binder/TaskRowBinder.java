package com.garrilix.wifi.main.view.binder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.drakeet.multitype.ItemViewBinder;
import com.garrilix.wifi.R;

/**
 * A row in item_task's layout: a title, a line below it and an action button.
 */
public abstract class TaskRowBinder<T> extends ItemViewBinder<T, TaskBinder.ViewHolder> {

    @NonNull
    @Override
    public TaskBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new TaskBinder.ViewHolder(inflater.inflate(R.layout.item_task, parent, false));
    }
}
