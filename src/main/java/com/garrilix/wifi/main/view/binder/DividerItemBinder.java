package com.garrilix.wifi.main.view.binder;

/**
 * The me page's divider rows: the same rows as DividerBinder's.
 */
public class DividerItemBinder extends DividerBinder {
}
