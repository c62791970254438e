package com.bytedance.sdk.dp;

/**
 * Stand-in for a content SDK widget.
 */
public interface IDPWidget {
}
