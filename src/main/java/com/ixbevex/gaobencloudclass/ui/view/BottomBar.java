/*
 * Lays out tabs in a horizontal row, each with an equal share of the width, and reports their
 * clicks to one TabSelectedListener. The bar tracks currentPosition: a click on a different tab
 * reports it as selected and the old one as unselected, moves the selected state across and
 * updates currentPosition, while a click on the current tab is reported as a reselect.
 * setCurrentItem goes through the same click path.
 */
package com.ixbevex.gaobencloudclass.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom tab bar of MainActivity: a row of BottomBarTab of equal width. Tab 0 starts selected; a
 * click on another tab selects it, a click on the selected tab reselects it.
 */
public class BottomBar extends LinearLayout {
    private final List<BottomBarTab> tabs = new ArrayList<>();
    private TabSelectedListener listener;
    /**
     * Starts at 0, and nothing here marks tab 0 as selected, so a first click on tab 0 is reported
     * as a reselect.
     */
    private int currentPosition = 0;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomBar addItem(final BottomBarTab tab) {
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = tab.getTabPosition();
                // With no listener set, a click changes nothing, not even the selected tab or
                // currentPosition.
                if (listener == null) return;
                if (position == currentPosition) {
                    listener.onTabReselected(position);
                } else {
                    // currentPosition still holds the old tab here, so it is passed as prePosition
                    // and unselected before it is overwritten.
                    listener.onTabSelected(position, currentPosition);
                    tab.setSelected(true);
                    listener.onTabUnselected(currentPosition);
                    tabs.get(currentPosition).setSelected(false);
                    currentPosition = position;
                }
            }
        });
        // Positions follow insertion order: the first tab added is 0, the next 1. Tabs are never
        // removed, so each position indexes tabs.
        tab.setTabPosition(tabs.size());
        // Width 0 with weight 1 gives every tab an equal share; four tabs each take a quarter.
        tab.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(tab);
        tabs.add(tab);
        return this;
    }

    public void setOnTabSelectedListener(TabSelectedListener listener) {
        this.listener = listener;
    }

    /** Acts as a click on the tab at position. */
    public void setCurrentItem(int position) {
        // An out-of-range position throws from List.get.
        tabs.get(position).performClick();
    }

    public interface TabSelectedListener {
        void onTabSelected(int position, int prePosition);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }
}
