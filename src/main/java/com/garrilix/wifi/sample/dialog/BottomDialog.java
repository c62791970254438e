/*
 * Base class for dialogs that slide up from the bottom. The constructor inflates the subclass's
 * content view, applies the bottom animation, and stretches the window to full screen width at the
 * bottom edge.
 */
package com.garrilix.wifi.sample.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.garrilix.wifi.R;

/**
 * 从底部弹出的dialog 基类
 */

public abstract class BottomDialog extends Dialog {
    public BottomDialog(Context context) {
        super(context,R.style.Dialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This runs before any subclass constructor body, so an overriding setDialogView sees
        // subclass fields without their initializers.
        setDialogView(createContentView());
        if (getWindow() != null) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.width = context.getResources().getDisplayMetrics().widthPixels;
            attributes.gravity = Gravity.BOTTOM;
            getWindow().setAttributes(attributes);
        }
    }

    public void setDialogView(View contentView) {
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.AnimBottom); //添加动画
        }
        setContentView(contentView);

    }


    public abstract View createContentView();


}
