package com.ixbevex.gaobencloudclass.ui.fragments.mine.children;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.d.a.d.c1;
import c.d.a.d.s0;
import c.g.a.c.a.t.e_2;
import c.g.a.c.a.t.g_2;
import app.http.a_2;
import c.p.b.c_2;
import c.q.a.f.d_2;
import c.q.a.m.f_2;
import c.r.a.b_2;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.adapter.BillAdapter;
import com.ixbevex.gaobencloudclass.bean.BillInfo;
import com.ixbevex.gaobencloudclass.bean.ContractReceipt;
import com.ixbevex.gaobencloudclass.http.FrameResponse;
import com.ixbevex.gaobencloudclass.ui.base.BaseActivity;
import com.ixbevex.gaobencloudclass.ui.fragments.bookshelf.children.PdfViewActivity;
import com.google.gson.JsonObject;
import com.hjq.bar.TitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Lists the contract, registration form and receipts for each enrolled plan of the ID number
 * stored under "id_card". Each document row offers a preview and a PDF download.
 */
public class ContractInformationActivity extends BaseActivity {
    private TitleBar titleBar;
    private String title;
    private TextView projectNameView;
    private LinearLayout switchButton;
    private RecyclerView recyclerView;
    private BillAdapter billAdapter;

    private List<ContractReceipt> contracts = new ArrayList<>();
    private List<ContractReceipt.BillsDTO> bills = new ArrayList<>();
    private int selectedIndex = 0;
    private List<String> planNames = new ArrayList<>();

    private List<BillInfo> billInfos = new ArrayList<>();
    private b_2 loadingDialog;

