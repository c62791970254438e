package com.garrilix.wifi.main.view.binder;

import com.garrilix.wifi.listener.TaskListener;

/**
 * The me page's task rows: the same rows as TaskBinder's.
 */
public class TaskItemBinder extends TaskBinder {

    public TaskItemBinder(TaskListener listener, int position) {
        super(listener, position);
    }
}
