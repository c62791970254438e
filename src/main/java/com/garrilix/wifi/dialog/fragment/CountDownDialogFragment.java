/*
 * Shows a top-anchored, non-cancelable countdown dialog. showWithTime stores the remaining time
 * and the dialog type, and initView reads them to start the timer when onCreateView inflates the
 * layout. If the timer ends while the dialog is still showing, the dialog dismisses itself and
 * posts a GoldEvent with the dialog type on the default EventBus. The close button instead reports
 * closeType and closeExtra to the listener. show removes any earlier commit of this instance
 * first, and falls back to a state-loss commit if the normal show throws.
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.iwgang.countdownview.CountdownView;

import org.greenrobot.eventbus.EventBus;

import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.GoldEvent;
import com.garrilix.wifi.listener.CountDownListener;
import com.garrilix.wifi.utils.LogUtil;

import java.lang.reflect.Field;

public class CountDownDialogFragment extends DialogFragment implements View.OnClickListener, CountdownView.OnCountdownEndListener {
    public Activity activity;
    public Dialog dialog;
    public CountdownView countDownView;

    public TextView closeView;
    /**
     * Set to true by initView and reset by onDismiss, so isInitialized reports whether a view has
     * been built since the last dismissal.
     */
    public boolean initialized;
    /**
     * These two values are passed unchanged to CountDownListener.onClose on a close-button tap,
     * and nothing in this class changes them from 2 and "0".
     */
    public int closeType = 2;
    public String closeExtra = "0";

    public static CountDownDialogFragment newInstance() {
        CountDownDialogFragment fragment = new CountDownDialogFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    //通过反射修改 DialogFragment 的内部状态，再以 commitAllowingStateLoss 提交
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        try {
            // Clearing mDismissed and setting mShownByMe records what DialogFragment.show would
            // record, so a later dismiss treats this add as a normal show. If a field cannot be
            // found or set, the stack trace is printed and the commit still goes ahead.
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        try {
            Field shown = DialogFragment.class.getDeclaredField("mShownByMe");
            shown.setAccessible(true);
            shown.set(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // A plain commit throws once the host has saved its state, but this one goes through; a
        // change made this way can be lost if that state is restored.
        ft.commitAllowingStateLoss();
    }

    public CountDownListener listener;

    public void setCountDownListener(CountDownListener listener) {
        this.listener = listener;
    }

    public long residueTime;

    public String dialogType; //倒计时弹框类型

    /**
     * Both values must be set before the view is inflated, because initView reads residueTime and
     * dialogType exactly once, at that point.
     */
    public void showWithTime(FragmentManager manager, String tag, long residueTime, String type){
        this.dialogType = type;
        this.residueTime = residueTime;
        // Calling super.show skips the overridden show, so the remove-first step and the
        // state-loss fallback do not apply on this path.
        super.show(manager,tag);
    }

    public final void initView(View root) {
        initialized = true;
        countDownView = root.findViewById(R.id.count_down_view);
        closeView = root.findViewById(R.id.close_btn);
        closeView.setOnClickListener(this);

        countDownView.setOnCountdownEndListener(this);
        countDownView.start(residueTime);

        LogUtil.log(logTag, "initView ResidueTime = " + residueTime + " mDialogType = " + dialogType);
    }

    public String logTag = CountDownDialogFragment.class.getSimpleName();

    public final boolean isActivityGone() {
        // Returns true when activity was never captured (it is set only in onCreateView), when the
        // activity is finishing or destroyed, or when this fragment is no longer attached.
        return activity == null || activity.isDestroyed() || activity.isFinishing() || !isAdded() || isDetached();
    }


    @Override
    public void onEnd(CountdownView cv) {
        if(isActivityGone()){
            return;
        }

        // Closing by back does not call stop, so the countdown may still end later. This check
        // keeps a closed dialog from posting the event.
        if(dialog != null && dialog.isShowing()){
            dismissAllowingStateLoss();
            EventBus.getDefault().post(new GoldEvent(true,dialogType, GoldEvent.POSITION_HOME,""));
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.close_btn){
            // Dismisses, stops the countdown, then notifies the listener, in that order.
            dismissAllowingStateLoss();
            if(countDownView!= null){
                countDownView.stop();
            }
            if(listener!=null){
                listener.onClose(closeType,closeExtra);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //一些修改样式相关操作
        dialog = getDialog();
        activity = getActivity();
        if (dialog != null && activity != null) {
            // Neither a touch outside nor the default back handling cancels the dialog; the key
            // listener installed below handles back instead.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.TOP;
            window.setAttributes(params);
            //设置背景为透明色
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        View view = inflater.inflate(R.layout.dialog_count_down, container, false);
        initView(view);

        // With the dialog set to non-cancelable, this listener is what lets back close it.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK){
                    // Back dismisses without stopping the countdown or calling the listener.
                    // Returning false lets the event continue.
                    dismissAllowingStateLoss();
                    return false;
                } else{
                    return false;
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        initialized = false;
    }

    public boolean isInitialized() {
        return initialized;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // The remove goes through a regular commit so that show can add the instance again. If
            // either step throws, for example after the host has saved its state, the
            // reflection-based path is used instead.
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            showAllowingStateLoss(manager, tag);
        }
    }
}
