/*
 * Shows the signed-in student's personal record. initViews reads the "title" extra and binds seven
 * text views. initListeners posts the ID card number saved in shared preferences as a JSON body to
 * the student endpoint. On success it copies the returned record's fields into those views. The
 * callback writes to views bound in initViews, so those must be assigned before the response
 * arrives.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.mine.children;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.http.JsonCallback;
import com.blankj.utilcode.util.SPUtils;
import com.hjq.bar.OnTitleBarListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.bean.StudentInformation;
import com.ixbevex.gaobencloudclass.http.FrameResponse;
import com.ixbevex.gaobencloudclass.ui.base.BaseActivity;
import com.google.gson.JsonObject;
import com.hjq.bar.TitleBar;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class StudentInformationActivity extends BaseActivity {

    private String title;
    private TitleBar titleBar;
    private TextView nameView;
    private TextView idCardView;
    private TextView raceView;
    private TextView policyView;
    private TextView academicView;
    private TextView phoneView;
    private TextView addressView;

    @Override
    public void initListeners() {
        super.initListeners();
        // The body is a one-field JSON object, {"certino": value saved under "id_card"}, sent with
        // a UTF-8 JSON media type rather than as form parameters.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("certino", SPUtils.getInstance().getString("id_card"));
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(jsonObject));

        // Tagging the request with this activity lets it be cancelled later through OkGo by that
        // tag.
        com.lzy.okgo.request.PostRequest request = OkGo.post("https://www.exam-center.example/zkfwpt/app_v1/student").tag(this);
        request.upRequestBody(requestBody).execute(new JsonCallback<FrameResponse<StudentInformation>>() {
            @Override
            public void onError(Response<FrameResponse<StudentInformation>> response) {
                // Errors are printed and shown as a short notice; every field keeps its layout default.
                System.out.println("错误信息 sendUserCycleTaskDoingData" + response.getException().getMessage());
                Toast.makeText(getApplicationContext(), "获取学生信息失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Response<FrameResponse<StudentInformation>> response) {
                // The body is a FrameResponse wrapper, and only its data field is read; any other
                // fields of the wrapper are ignored here.
                StudentInformation data = response.body().data;
                // A response without data leaves every view at its layout default, the same
                // outcome as the error path.
                if (data != null) {
                    nameView.setText(data.getName());
                    idCardView.setText(data.getCertino());
                    raceView.setText(data.getNation());
                    policyView.setText(data.getPolitiType());
                    academicView.setText(data.getEducation());
                    phoneView.setText(data.getPhone());
                    addressView.setText(data.getLiveAddress());
                }
            }
        });
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void initViews() {
        super.initViews();
        // The launching Intent must carry extras with a "title" entry; without extras the bundle
        // is null and reading the title throws.
        Bundle bundle = getIntent().getExtras();
        title = bundle.getString("title");//主标题
        titleBar = (TitleBar) findViewById(R.id.toolbar);
        nameView = (TextView) findViewById(R.id.student_name);
        idCardView = (TextView) findViewById(R.id.id_card);
        raceView = (TextView) findViewById(R.id.race);
        policyView = (TextView) findViewById(R.id.policy);
        academicView = (TextView) findViewById(R.id.academic);

        academicView = (TextView) findViewById(R.id.academic);
        phoneView = (TextView) findViewById(R.id.phone);
        addressView = (TextView) findViewById(R.id.address);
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
                // Runs the normal back handling, then finish() makes sure the activity closes.
                onBackPressed();
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_student_information;
    }
}
