package com.ixbevex.gaobencloudclass.ui.fragments.mine.children;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.http.a_2;
import c.q.a.m.f_2;
import c.r.a.e_2;

import com.blankj.utilcode.util.ToastUtils;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.events.ModifyUserPhoneEvent;
import com.ixbevex.gaobencloudclass.http.FrameResponse;
import com.ixbevex.gaobencloudclass.ui.base.BaseActivity;
import com.rengwuxian.materialedittext.MaterialEditText;

import o.a.a.c_2;

/**
 * Changes the bound phone number, confirmed by an SMS code. Expects extra "phone" to hold the
 * current number.
 */
public class ModifyUserPhoneActivity extends BaseActivity {

    private LinearLayout backButton;
    private TextView titleView;
    private Toolbar toolbar7;
    private MaterialEditText newPhoneEdit;
    private TextView sendSmsButton;
    private MaterialEditText smsCodeEdit;
    private String oldPhone;
    private TextView commitButton;

    @Override
    public void initViews() {
        super.initViews();
        oldPhone = getIntent().getExtras().getString("phone");
        toolbar7 = (Toolbar) findViewById(R.id.toolbar);
        backButton = (LinearLayout) findViewById(R.id.toolbar_back);
        titleView = (TextView) findViewById(R.id.toolbar_title);
        sendSmsButton = (TextView) findViewById(R.id.send_sms_code);
        commitButton = (TextView) findViewById(R.id.commit_new_phone);
        newPhoneEdit = (MaterialEditText) findViewById(R.id.new_phone);
        smsCodeEdit = (MaterialEditText) findViewById(R.id.sms_code);

        titleView.setText("修改手机号");
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                finish();
            }
        });
        sendSmsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String newPhone = newPhoneEdit.getText().toString().trim();
                if (newPhone == null || "".equals(newPhone)) {
                    e_2.k(ModifyUserPhoneActivity.this, "请填写手机号", tipHost);
                    return;
                }
                // Only the length of 11 and the leading "1" are checked here. The other characters
                // are not checked.
                if (newPhone.length() != 11) {
                    e_2.k(ModifyUserPhoneActivity.this, "请填写正确的手机号", tipHost);
                    return;
                }
                if (!newPhone.startsWith("1")) {
                    e_2.k(ModifyUserPhoneActivity.this, "请填写正确的手机号", tipHost);
                    return;
                }
                requestCaptcha(newPhone);
            }
        });
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitPhoneChange();
            }
        });
    }

    /**
     * Requests the code for the number as it was typed when the send button was tapped.
     */
    private void requestCaptcha(String mobile) {
        c.q.a.n.f_2<FrameResponse<Object>> request = c.q.a.b_2.<FrameResponse<Object>>w("https://www.school-app.example/app_v1/user/getCaptcha")
                .q0(this)
                .h0("mobile", mobile)
                .x(c.q.a.e.b_2.NO_CACHE);
        request.F(new a_2<FrameResponse<Object>>() {
            @Override
            public void onSuccess(f_2<FrameResponse<Object>> response) {
                // Success is shown only by replacing the button label. Nothing here restores the
                // label.
                sendSmsButton.setText("验证码发送成功");
            }

            @Override
            public void onError(f_2<FrameResponse<Object>> response) {
                e_2.k(ModifyUserPhoneActivity.this, response.d().getMessage(), tipHost);
            }
        });
    }

    /**
     * Reads the number field again rather than reusing the number the code was sent to. An edit
     * made after requesting the code is what gets submitted. The length and prefix checks from the
     * send button are not repeated here.
     */
    private void submitPhoneChange() {
        final String newPhone = newPhoneEdit.getText().toString().trim();
        String smsCode = smsCodeEdit.getText().toString().trim();
        if ("".equals(newPhone) || newPhone == null) {
            e_2.k(this, "还没有填写手机号", tipHost);
            return;
        }
        // This runs before the code check, so re-entering the current number closes the screen
        // even when the code field is empty.
        if (newPhone.equals(oldPhone)) {
            finish();
            return;
        }
        if ("".equals(smsCode) || smsCode == null) {
            e_2.k(this, "还没有填写验证码", tipHost);
            return;
        }
        c.q.a.n.f_2<FrameResponse<Object>> request = c.q.a.b_2
                .<FrameResponse<Object>>w("https://www.school-app.example/app_v1/me/changeMobile")
                .q0(this)
                .h0("mobile", newPhone)
                .h0("captcha", smsCode)
                .x(c.q.a.e.b_2.NO_CACHE);
        request.F(new a_2<FrameResponse<Object>>() {
            @Override
            public void onSuccess(f_2<FrameResponse<Object>> response) {
                // Posted before closing so other screens can show the new number.
                c_2.f().q(new ModifyUserPhoneEvent(newPhone));
                FrameResponse<Object> body = response.a();
                ToastUtils.R(body.msg);
                finish();
            }

            @Override
            public void onError(f_2<FrameResponse<Object>> response) {
                e_2.k(ModifyUserPhoneActivity.this, response.d().getMessage(), tipHost);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_modify_user_phone;
    }
}
