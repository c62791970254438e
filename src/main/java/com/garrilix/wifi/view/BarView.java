/*
 * A settings row built in code: it inflates view_bar into itself and keeps references to the left
 * text, right text and bottom divider. Callers set the left text, write to the right view
 * directly, and show or hide the line. A hidden line is GONE, so it takes no layout space.
 */
package com.garrilix.wifi.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrilix.wifi.R;

/**
 * 设置行：左侧文字，右侧文字，底部分割线
 */
public class BarView extends RelativeLayout {

    public TextView leftTv;
    public TextView rightTv;
    public View line;

    public BarView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_bar, this, true);
        leftTv = findViewById(R.id.leftTv);
        rightTv = findViewById(R.id.rightTv);
        line = findViewById(R.id.line);
    }

    public void setLeftText(String text) {
        leftTv.setText(text);
    }

    public TextView getRightTextView() {
        return rightTv;
    }

    public void setLine(boolean show) {
        line.setVisibility(show ? VISIBLE : GONE);
    }
}
