package com.garrilix.wifi.main.view.binder;

/**
 * The me page's image task rows: the same rows as ImageTaskBinder's.
 */
public class ImageTaskItemBinder extends ImageTaskBinder {
}
