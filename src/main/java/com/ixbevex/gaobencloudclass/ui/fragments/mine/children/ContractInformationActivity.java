/*
 * Shows contract, registration-form and receipt documents for the user's study plans.
 * initListeners posts the stored "id_card" value as JSON field "certino" and keeps the returned
 * plans in contracts. Their names go into planNames at matching positions. buildBillItems flattens
 * one plan into header and item rows for the adapter that initBillList creates from initViews.
 * With several plans, a bottom list picks selectedIndex and rebuilds the rows. Each row's buttons
 * either open PreviewActivity on the PDF URL or download it via downloadPdf, which shows progress
 * and opens the saved file in PdfViewActivity.
 */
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

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.PathUtils;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import app.http.JsonCallback;
import com.lxj.xpopup.XPopup;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.maning.mndialoglibrary.MProgressBarDialog;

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

public class ContractInformationActivity extends BaseActivity {
    private TitleBar titleBar;
    private String title;
    private TextView projectNameView;
    private LinearLayout switchButton;
    private RecyclerView recyclerView;
    private BillAdapter billAdapter;

    /**
     * Replaced by the server's list on success; position i is the plan whose name sits at
     * planNames position i.
     */
    private List<ContractReceipt> contracts = new ArrayList<>();
    private List<ContractReceipt.BillsDTO> bills = new ArrayList<>();
    /**
     * Index of the plan currently shown. It starts at 0, is changed only by the bottom-list
     * choice, and picks the plan name used in downloaded file names.
     */
    private int selectedIndex = 0;
    private List<String> planNames = new ArrayList<>();

    /**
     * Backing rows for the adapter, rebuilt in place by buildBillItems; click positions index
     * directly into this list.
     */
    private List<BillInfo> billInfos = new ArrayList<>();
    /**
     * Built in the download's onStart and used by the progress, error and success callbacks of
     * that download.
     */
    private MProgressBarDialog loadingDialog;

