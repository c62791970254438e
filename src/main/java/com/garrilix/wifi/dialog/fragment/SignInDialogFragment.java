/*
 * Shows a top-anchored sign-in dialog whose grid lists the days of a HomeSignTask, which
 * showWithTask supplies before the view is built. updateSignList builds an adapter that styles
 * each day from its status, its today flag and its signed flag, and it records today's unsigned
 * entry as pendingBean for the sign-in button. sign reports a day to the SignInListener and then
 * marks the matching day as signed and claimed in the local list, so the grid redraws without a
 * reload. The shown flag is set in initViews and cleared by dismissSafely and onDismiss. Back
 * presses are consumed, so the close icon is the user's exit.
 */
package com.garrilix.wifi.dialog.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garrilix.wifi.R;
import com.garrilix.wifi.adapter.CommonAdapter2;
import com.garrilix.wifi.adapter.CommonViewHolder;
import com.garrilix.wifi.bean.HomeMainSignBean;
import com.garrilix.wifi.bean.HomeSignTask;

import java.lang.reflect.Field;
import java.util.List;

public class SignInDialogFragment extends DialogFragment implements View.OnClickListener {
    public Activity activity;
    public Dialog dialog;
    public TextView signInButton;
    public TextView descText;
    public GridView signGrid;
    public CommonAdapter2<HomeMainSignBean> adapter;
    public List<HomeMainSignBean> signList;
    /**
     * updateSignList reads this during initViews, so it must be set before the view is created;
     * setting it afterwards does not refresh the grid.
     */
    public HomeSignTask signTask;
    /**
     * Holds today's entry while it is unsigned, captured as the adapter binds rows. It stays null
     * until that row is bound, and it is never set when today is already signed.
     */
    public HomeMainSignBean pendingBean;
    public boolean shown;

    public final void dismissSafely() {
        // Resets shown at once instead of waiting for the onDismiss callback.
        dismissAllowingStateLoss();
        shown = false;
    }

    public interface SignInListener {
        void onSign(HomeMainSignBean bean);
    }

    public SignInListener listener;

