/*
 * Holds one heading text in a public field, with no methods.
 */
package com.garrilix.wifi.bean;

public class HomeTaskCategoryTitle {

    public String title;
}
