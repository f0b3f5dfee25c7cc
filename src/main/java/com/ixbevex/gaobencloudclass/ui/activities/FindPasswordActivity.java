/*
 * Lets a user reset a forgotten password with a phone number and an SMS code, then signs them in
 * with the new password. Tapping the send-code view checks the phone field and asks the server
 * whether the number is available; only when that succeeds is the SMS captcha requested. Tapping
 * commit runs resetPassword, which checks all three fields, posts the reset and, on success, calls
 * login with the same phone and password. login stores the account and token, posts a
 * UserLoginEvent and routes back to MainActivity. Every request is tagged with this activity, and
 * every failure is shown as a long toast built by errorMessage.
 */
package com.ixbevex.gaobencloudclass.ui.activities;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import app.http.JsonCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;

import com.blankj.utilcode.util.ToastUtils;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.bean.LoginInfo;
import com.ixbevex.gaobencloudclass.events.UserLoginEvent;
import com.ixbevex.gaobencloudclass.http.FrameResponse;
import com.ixbevex.gaobencloudclass.ui.base.BaseActivity;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.greenrobot.eventbus.EventBus;

public class FindPasswordActivity extends BaseActivity {
  private MaterialEditText phoneEditText;
  private MaterialEditText smsCodeEditText;
  private MaterialEditText newPasswordEditText;
  private TextView sendSmsCodeView;
  private TextView commitNewPasswordView;
  private String cachedPhone;
  private String cachedPassword;
  private String cachedSmsCode;
  private Toolbar toolbar2;

  /**
   * Builds toast text from a request failure. With no message it falls back to the throwable's
   * string form. Otherwise it returns only the piece between the first and second colon, so "Err:
   * bad code" gives " bad code" with its leading space kept, and a message with no colon is
   * returned whole.
   */
  private static String errorMessage(Throwable e) {
    String message = e.getMessage();
    if (message == null) {
      return String.valueOf(e);
    }
    String[] parts = message.split(":");
    return parts.length > 1 ? parts[1] : message;
  }

  /**
   * First step of sending a code. The captcha request is made only from onSuccess, so when the
   * server rejects the number the user sees its error and no SMS is sent.
   */
  private void checkPhoneAvailable(final String phone) {
    OkGo.post("https://www.coursehost.example/app_v1/user/available")
        .tag(this)
        .params("_username", phone)
        .execute(new JsonCallback<FrameResponse<Object>>() {
          @Override
          public void onError(Response<FrameResponse<Object>> response) {
            ToastUtils.showLong(errorMessage(response.getException()));
          }

          @Override
          public void onSuccess(final Response<FrameResponse<Object>> response) {
            FindPasswordActivity.this.sendCaptcha(phone);
          }
        });
  }

  /**
   * Checks the fields in order (phone, code, password) and stops at the first failure with a short
   * toast. The phone only has to start with "1", the code must be exactly 6 characters, and the
   * trimmed password must be at least 6 characters.
   */
  private void resetPassword() {
    String phone = phoneEditText.getText().toString().trim();
    String smsCode = smsCodeEditText.getText().toString().trim();
    String password = newPasswordEditText.getText().toString().trim();
    if (phone == null || "".equals(phone)) {
      ToastUtils.showShort("请输入手机号码");
      return;
    }
    else if (!phone.startsWith("1")) {
      ToastUtils.showShort("请输入正确的手机号码");
      return;
    }
    if (smsCode == null || "".equals(smsCode)) {
      ToastUtils.showShort("请输入手机验证码");
      return;
    } else if (smsCode.length() != 6) {
      ToastUtils.showShort("请输入正确的验证码");
      return;
    }
    if (password == null || "".equals(password)) {
      ToastUtils.showShort("请输入新的密码");
      return;
    } else if (password.length() < 6) {
      ToastUtils.showShort("密码长度不得少于6位");
      return;
    }

    // The code, phone and new password are posted together, and the server checks the code against
    // the phone.
    OkGo.post("https://www.coursehost.example/app_v1/user/restPassword")
        .tag(this)
        .params("captcha", smsCode)
        .params("mobile", phone)
        .params("newpassword", password)
        .execute(new JsonCallback<FrameResponse<Object>>() {
          @Override
          public void onError(Response<FrameResponse<Object>> response) {
            ToastUtils.showLong(errorMessage(response.getException()));
          }

          @Override
          public void onSuccess(final Response<FrameResponse<Object>> response) {
            ToastUtils.showLong("密码设置成功");
            // Signs in at once with the trimmed phone and password captured before the request, so
            // the user does not have to type them again.
            FindPasswordActivity.this.login(phone, password);
          }
        });
  }

