/*
 * A gold dialog that only displays an amount given as text; it makes no request and posts nothing
 * when it closes.
 */
package com.garrilix.wifi.dialog.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrilix.wifi.dialog.BaseDialogFragment;
import com.garrilix.wifi.utils.GoldUtils;

/**
 * Shows gold already credited.
 */
public class ShowGoldDialogFragment extends BaseDialogFragment {

    public String gold;

    public static ShowGoldDialogFragment newInstance() {
        return new ShowGoldDialogFragment();
    }

    public void setData(String gold, int refreshPosition, boolean isLast) {
        this.gold = gold;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // The amount is kept as a string from setData and turned into a number by
        // GoldUtils.parseGold at display time, after super has built goldText.
        showGold(GoldUtils.parseGold(gold));
        return root;
    }
}
