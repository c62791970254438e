/*
 * Title-less dialog in the WifiDialog style whose content is any view the caller passes to
 * setCustomView.
 */
package com.garrilix.wifi.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.garrilix.wifi.R;

/**
 * A dialog that shows the view it is given.
 */
public class WifiDialog extends Dialog {

    public WifiDialog(Context context, boolean cancelable) {
        super(context, R.style.WifiDialog);
        // Window features must be requested before any content is added, so this stays ahead of
        // setCustomView in the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(cancelable);
    }

    public void setCustomView(View view) {
        setContentView(view);
    }
}
