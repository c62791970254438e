package com.bytedance.sdk.dp;

/**
 * Stand-in for the content SDK's widget factory.
 */
public interface IDPWidgetFactory {
    IDPWidget createDraw(DPWidgetDrawParams params);
}
