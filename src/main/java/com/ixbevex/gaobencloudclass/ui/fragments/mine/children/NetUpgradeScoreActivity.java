/*
 * Shows a menu screen whose title comes from the "title" extra, with two entries that each open
 * another screen: a score query page and a billing page. The billing entry builds its URL from a
 * fixed base and the "id_card" value stored in the default SPUtils preferences. That value is read
 * when the entry is tapped, so the latest stored value is used.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.mine.children;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.SPUtils;
import com.hjq.bar.OnTitleBarListener;

import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.ui.base.BaseActivity;
import com.hjq.bar.TitleBar;

public class NetUpgradeScoreActivity extends BaseActivity {
    
    private TitleBar titleBar;
    private LinearLayout queryScoreButton;
    private LinearLayout queryBillButton;
    private String title;

    @Override
    public void initViews() {
        super.initViews();
        // The launching intent must carry extras, because getExtras() is not checked for null
        // here.
        title = getIntent().getExtras().getString("title");
        titleBar = findViewById(R.id.toolbar);
        queryScoreButton = findViewById(R.id.query_score);
        queryBillButton = findViewById(R.id.query_bill);
        titleBar.setTitle(title);
//        设置点击事件
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            // The left title-bar button works as back, while the title and right-button clicks do
            // nothing.
            @Override
            public void onLeftClick(View view) {
            onBackPressed();
            finish();
            }

            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onRightClick(View view) {

            }
        });
        queryScoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a fixed title is passed; this screen gives the target activity no other
                // extras.
                Intent intent = new Intent(NetUpgradeScoreActivity.this, TestResultShowActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title","成绩查询");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        queryBillButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NetUpgradeScoreActivity.this, TestRegisterInformationActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title","缴费账单");
                // The stored ID-card string is added to the end of the path as it is, and it is
                // fetched again on every tap instead of once in initViews.
                bundle.putString("url", "https://oa.partner-portal.example/v/order/2/"+ SPUtils.getInstance().getString("id_card"));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_net_upgrade_score;
    }

}
