/*
 * Checks under Robolectric that the speed page shows the connected network's name, signal and link
 * speed. It also checks that the speed-up button shows a busy label, then a done label after three
 * seconds of main-looper time, and that the info is rewritten from the connection as it is by
 * then.
 */
package com.garrilix.wifi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.garrilix.wifi.v.sample.SpeedActivity;
import com.garrilix.wifi.v.sample.fragment.SpeedFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SpeedActivityTest {

    @Test
    public void showsTheConnectedNetworkAndRefreshesItWhenSpeedingUp() throws Exception {
        TestSupport.connect("Home", 1, -50);
        SpeedFragment fragment = Robolectric.buildActivity(SpeedActivity.class).setup().get().fragment;
        TextView infoTv = fragment.getView().findViewById(R.id.infoTv);
        assertEquals("WiFi名称：Home\n信号强度：-50dbm\n连接速度：72Mbps", infoTv.getText().toString());

        TestSupport.connect("Home", 1, -44);
        fragment.speedBtnTv.performClick();
        assertEquals("加速中…", fragment.speedBtnTv.getText().toString());
        // Advancing the paused main looper by three seconds runs the delayed completion. The
        // connection was changed to -44 dBm before the click, so the refreshed text must show -44.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("加速完成", fragment.speedBtnTv.getText().toString());
        assertEquals("WiFi名称：Home\n信号强度：-44dbm\n连接速度：72Mbps", infoTv.getText().toString());
    }
}
