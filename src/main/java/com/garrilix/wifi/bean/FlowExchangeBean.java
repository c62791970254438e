/*
 * Pairs an integer type with a message text; both are set through setters.
 */
package com.garrilix.wifi.bean;

public class FlowExchangeBean {

    public int type;
    public String msg;

    public void setType(int type) {
        this.type = type;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