    public static SignInDialogFragment newInstance() {
        SignInDialogFragment fragment = new SignInDialogFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    public final void initViews(View view) {
        // Set when the content view is built, not when show is called.
        shown = true;
        ImageView closeIv = view.findViewById(R.id.closeIv);
        signInButton = view.findViewById(R.id.signInTv);
        descText = view.findViewById(R.id.desTv);
        signGrid = view.findViewById(R.id.signInGv);
        closeIv.setOnClickListener(this);
        signInButton.setOnClickListener(this);

        updateSignList();
    }

    public final void updateSignList() {
        // A missing or empty day list closes the dialog at once instead of showing an empty grid.
        // This runs inside onCreateView, so the dismissal is requested before the view is
        // returned.
        if (signTask == null || signTask.getList() == null || signTask.getList().isEmpty()) {
            dismissSafely();
            return;
        }
        signList = signTask.getList();
        descText.setText(signTask.getSign_hot());
        // A new adapter is built on every call. Its rows read activity, so activity must already
        // be set, as onCreateView does before calling initViews.
        adapter = new CommonAdapter2<HomeMainSignBean>(activity, R.layout.item_sign_in, signList) {

            private void handleSignClick(HomeMainSignBean bean, View view) {
                // Taps on days that are already signed are ignored. Only rows with the "补签" status
                // get this click handler at all.
                if (bean.getIs_signed() == 1) {
                    return;
                }
                sign(bean);
            }

            @Override
            public void convert(CommonViewHolder helper, HomeMainSignBean item, int position) {
                RelativeLayout signItemLay = (RelativeLayout) helper.getView(R.id.signInItemLay);
                TextView signRedTv = (TextView) helper.getView(R.id.signRedTv);
                TextView signStatusTv = (TextView) helper.getView(R.id.signStatusTv);
                // Today's cell gets the focus background and every other day gets the default one,
                // whatever its status.
                signItemLay.setBackgroundResource(item.isIs_today() ? R.mipmap.xrhl_picbg_focus : R.mipmap.xrhl_picbg_default);
                // A "补签" day shows its amount and a red outlined tag. It is the only kind of row
                // that is clickable, and this branch wins even when the day is today.
                if ("补签".equals(item.getStatus())) {
                    signRedTv.setBackgroundResource(R.mipmap.xrhl_icon_receive);
                    signRedTv.setText(Html.fromHtml(activity.getString(R.string.home_sign_red_money, item.getMoney())));
                    signStatusTv.setBackgroundResource(R.drawable.bg_shape_red_line);
                    signStatusTv.setTextColor(Color.parseColor("#FF2F13"));
                    signStatusTv.setText("补签");
                    signItemLay.setOnClickListener(view -> handleSignClick(item, view));
                } else {
                    // When today's row is bound, it also sets the bottom button: if signed, the
                    // button shows "明日再来" in grey and is disabled; if unsigned, it shows "点我签到" in
                    // white and is enabled.
                    if (item.isIs_today()) {
                        if (item.getIs_signed() == 1) {
                            signRedTv.setBackgroundResource(R.mipmap.xrhl_icon_complete);
                            signRedTv.setText("");
                            signStatusTv.setText("已签到");

                            if (signInButton != null) {
                                signInButton.setText("明日再来");
                                signInButton.setTextColor(Color.parseColor("#999999"));
                                signInButton.setEnabled(false);
                            }
                        } else {
                            // This is saved so the bottom button can sign today's entry. After
                            // sign marks the entry signed, the next bind takes the signed branch
                            // and disables the button.
                            pendingBean = item;
                            signRedTv.setBackgroundResource(R.mipmap.xrhl_icon_receive);
                            signRedTv.setText(Html.fromHtml(activity.getString(R.string.home_sign_red_money, item.getMoney())));
                            signStatusTv.setText("今天");

                            if (signInButton != null) {
                                signInButton.setText("点我签到");
                                signInButton.setTextColor(Color.WHITE);
                                signInButton.setEnabled(true);
                            }
                        }
                        signStatusTv.setBackgroundResource(0);
                        signStatusTv.setTextColor(Color.parseColor("#FF3012"));
                    } else {
                        // A day other than today counts as done only when it is signed and its
                        // status is not "未领取"; otherwise it shows the grey icon with its amount.
                        // For example, is_signed 1 with status "未领取" still shows grey with the
                        // amount.
                        if (item.getIs_signed() == 1 && !TextUtils.equals("未领取", item.getStatus())) {
                            signRedTv.setBackgroundResource(R.mipmap.xrhl_icon_complete);
                            signRedTv.setText("");
                        } else {
                            signRedTv.setBackgroundResource(R.mipmap.xrhl_icon_gray);
                            signRedTv.setText(Html.fromHtml(activity.getString(R.string.home_sign_red_money, item.getMoney())));
                        }
                        signStatusTv.setBackgroundResource(0);
                        // For example, day 3 gives the label "第3天".
                        signStatusTv.setText("第" + item.getDay() + "天");
                    }
                }
            }
        };
        signGrid.setAdapter(adapter);
    }

    public boolean isShown() {
        return shown;
    }

    /**
     * The bean goes to the listener first. Then only the first list item with the same day is set
     * to is_signed 1 and status "已领取", and the adapter is notified so convert restyles it. A null
     * bean or a null list skips the local update, though the listener still receives the bean.
     */
    public final void sign(HomeMainSignBean bean) {
        if (listener != null) {
            listener.onSign(bean);
        }
        if (signList != null && bean != null) {
            for (HomeMainSignBean item : signList) {
                if (bean.getDay() == item.getDay()) {
                    item.setIs_signed(1);
                    item.setStatus("已领取");
                    break;
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    //通过反射修改 DialogFragment 的内部状态，再以 commitAllowingStateLoss 提交
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        try {
            // If a field lookup or write fails, the stack trace is printed and the add is still
            // committed.
            Field dismissed = DialogFragment.class.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        try {
            Field shownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
            shownByMe.setAccessible(true);
            shownByMe.set(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        // This add goes through even after the host has saved its state, where a plain commit
        // would throw.
        ft.commitAllowingStateLoss();
    }

    public void setSignInListener(SignInListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.closeIv:
                dismissSafely();
                break;
            case R.id.signInTv:
                // If no unsigned today entry was bound, pendingBean is null; sign passes that null
                // to the listener and changes no row.
                sign(pendingBean);
                break;
            default:
                break;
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
            dialog.setCanceledOnTouchOutside(false);
            // Touches outside and the default back handling do not close the dialog.
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.gravity = Gravity.TOP;
            window.setAttributes(params);
            //设置背景为透明色
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        View root = inflater.inflate(R.layout.dialog_user_sign_in, container, false);
        initViews(root);

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // Returning true consumes every back press, so back never closes this dialog.
                    return true;
                }
                return false;
            }
        });
        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Clears shown whenever the dialog goes away, including dismissals started outside this
        // class.
        shown = false;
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

    public void showWithTask(FragmentManager fragmentManager, String tag, HomeSignTask task) {
        // The task is stored before show because initViews reads it once, when the dialog's view
        // is inflated.
        signTask = task;
        this.show(fragmentManager, tag);
    }
}
