/*
 * Shows a screen whose only logic is the title bar: it reads the "title" extra, shows it, and
 * closes the activity when the left button is tapped, while title and right taps do nothing.
 * Everything else on screen comes from the activity_test_plan layout, with no data loaded here.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.mine.children;

import android.os.Bundle;
import android.view.View;

import com.hjq.bar.OnTitleBarListener;

import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.ui.base.BaseActivity;
import com.hjq.bar.TitleBar;

public class TestPlanActivity extends BaseActivity {

    private String title;
    private TitleBar titleBar;

    @Override
    public void initViews() {
        super.initViews();
        Bundle bundle = getIntent().getExtras();
        title = bundle.getString("title");//主标题
        titleBar = (TitleBar) findViewById(R.id.toolbar);
        //设置标题
        titleBar.setTitle(title);
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onTitleClick(View v) {
            }

            @Override
            public void onRightClick(View v) {

            }

            @Override
            public void onLeftClick(View v) {
                onBackPressed();
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_test_plan;
    }
}
