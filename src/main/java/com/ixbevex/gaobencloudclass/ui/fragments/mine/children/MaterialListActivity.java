/*
 * Shows a course's study materials grouped by chapter, lets a paying user download each one, and
 * opens downloaded PDFs in PdfViewActivity. The material list from the server is merged into a
 * local table through FileMaterialDao, and rows the server no longer lists are deleted.
 * buildSections then turns the chapters and rows into the header-and-item list the adapter shows.
 * A tap checks the pay flag set by checkPayStatus, then either gets a download URL
 * (downloadMaterial), fetches the file (downloadFile) and records its path, or opens the file
 * already stored. Every request is tagged with the activity so onDestroy can cancel them.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.mine.children;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.db.DbHelper;
import app.course.dao.FileMaterialDao;
import app.exercise.entity.FileMaterialEntity;
import app.http.JsonCallback;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.PathUtils;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.hjq.bar.OnTitleBarListener;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.maning.mndialoglibrary.MToast;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.adapter.MaterialListAdapter;
import com.ixbevex.gaobencloudclass.app.GBApp;
import com.ixbevex.gaobencloudclass.bean.BookUrl;
import com.ixbevex.gaobencloudclass.bean.FileMaterial;
import com.ixbevex.gaobencloudclass.bean.MaterialListSection;
import com.ixbevex.gaobencloudclass.http.FrameResponse;
import com.ixbevex.gaobencloudclass.ui.base.BaseActivity;
import com.ixbevex.gaobencloudclass.ui.fragments.bookshelf.children.PdfViewActivity;
import com.github.lzyzsd.circleprogress.CircleProgress;
import com.google.gson.JsonObject;
import com.hjq.bar.TitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MaterialListActivity extends BaseActivity {
    /**
     * Request code for sending the user to the app's system settings page after a permanent
     * denial; the permission request itself uses 1.
     */
    private static final int SETTINGS_REQUEST_CODE = 2;
    private TitleBar titleBar;
    private RecyclerView recyclerView;
    /**
     * Last file path read from or written to the table; the click handlers set it before checking
     * the file, and a finished download sets it again.
     */
    private String storagePath;
    /**
     * Index into sections of the last tapped row; the click handlers read the file extension
     * through it.
     */
    private int selectedPosition;
    /**
     * Course whose materials are listed; read from the launching intent's extras in initViews and
     * sent with every material request.
     */
    private String courseId;
    private RelativeLayout progressView;
    private CircleProgress progressBar;
    private AlertDialog settingsDialog;
    private AlertDialog permissionDialog;

    private MaterialListAdapter materialAdapter;
    /**
     * Rows given to the adapter; the positions passed to the click listeners index this list, so
     * it must stay the same list the adapter holds.
     */
    private List<MaterialListSection> sections;//数据源
    /**
     * Local rows for the course; stays null until the first list reply and is reloaded from the
     * table in buildSections.
     */
    private List<FileMaterialEntity> entities;
    /**
     * Ids from the last list reply; local rows whose id is absent from it are deleted.
     */
    private List<String> materialIds;//课件id
    /**
     * Distinct chapter names in the order first seen in the server reply; this order sets the
     * order of the headers.
     */
    private List<String> chapters;//章节列表
    /**
     * Starts false and only becomes true when checkPayStatus gets a reply, so taps before that
     * reply show the pay prompt.
     */
    private boolean isPaid;

    /**
     * Obtained from DbHelper with the application context when the activity object is constructed,
     * before any view exists.
     */
    private FileMaterialDao fileMaterialDao = DbHelper.getInstance(GBApp.appContext).getCourseDao();

    /**
     * The lists start empty so the callbacks and buildSections can clear and fill them without
     * null checks.
     */
    public MaterialListActivity() {
        chapters = new ArrayList<>();
        sections = new ArrayList<>();
        materialIds = new ArrayList<>();
        isPaid = false;
    }

    @Override
    public void initListeners() {
        // Fetches the course's materials after the base listeners are set; the request sends
        // whatever courseId holds at this point, which initViews reads from the intent.
        super.initListeners();
        // 请求资料列表
        com.lzy.okgo.OkGo.<FrameResponse<List<FileMaterial>>>post("https://www.eduplatform.example/app_v1/material/optionalMaterials")
                .tag(this)
                .params("courseId", courseId)
                .execute(new JsonCallback<FrameResponse<List<FileMaterial>>>() {
                    @Override
                    public void onError(Response<FrameResponse<List<FileMaterial>>> response) {

                        // Builds the toast text from the exception: its message, or the
                        // exception's own string when the message is null.
                        String errorText = response.getException().getMessage();
                        if (errorText == null) {
                            errorText = String.valueOf(response.getException());
                        }
                        // Shows the piece after the first colon when there is one: "a:b:c" shows
                        // "b" and drops "c", while text with no colon is shown whole.
                        String[] errorArr = errorText.split(":");
                        if (errorArr.length > 1) {
                            ToastUtils.showShort(errorArr[1]);
                        } else {
                            ToastUtils.showShort(errorText);
                        }
                    }

                    @Override
                    public void onSuccess(Response<FrameResponse<List<FileMaterial>>> response) {
                        // The loop keeps the id list, the chapter order and the local table in
                        // step with this reply.
                        List<FileMaterial> fileMaterialEntityList = response.body().data;
                        // Cleared so a repeated reply does not keep chapters or ids from an
                        // earlier one.
                        chapters.clear();
                        materialIds.clear();

                        for (int i = 0; i < fileMaterialEntityList.size(); i++) {
                            FileMaterial temp = fileMaterialEntityList.get(i);
                            materialIds.add(temp.getId());
                            // contains keeps each chapter once; materials in chapters A, B, A give
                            // the list [A, B].
                            if (!chapters.contains(fileMaterialEntityList.get(i).getChapter())) {
                                chapters.add(fileMaterialEntityList.get(i).getChapter());
                            }

                            // New ids get a row marked as not downloaded; existing rows are not
                            // recreated, and only updateChapter is called for them with the
                            // server's current chapter.
                            FileMaterialEntity tempEntity = fileMaterialDao.getByMaterialId(temp.getId());

                            if (tempEntity == null) {
                                FileMaterialEntity fileMaterialEntity = new FileMaterialEntity();
                                fileMaterialEntity.setMaterialId(temp.getId());
                                fileMaterialEntity.setCourseId(temp.getCourseId());
                                fileMaterialEntity.setTitle(temp.getTitle());
                                fileMaterialEntity.setExt(temp.getExt());
                                fileMaterialEntity.setType(temp.getType());
                                fileMaterialEntity.setChapter(temp.getChapter());
                                fileMaterialEntity.setIsDownLoaded(0);
                                fileMaterialDao.insertArray(fileMaterialEntity);
                            } else {
                                fileMaterialDao.updateChapter(temp.getId(), temp.getChapter());
                            }
                        }

                        // This load is replaced again in buildSections, after the deletions below.
                        entities = fileMaterialDao.getByCourseId(courseId);

                        //若服务端已经删除了此数据，则删除本地保存的数据库数据
                        List<FileMaterialEntity> localList = fileMaterialDao.getByCourseId(courseId);
                        if (localList != null) {
                            for (int j = 0; j < localList.size(); j++) {
                                // A local row whose id this reply did not return is deleted, so it
                                // also leaves the list built next.
                                if (!materialIds.contains(localList.get(j).getMaterialId())) {
                                    fileMaterialDao.deleteByMaterialId(localList.get(j).getMaterialId());
                                }
                            }
                        }
                        // Runs after the deletions, so removed materials are not shown.
                        buildSections();
                    }
                });
    }


    @Override
    public void initViews() {
        super.initViews();
        // Payment status is requested before anything else here; until its reply arrives isPaid
        // stays false.
        checkPayStatus();
        // getExtras() is dereferenced directly, so the activity must be started with extras that
        // carry courseId.
        courseId = getIntent().getExtras().getString("courseId");
        titleBar = findViewById(R.id.toolbar);
        titleBar.setTitle("学习资料");
        recyclerView = findViewById(R.id.material_list_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        progressView = findViewById(R.id.download_progress_view);
        progressBar = findViewById(R.id.download_progress);

        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onTitleClick(View v) {
            }

            @Override
            public void onRightClick(View v) {
            }

            @Override
            public void onLeftClick(View v) {
                // Leaves through the back handling, then finish ends the activity.
                onBackPressed();
                finish();
            }
        });

        // Asks for storage permission up front; the answer arrives in onRequestPermissionsResult
        // with code 1.
        requestStoragePermission();
        // The adapter starts empty; buildSections fills it when the list reply arrives.
        initAdapter();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels all requests tagged with this activity, so pending list, pay-status, URL and
        // file requests are stopped.
        com.lzy.okgo.OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 1, the storage request, is handled.
        if (requestCode == 1) {
            for (int i = 0; i < permissions.length; i++) {
                // Only the first denied permission is handled; the break after its dialog ends the
                // loop, so at most one dialog appears per result.
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    // When the system will not show a rationale, for example after a denial with
                    // do-not-ask-again, a new request would not prompt, so this dialog sends the
                    // user to the app's details page in settings instead.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("权限申请")
                                .setMessage("点击允许才可以使用我们的app哦")
                                .setPositiveButton("去允许", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        if (settingsDialog != null && settingsDialog.isShowing()) {
                                            settingsDialog.dismiss();
                                        }
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                                        intent.setData(uri);
                                        startActivityForResult(intent, SETTINGS_REQUEST_CODE);
                                    }
                                });
                        settingsDialog = builder.create();
                        // Touches outside do not close the dialog, so the user has to press its
                        // button.
                        settingsDialog.setCanceledOnTouchOutside(false);
                        settingsDialog.show();
                    } else {
                        // Otherwise the user can still be asked, so this dialog re-runs the same
                        // two-permission request with code 1, whose result comes back to this
                        // method.
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("权限申请")
                                .setMessage("点击允许才可以使用我们的app哦")
                                .setPositiveButton("去允许", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        if (permissionDialog != null && permissionDialog.isShowing()) {
                                            permissionDialog.dismiss();
                                        }
                                        ActivityCompat.requestPermissions(MaterialListActivity.this, new String[]{
                                                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                                        Manifest.permission.READ_EXTERNAL_STORAGE},
                                                1);
                                    }
                                });
                        permissionDialog = builder.create();
                        permissionDialog.setCanceledOnTouchOutside(false);
                        permissionDialog.show();
                    }
                    break;
                }
            }
        }
    }

    // 渲染数据到adapter
    private void initAdapter() {
        // The adapter gets one layout for material rows and one for chapter headers; its data is
        // set later by buildSections.
        materialAdapter = new MaterialListAdapter(R.layout.file_material_list_item, R.layout.material_list_sextion_header_layout);
        materialAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Recorded before the header check. The download callback finds its row by
                // material id, not by selectedPosition.
                selectedPosition = position;

                // Header rows hold only a chapter title and no material entity, so they are
                // skipped.
                if (sections.get(position).isHeader()) {
                    return;
                }

                // Unpaid users only get a prompt; nothing is downloaded or opened.
                if (!isPaid) {
                    MToast.makeTextLong(MaterialListActivity.this, "请先缴纳学习费用后再下载学习资料", titleBarStyle);
                    return;
                }

                // isDownLoaded 0 means no local copy is recorded, so a download URL is requested.
                if (sections.get(position).getMaterialEntity().getIsDownLoaded() == 0) {
                    String materialId = sections.get(position).getMaterialEntity().getMaterialId();
                    String title = sections.get(position).getMaterialEntity().getTitle();
                    downloadMaterial(courseId, materialId, title);
                } else {
                    // The stored path is read from the table, which the download callback updates.
                    storagePath = fileMaterialDao.getByMaterialId(sections.get(position).getMaterialEntity().getMaterialId()).getStorageUrl();

                    // A recorded file can be gone from storage; that case falls to the re-download
                    // branch below.
                    if (FileUtils.isFileExists(storagePath)) {
                        // Only pdf files open in the app; other types get a toast saying the phone
                        // cannot view them.
                        if ("pdf".equals(sections.get(selectedPosition).getMaterialEntity().getExt())) {
                            Intent intent = new Intent(MaterialListActivity.this, PdfViewActivity.class);
                            Bundle bundle = new Bundle();
                            // The viewer gets the stored path, the material id and the saved page
                            // read from the table, with isBook set to false.
                            bundle.putString("pdfPath", fileMaterialDao.getByMaterialId(sections.get(position).getMaterialEntity().getMaterialId()).getStorageUrl());
                            bundle.putString("materialId", sections.get(position).getMaterialEntity().getMaterialId());
                            bundle.putInt("currentPager", fileMaterialDao.getByMaterialId(sections.get(position).getMaterialEntity().getMaterialId()).getCurrentPager());
                            bundle.putBoolean("isBook", false);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            MToast.makeTextLong(MaterialListActivity.this, "目前手机不支持查看该文件，请使用办公软件打开或复制到电脑上打开", titleBarStyle);
                        }
                    } else {
                        // The file is fetched again under the same title, and its path is stored
                        // afresh when the download ends.
                        MToast.makeTextLong(MaterialListActivity.this, "资料被删除，将重新进行下载", titleBarStyle);
                        String materialId = sections.get(position).getMaterialEntity().getMaterialId();
                        String title = sections.get(position).getMaterialEntity().getTitle();
                        downloadMaterial(courseId, materialId, title);

                    }
                }
            }
        });

        // Clicks on child views in a row run the same steps as a row click, preceded by a storage
        // permission check.
        materialAdapter.setOnItemChildClickListener(new com.chad.library.adapter.base.listener.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // requestStoragePermission only sends a request while write permission is missing,
                // so the calls here add no prompt once it is granted.
                requestStoragePermission();
                selectedPosition = position;
                // 检查储存权限
                requestStoragePermission();

                if (sections.get(position).isHeader()) {
                    return;
                }
                if (!isPaid) {
                    MToast.makeTextLong(MaterialListActivity.this, "请先缴纳学习费用后再下载学习资料", titleBarStyle);
                    return;
                }

                if (sections.get(position).getMaterialEntity().getIsDownLoaded() == 0) {
                    String materialId = sections.get(position).getMaterialEntity().getMaterialId();
                    String title = sections.get(position).getMaterialEntity().getTitle();
                    downloadMaterial(courseId, materialId, title);
                } else {
                    storagePath = fileMaterialDao.getByMaterialId(sections.get(position).getMaterialEntity().getMaterialId()).getStorageUrl();

                    if (FileUtils.isFileExists(storagePath)) {
                        if ("pdf".equals(sections.get(selectedPosition).getMaterialEntity().getExt())) {
                            Intent intent = new Intent(MaterialListActivity.this, PdfViewActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("pdfPath", fileMaterialDao.getByMaterialId(sections.get(position).getMaterialEntity().getMaterialId()).getStorageUrl());
                            bundle.putString("materialId", sections.get(position).getMaterialEntity().getMaterialId());
                            bundle.putInt("currentPager", fileMaterialDao.getByMaterialId(sections.get(position).getMaterialEntity().getMaterialId()).getCurrentPager());
                            bundle.putBoolean("isBook", false);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            MToast.makeTextLong(MaterialListActivity.this, "目前手机不支持查看该文件，请使用办公软件打开或复制到电脑上打开", titleBarStyle);
                        }
                    } else {
                        MToast.makeTextLong(MaterialListActivity.this, "资料被删除，将重新进行下载", titleBarStyle);
                        String materialId = sections.get(position).getMaterialEntity().getMaterialId();
                        String title = sections.get(position).getMaterialEntity().getTitle();
                        downloadMaterial(courseId, materialId, title);

                    }
                }
            }
        });

        // Binds the adapter while it is still empty.
        recyclerView.setAdapter(materialAdapter);
    }

    // 构建adapter数据结构
    private void buildSections() {
        // Headers follow the order of chapters, and each header is followed by the course's rows
        // with that chapter in table order: chapters [A, B] and rows a1(A), b1(B), a2(A) give
        // header A, a1, a2, header B, b1.
        sections.clear();
        entities.clear();
        // Reloaded from the table so rows deleted in the list reply are left out.
        entities = fileMaterialDao.getByCourseId(courseId);

        for (String chapter : chapters) {
            MaterialListSection sectionHeaderItem = new MaterialListSection();
            sectionHeaderItem.setHeader(true);
            sectionHeaderItem.setHeaderTitle(chapter);
            sections.add(sectionHeaderItem);

            for (int i = 0; i < entities.size(); i++) {
                // Rows whose chapter is not in chapters get no header and are not shown.
                if (entities.get(i).getChapter().equals(chapter)) {
                    MaterialListSection sectionItem = new MaterialListSection();
                    sectionItem.setHeader(false);
                    // Item rows carry an empty header title; only header rows use it.
                    sectionItem.setHeaderTitle("");
                    sectionItem.setMaterialEntity(entities.get(i));
                    sections.add(sectionItem);
                }
            }
        }
        // setList hands sections to the adapter, whose positions the click listeners use to index
        // sections.
        materialAdapter.setList(sections);
    }

    /**
     * 下载资料
     */
    private void downloadMaterial(String courseId, String materialId, String title) {
        // Asks the server for the file URL of one material; NO_CACHE makes each call go to the
        // network rather than use a cached reply.
        com.lzy.okgo.OkGo.<FrameResponse<BookUrl>>post("https://www.eduplatform.example/app_v1/material/download")
                .tag(this)
                .cacheMode(com.lzy.okgo.cache.CacheMode.NO_CACHE)
                .params("courseId", courseId)
                .params("materialId", materialId)
                .execute(new JsonCallback<FrameResponse<BookUrl>>() {
                    @Override
                    public void onError(Response<FrameResponse<BookUrl>> response) {
                        String errorText = response.getException().getMessage();
                        if (errorText == null) {
                            errorText = String.valueOf(response.getException());
                        }
                        String[] errorArr = errorText.split(":");
                        if (errorArr.length > 1) {
                            ToastUtils.showShort(errorArr[1]);
                        } else {
                            ToastUtils.showShort(errorText);
                        }
                        // The raw exception message, not split on colons, also goes to
                        // handleErrorCode.
                        handleErrorCode(response.getException().getMessage());
                    }

                    @Override
                    public void onSuccess(Response<FrameResponse<BookUrl>> response) {
                        BookUrl temp = response.body().data;
                        // The URL is saved to the material's row before the file download starts.
                        fileMaterialDao.updateFileUrl(materialId, temp.getUrl());
                        // title becomes the file name under the download directory.
                        downloadFile(temp.getUrl(), title, materialId);
                    }
                });
    }

    /**
     * 检查用户支付状态
     */
    private void checkPayStatus() {
        // The request body carries the id card number read from SharedPreferences under the key
        // id_card, sent as certino.
        JsonObject params = new JsonObject();
        params.addProperty("certino", SPUtils.getInstance().getString("id_card"));
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        // The JsonObject's string form is the request body, sent with a JSON content type.
        RequestBody requestBody = RequestBody.create(mediaType, String.valueOf(params));
        String urlString = "https://www.payservice.example/zkfwpt/app_v1/queryPayStatusByCertino";
        ((com.lzy.okgo.request.PostRequest) com.lzy.okgo.OkGo.post(urlString).tag(this))
                .upRequestBody(requestBody)
                .execute(new JsonCallback<FrameResponse<Boolean>>() {
                    @Override
                    public void onError(Response<FrameResponse<Boolean>> response) {
                        // Failures are only printed; isPaid keeps its current value.
                        System.out.println("错误信息 getUserPayStatus" + response.getException().getMessage());
                    }

                    @Override
                    public void onSuccess(Response<FrameResponse<Boolean>> response) {
                        // The Boolean data is unboxed into isPaid.
                        isPaid = response.body().data;
                    }
                });
    }

    /*
     * 下载资料
     * */
    private void downloadFile(String urlString, String title, String materialId) {
        // Files are saved in the app's external download directory, named after the material
        // title.
        String filePath = PathUtils.getExternalAppDownloadPath();
        com.lzy.okgo.OkGo.<File>get(urlString)
                .tag(this)
                .execute(new FileCallback(filePath, title) {
                    @Override
                    public void onStart(com.lzy.okgo.request.base.Request<File, ? extends com.lzy.okgo.request.base.Request> request) {
                        // The progress overlay is shown for the whole download and hidden again on
                        // error or success.
                        progressView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void downloadProgress(com.lzy.okgo.model.Progress progress) {
                        // downloadLength and totalLength are readable sizes for the bytes so far
                        // and in total; only percent reaches the progress view.
                        String downloadLength = Formatter.formatFileSize(MaterialListActivity.this, progress.currentSize);
                        String totalLength = Formatter.formatFileSize(MaterialListActivity.this, progress.totalSize);
                        // Gives a whole percent. 512000 of 2048000 bytes gives 25; an unknown total
                        // gives 0.
                        long percent = progress.totalSize > 0 ? progress.currentSize * 100 / progress.totalSize : 0;
                        progressBar.setMax(100);
                        progressBar.setPrefixText("已下载：");
                        // percent lies from 0 to 100, so passing it through a string into an int
                        // keeps its value.
                        progressBar.setProgress(Integer.valueOf(String.valueOf(percent)));
                    }

                    @Override
                    public void onError(Response<File> response) {
                        progressView.setVisibility(View.INVISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);
                        // The row is left as it was, so another tap tries the download again.
                        ToastUtils.showLong("下载出错，请再试一次");
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        String filePath = PathUtils.getExternalAppDownloadPath();
                        progressView.setVisibility(View.INVISIBLE);
                        progressBar.setVisibility(View.INVISIBLE);

                        // Setting the in-memory flag to 1 makes the next tap on this row take the
                        // open branch instead of downloading again.
                        FileMaterialEntity downloadedEntity = findEntity(materialId);
                        downloadedEntity.setIsDownLoaded(1);
                        // The stored path is the download directory plus the title, the same place
                        // FileCallback was told to write.
                        storagePath = filePath + "/" + title;
                        fileMaterialDao.updateStorageUrl(materialId, storagePath);
                        // Refreshes all rows so this row can show its new state.
                        materialAdapter.notifyDataSetChanged();

                        // PDFs open right away with the path read back from the table; other types
                        // get a toast to open them with office software or on a computer.
                        if ("pdf".equals(downloadedEntity.getExt())) {
                            Intent intent = new Intent(MaterialListActivity.this, PdfViewActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("pdfPath", fileMaterialDao.getByMaterialId(materialId).getStorageUrl());
                            bundle.putString("materialId", materialId);
                            bundle.putInt("currentPager", fileMaterialDao.getByMaterialId(materialId).getCurrentPager());
                            bundle.putBoolean("isBook", false);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            MToast.makeTextLong(MaterialListActivity.this, "下载成功，请使用办公软件打开或复制到电脑上打开", titleBarStyle);
                        }


                    }
                });
    }

    /**
     * Returns the entity of the first non-header row with this material id, or null when sections
     * holds none.
     */
    private FileMaterialEntity findEntity(String materialId) {
        for (MaterialListSection section : sections) {
            if (!section.isHeader() && materialId.equals(section.getMaterialEntity().getMaterialId())) {
                return section.getMaterialEntity();
            }
        }
        return null;
    }

    public void requestStoragePermission() {
        // Checks only write permission; when it is missing, both write and read are requested with
        // code 1.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
            }, 1);
        }
    }

    @Override
    public int getLayoutId() {
        // Layout whose views initViews looks up: the title bar, the material list and the download
        // progress overlay.
        return R.layout.activity_material_list;
    }
}
