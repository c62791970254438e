/*
 * Bottom dialog that asks the user for a data-plan amount. The confirm view parses the text as a
 * float and passes accepted values to the listener. A tap on the root view only dismisses the
 * dialog.
 */
package com.garrilix.wifi.sample.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.garrilix.wifi.R;
import com.garrilix.wifi.utils.ToastUtil;

/**
 * 用户输入自己数据套餐流量
 */

public class FlowInputDialog extends BottomDialog implements View.OnClickListener {

    public FlowInputListener listener;

    /**
     * This field is assigned in setDialogView during the base constructor. Giving it an
     * initializer would overwrite that assignment once the base constructor returns.
     */
    public EditText inputEditText;

    public FlowInputDialog(Context context) {
        super(context);
    }

    @Override
    public void setDialogView(View contentView) {
        // The base call installs the view first. The layout must contain openSettingTv,
        // flowInputEt and rootView, or the listener setup below throws a NullPointerException.
        super.setDialogView(contentView);
        View openSettingTv = contentView.findViewById(R.id.openSettingTv);

        inputEditText = contentView.findViewById(R.id.flowInputEt);

        View rootView = contentView.findViewById(R.id.rootView);
        openSettingTv.setOnClickListener(this);
        rootView.setOnClickListener(this);
    }

    public void setListener(FlowInputListener listener) {
        this.listener = listener;
    }

    @Override
    public View createContentView() {
        return View.inflate(getContext(), R.layout.dialog_flow_total
                , null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.openSettingTv:
                //确定
                Editable text = inputEditText.getText();
                // Empty or non-numeric input and non-positive numbers show a toast and keep the
                // dialog open. For example, "0" gives the second toast, while "20.5" calls
                // onFlowConfirmed(20.5f) and then dismisses.
                if (TextUtils.isEmpty(text)) {
                    ToastUtil.show("请输入套餐流量！");
                    return;
                }
                float total;
                try {
                    total = Float.parseFloat(text.toString());
                } catch (NumberFormatException e) {
                    ToastUtil.show("请输入套餐流量！");
                    return;
                }
                if (total <= 0) {
                    ToastUtil.show("请输入大于0的套餐流量！");
                    return;
                }
                // Without a listener the value is dropped, but the dialog still closes.
                if (listener != null) {
                    listener.onFlowConfirmed(total);
                }
                dismiss();
                break;

            case R.id.rootView:
                dismiss();
                break;
        }
    }


    /**
     * Receives the amount parsed by Float.parseFloat, only after the empty and non-positive checks
     * have passed.
     */
    public interface FlowInputListener {
        void onFlowConfirmed(float total);
    }
}