    @Override
    public void initListeners() {
        super.initListeners();


        JsonObject paramsObject = new JsonObject();
        paramsObject.addProperty("certino", SPUtils.getInstance().getString("id_card"));

        // The parameters go as a raw JSON body, not as form fields.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(paramsObject));
        com.lzy.okgo.request.PostRequest request = com.lzy.okgo.OkGo.post("https://www.records-service.example/zkfwpt/app_v1/queryContractInfo")
                .tag(this)
                .upRequestBody(requestBody)
                .cacheMode(com.lzy.okgo.cache.CacheMode.NO_CACHE);
        request.execute(new JsonCallback<FrameResponse<List<ContractReceipt>>>() {
            @Override
            public void onError(Response<FrameResponse<List<ContractReceipt>>> response) {
                System.out.println("错误信息 ContractInformationActivity" + response.getException().getMessage());
            }

            @Override
            public void onSuccess(final Response<FrameResponse<List<ContractReceipt>>> response) {
                // The old list is emptied before the reference is replaced with the response data,
                // which may be null.
                contracts.clear();
                contracts = response.body().data;
                bills.clear();
                // A null or empty result returns early, leaving the title, switch button and rows
                // as they were.
                if (contracts == null || contracts.size() == 0) {
                    return;
                }
                // With one plan, the switch button is hidden, so selectedIndex stays 0.
                if (contracts.size() == 1) {
                    projectNameView.setText(contracts.get(0).getSpecialtyPlanName());
                    switchButton.setVisibility(View.GONE);
                    planNames.add(contracts.get(0).getSpecialtyPlanName());
                    buildBillItems(0);
                } else {
                    switchButton.setVisibility(View.VISIBLE);
                    projectNameView.setText(contracts.get(0).getSpecialtyPlanName());
                    // Collects every plan name in server order, but builds rows only for the first
                    // plan, so the screen opens on contracts[0].
                    for (int i = 0; i < contracts.size(); i++) {
                        planNames.add(contracts.get(i).getSpecialtyPlanName());
                        if (i == 0) {
                            buildBillItems(0);
                        }
                    }
                    switchButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            new XPopup.Builder(ContractInformationActivity.this).isDarkTheme(false)
                                    .hasShadowBg(true).asBottomList("所有报考项目",
                                    planNames.toArray(new String[planNames.size()]),
                                    new com.lxj.xpopup.interfaces.OnSelectListener() {
                                @Override
                                public void onSelect(int i, String s) {
                                    // selectedIndex is set before the rows are rebuilt, so later
                                    // downloads are named after the chosen plan.
                                    selectedIndex = i;
                                    buildBillItems(i);
                                }
                            }).show();
                                }
                            });
                        }
                    }
                });
            }



    private void initBillList() {
        billAdapter = new BillAdapter();
        billAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (billInfos.get(position).getHeader()) {

                }
            }
        });
        billAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Header rows only label sections, so button taps are handled only for item rows,
                // which carry PDF URLs.
                if (!billInfos.get(position).getHeader()) {
                    if (view.getId() == R.id.receipt_preview) {
                        // The preview receives the row's PDF URL under "url", with "isPdf" set to
                        // true.
                        Intent in = new Intent(ContractInformationActivity.this, PreviewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", billInfos.get(position).getPdfUrl());
                        bundle.putBoolean("isPdf", true);
                        in.putExtras(bundle);
                        startActivity(in);
                    }

                    if (view.getId() == R.id.receipt_download) {
                        // The file name joins the selected plan name, the row title and ".pdf".
                        // For example, plan "A" and row "收费单据2" give "A收费单据2.pdf", so downloading
                        // the same row again targets the same file.
                        downloadPdf(billInfos.get(position).getPdfUrl(), planNames.get(selectedIndex) + billInfos.get(position).getTitle() + ".pdf");
                    }
                }
            }
        });
        recyclerView.setAdapter(billAdapter);
    }

    /**
     * Rebuilds billInfos for plan i in a fixed order: contracts, then registration forms, then
     * receipts. Each non-empty section gives a header row and then item rows. Only the first
     * contract and first registration entry are used, while each bill gets its own row. For
     * example, one contract, no registration entries and two bills give five rows: 合同, 学历提升合同, 票据,
     * 收费单据1, 收费单据2.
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
            // Each bill takes its image and PDF from the first entry of its order bill list, so
            // that list must be non-empty for every bill.
            for (int j = 0; j < contracts.get(i).getBills().size(); j++) {
                billInfo = new BillInfo();
                billInfo.setHeader(false);
                // Numbering starts at 1, so the bill at j = 0 is titled 收费单据1.
                billInfo.setTitle("收费单据" + (j + 1) + "");
                billInfo.setImgUrl(contracts.get(i).getBills().get(j).getOrderBillList().get(0).getBillImg());
                billInfo.setPdfUrl(contracts.get(i).getBills().get(j).getOrderBillList().get(0).getBillPdf());
                billInfos.add(billInfo);
            }
        }
        // billAdapter must already exist; initViews creates it through initBillList.
        billAdapter.setList(billInfos);
    }

    private void downloadPdf(String url, String fileName) {



        // The file is written into this directory. onSuccess reopens it by joining the same PathUtils.getExternalAppDownloadPath()
        // path with fileName.
        String downloadDirectory = PathUtils.getExternalAppDownloadPath();//保存文件的文件夹路径

        // A plain GET with no cache, tagged to this activity; the response body is written to disk
        // by the FileCallback.
        com.lzy.okgo.request.GetRequest req = com.lzy.okgo.OkGo.get(url).tag(this).cacheMode(com.lzy.okgo.cache.CacheMode.NO_CACHE);
        req.execute(new FileCallback(downloadDirectory, fileName) {  //传入目录和文件名
            //文件下载开始回调
            @Override
            public void onStart(com.lzy.okgo.request.base.Request<File, ? extends com.lzy.okgo.request.base.Request> request) {
                // Only builds the dialog; it first appears when downloadProgress calls
                // showProgress.
                loadingDialog = new MProgressBarDialog.Builder(ContractInformationActivity.this)
                        .isWindowFullscreen(true)
                        .setStyle(1)
                        .setBackgroundWindowColor(getResources().getColor(R.color.appBackground))
                        .setBackgroundViewColor(Color.LTGRAY)
                        .setTextColor(Color.DKGRAY)
                        .setCornerRadius(10)
                        .setProgressbarBackgroundColor(getResources().getColor(R.color.white_green))
                        .setProgressColor(getResources().getColor(R.color.cyan_green))
                        .setCircleProgressBarWidth(4)
                        .setCircleProgressBarBackgroundWidth(4)
                        .build();
            }

            //下载进度回调
            @Override
            public void downloadProgress(com.lzy.okgo.model.Progress progress) {
                // Percent done is currentSize out of totalSize. It is multiplied by 100 in long arithmetic before
                // dividing, so integer division does not round small fractions to 0. For example,
                // currentSize = 512 and totalSize = 2048 give 25.
                if (progress.totalSize <= 0) {
                    // When the total size is unknown (0 or less) the update is skipped, which also
                    // avoids dividing by zero.
                    return;
                }
                int currentProgress = (int) (progress.currentSize * 100L / progress.totalSize);
                loadingDialog.showProgress(currentProgress, "当前进度为：" + currentProgress + "%", true);
            }

            //下载出错回调
            @Override
            public void onError(Response<File> response) {
                // A failed download only closes the dialog; no message is shown and no viewer is
                // opened.
                loadingDialog.dismiss();
            }

            //文件下载完成回调
            @Override
            public void onSuccess(Response<File> response) {
                loadingDialog.dismiss();
                String pdfPath = PathUtils.getExternalAppDownloadPath();
                Intent intent = new Intent(ContractInformationActivity.this, PdfViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("pdfPath", pdfPath + "/" + fileName);
                // The viewer is given page index 0 under "currentPager".
                bundle.putInt("currentPager", 0);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }


    @Override
    public void initViews() {
        super.initViews();
        // The starting intent must carry extras; its "title" value becomes the title bar text.
        title = getIntent().getExtras().getString("title");
        titleBar = (TitleBar) findViewById(R.id.toolbar);


        titleBar.setTitle(title);



        titleBar.setOnTitleBarListener(new com.hjq.bar.OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                // The left title-bar button closes the screen.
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
        projectNameView = (TextView) findViewById(R.id.project_name);
        switchButton = (LinearLayout) findViewById(R.id.switchBtn);
        recyclerView = (RecyclerView) findViewById(R.id.receipt_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created here, so it exists before any buildBillItems call from the
        // contract request or the plan switcher.
        initBillList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_contract_information;
    }
}
