/*
 * A single callback that is handed a HomeMainSignBean.
 */
package com.garrilix.wifi.listener;

import com.garrilix.wifi.bean.HomeMainSignBean;

public interface SignListener {
    void onSignInfo(HomeMainSignBean signBean);
}