  /**
   * NO_CACHE makes every tap reach the server. On success only the view's text changes; the view
   * stays clickable, so each further tap asks for another code.
   */
  private void sendCaptcha(String phone) {
    OkGo.post("https://www.coursehost.example/app_v1/user/getCaptcha")
        .tag(this)
        .params("mobile", phone)
        .cacheMode(CacheMode.NO_CACHE)
        .execute(new JsonCallback<FrameResponse<Object>>() {
          @Override
          public void onError(Response<FrameResponse<Object>> response) {
            ToastUtils.showLong(errorMessage(response.getException()));
          }

          @Override
          public void onSuccess(final Response<FrameResponse<Object>> response) {
            FindPasswordActivity.this.sendSmsCodeView.setText("验证码发送成功");
          }
        });
  }

  /**
   * Signs in with the given credentials and, on success, leaves the app logged in and shows the
   * main screen.
   */
  private void login(String username, String password) {
    OkGo.post("https://www.coursehost.example/app_v1/user/login")
        .tag(this)
        .params("_username", username)
        .params("_password", password)
        .execute(new JsonCallback<FrameResponse<LoginInfo>>() {
          @Override
          public void onError(Response<FrameResponse<LoginInfo>> response) {
            ToastUtils.showLong(errorMessage(response.getException()));
          }

          @Override
          public void onSuccess(Response<FrameResponse<LoginInfo>> response) {
            LoginInfo loginInfo = response.body().data;
            // A response with null data does nothing: no token is stored and the user stays on
            // this screen.
            if (loginInfo != null) {
              SPUtils.getInstance().put("user_account", username);
              SPUtils.getInstance().put("access_token", loginInfo.getToken());
              // 不在日志中输出token
              System.out.println("获取到信息：token=***");
              // Sets the loggedIn flag; MainActivity.onResume opens ThirdLoginActivity while its
              // flag of that name is false.
              loggedIn = true;
              EventBus.getDefault().post(new UserLoginEvent(loginInfo.getToken()));
              // If MainActivity is already in the stack, every activity above it is finished and
              // it stays. Otherwise the login screens are closed, MainActivity is started and this
              // screen finishes itself.
              if (ActivityUtils.isActivityExistsInStack(MainActivity.class)) {
                ActivityUtils.finishToActivity(MainActivity.class, false);
              } else {
                ActivityUtils.finishActivity(AccountLoginActivity.class);
                ActivityUtils.finishActivity(ThirdLoginActivity.class);
                ActivityUtils.startActivity(MainActivity.class);
                FindPasswordActivity.this.finish();
              }
            }
          }
        });
  }

  @Override
  public void initViews() {
    super.initViews();
    phoneEditText = (MaterialEditText) findViewById(R.id.user_phone);
    smsCodeEditText = (MaterialEditText) findViewById(R.id.sms_code);
    newPasswordEditText = (MaterialEditText) findViewById(R.id.new_pwd);
    sendSmsCodeView = (TextView) findViewById(R.id.send_sms_code);
    commitNewPasswordView = (TextView) findViewById(R.id.commit_new_pwd);
    toolbar2 = (Toolbar) findViewById(R.id.toolbar);
    toolbar2.setNavigationIcon(R.drawable.ic_baseline_arrow_back_ios_24);
    toolbar2.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        FindPasswordActivity.this.onBackPressed();
        FindPasswordActivity.this.finish();
      }
    });

    // Repeats the phone checks from resetPassword so a bad number never reaches the availability
    // call.
    sendSmsCodeView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String phone = phoneEditText.getText().toString().trim();
        if (phone == null || "".equals(phone)) {
          ToastUtils.showShort("请输入手机号码");
          return;
        }
        else if (!phone.startsWith("1")) {
          ToastUtils.showShort("请输入正确的手机号码");
          return;
        }
        FindPasswordActivity.this.checkPhoneAvailable(phone);
      }
    });

    commitNewPasswordView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        FindPasswordActivity.this.resetPassword();
      }
    });
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_find_password;
  }
}
