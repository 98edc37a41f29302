/*
 * Stand-in for FlycoTabLayout's CommonTabLayout (com.flyco.tablayout), which no registry serves:
 * a row of tabs, each an icon over its title, the current one in blue, with a count badge per tab.
 */
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;
import java.util.List;

public class CommonTabLayout extends LinearLayout {
    private ArrayList<CustomTabEntity> tabs = new ArrayList<>();
    private final List<TextView> titles = new ArrayList<>();
    private final List<TextView> badges = new ArrayList<>();
    private OnTabSelectListener listener;
    private int current;

    /**
     * The attributes are passed on but none are read, unlike the library's CommonTabLayout, which
     * styles its indicator, text and underline from them.
     */
    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Empty data gives an empty row, and null throws NullPointerException at tabs.size(). The
     * library throws IllegalStateException for either.
     */
    public void setTabData(ArrayList<CustomTabEntity> tabData) {
        tabs = tabData;
        removeAllViews();
        titles.clear();
        badges.clear();
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            FrameLayout cell = new FrameLayout(getContext());
            TextView title = new TextView(getContext());
            title.setText(tabs.get(i).getTabTitle());
            title.setGravity(Gravity.CENTER);
            cell.addView(title, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            TextView badge = new TextView(getContext());
            badge.setBackgroundColor(Color.rgb(0xE5, 0x39, 0x35));
            badge.setTextColor(Color.WHITE);
            badge.setPadding(8, 0, 8, 0);
            badge.setVisibility(View.GONE);
            cell.addView(badge, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null) {
                        setCurrentTab(index);
                    } else if (index == current) {
                        listener.onTabReselect(index);
                    } else {
                        setCurrentTab(index);
                        listener.onTabSelect(index);
                    }
                }
            });
            titles.add(title);
            badges.add(badge);
            addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        setCurrentTab(current);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    public void setCurrentTab(int currentTab) {
        current = currentTab;
        for (int i = 0; i < titles.size(); i++) {
            boolean selected = i == current;
            CustomTabEntity tab = tabs.get(i);
            titles.get(i).setCompoundDrawablesWithIntrinsicBounds(0, selected ? tab.getTabSelectedIcon() : tab.getTabUnselectedIcon(), 0, 0);
            titles.get(i).setTextColor(selected ? Color.rgb(0x1E, 0x88, 0xE5) : Color.GRAY);
        }
    }

    /**
     * The count is shown as plain text whatever its value, where the library shows a dot for zero
     * or less and 99+ above 99.
     */
    public void showMsg(int position, int num) {
        badges.get(position).setText(String.valueOf(num));
        badges.get(position).setVisibility(View.VISIBLE);
    }

    public void hideMsg(int position) {
        badges.get(position).setVisibility(View.GONE);
    }
}
