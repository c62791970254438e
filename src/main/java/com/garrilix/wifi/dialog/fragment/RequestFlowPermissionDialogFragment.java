/*
 * Shows a non-cancelable, centered dialog from dialog_request_flow_permission with an OK button
 * and a close icon. show tries the normal path and falls back to showSafely. onCreateView stores
 * the activity, styles the window and calls bindViews, which wires both buttons and records a
 * count_show_syqx event through CountTracker. dismissDialog itself calls listener, so both buttons
 * notify it, and OK then also calls okListener. Back and outside taps are ignored.
 */
package com.garrilix.wifi.dialog.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garrilix.wifi.R;
import com.garrilix.wifi.listener.ActionListener;
import com.garrilix.wifi.utils.CountTracker;

import java.lang.reflect.Field;

public class RequestFlowPermissionDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Found in bindViews and handed to okListener as the clicked view.
     */
    public TextView okButton;
    /**
     * Set in onCreateView before bindViews passes it to CountTracker.
     */
    public Activity activity;
    public Dialog dialog;
    /**
     * True from bindViews until dismissDialog or onDismiss.
     */
    public boolean shown;
    /**
     * Called from dismissDialog, so it runs for both the OK and the close path.
     */
    public ActionListener listener;
    public View.OnClickListener okListener;

    /**
     * Attaches an empty arguments Bundle that is never read.
     */
    public static RequestFlowPermissionDialogFragment newInstance() {
        RequestFlowPermissionDialogFragment dialogFragment = new RequestFlowPermissionDialogFragment();
        Bundle args = new Bundle();
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    public void setOkListener(View.OnClickListener okListener) {
        this.okListener = okListener;
    }


    /**
     * Uses reflection to set the private mDismissed and mShownByMe fields as show would, then adds
     * with commitAllowingStateLoss so a saved host state does not cause a throw. Reflection
     * failures are printed and the add still runs.
     */
    public void showSafely(FragmentManager fragmentManager, String tag) {

        try {
            Field dismissedField = DialogFragment.class.getDeclaredField("mDismissed");
            dismissedField.setAccessible(true);
            dismissedField.set(this, false);
        } catch (NoSuchFieldException | IllegalAccessException ignored) {
            ignored.printStackTrace();
        }
        try {
            Field shownByMeField = DialogFragment.class.getDeclaredField("mShownByMe");
            shownByMeField.setAccessible(true);
            shownByMeField.set(this, true);

        } catch (NoSuchFieldException | IllegalAccessException ignored) {
            ignored.printStackTrace();
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(this, tag);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Removes then shows; any exception from either commit sends the call to showSafely.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            showSafely(manager, tag);
        }

    }


    /**
     * Runs on each onCreateView, so a recreated view records the show event again.
     */
    public final void bindViews(View contentView) {

        shown = true;
        okButton = contentView.findViewById(R.id.btn_ok);
        View closeIv = contentView.findViewById(R.id.closeIv);
        okButton.setOnClickListener(this);
        closeIv.setOnClickListener(this);

        CountTracker.getInstance().track(activity, "count_show_syqx"); //记录弹窗展示

    }

    public boolean isShown() {
        return shown;
    }


    /**
     * Dismisses, clears shown, then notifies listener. onDismiss does not notify it, so only
     * dismissals made through this method reach the listener.
     */
    public final void dismissDialog() {
        dismissAllowingStateLoss();
        shown = false;
        if (listener != null) {
            listener.onAction();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Order on OK: dismiss, listener.onAction inside dismissDialog, then
            // okListener.onClick with the OK button.
            case R.id.btn_ok: {
                dismissDialog();
                if (okListener != null) {
                    okListener.onClick(okButton);
                }
                break;
            }
            case R.id.closeIv:
                dismissDialog();

                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        dialog = getDialog();
        activity = getActivity();
        if (dialog != null && (activity instanceof FragmentActivity)) {
            // Neither outside taps nor back cancel it, so dismissDialog stays the only way out and
            // listener is always called.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
            //设置背景色透明
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        }
        View contentView = inflater.inflate(R.layout.dialog_request_flow_permission, container, false);
        bindViews(contentView);

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes back so the dialog stays open.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });


        return contentView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        shown = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
