package com.garrilix.wifi.bean;

/**
 * Where a gold reward comes from.
 */
public class GoldEvent {

    public static final int POSITION_WITH_DRAW = 4;
}
