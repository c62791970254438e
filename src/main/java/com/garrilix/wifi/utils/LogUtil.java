package com.garrilix.wifi.utils;

/**
 * The same log as LogUtils, under the name part of the code uses.
 */
public class LogUtil extends LogUtils {
}
