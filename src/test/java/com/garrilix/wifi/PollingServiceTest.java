/*
 * Checks the polling service's gold counters by feeding it ticks directly, without waiting for its
 * timer. tick() advances received bytes by three seconds' worth at a given rate and hands the
 * service a message, so each call is one poll. Flow gold grows with time and traffic up to its
 * maximum; power gold grows only while the battery shadow says it is charging.
 */
package com.garrilix.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.BatteryManager;
import android.os.Message;

import com.garrilix.wifi.main.service.PollingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTrafficStats;

@RunWith(RobolectricTestRunner.class)
public class PollingServiceTest {

    public static void tick(PollingService service, int bytesPerSecond) {
        // Received bytes grow by 3 * bytesPerSecond, one 3 s poll at that rate.
        ShadowTrafficStats.setTotalRxBytes((int) service.lastRxBytes + 3 * bytesPerSecond);
        Message msg = Message.obtain();
        msg.what = 101;
        service.handleMsg(msg);
    }

    @Test
    public void flowGoldAccruesByTimeOrTrafficCappedPerTickAndStopsAtTheMax() {
        PollingService service = Robolectric.setupService(PollingService.class);
        service.setFlowData(400, 0.5, 1);

        // Asserted steps with maximum 400: 1000 B/s adds 1.5, 5000 B/s adds 4.0 to reach 5.5, 1
        // MiB/s adds 300 to reach 305.5.
        tick(service, 1000);
        assertEquals(1.5, service.flowGoldCount, 1e-9);
        tick(service, 5000);
        assertEquals(5.5, service.flowGoldCount, 1e-9);
        tick(service, 1024 * 1024);
        assertEquals(305.5, service.flowGoldCount, 1e-9);
        assertTrue(service.isFlowStarted);

        // Another 1 MiB/s tick would pass 400, so the count stops at 400, the flow is marked full
        // and stopped.
        tick(service, 1024 * 1024);
        assertEquals(400, service.flowGoldCount, 1e-9);
        assertTrue(service.flowFull);
        assertFalse(service.isFlowStarted);

        // A negative maximum keeps accrual from starting even after a tick.
        service.setFlowData(-1, 0.5, 1);
        tick(service, 1000);
        assertFalse(service.isFlowStarted);
    }

    @Test
    public void powerGoldAccruesOnlyWhileChargingAndStopsAtTheMax() {
        PollingService service = Robolectric.setupService(PollingService.class);
        // With maximum 2, one charging tick adds 1.5 and the next stops at 2, marking power full
        // and stopped.
        service.setPowerData(2, 0.5);
        ChargingPageTest.battery(BatteryManager.BATTERY_STATUS_CHARGING);
        tick(service, 0);
        assertEquals(1.5, service.powerGoldCount, 1e-9);
        assertTrue(service.isPowerStarted);
        tick(service, 0);
        assertEquals(2, service.powerGoldCount, 1e-9);
        assertTrue(service.powerFull);
        assertFalse(service.isPowerStarted);

        // After a reset, a discharging tick leaves the count at 0 and not started.
        service.resetPowerGold();
        ChargingPageTest.battery(BatteryManager.BATTERY_STATUS_DISCHARGING);
        tick(service, 0);
        assertEquals(0, service.powerGoldCount, 1e-9);
        assertFalse(service.isPowerStarted);

        // A negative maximum keeps power accrual from starting even while charging.
        service.setPowerData(-1, 0.5);
        ChargingPageTest.battery(BatteryManager.BATTERY_STATUS_CHARGING);
        tick(service, 0);
        assertFalse(service.isPowerStarted);
    }
}
