package com.ixbevex.gaobencloudclass.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;

import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.ui.activities.MainActivity;
import com.ixbevex.gaobencloudclass.ui.activities.ThirdLoginActivity;
import com.ixbevex.gaobencloudclass.ui.activities.WebViewActivity;
import com.just.agentweb.AgentWeb;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.ArrayList;
import java.util.List;

public class CenterWebViewPopup extends CenterPopupView {
    // 宿主Activity
    public Activity hostActivity;

    // 宿主上下文
    public Context hostContext;
    public AgentWeb agentWeb;

    private TextView agreementTipView;
    private TextView refuseView;
    private TextView agreeView;

    // 服务协议和隐私政策span
    public List<Link> agreements = new ArrayList<>();

    public CenterWebViewPopup(@NonNull Context context, Activity activity) {
        super(context);
        this.hostContext = context;
        this.hostActivity = activity;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.center_webview_popup_layout;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        agreementTipView = findViewById(R.id.agreement_tip);

        refuseView = findViewById(R.id.refused);
        agreeView = findViewById(R.id.agree);

        // 服务协议标记
        Link deploySpan = new Link("《服务协议》")
                .setTextColor(Color.parseColor("#3b8beb"))
                .setTextColorOfHighlightedLink(Color.parseColor("#3b8beb"))
                .setHighlightAlpha(0.4f)
                .setUnderlined(false)
                .setBold(false)
                .setOnClickListener(new Link.OnClickListener() {
                    @Override
                    public void onClick(String clickedText) {
                        Intent intent = new Intent(hostActivity, WebViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", "https://www.lessons.example/UserAgreementAndroidVersion1.0.html");
                        bundle.putString("title", "服务协议");
                        intent.putExtras(bundle);
                        hostActivity.startActivity(intent);
                    }
                });

        // 隐私政策标记
        Link privacySpan = new Link("《隐私政策》")
                .setTextColor(Color.parseColor("#3b8beb"))
                .setTextColorOfHighlightedLink(Color.parseColor("#3b8beb"))
                .setHighlightAlpha(0.4f)
                .setUnderlined(false)
                .setBold(false)
                .setOnClickListener(new Link.OnClickListener() {
                    @Override
                    public void onClick(String clickedText) {
                        Intent intent = new Intent(hostActivity, WebViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", "https://www.lessons.example/PrivacyAgreementAndroidVersion1.0.html");
                        bundle.putString("title", "隐私政策");
                        intent.putExtras(bundle);
                        hostActivity.startActivity(intent);
                    }
                });

        // 添加span到数据
        agreements.add(deploySpan);
        agreements.add(privacySpan);
        LinkBuilder.on(agreementTipView).addLinks(agreements).build();

        // 拒绝
        refuseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SPUtils.getInstance().put("is_user_read_privacy", false);
                com.blankj.utilcode.util.AppUtils.exitApp();
            }
        });

        // 同意并继续
        agreeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity lastActivity = ActivityUtils.getTopActivity();

                SPUtils.getInstance().put("is_user_read_privacy", true);

                if (hostActivity == lastActivity) {
                    String token = SPUtils.getInstance().getString("access_token", null);
                    if (token == null) {
                        ActivityUtils.startActivity(ThirdLoginActivity.class);
                    } else {
                        ActivityUtils.startActivity(MainActivity.class);
                    }
                }
                hostActivity.finish();
            }
        });
    }

}
