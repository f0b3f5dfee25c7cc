/*
 * Shows the payment records for the ID number saved under the preference key "id_card". On startup
 * it posts that number as JSON to a remote endpoint and renders the list that comes back. With
 * more than one record, it builds one segment button per record, and the checked button's id picks
 * the record that fills the text views and the order RecyclerView. With exactly one record, the
 * segment bar is hidden and that record is shown directly. The response callback writes into views
 * looked up in initViews, so those lookups must happen before the request returns.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.mine.children;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import app.http.JsonCallback;
import com.hjq.bar.OnTitleBarListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.adapter.PayOrderListAdapter;
import com.ixbevex.gaobencloudclass.bean.PaymentInformation;
import com.ixbevex.gaobencloudclass.http.FrameResponse;
import com.ixbevex.gaobencloudclass.ui.base.BaseActivity;
import com.google.gson.JsonObject;
import com.hjq.bar.TitleBar;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class PaymentInformationActivity extends BaseActivity {
    private String title;
    private TitleBar titleBar;
    private SegmentedGroup professionalSeg;
    private TextView studyTypeView;
    private TextView targetCollageView;
    private TextView assistantView;
    private TextView upgradeView;
    private TextView professionalNameView;
    private TextView classLevelView;
    private TextView shouldPayView;
    private TextView realPayView;
    private RecyclerView payOrderRecyclerView;
    private PayOrderListAdapter payOrderAdapter;
    /**
     * Points at the order list of the record on screen; the click handler in the multi-record
     * branch reads this field, so it must be reassigned whenever the selection changes.
     */
    private List<PaymentInformation.OlistDTO> orderList = new ArrayList<>();
    /**
     * Reassigned to the response's list in onSuccess and indexed by the checked segment id
     * afterwards.
     */
    private List<PaymentInformation> paymentInformationList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_payment_information;
    }

    @Override
    public void initViews() {
        super.initViews();
        // Assumes the launching intent carries extras with a "title" entry; without any extras
        // getExtras() returns null and this line throws.
        title = getIntent().getExtras().getString("title");
        titleBar = findViewById(R.id.toolbar);
        titleBar.setTitle(title);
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
        professionalSeg = findViewById(R.id.professional_seg);

        studyTypeView = findViewById(R.id.study_type);
        targetCollageView = findViewById(R.id.target_collage);
        assistantView = findViewById(R.id.assistant);
        upgradeView = findViewById(R.id.upgrade);
        professionalNameView = findViewById(R.id.professional_name);
        classLevelView = findViewById(R.id.class_level);
        shouldPayView = findViewById(R.id.should_pay);
        realPayView = findViewById(R.id.real_pay);

        payOrderRecyclerView = findViewById(R.id.pay_order_recyclerView);
        // A LinearLayoutManager with only a context stacks the order rows vertically.
        payOrderRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // The request body holds a single "certino" field taken from the saved "id_card"
        // preference.
        JsonObject body = new JsonObject();
        body.addProperty("certino", SPUtils.getInstance().getString("id_card"));
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        // String.valueOf calls JsonObject.toString, which yields the compact JSON text sent as the
        // POST body.
        RequestBody requestBody = RequestBody.create(JSON, String.valueOf(body));

        ((com.lzy.okgo.request.PostRequest) OkGo.post("https://www.service.example/zkfwpt/app_v1/registerOrderList").tag(this).upRequestBody(requestBody))
                .execute(new JsonCallback<FrameResponse<List<PaymentInformation>>>() {
                    @Override
                    public void onSuccess(Response<FrameResponse<List<PaymentInformation>>> response) {
                        // Empties the lists from any earlier response before the fields are
                        // pointed at the new data.
                        paymentInformationList.clear();
                        orderList.clear();
                        // The data field may be null, which the next check treats the same as an
                        // empty list.
                        paymentInformationList = response.body().data;
                        // With no records the segment bar is hidden and no adapter is set, so the
                        // text views keep whatever they already show.
                        if (paymentInformationList == null || paymentInformationList.size() == 0) {
                            professionalSeg.setVisibility(View.GONE);
                        } else {
                            if (paymentInformationList.size() > 1) {
                                professionalSeg.setVisibility(View.VISIBLE);
                                // Clears buttons from an earlier response so a repeated success
                                // does not stack duplicate segments.
                                professionalSeg.removeAllViews();
                                // One segment button per entry; the button id is the list index
                                for (int i = 0; i < paymentInformationList.size(); i++) {
                                    RadioButton radioButton = (RadioButton) getLayoutInflater().inflate(R.layout.radio_button_item, null);
                                    // The id equals the list index, so checkedId in the listener
                                    // maps straight to a record; for three records the buttons get
                                    // ids 0, 1 and 2.
                                    radioButton.setId(i);
                                    radioButton.setText(paymentInformationList.get(i).getStudyType());
                                    professionalSeg.addView(radioButton);
                                }

                                // Restyles the segment borders after buttons are added in code,
                                // since they were not present when the group was inflated.
                                professionalSeg.updateBackground();
                                professionalSeg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                                        // checkedId is used as a list index, which holds only
                                        // because each button's id was set to its index above.
                                        studyTypeView.setText(paymentInformationList.get(checkedId).getStudyType());
                                        targetCollageView.setText(paymentInformationList.get(checkedId).getSchoolname());
                                        assistantView.setText(paymentInformationList.get(checkedId).getReggroupname());
                                        upgradeView.setText(paymentInformationList.get(checkedId).getEduLevel());
                                        professionalNameView.setText(paymentInformationList.get(checkedId).getSpecialtyName());
                                        classLevelView.setText(paymentInformationList.get(checkedId).getClassType());
                                        // "Should pay" shows the record's real money and "real
                                        // pay" shows its paid money, both turned to text with
                                        // String.valueOf.
                                        shouldPayView.setText(String.valueOf(paymentInformationList.get(checkedId).getRealMoney()));
                                        realPayView.setText(String.valueOf(paymentInformationList.get(checkedId).getPayedMoney()));

                                        orderList = paymentInformationList.get(checkedId).getOlist();
                                        // A fresh adapter is built on every selection and swapped
                                        // in at setAdapter below, replacing the previous record's
                                        // rows.
                                        payOrderAdapter = new PayOrderListAdapter(PaymentInformationActivity.this);
                                        payOrderAdapter.setList(orderList);
                                        payOrderAdapter.setAnimationEnable(false);
                                        payOrderAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                                            @Override
                                            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                                                // Only the "SUCCESS" and "WAIT_BUYER_PAY" statuses
                                                // print a log line; any other status does nothing.
                                                if (orderList.get(position).getStatus().equals("SUCCESS")) {
                                                    System.out.println("PaymentInformationActivity。什么都不做");
                                                } else if (orderList.get(position).getStatus().equals("WAIT_BUYER_PAY")) {
                                                    System.out.println("PaymentInformationActivity。准备拉起支付");
                                                }
                                            }
                                        });

                                        payOrderRecyclerView.setAdapter(payOrderAdapter);
                                    }
                                });
                                ((RadioButton) professionalSeg.getChildAt(0)).toggle();
                            } else {
                                // A single record needs no chooser, so the bar is hidden and
                                // record 0 is shown directly.
                                professionalSeg.setVisibility(View.GONE);
                                studyTypeView.setText(paymentInformationList.get(0).getStudyType());
                                targetCollageView.setText(paymentInformationList.get(0).getSchoolname());
                                assistantView.setText(paymentInformationList.get(0).getReggroupname());
                                upgradeView.setText(paymentInformationList.get(0).getEduLevel());
                                professionalNameView.setText(paymentInformationList.get(0).getSpecialtyName());
                                classLevelView.setText(paymentInformationList.get(0).getClassType());
                                shouldPayView.setText(String.valueOf(paymentInformationList.get(0).getRealMoney()));
                                realPayView.setText(String.valueOf(paymentInformationList.get(0).getPayedMoney()));
                                orderList = paymentInformationList.get(0).getOlist();
                                // The click handler reads this captured reference, so it always
                                // sees the same list that was given to the adapter.
                                final List<PaymentInformation.OlistDTO> currentOrders = orderList;
                                payOrderAdapter = new PayOrderListAdapter(PaymentInformationActivity.this);
                                payOrderAdapter.setList(orderList);
                                payOrderAdapter.setAnimationEnable(false);
                                payOrderAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                                    @Override
                                    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                                        if (currentOrders.get(position).getStatus().equals("SUCCESS")) {
                                            System.out.println("PaymentInformationActivity。什么都不做");
                                        } else if (currentOrders.get(position).getStatus().equals("WAIT_BUYER_PAY")) {
                                            System.out.println("PaymentInformationActivity。准备拉起支付");
                                        }
                                    }
                                });

                                payOrderRecyclerView.setAdapter(payOrderAdapter);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<FrameResponse<List<PaymentInformation>>> response) {
                        // Only prints the exception message; the screen is left unchanged on
                        // failure.
                        System.out.println("错误信息 sendUserCycleTaskDoingData" + response.getException().getMessage());
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Prints a line each time the screen comes to the foreground.
        System.out.println("PaymentInformationActivity onResume");
    }
}