    @Override
    public void initListeners() {
        super.initListeners();


        JsonObject paramsObject = new JsonObject();
        // The query is keyed by "certino" and sent as a JSON request body rather than form fields.
        paramsObject.addProperty("certino", c1.i().q("id_card"));

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(paramsObject));
        c.q.a.n.f_2 request = c.q.a.b_2.w("https://www.records-service.example/zkfwpt/app_v1/queryContractInfo")
                .q0(this)
                .b(requestBody)
                .x(c.q.a.e.b_2.NO_CACHE);
        request.F(new a_2<FrameResponse<List<ContractReceipt>>>() {
            @Override
            public void onError(f_2<FrameResponse<List<ContractReceipt>>> response) {
                System.out.println("错误信息 ContractInformationActivity" + response.d().getMessage());
            }

            @Override
            public void onSuccess(final f_2<FrameResponse<List<ContractReceipt>>> response) {
                contracts.clear();
                contracts = response.a().data;
                bills.clear();
                // A null or empty reply stops here, so the project name, switch button and bill
                // list keep their layout state.
                if (contracts == null || contracts.size() == 0) {
                    return;
                }
                // With one plan the switch button is hidden. With several, the first plan is
                // shown, and the picker lists every plan name in reply order, so a picker index is
                // also an index into contracts.
                if (contracts.size() == 1) {
                    projectNameView.setText(contracts.get(0).getSpecialtyPlanName());
                    switchButton.setVisibility(View.GONE);
                    planNames.add(contracts.get(0).getSpecialtyPlanName());
                    buildBillItems(0);
                } else {
                    switchButton.setVisibility(View.VISIBLE);
                    projectNameView.setText(contracts.get(0).getSpecialtyPlanName());
                    for (int i = 0; i < contracts.size(); i++) {
                        planNames.add(contracts.get(i).getSpecialtyPlanName());
                        if (i == 0) {
                            buildBillItems(0);
                        }
                    }
                    switchButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new c_2.b_2(ContractInformationActivity.this).U(false)
                                    .P(true).d("所有报考项目",
                                    planNames.toArray(new String[planNames.size()]),
                                    new c.p.b.g.f_2() {
                                @Override
                                public void a(int i, String s) {
                                    // The index is kept because download file names are built from
                                    // the plan name at selectedIndex.
                                    selectedIndex = i;
                                    buildBillItems(i);
                                }
                            }).G();
                                }
                            });
                        }
                    }
                });
            }



    /**
     * Rows in billInfos are either section headers or documents. Only document rows react to the
     * preview and download buttons.
     */
    private void initBillList() {
        billAdapter = new BillAdapter();
        billAdapter.i(new g_2() {
            @Override
            public void f(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (billInfos.get(position).getHeader()) {

                }
            }
        });
        billAdapter.d(new e_2() {
            @Override
            public void j(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if (!billInfos.get(position).getHeader()) {
                    if (view.getId() == R.id.receipt_preview) {
                        Intent in = new Intent(ContractInformationActivity.this, PreviewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", billInfos.get(position).getPdfUrl());
                        bundle.putBoolean("isPdf", true);
                        in.putExtras(bundle);
                        startActivity(in);
                    }

                    if (view.getId() == R.id.receipt_download) {
                        // The saved file name is plan name + row title + ".pdf". For example, plan
                        // "A" and row "收费单据2" give "A收费单据2.pdf".
                        downloadPdf(billInfos.get(position).getPdfUrl(), planNames.get(selectedIndex) + billInfos.get(position).getTitle() + ".pdf");
                    }
                }
            }
        });
        recyclerView.setAdapter(billAdapter);
    }

    /**
     * Rebuilds the rows for plan i in a fixed order: contract, registration form, then receipts.
     * Each section is a header row followed by its entries. Only the first contract and the first
     * registration form become rows. Each bill gives one row, taken from the first entry of its
     * order bill list.
     */
    private void buildBillItems(int i) {
        billInfos.clear();
        projectNameView.setText(planNames.get(i));
        if (contracts.get(i).getContracts() != null && contracts.get(i).getContracts().size() > 0) {
            BillInfo
                    billInfo = new BillInfo();
            billInfo.setHeader(true);
            billInfo.setTitle("合同");
            billInfos.add(billInfo);
            billInfo = new BillInfo();
            billInfo.setHeader(false);
            billInfo.setTitle("学历提升合同");
            billInfo.setImgUrl(contracts.get(i).getContracts().get(0).getContractImg());
            billInfo.setPdfUrl(contracts.get(i).getContracts().get(0).getContractPdf());
            billInfos.add(billInfo);
        }
        if (contracts.get(i).getViewInfos() != null && contracts.get(i).getViewInfos().size() > 0) {
            BillInfo billInfo = new BillInfo();
            billInfo.setHeader(true);
            billInfo.setTitle("登记表");
            billInfos.add(billInfo);
            billInfo = new BillInfo();
            billInfo.setHeader(false);
            billInfo.setTitle("学籍注册登记表");
            billInfo.setImgUrl(contracts.get(i).getViewInfos().get(0).getViewInfoImg());
            billInfo.setPdfUrl(contracts.get(i).getViewInfos().get(0).getViewInfoPdf());
            billInfos.add(billInfo);
        }
        if (contracts.get(i).getBills() != null && contracts.get(i).getBills().size() > 0) {
            BillInfo billInfo = new BillInfo();
            billInfo.setHeader(true);
            billInfo.setTitle("票据");
            billInfos.add(billInfo);
            for (int j = 0; j < contracts.get(i).getBills().size(); j++) {
                billInfo = new BillInfo();
                billInfo.setHeader(false);
                // Receipt rows are numbered from 1, so the third bill is titled "收费单据3".
                billInfo.setTitle("收费单据" + (j + 1) + "");
                billInfo.setImgUrl(contracts.get(i).getBills().get(j).getOrderBillList().get(0).getBillImg());
                billInfo.setPdfUrl(contracts.get(i).getBills().get(j).getOrderBillList().get(0).getBillPdf());
                billInfos.add(billInfo);
            }
        }
        // The same billInfos list is cleared, refilled and handed to the adapter on every plan
        // switch. The click handlers read rows from this list by position.
        billAdapter.v1(billInfos);
    }

    private void downloadPdf(String url, String fileName) {



        // The file is written into this directory. onSuccess reopens it by joining the same s0.l()
        // path with fileName.
        String downloadDirectory = s0.l();//保存文件的文件夹路径

        c.q.a.n.b_2 req = c.q.a.b_2.h(url).q0(this).x(c.q.a.e.b_2.NO_CACHE);
        req.F(new d_2(downloadDirectory, fileName) {  //传入目录和文件名
            //文件下载开始回调
            @Override
            public void onStart(c.q.a.n.i.e_2<File, ? extends c.q.a.n.i.e_2> request) {
                // A new progress dialog is built at each download start. The progress, error and
                // success callbacks all act on this field.
                loadingDialog = new b_2.d_2(ContractInformationActivity.this)
                        .b(true)
                        .o(1)
                        .e(getResources().getColor(R.color.appBackground))
                        .d(Color.LTGRAY)
                        .p(Color.DKGRAY)
                        .h(10)
                        .l(getResources().getColor(R.color.white_green))
                        .j(getResources().getColor(R.color.cyan_green))
                        .g(4)
                        .f(4)
                        .a();
            }

            //下载进度回调
            @Override
            public void downloadProgress(c.q.a.m.e_2 progress) {
                // Percent done is M0 out of C. It is multiplied by 100 in long arithmetic before
                // dividing, so integer division does not round small fractions to 0. For example,
                // M0 = 512 and C = 2048 give 25.
                int currentProgress = (int) (progress.M0 * 100L / progress.C);
                loadingDialog.m(currentProgress, "当前进度为：" + currentProgress + "%", true);
            }

            //下载出错回调
            @Override
            public void onError(f_2<File> response) {
                loadingDialog.e();
            }

            //文件下载完成回调
            @Override
            public void onSuccess(f_2<File> response) {
                loadingDialog.e();
                String pdfPath = s0.l();
                Intent intent = new Intent(ContractInformationActivity.this, PdfViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("pdfPath", pdfPath + "/" + fileName);
                // The downloaded PDF opens at its first page.
                bundle.putInt("currentPager", 0);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }


    @Override
    public void initViews() {
        super.initViews();
        // The launching intent must carry extras. The "title" value is shown in the title bar.
        title = getIntent().getExtras().getString("title");
        titleBar = (TitleBar) findViewById(R.id.toolbar);


        titleBar.B(title);



        titleBar.q(new c.m.a.c_2() {
            @Override
            public void c(View v) {
                onBackPressed();
                finish();
            }

            @Override
            public void a(View v) {

            }

            @Override
            public void b(View v) {

            }
        });
        projectNameView = (TextView) findViewById(R.id.project_name);
        switchButton = (LinearLayout) findViewById(R.id.switchBtn);
        recyclerView = (RecyclerView) findViewById(R.id.receipt_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // buildBillItems calls billAdapter, so the list must be set up here before any contract
        // reply is handled.
        initBillList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_contract_information;
    }
}
