package com.garrilix.wifi.detect.view;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * New detection rows fade in.
 */
public class DetectItemAnimator extends DefaultItemAnimator {
}
