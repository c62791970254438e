/*
 * Holds one company name in a public field, with no methods.
 */
package com.garrilix.wifi.bean;

/**
 * 页面底部的公司信息
 */
public class HomeMeCompany {

    public String name;
}
