/*
 * Binds the me page's feature rows. Each row is item_feature with a BarView added when the holder
 * is created. Binding relies on child positions: child 0 is the spacer shown above the first row
 * of a group, and child 1 is the BarView. So item_feature must hold exactly one child of its own.
 */
package com.garrilix.wifi.main.view.binder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewBinder;
import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.HomeMeFeatures;
import com.garrilix.wifi.view.BarView;
import com.garrilix.wifi.web.X5WebViewActivity;

/**
 * 功能入口行：打开url（为空时h5Url）；组内第一行上方留出间隔
 */
public class MeFeatureItemBinder extends ItemViewBinder<HomeMeFeatures.DataBean.ListBean, RecyclerView.ViewHolder> {

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        ViewGroup row = (ViewGroup) inflater.inflate(R.layout.item_feature, parent, false);
        // addView puts the BarView after the layout's own children. That is why it is read back as
        // child 1.
        row.addView(new BarView(parent.getContext()));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, HomeMeFeatures.DataBean.ListBean item) {
        ViewGroup row = (ViewGroup) holder.itemView;
        // Hidden with GONE rather than INVISIBLE, so rows that are not first take no space for the
        // gap.
        row.getChildAt(0).setVisibility(item.isFirst() ? View.VISIBLE : View.GONE);
        BarView bar = (BarView) row.getChildAt(1);
        bar.setLeftText(item.getText());
        bar.getRightTextView().setText(item.getNotice());
        // The line under the bar is drawn unless the item asks to hide its divider.
        bar.setLine(!item.isHideDivider());
        // If url is empty, h5Url is opened instead. The feature's text becomes the page title.
        bar.setOnClickListener(v -> X5WebViewActivity.open(v.getContext(),
                TextUtils.isEmpty(item.getUrl()) ? item.getH5Url() : item.getUrl(), item.getText()));
    }
}
