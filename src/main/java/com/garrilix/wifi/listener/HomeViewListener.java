package com.garrilix.wifi.listener;

import com.garrilix.wifi.bean.FlowExchangeBean;

/**
 * The main page's host: its rows' requests and the flow exchange messages.
 */
public interface HomeViewListener extends TaskListener {
    void onFlowExchange(FlowExchangeBean bean);
}
