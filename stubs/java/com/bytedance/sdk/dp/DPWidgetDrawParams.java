package com.bytedance.sdk.dp;

/**
 * Stand-in for the content SDK's draw widget parameters.
 */
public class DPWidgetDrawParams {
}
