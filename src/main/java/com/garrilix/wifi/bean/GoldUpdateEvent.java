/*
 * A data-free event: an instance carries nothing but its class.
 */
package com.garrilix.wifi.bean;

public class GoldUpdateEvent {
}
