package com.ixbevex.gaobencloudclass.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.ixbevex.gaobencloudclass.R;

public class BottomBarTab extends FrameLayout {
    private ImageView iconView;
    private TextView titleView;
    private TextView badgeView;

    private Context hostContext;

    // 当前tab在底部bar中的顺序
    private int tabPosition = -1;

    public BottomBarTab(Context context, @DrawableRes int icon, CharSequence title) {
        this(context, null, icon, title);
    }

    public BottomBarTab(Context context, AttributeSet attrs, @DrawableRes int icon, CharSequence title) {
        this(context, attrs, 0, icon, title);
    }

    public BottomBarTab(Context context, AttributeSet attrs, int defStyleAttr, @DrawableRes int icon, CharSequence title) {
        super(context, attrs, defStyleAttr);
        initView(context,icon,title);
    }

    private int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    private void initView(Context context, @DrawableRes int icon, CharSequence title) {
        this.hostContext = context;
        TypedArray typedArray = context.obtainStyledAttributes(new int[]{
                R.attr.selectableItemBackgroundBorderless});
        setBackgroundDrawable(typedArray.getDrawable(0));
        typedArray.recycle();

        LinearLayout container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setGravity(Gravity.CENTER);
        LayoutParams containerLayout = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        containerLayout.gravity = Gravity.CENTER;
        container.setLayoutParams(containerLayout);

        // tab 图标
        iconView = new ImageView(context);
        int len = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 27, getResources().getDisplayMetrics());
        LinearLayout.LayoutParams iconLayout = new LinearLayout.LayoutParams(len,len);
        iconView.setImageResource(icon);
        iconView.setLayoutParams(iconLayout);
        iconView.setColorFilter(ContextCompat.getColor(context, R.color.tab_unselect));
        container.addView(iconView);

        // tab 标题
        titleView = new TextView(context);
        titleView.setText(title);
        LinearLayout.LayoutParams textViewLayout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        textViewLayout.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        titleView.setTextSize(10);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.tab_unselect));
        titleView.setLayoutParams(textViewLayout);
        container.addView(titleView);

        addView(container);

        // 消息气泡
        int bubble_height = dpToPx(context, 20);
        int padding_x = dpToPx(context, 5);
        badgeView = new TextView(context);
        badgeView.setBackgroundResource(R.drawable.bg_msg_bubble);
        badgeView.setMinWidth(bubble_height);
        badgeView.setTextColor(Color.WHITE);
        badgeView.setPadding(padding_x,0,padding_x,0);
        badgeView.setGravity(Gravity.CENTER);
        LayoutParams bubbleParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                bubble_height);
        bubbleParams.gravity = Gravity.CENTER;
        bubbleParams.leftMargin = dpToPx(context, 17);
        bubbleParams.bottomMargin = dpToPx(context, 14);
        badgeView.setLayoutParams(bubbleParams);
        badgeView.setVisibility(GONE);
        addView(badgeView);
    }

    public void setTabPosition(int position) {
        this.tabPosition = position;
        if (position == 0) setSelected(true);
    }

    public int getTabPosition() {
        return this.tabPosition;
    }

    @Override
    public void setSelected(boolean select) {
        super.setSelected(select);
        if (select) {
            iconView.setColorFilter(ContextCompat.getColor(hostContext, R.color.colorPrimary));
            titleView.setTextColor(ContextCompat.getColor(hostContext, R.color.colorPrimary));
        } else {
            iconView.setColorFilter(ContextCompat.getColor(hostContext, R.color.tab_unselect));
            titleView.setTextColor(ContextCompat.getColor(hostContext, R.color.tab_unselect));
        }
    }

    public void setUnreadCount(int count) {
        if (count <= 0) {
            badgeView.setText(String.valueOf(0));
            badgeView.setVisibility(GONE);
        } else {
            badgeView.setVisibility(VISIBLE);
            if (count > 99) {
                badgeView.setText("99+");
            } else {
                badgeView.setText(String.valueOf(count));
            }
        }
    }

    public int getUnreadCount() {
        if (TextUtils.isEmpty(badgeView.getText())) return 0;
        if (badgeView.getText().toString().equals("99+")) {
            return 99;
        } else {
            try {
                return Integer.valueOf(badgeView.getText().toString());
            } catch (Exception ignored) {
                return 0;
            }
        }
    }
}
