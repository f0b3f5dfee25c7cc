/*
 * Shows a screen whose title-bar text comes from the "title" extra of the launching intent.
 * Pressing the title bar's left button goes back and closes the screen, while taps on its title or
 * right button do nothing.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.mine.children;

import android.os.Bundle;
import android.view.View;

import com.hjq.bar.OnTitleBarListener;

import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.ui.base.BaseActivity;
import com.hjq.bar.TitleBar;

public class ThesisPaperActivity extends BaseActivity {
    private TitleBar titleBar;
    private String title;

    @Override
    public void initViews() {
        super.initViews();
        // Callers must pass a "title" extra: getExtras() returns null for an intent with no
        // extras, and bundle.getString would then throw.
        Bundle bundle = getIntent().getExtras();
        title = bundle.getString("title");
        titleBar = findViewById(R.id.toolbar);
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
                // finish() follows onBackPressed() so the screen is closed whatever the back
                // handling does.
                onBackPressed();
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_thesis_paper;
    }
}
