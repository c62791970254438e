/*
 * Shows a cancelable, centered help dialog whose two text views each hold a numbered paragraph
 * with one run drawn in blue. A caller creates it with newInstance and calls show, which falls
 * back to showSafely if the normal transaction throws. The framework then calls onCreateView,
 * which styles the window, inflates help_dialog_layout and hands it to bindViews. bindViews wires
 * the close icon and fills the text through setupDescriptions. The shown flag is set in bindViews
 * and cleared on dismissal, and listener hears only about taps on the close icon.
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

public class HelpDialogFragment extends DialogFragment implements View.OnClickListener {


    /**
     * Assigned in bindViews; setupDescriptions writes into both, so they must be found before it
     * runs.
     */
    public TextView descriptionView1;
    public TextView descriptionView2;
    /**
     * Captured in onCreateView; dialog holds whatever getDialog returned there, which is null when
     * the fragment is not shown as a dialog.
     */
    public Activity activity;
    public Dialog dialog;
    /**
     * Set true in bindViews, cleared by dismissDialog and onDismiss, read through isShown.
     */
    public boolean shown;
    /**
     * Called after the close icon dismisses the dialog; back-key, outside-tap and cancel
     * dismissals do not reach it.
     */
    public ActionListener listener;

    /**
     * Attaches an empty arguments Bundle; nothing in this class reads arguments.
     */
    public static HelpDialogFragment newInstance() {
        HelpDialogFragment dialogFragment = new HelpDialogFragment();
        Bundle args = new Bundle();
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    /**
     * Reproduces the state DialogFragment.show sets before committing. Reflection clears the
     * private mDismissed flag and sets mShownByMe, then the fragment is added with
     * commitAllowingStateLoss, which does not throw after the host has saved its state. If either
     * field cannot be found or written, the stack trace is printed and the add still goes ahead.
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
     * Queues removal of this instance, then the normal show. commit and super.show throw
     * IllegalStateException once the host state is saved, and any exception from either sends the
     * call to showSafely.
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
     * Static hop used by the back-key listener set in onCreateView.
     */
    public static void dismissFromKey(HelpDialogFragment fragment) {
        fragment.dismissDialog();
    }

    /**
     * Dismisses without the saved-state check, so it can run after onSaveInstanceState, and clears
     * shown at once rather than waiting for onDismiss.
     */
    public final void dismissDialog() {
        dismissAllowingStateLoss();
        shown = false;

    }

    /**
     * Each ClickableSpan is used for its updateDrawState, which paints its range #1C8AFA with no
     * underline.
     */
    public final void setupDescriptions() {
        SpannableStringBuilder ssb1 = new SpannableStringBuilder();
        ssb1.append("1.您可以在WIFI领钱内玩，抽红包，大转盘，猜成语等游戏，获得金币奖励，可直接提现。");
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
        // Offsets count UTF-16 chars of the literal above. It is 43 chars long, so 30..42 ends
        // just before the closing full stop. Editing the text means recounting, because an end
        // past the length makes setSpan throw IndexOutOfBoundsException.
        ssb1.setSpan(clickableSpan1, 30, 42, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what routes taps to a ClickableSpan. The transparent highlight set
        // after the text hides the tint it would paint over a pressed span.
        descriptionView1.setMovementMethod(LinkMovementMethod.getInstance());
        descriptionView1.setText(ssb1);
        descriptionView1.setHighlightColor(Color.parseColor("#00000000"));

        SpannableStringBuilder ssb2 = new SpannableStringBuilder();
        ssb2.append("2.本充电app需记住不要退出app进行充电，无法获得金币奖励。您可以在本app关闭屏幕同样能获得金币奖励，电量球满时需要手动释放否则无法继续积累金币。WIFI领钱采用独家充电技术，让充电更快并将充电的电量转换为金币。");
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
        // Same styling over chars 76..108 of the second paragraph; both offsets must stay within
        // the literal's length.
        ssb2.setSpan(clickableSpan2, 76, 108, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        descriptionView2.setMovementMethod(LinkMovementMethod.getInstance());
        descriptionView2.setText(ssb2);
        descriptionView2.setHighlightColor(Color.parseColor("#00000000"));

    }


    /**
     * Expects the inflated layout to contain des_tv_1, des_tv_2 and closeIv. The text views must
     * be assigned before setupDescriptions is called, since it uses both.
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
        // Only the close icon is handled: dismiss first, then notify the listener if one is set.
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


        // Both are stored before bindViews runs. Window styling is applied only when a dialog
        // exists and the host is a FragmentActivity.
        dialog = getDialog();
        activity = getActivity();
        if (dialog != null && (activity instanceof FragmentActivity)) {
            // Outside taps and cancels close it through onDismiss alone, so listener is not called
            // for them.
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.CENTER;
            // Centers the window; the transparent background set next leaves only the inflated
            // layout visible.
            window.setAttributes(params);
            //设置背景色透明
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        }
        View contentView = inflater.inflate(R.layout.help_dialog_layout, container, false);
        bindViews(contentView);
        // Any event with the back key code is routed to dismissFromKey in place of the dialog's
        // default cancel. This includes both press and release.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    HelpDialogFragment.dismissFromKey(HelpDialogFragment.this);

                    // True consumes the back key; every other key returns false and keeps its
                    // default handling.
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
