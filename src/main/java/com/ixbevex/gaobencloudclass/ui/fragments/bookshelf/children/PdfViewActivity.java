/*
 * Shows a local PDF file and keeps track of how far the reader has got. initViews reads the file
 * path, material id, starting page and a book flag from the intent extras. It then opens the file
 * in a vertically scrolling viewer at that page, with this activity listening for page changes,
 * load completion and page errors. Each page change updates the toolbar counter and writes the
 * page to one of two progress stores, chosen by the book flag.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.bookshelf.children;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.FileUtils;
import app.db.DbHelper;
import app.course.dao.FileMaterialDao;
import app.course.dao.UserBookDao;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;

import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.app.GBApp;
import com.ixbevex.gaobencloudclass.ui.base.BaseActivity;
import com.github.barteksc.pdfviewer.PDFView;

public class PdfViewActivity extends BaseActivity
        implements OnPageChangeListener, OnLoadCompleteListener, OnPageErrorListener, OnErrorListener {


    private PDFView pdfView;
    private LinearLayout toolbarBack;
    private TextView toolbarRightText;

    private String materialId;

    /**
     * Zero-based page the viewer opens at. It comes from the "currentPager" extra, which is 0 when
     * the extra is absent, so the first page shows.
     */
    private  int currentPage;
    /**
     * Always overwritten in initViews, where a missing "isBook" extra gives false and sends
     * progress to materialProgressStore.
     */
    private boolean isBook = true;
    /**
     * Both stores come from the DbHelper singleton built on the application context, and both
     * exist before any page event arrives.
     */
    private UserBookDao bookProgressStore = DbHelper.getInstance(GBApp.appContext).getExerciseDao();
    private FileMaterialDao materialProgressStore = DbHelper
            .getInstance(GBApp.appContext)
            .getCourseDao();


    @Override
    public int getLayoutId() {
        return R.layout.activity_pdf_view;
    }

    private String pdfPath;

    // Page change: update the counter and store the reading progress
    @Override
    public void onPageChanged(int page, int pageCount) {
        // The viewer reports zero-based pages, so the counter adds one: page 0 of 12 shows "1/12".
        // The stored value stays zero-based, the same form defaultPage takes on the next open.
        toolbarRightText.setText(String.format("%d/%d", page + 1, pageCount));
        // Only one store is written per change, keyed by materialId.
        if (isBook) {
            this.bookProgressStore.updateCurrentPager(materialId, page);
        } else {
            this.materialProgressStore.updateCurrentPager(materialId, page);
        }

        System.out.println("PdfViewActivity.onPageChanged.page"+page);
        System.out.println("PdfViewActivity.onPageChanged.pageCount"+pageCount);
    }

    @Override
    public void loadComplete(int nbPages) {

    }

    @Override
    public void onPageError(int page, Throwable t) {

    }

    @Override
    public void onError(Throwable t) {

    }

    @Override
    public void initViews() {
        super.initViews();
        // Expects the launching intent to carry extras with these keys.
        Bundle bundle = getIntent().getExtras();
        pdfPath = bundle.getString("pdfPath");
        materialId = bundle.getString("materialId");
        currentPage = bundle.getInt("currentPager");
        isBook = bundle.getBoolean("isBook");

        System.out.println("PdfViewActivity.currentPager = "+currentPage);

        pdfView = findViewById(R.id.pdfView);
        toolbarBack = findViewById(R.id.toolbar_back);
        toolbarRightText = findViewById(R.id.toolbar_right_text);
        toolbarBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });

        // The file is resolved from pdfPath. defaultPage restores the saved position, and
        // onPageChange routes every page move to onPageChanged above.
        pdfView.fromFile(FileUtils.getFileByPath(pdfPath))
                .enableSwipe(true)
                .swipeHorizontal(false)
                .enableDoubletap(true)
                .defaultPage(currentPage)
                .onPageChange(this)
                .onLoad(this)
                .onPageError(this)
                .enableAnnotationRendering(false)
                .password(null)
                .scrollHandle(null)
                .enableAntialiasing(true)
                .spacing(0)
                .load();
    }
}
