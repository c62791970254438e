/*
 * Shows a HomeMeCompany as a single text row holding the company name. The root of item_company is
 * cast to TextView, so that layout's root must be a TextView. The row has no click handling.
 */
package com.garrilix.wifi.main.view.binder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drakeet.multitype.ItemViewBinder;
import com.garrilix.wifi.R;
import com.garrilix.wifi.bean.HomeMeCompany;

public class CompanyItemBinder extends ItemViewBinder<HomeMeCompany, RecyclerView.ViewHolder> {

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // false leaves attaching the row to RecyclerView. The empty subclass exists because
        // ViewHolder is abstract.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_company, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, HomeMeCompany company) {
        ((TextView) holder.itemView).setText(company.name);
    }
}
