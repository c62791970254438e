/*
 * Bottom dialog that prompts the user to open the data settings. Tapping openSettingTv notifies
 * the listener and dismisses; tapping rootView dismisses without notifying.
 */
package com.garrilix.wifi.sample.dialog;

import android.content.Context;
import android.view.View;

import com.garrilix.wifi.R;

/**
 * 引导用户打开流量设置
 */

public class SettingFlowDialog extends BottomDialog implements View.OnClickListener {

    /**
     * Set after construction through setListener. It may stay null, which only skips the callback.
     */
    public SettingListener listener;

    public SettingFlowDialog(Context context) {
        super(context);
    }

    @Override
    public void setDialogView(View contentView) {
        // This is called from the base constructor, so the layout must already hold both ids. If
        // either is missing, setting its listener throws.
        super.setDialogView(contentView);
        View openSettingTv = contentView.findViewById(R.id.openSettingTv);
        View rootView = contentView.findViewById(R.id.rootView);
        openSettingTv.setOnClickListener(this);
        rootView.setOnClickListener(this);
    }

    public void setListener(SettingListener listener) {
        this.listener = listener;
    }

    @Override
    public View createContentView() {
        return View.inflate(getContext(), R.layout.dialog_setting_flow
                , null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.openSettingTv:
                //打开设置
                if (listener != null) {
                    listener.onSettingClick();
                }
                dismiss();
                break;

            case R.id.rootView:
                dismiss();
                break;
        }
    }


    public interface SettingListener {
        void onSettingClick();
    }
}
