/*
 * Shows the points task description screen with a fixed title, and closes it from the bar's back
 * button.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.mine.children;

import android.view.View;

import com.hjq.bar.OnTitleBarListener;

import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.ui.base.BaseActivity;
import com.hjq.bar.TitleBar;

/**
 * Description: 积分任务说明
 */
public class ScoreRuleActivity extends BaseActivity {

    private String title;
    private TitleBar titleBar;


    @Override
    public void initViews() {
        super.initViews();
        // The starting intent must carry extras; the bar below shows fixed text instead of this
        // value.
        title = this.getIntent().getExtras().getString("title");
        titleBar = findViewById(R.id.toolbar);
        titleBar.setTitle("任务说明");
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }

            @Override
            public void onLeftClick(View v) {
                // Runs the normal back handling, then finishes explicitly.
                ScoreRuleActivity.this.onBackPressed();
                ScoreRuleActivity.this.finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_score_rule;
    }
}
