/*
 * Displays a file named by the "url" extra, either as a PDF or as an image, depending on the
 * "isPdf" extra. Images are loaded by Glide into a zoomable gesture view. PDFs are opened as a
 * network stream on a background thread, then handed to the PDF view on the main thread. If the
 * stream could not be opened, a toast is shown instead.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.mine.children;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.hjq.bar.OnTitleBarListener;

import com.alexvasilkov.gestures.views.GestureImageView;
import com.bumptech.glide.Glide;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.ui.base.BaseActivity;
import com.github.barteksc.pdfviewer.PDFView;
import com.hjq.bar.TitleBar;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class PreviewActivity extends BaseActivity {
    private String url;
    private PDFView pdfView;
    private TitleBar titleBar;
    private GestureImageView imageView;
    private boolean isPdf;

    @Override
    public int getLayoutId() {
        return R.layout.activity_preview;
    }

    @Override
    public void initViews() {
        super.initViews();
        Bundle bundle = getIntent().getExtras();
        url = bundle.getString("url");
        // Defaults to false, so a caller that omits the flag gets the image path.
        isPdf = bundle.getBoolean("isPdf", false);
        titleBar = findViewById(R.id.toolbar);
        pdfView = findViewById(R.id.pdfView);
        imageView = findViewById(R.id.image);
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
        if (isPdf) {
            loadPdf(url);
        } else {
            // Only one of the two viewers is visible at a time; the image branch hides the PDF
            // view.
            imageView.setVisibility(View.VISIBLE);
            pdfView.setVisibility(View.GONE);
            Glide.with(this).load(url).into(imageView);
        }

    }


    private void loadPdf(String path_u) {
        imageView.setVisibility(View.GONE);
        pdfView.setVisibility(View.VISIBLE);

        // A one-element array lets the anonymous task store the stream, because captured locals
        // must be effectively final.
        InputStream[] ins = new InputStream[1];

        // Open the stream off the main thread, then hand it to the PDF view
        new AsyncTask<Void, Void, Void>() {
            @SuppressLint({"WrongThread", "StaticFieldLeak"})
            @Override
            public Void doInBackground(Void... params) {
                try {
                    URL url = new URL(path_u);
                    // If opening fails, the IOException is caught and ins[0] stays null, which
                    // onPostExecute checks.
                    ins[0] = url.openStream();

                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // A null stream means the open failed, so a toast is shown and the PDF view stays
                // empty.
                if (ins[0] == null) {
                    Toast.makeText(PreviewActivity.this, "文件加载失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                // onPostExecute runs on the main thread, so the view is given the stream only
                // after the background open has finished.
                pdfView.fromStream(ins[0])
                        .load();
            }
        }.execute();
    }

}
