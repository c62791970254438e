/*
 * Shows a non-cancelable, centered dialog from float_request_permission with an OK button and a
 * close icon. After show or its showSafely fallback, onCreateView stores the activity, styles the
 * window and calls bindViews. bindViews wires both buttons, saves DateUtils.getCurrentDate under a
 * Hawk key and passes a show count to CountTracker. Back and outside taps are ignored, so only the
 * two buttons close it: OK dismisses then calls okListener, and close dismisses then calls
 * listener.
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
import com.garrilix.wifi.utils.DateUtils;
import com.orhanobut.hawk.Hawk;

import java.lang.reflect.Field;

public class PermissionRequestDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Found in bindViews and passed as the view argument to okListener.
     */
    public TextView okButton;
    /**
     * Set in onCreateView before bindViews, which hands it to CountTracker.
     */
    public Activity activity;
    public Dialog dialog;
    /**
     * True from bindViews until dismissDialog or onDismiss clears it.
     */
    public boolean shown;
    /**
     * Called after the close icon dismisses the dialog.
     */
    public ActionListener listener;
    /**
     * Called after the OK button dismisses the dialog.
     */
    public View.OnClickListener okListener;

    /**
     * Attaches an empty arguments Bundle that the class never reads.
     */
    public static PermissionRequestDialogFragment newInstance() {
        PermissionRequestDialogFragment dialogFragment = new PermissionRequestDialogFragment();
        Bundle args = new Bundle();
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    /**
     * Sets the private mDismissed and mShownByMe fields by reflection to match what show sets,
     * then adds with commitAllowingStateLoss so it still works after the host saved state. If
     * reflection fails, the stack trace is printed and the add proceeds.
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
     * Removes then shows normally; any exception, such as IllegalStateException after state save,
     * falls back to showSafely.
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

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public void setOkListener(View.OnClickListener onClickListener) {
        this.okListener = onClickListener;
    }


    /**
     * Runs once per onCreateView, so the date and the count are written again whenever the view is
     * recreated.
     */
    public final void bindViews(View contentView) {

        shown = true;
        okButton = contentView.findViewById(R.id.btn_ok);
        View closeIv = contentView.findViewById(R.id.closeIv);
        okButton.setOnClickListener(this);
        closeIv.setOnClickListener(this);

        Hawk.put("KEY_REQUEST_FLOAT_WINDOW_DATE", DateUtils.getCurrentDate()); //记录日期
        // Uses activity, which onCreateView assigns just before calling bindViews.
        CountTracker.getInstance().track(activity, "count_show_xfc"); //记录弹窗展示

    }

    public boolean isShown() {
        return shown;
    }


    /**
     * Dismisses without the saved-state check and clears shown.
     */
    public final void dismissDialog() {
        dismissAllowingStateLoss();
        shown = false;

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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // OK: dismiss first, then call okListener with the OK button as the clicked view.
            case R.id.btn_ok: {
                dismissDialog();
                if (okListener != null) {
                    okListener.onClick(okButton);
                }
                break;
            }
            case R.id.closeIv:
                dismissDialog();
                if (listener != null) {
                    listener.onAction();
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        dialog = getDialog();
        activity = getActivity();
        if (dialog != null && (activity instanceof FragmentActivity)) {
            // Neither outside taps nor back cancel it; the key listener below also consumes back.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
            //设置背景色透明
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        }
        View contentView = inflater.inflate(R.layout.float_request_permission, container, false);
        bindViews(contentView);

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consuming back leaves the dialog open, so only the two buttons can close it.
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

}
