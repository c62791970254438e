/*
 * A DialogFragment that also acts as a click listener, ignores every click and adds no setup of
 * its own.
 */
package com.garrilix.wifi.dialog.fragment;

import android.view.View;

import androidx.fragment.app.DialogFragment;

public class PlaceholderDialogFragment extends DialogFragment implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }
}
