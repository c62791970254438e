/*
 * Base of the gold dialogs: it inflates dialog_gold, keeps its gold text view for subclasses, and
 * tracks whether the dialog is open. showing is set when the view is built and cleared in
 * onDismiss, which then runs the optional close callback.
 */
package com.garrilix.wifi.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.garrilix.wifi.R;
import com.garrilix.wifi.listener.ActionListener;

/**
 * A gold dialog: shows its gold in dialog_gold and tells the close listener when it is closed.
 */
public class BaseDialogFragment extends DialogFragment {

    public ActionListener closeListener;
    public TextView goldText;
    public boolean showing;

    public void setCloseListener(ActionListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * goldText is only assigned in onCreateView, so this must not be called before the view
     * exists; for example, 30 shows "+30金币".
     */
    public void showGold(int gold) {
        goldText.setText("+" + gold + "金币");
    }

    public boolean isShowing() {
        return showing;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        showing = true;
        View root = inflater.inflate(R.layout.dialog_gold, container, false);
        goldText = root.findViewById(R.id.goldTv);
        // dismissAllowingStateLoss keeps a tap after the host has saved its state from throwing.
        root.findViewById(R.id.closeIv).setOnClickListener(v -> dismissAllowingStateLoss());
        return root;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        showing = false;
        if (closeListener != null) {
            closeListener.onAction();
        }
    }
}
