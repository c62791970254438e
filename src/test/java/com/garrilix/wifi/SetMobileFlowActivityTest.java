/*
 * Tests the screen where the user enters their mobile data plan, with usage access set through the
 * app-ops shadow for this process and package. With access allowed the stored plan total is shown
 * and the input dialog checks what is typed before saving; without it, a dialog on start leads to
 * the usage access settings.
 */
package com.garrilix.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Process;
import android.provider.Settings;
import android.widget.EditText;

import com.garrilix.wifi.sample.dialog.FlowInputDialog;
import com.garrilix.wifi.sample.dialog.SettingFlowDialog;
import com.garrilix.wifi.v.sample.SetMobileFlowActivity;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetMobileFlowActivityTest {

    /**
     * Sets the usage-stats app-op mode for this app's uid and package, which decides which dialog
     * the screen shows.
     */
    public static void setUsageAccess(int mode) {
        AppOpsManager appOps = (AppOpsManager) TestSupport.app().getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(),
                TestSupport.app().getPackageName(), mode);
    }

    @Test
    public void planTotalIsCheckedSavedAndShown() {
        setUsageAccess(AppOpsManager.MODE_ALLOWED);
        Hawk.put("KEY_FLOW_TOTAL", 10f);
        SetMobileFlowActivity activity = Robolectric.buildActivity(SetMobileFlowActivity.class).setup().get();
        // A stored 10f is shown as 10.0GB, and with access allowed no dialog opens on start.
        assertEquals("10.0GB", activity.fragment.totalTv.getText().toString());
        assertEquals(0, ShadowDialog.getShownDialogs().size());

        activity.fragment.getView().findViewById(R.id.setTotalTv).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FlowInputDialog);
        EditText input = dialog.findViewById(R.id.flowInputEt);
        // Empty input gives the missing-input toast, and 0 gives the greater-than-zero toast; the
        // dialog stays open.
        dialog.findViewById(R.id.openSettingTv).performClick();
        assertEquals("请输入套餐流量！", ShadowToast.getTextOfLatestToast());
        input.setText("0");
        dialog.findViewById(R.id.openSettingTv).performClick();
        assertEquals("请输入大于0的套餐流量！", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // A lone dot is treated like empty input.
        input.setText(".");
        dialog.findViewById(R.id.openSettingTv).performClick();
        assertEquals("请输入套餐流量！", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // A valid value closes the dialog, is stored as a float and is shown as 20.5GB.
        input.setText("20.5");
        dialog.findViewById(R.id.openSettingTv).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(20.5f, Hawk.get("KEY_FLOW_TOTAL", 0f), 0f);
        assertEquals("20.5GB", activity.fragment.totalTv.getText().toString());
    }

    @Test
    public void withoutUsageAccessTheDialogLeadsToItsSettings() {
        // Without usage access no total is set and the settings dialog opens on start.
        setUsageAccess(AppOpsManager.MODE_DEFAULT);
        SetMobileFlowActivity activity = Robolectric.buildActivity(SetMobileFlowActivity.class).setup().get();
        assertEquals("未设置", activity.fragment.totalTv.getText().toString());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SettingFlowDialog);
        dialog.findViewById(R.id.openSettingTv).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // With activity checking on, no activity resolves the settings intent; the tap must still
        // close the dialog.
        shadowOf(TestSupport.app()).checkActivities(true);
        Robolectric.buildActivity(SetMobileFlowActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.openSettingTv).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
