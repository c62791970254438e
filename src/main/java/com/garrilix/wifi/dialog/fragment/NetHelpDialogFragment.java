/*
 * Shows a cancelable, centered dialog from help_net_dialog_layout with two numbered paragraphs,
 * each carrying a blue, non-underlined run. It is created with newInstance and shown with show,
 * which retries through showSafely if the regular transaction throws. onCreateView sets up the
 * window and inflates the layout, then bindViews wires the close icon and fills the text with
 * setupDescriptions. shown tracks visibility from bindViews until a dismissal, and listener is
 * called only from the close icon.
 */
package com.garrilix.wifi.dialog.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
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

import java.lang.reflect.Field;

public class NetHelpDialogFragment extends DialogFragment implements View.OnClickListener {


    /**
     * Assigned in bindViews just before setupDescriptions fills them.
     */
    public TextView descriptionView1;
    public TextView descriptionView2;
    /**
     * Stored in onCreateView; dialog is null when the fragment does not run as a dialog.
     */
    public Activity activity;
    public Dialog dialog;
    /**
     * True from bindViews until dismissDialog or onDismiss, read through isShown.
     */
    public boolean shown;
    /**
     * Called only from the close-icon path, after the dismissal.
     */
    public ActionListener listener;

    /**
     * Sets an empty arguments Bundle; no argument is read back anywhere in this class.
     */
    public static NetHelpDialogFragment newInstance() {
        NetHelpDialogFragment dialogFragment = new NetHelpDialogFragment();
        Bundle args = new Bundle();
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    /**
     * Sets DialogFragment's private mDismissed to false and mShownByMe to true by reflection, as
     * show would, then adds with commitAllowingStateLoss so a saved host state does not cause a
     * throw. A missing or inaccessible field only prints a stack trace, and the add still runs.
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
     * Removes this instance, then tries the standard show. Either commit may throw
     * IllegalStateException after state save, and any exception falls through to showSafely.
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
     * Static bridge called by the back-key listener.
     */
    public static void dismissFromKey(NetHelpDialogFragment fragment) {
        fragment.dismissDialog();
    }

    /**
     * dismissAllowingStateLoss tolerates a saved host state; shown is cleared here directly as
     * well as in onDismiss.
     */
    public final void dismissDialog() {
        dismissAllowingStateLoss();
        shown = false;

    }

    /**
     * The spans serve only their updateDrawState, which colors the range #1C8AFA and drops the
     * underline.
     */
    public final void setupDescriptions() {
        SpannableStringBuilder ssb1 = new SpannableStringBuilder();
        ssb1.append("1、您可以在WIFI领钱内玩大转盘、猜成语等游戏，获得金币奖励可直接提现。");
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#1C8AFA"));
                ds.setUnderlineText(false);
            }
        };
        // Offsets are UTF-16 char indices. The literal has 37 chars, so 25..36 stops before the
        // final full stop. An end beyond the length makes setSpan throw IndexOutOfBoundsException,
        // so recount after any text change.
        ssb1.setSpan(clickableSpan1, 25, 36, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod dispatches taps to the span. The transparent highlight stops a
        // colored block from appearing while it is pressed.
        descriptionView1.setMovementMethod(LinkMovementMethod.getInstance());
        descriptionView1.setText(ssb1);
        descriptionView1.setHighlightColor(Color.parseColor("#00000000"));

        SpannableStringBuilder ssb2 = new SpannableStringBuilder();
        ssb2.append("2、打开本软件后按手机home键返回桌面，正常使用手机的其他功能，WIFI领钱会为你开启独家省流量技术，并将流量进行转换为金币。");
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(Color.parseColor("#1C8AFA"));
                ds.setUnderlineText(false);
            }
        };
        // Covers chars 52..63 of the second paragraph; keep both offsets within the literal when
        // editing it.
        ssb2.setSpan(clickableSpan2, 52, 63, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        descriptionView2.setMovementMethod(LinkMovementMethod.getInstance());
        descriptionView2.setText(ssb2);
        descriptionView2.setHighlightColor(Color.parseColor("#00000000"));

    }


    /**
     * Needs des_tv_1, des_tv_2 and closeIv in the inflated view. The two text views are found
     * before setupDescriptions so it has targets to write to.
     */
    public final void bindViews(View contentView) {

        shown = true;
        descriptionView1 = contentView.findViewById(R.id.des_tv_1);
        descriptionView2 = contentView.findViewById(R.id.des_tv_2);
        View closeIv = contentView.findViewById(R.id.closeIv);
        closeIv.setOnClickListener(this);
        setupDescriptions();
    }

    public boolean isShown() {
        return shown;
    }

    @Override
    public void onClick(View v) {
        // Close icon: dismiss, then call listener if present; other ids are ignored.
        switch (v.getId()) {
            case R.id.closeIv:
                dismissDialog();
                if (listener != null) {
                    listener.onAction();
                }
                break;
        }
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

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        // Captured ahead of bindViews. Styling runs only if a dialog exists and the host is a
        // FragmentActivity.
        dialog = getDialog();
        activity = getActivity();
        if (dialog != null && (activity instanceof FragmentActivity)) {
            // Outside taps close it without going through onClick, so listener is not told.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
            //设置背景色透明
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        }
        View contentView = inflater.inflate(R.layout.help_net_dialog_layout, container, false);
        bindViews(contentView);
        // The back key, on press and on release, is sent to dismissFromKey instead of the default
        // cancel.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    NetHelpDialogFragment.dismissFromKey(NetHelpDialogFragment.this);

                    // Consumes back; all other keys return false.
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
