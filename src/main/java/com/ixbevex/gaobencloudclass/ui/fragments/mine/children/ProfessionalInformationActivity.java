/*
 * Shows the specialty registrations for the ID number saved under the preference key "id_card". It
 * posts that number as JSON to a remote endpoint and fills six text views from the returned list.
 * With more than one entry, one segment button is built per entry, labelled with its specialty
 * name. Each button's id is the entry's index, so checking a button selects which entry is
 * displayed. Unlike the payment screen, there is no order list, and the segment bar's visibility
 * is set only in the multi-entry branch; otherwise it keeps its layout default.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.mine.children;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import app.http.JsonCallback;
import com.hjq.bar.OnTitleBarListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.bean.ProfessionalInformation;
import com.ixbevex.gaobencloudclass.http.FrameResponse;
import com.ixbevex.gaobencloudclass.ui.base.BaseActivity;
import com.google.gson.JsonObject;
import com.hjq.bar.TitleBar;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ProfessionalInformationActivity extends BaseActivity {
    private String title;
    private TitleBar titleBar;
    private SegmentedGroup professionalSeg;
    private TextView studyTypeView;
    private TextView targetCollageView;
    private TextView assistantView;
    private TextView upgradeView;
    private TextView professionalNameView;
    private TextView classLevelView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_professional_information;
    }

    @Override
    public void initViews() {
        super.initViews();
        // Requires the launching intent to carry extras; getExtras() returning null would throw
        // here.
        title = getIntent().getExtras().getString("title");
        titleBar = findViewById(R.id.toolbar);
        titleBar.setTitle(title);
        professionalSeg = findViewById(R.id.professional_seg);

        studyTypeView = findViewById(R.id.study_type);
        targetCollageView = findViewById(R.id.target_collage);
        assistantView = findViewById(R.id.assistant);
        upgradeView = findViewById(R.id.upgrade);
        professionalNameView = findViewById(R.id.professional_name);
        classLevelView = findViewById(R.id.class_level);
        // The back arrow runs the normal back handling and then finishes this activity.
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                onBackPressed();
                finish();
            }

            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }
        });
    }

    @Override
    public void initListeners() {
        super.initListeners();
        JsonObject body = new JsonObject();
        // Same body shape as the payment screen: one "certino" field from the saved "id_card"
        // preference.
        body.addProperty("certino", SPUtils.getInstance().getString("id_card"));
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // String.valueOf serializes the JsonObject to its compact JSON text for the POST body.
        RequestBody requestBody = RequestBody.create(JSON, String.valueOf(body));

        ((com.lzy.okgo.request.PostRequest) OkGo.post("https://www.service.example/zkfwpt/app_v1/getRegisterSpecialtyList").tag(this).upRequestBody(requestBody))
                .execute(new JsonCallback<FrameResponse<List<ProfessionalInformation>>>() {
                    @Override
                    public void onSuccess(Response<FrameResponse<List<ProfessionalInformation>>> response) {
                        // A local list, captured by the checked-change listener below, so each
                        // selection reads this response's data.
                        List<ProfessionalInformation> professionalInformationList = response.body().data;
                        // A null or empty list changes nothing on screen, and the text views keep
                        // their current contents.
                        if (professionalInformationList != null && professionalInformationList.size() != 0) {
                            if (professionalInformationList.size() > 1) {
                                // The chooser is made visible only when there are at least two
                                // entries to pick from.
                                professionalSeg.setVisibility(View.VISIBLE);
                                // One segment button per entry; the button id is the list index
                                for (int i = 0; i < professionalInformationList.size(); i++) {
                                    RadioButton radioButton = (RadioButton) getLayoutInflater().inflate(R.layout.radio_button_item, null);
                                    radioButton.setText(professionalInformationList.get(i).getSpecialtyName());
                                    // The id matches the loop index, so an entry at index 2 gets a
                                    // button with id 2, and checkedId 2 later reads that same
                                    // entry.
                                    radioButton.setId(i);
                                    professionalSeg.addView(radioButton);
                                }
                                // Recomputes the segment backgrounds once all buttons have been
                                // added in code, so the first and last segments get their end
                                // styling.
                                professionalSeg.updateBackground();
                                professionalSeg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                                        // checkedId doubles as the list index, relying on the ids
                                        // set in the loop above.
                                        studyTypeView.setText(professionalInformationList.get(checkedId).getStudyType());
                                        targetCollageView.setText(professionalInformationList.get(checkedId).getSchoolName());
                                        assistantView.setText(professionalInformationList.get(checkedId).getReggroupName());
                                        upgradeView.setText(professionalInformationList.get(checkedId).getEduLevel());
                                        professionalNameView.setText(professionalInformationList.get(checkedId).getSpecialtyName());
                                        classLevelView.setText(professionalInformationList.get(checkedId).getClassType());
                                    }
                                });
                                ((RadioButton) professionalSeg.getChildAt(0)).toggle();
                            } else {
                                // A single entry is written straight into the views, with no
                                // chooser built.
                                studyTypeView.setText(professionalInformationList.get(0).getStudyType());
                                targetCollageView.setText(professionalInformationList.get(0).getSchoolName());
                                assistantView.setText(professionalInformationList.get(0).getReggroupName());
                                upgradeView.setText(professionalInformationList.get(0).getEduLevel());
                                professionalNameView.setText(professionalInformationList.get(0).getSpecialtyName());
                                classLevelView.setText(professionalInformationList.get(0).getClassType());
                            }
                        }
                    }

                    @Override
                    public void onError(Response<FrameResponse<List<ProfessionalInformation>>> response) {
                        // Prints the exception message only; the views are not updated on error.
                        System.out.println("错误信息 sendUserCycleTaskDoingData" + response.getException().getMessage());
                    }
                });
    }
}
