package com.ixbevex.gaobencloudclass.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import c.d.a.d.a_2;
import c.d.a.d.c1;
import c.n.a.a.c_2;
import c.n.a.a.d_2;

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
    public List<c_2> agreements = new ArrayList<>();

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
    public void C() {
        super.C();

        agreementTipView = findViewById(R.id.agreement_tip);

        refuseView = findViewById(R.id.refused);
        agreeView = findViewById(R.id.agree);

        // 服务协议标记
        c_2 deploySpan = new c_2("《服务协议》")
                .l(Color.parseColor("#3b8beb"))
                .m(Color.parseColor("#3b8beb"))
                .d(0.4f)
                .o(false)
                .c(false)
                .e(new c_2.b_2() {
                    @Override
                    public void a(String clickedText) {
                        Intent intent = new Intent(hostActivity, WebViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", "https://www.lessons.example/UserAgreementAndroidVersion1.0.html");
                        bundle.putString("title", "服务协议");
                        intent.putExtras(bundle);
                        hostActivity.startActivity(intent);
                    }
                });

        // 隐私政策标记
        c_2 privacySpan = new c_2("《隐私政策》")
                .l(Color.parseColor("#3b8beb"))
                .m(Color.parseColor("#3b8beb"))
                .d(0.4f)
                .o(false)
                .c(false)
                .e(new c_2.b_2() {
                    @Override
                    public void a(String clickedText) {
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
        d_2.k(agreementTipView).e(agreements).i();

        // 拒绝
        refuseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                c1.i().F("is_user_read_privacy", false);
                c.d.a.d.d_2.a();
            }
        });

        // 同意并继续
        agreeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity lastActivity = a_2.P();

                c1.i().F("is_user_read_privacy", true);

                if (hostActivity == lastActivity) {
                    String token = c1.i().r("access_token", null);
                    if (token == null) {
                        a_2.I0(ThirdLoginActivity.class);
                    } else {
                        a_2.I0(MainActivity.class);
                    }
                }
                hostActivity.finish();
            }
        });
    }

}
