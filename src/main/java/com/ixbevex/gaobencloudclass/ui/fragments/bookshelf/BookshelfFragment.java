/*
 * Shows the user's textbooks in a two-column grid, keeps a local database table in step with the
 * server's list, and downloads and opens a book's PDF when it is tapped. loadUserBooks fetches the
 * list, inserts new rows or renames existing ones, deletes rows the server no longer lists, then
 * setupItemClicks reloads the grid from the database, so the grid shows database rows rather than
 * server objects. Taps are gated by isPaid, which queryPayStatus sets asynchronously on view
 * creation and on each resume. An undownloaded book goes through a confirm dialog to
 * requestDownloadUrl and then downloadPdfFile, which saves the file, records its path and opens
 * PdfViewActivity. Every request is tagged with the fragment so onDestroy can cancel them
 * together.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.bookshelf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.PathUtils;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.model.Response;
import com.maning.mndialoglibrary.MToast;

import app.db.DbHelper;
import app.course.dao.UserBookDao;
import app.exercise.entity.UserBookEntity;
import app.http.JsonCallback;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.adapter.BookShelfAdapter;
import com.ixbevex.gaobencloudclass.app.GBApp;
import com.ixbevex.gaobencloudclass.bean.BookUrl;
import com.ixbevex.gaobencloudclass.bean.UserBook;
import com.ixbevex.gaobencloudclass.http.FrameResponse;
import com.ixbevex.gaobencloudclass.ui.base.BaseMainFragment;
import com.ixbevex.gaobencloudclass.ui.fragments.bookshelf.children.PdfViewActivity;
import com.ixbevex.gaobencloudclass.widget.GridSectionAverageGapItemDecoration;
import com.github.lzyzsd.circleprogress.CircleProgress;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class BookshelfFragment extends BaseMainFragment {
    /**
     * Column count handed to the GridLayoutManager in initViews.
     */
    private static final int SPAN_COUNT = 2;

    private RecyclerView booksRecyclerView;
    private BookShelfAdapter adapter;
    private View rootView2;
    private Context hostContext;

    /**
     * Replaced outright by the response list in loadUserBooks, not refilled, so the clear() before
     * it only empties the old list object.
     */
    private List<UserBook> userBooks = new ArrayList<>();
    /**
     * Database rows last handed to the adapter; setupItemClicks reassigns it from getAllBooks, and
     * tap and download code index it by grid position.
     */
    private List<UserBookEntity> bookEntities = new ArrayList<>();
    /**
     * Material ids from the latest server list; any local row whose id is missing here is deleted
     * during the sync.
     */
    private List<String> materialIds = new ArrayList<>();
    /**
     * Built at field initialization from the app-wide context, so it is usable before any view
     * exists.
     */
    private UserBookDao bookDao = DbHelper.getInstance(GBApp.appContext).getExerciseDao();
    /**
     * Path of the PDF to open: either the tapped entry's stored path or, after a download, the
     * download folder plus the title.
     */
    private String pdfPath;

    private RelativeLayout downloadProgressView;
    private CircleProgress downloadProgress;
    /**
     * Stays false until the pay-status response arrives, so taps made before then show the pay
     * prompt.
     */
    private boolean isPaid = false;
    /**
     * Position of the last tap; the download success callback uses it to flag the in-memory entry
     * as downloaded.
     */
    private int selectedPosition;
    /**
     * Kept in a field so either of its buttons can dismiss it.
     */
    public AlertDialog confirmDialog;
    private AlertDialog settingsDialog;
    private AlertDialog rationaleDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are set up and the first book request is sent before the permission request, so
        // the grid loads even while the permission prompt is showing.
        rootView2 = inflater.inflate(R.layout.fragment_bookshelf, container, false);
        initViews(rootView2);
        requestStoragePermission();
        return rootView2;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels every in-flight request tagged with this fragment, the PDF download included, so
        // no callback touches views after destruction.
        com.lzy.okgo.OkGo.getInstance().cancelTag(this);
    }

    public static BookshelfFragment newInstance() {
        BookshelfFragment fragment = new BookshelfFragment();
        // Arguments stay empty; the fragment needs no parameters to start.
        Bundle args = new Bundle();
        // 如果需要传递参数，可以在这里添加
        fragment.setArguments(args);
        return fragment;
    }

    public static BookshelfFragment newInstanceWithParams(String param1, String param2) {
        BookshelfFragment fragment = new BookshelfFragment();
        // Both parameters are ignored, so the result is the same as newInstance.
        Bundle args = new Bundle();
        // 如果需要传递参数，可以在这里添加
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pay status is asked again on every resume, and setupItemClicks both reattaches the
        // listener and reloads the grid from the database, so changes made while away show up.
        queryPayStatus();
        setupItemClicks(hostContext);
    }

    public void requestStoragePermission() {
        // 如果没有读写权限，直接申请
        if (ContextCompat.checkSelfPermission(getActivity(), WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{
                    WRITE_EXTERNAL_STORAGE,
                    READ_EXTERNAL_STORAGE
            }, 1);
        }
    }

    /**
     * 判断权限
     *
     * @param requestCode  请求码
     * @param permissions  权限名称
     * @param grantResults 权限状态
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled. A false rationale check after a denial leads to a dialog
        // that opens this app's settings page; otherwise the dialog asks again with code 1, which
        // returns here and may show the dialog again.
        if (requestCode == 1) {
            // One dialog is built, for the first denied entry in permissions.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    //判断是否勾选了不再询问权限
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permissions[i])) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder
                                .setTitle("权限申请")
                                .setMessage("点击允许才可以使用我们的app哦")
                                .setPositiveButton("去允许", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // User clicked OK button
                                        if(settingsDialog != null && settingsDialog.isShowing()){
                                            settingsDialog.dismiss();
                                        }
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                                        intent.setData(uri);
                                        startActivityForResult(intent, 2);
                                    }
                                });
                        // The dialog is kept in a field so its own button can dismiss it; outside
                        // taps do not close it, so the only way out is the button.
                        settingsDialog = builder.create();
                        settingsDialog.setCanceledOnTouchOutside(false);
                        settingsDialog.show();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder
                                .setTitle("权限申请")
                                .setMessage("点击允许才可以使用我们的app哦")
                                .setPositiveButton("去允许", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // User clicked OK button
                                        if(rationaleDialog != null && rationaleDialog.isShowing()){
                                            rationaleDialog.dismiss();
                                        }
                                        //重新申请权限
                                        requestPermissions(new String[]{
                                                WRITE_EXTERNAL_STORAGE,
                                                READ_EXTERNAL_STORAGE
                                        }, 1);
                                    }
                                });
                       // Same pattern as the settings dialog, but the button re-requests both
                       // permissions instead of leaving the app.
                       rationaleDialog = builder.create();
                        rationaleDialog.setCanceledOnTouchOutside(false);
                        rationaleDialog.show();
                    }
                    break;
                }
            }
        }
    }

    private void initViews(View view) {
        // Sent before the views are found; the answer arrives later through the callback and only
        // sets isPaid.
        queryPayStatus();
        // Captured here and passed to setupItemClicks from onResume and the load callback.
        hostContext = view.getContext();
        booksRecyclerView = view.findViewById(R.id.books_recyclerview);
        downloadProgressView = view.findViewById(R.id.download_progress_view);
        downloadProgress = view.findViewById(R.id.download_progress);

        booksRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), SPAN_COUNT));
        booksRecyclerView.addItemDecoration(new GridSectionAverageGapItemDecoration(
                0.0F,
                0.0F,
                10.0F,
                10.0F
        ));
        // The adapter is attached before loadUserBooks starts, so the success callback can fill
        // it.
        adapter = new BookShelfAdapter(hostContext);
        adapter.setAnimationEnable(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInRight);
        booksRecyclerView.setAdapter(adapter);
        loadUserBooks();
    }

    /**
     * Syncs the server list into the database: for server ids A and B and local rows A, B and C, A
     * and B are kept (renamed) and C is deleted.
     */
    private void loadUserBooks() {
        com.lzy.okgo.OkGo.<FrameResponse<List<UserBook>>>post("https://www.lessons.example/app_v1/material/textbooks")
                .tag(this)
                .cacheMode(com.lzy.okgo.cache.CacheMode.NO_CACHE)
                .execute(new JsonCallback<FrameResponse<List<UserBook>>>() {
                    @Override
                    public void onSuccess(Response<FrameResponse<List<UserBook>>> response) {
                        userBooks.clear();
                        materialIds.clear();
                        userBooks = response.body().data;
                        bookEntities.clear();
                        for (int i = 0; i < userBooks.size(); i++) {
                            materialIds.add(userBooks.get(i).getMaterialId());
                            // An existing row only gets its name updated, keyed by file id, so its
                            // download flag, stored path and saved page survive the sync.
                            UserBookEntity be = bookDao.getByMaterialId(userBooks.get(i).getMaterialId());
                            System.out.println("UserBookEntity be = " + be);
                            if (be != null) {
                                bookDao.updateBookName(userBooks.get(i).getFileId(), userBooks.get(i).getCourseSet().getTitle());
                            } else {
                                // A new row starts with isDownLoaded 0, so its first tap goes
                                // through the download confirmation.
                                UserBookEntity userBookEntity = new UserBookEntity();
                                userBookEntity.setMaterialId(userBooks.get(i).getMaterialId());
                                userBookEntity.setFileId(userBooks.get(i).getFileId());
                                userBookEntity.setTitle(userBooks.get(i).getTitle());
                                userBookEntity.setName(userBooks.get(i).getCourseSet().getTitle());
                                userBookEntity.setLessonId(userBooks.get(i).getLessonId());
                                userBookEntity.setCourseId(userBooks.get(i).getCourseId());
                                userBookEntity.setCourseSetId(userBooks.get(i).getCourseSetId());
                                userBookEntity.setIsVip(userBooks.get(i).getCourseSet().getIsVip());
                                userBookEntity.setStatus(userBooks.get(i).getCourseSet().getStatus());
                                userBookEntity.setIsDownLoaded(0);
                                userBookEntity.setCover(userBooks.get(i).getCourseSet().getCover().getLarge());
                                bookDao.insertBooks(userBookEntity);
                            }
                        }
                        // Pruning pass: every stored row whose material id is not in this response
                        // is removed.
                        List<UserBookEntity> eList = bookDao.getAllBooks();
                        if (eList != null) {
                            for (int j = 0; j < eList.size(); j++) {
                                if (!materialIds.contains(eList.get(j).getMaterialId())) {
                                    bookDao.deleteByMaterialId(eList.get(j).getMaterialId());
                                }
                            }
                        }
                        // The grid is reloaded from the database only after the inserts and
                        // deletes finish.
                        setupItemClicks(hostContext);
                    }

                    @Override
                    public void onError(Response<FrameResponse<List<UserBook>>> response) {
                        // The toast shows the text after the first colon of the exception message;
                        // the full message goes to handleErrorCode.
                        ToastUtils.showShort(toastText(response.getException().getMessage()));
                        handleErrorCode(response.getException().getMessage());
                    }
                });
    }

    private void setupItemClicks(Context context) {
        // The listener is replaced on each call, so repeated calls from onResume and the load
        // callback leave exactly one listener.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                selectedPosition = position;
                // Unpaid users get only a toast; no permission request, dialog or download
                // happens.
                if (!isPaid) {
                    MToast.makeTextShort(getActivity(), "请先缴纳学习费用后再下载学习资料", titleBarStyle);
                } else {
                    // The row is looked up by the material id of the grid entry at the
                    // tapped position.
                    UserBookEntity userBookEntity = bookDao.getByMaterialId(BookshelfFragment.this.adapter.getItem(position).getMaterialId());
                    // The flow goes on at once without waiting for the permission result.
                    requestStoragePermission();
                    // 0 means not yet downloaded and 1 means downloaded; any other value makes the
                    // tap do nothing.
                    if (userBookEntity.getIsDownLoaded() == 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                        builder.setTitle("下载确认")
                                .setMessage("根据网络情况的不同，下载电子教材可能会耗费比较长的时间，最好选择空闲时间下载")
                                .setPositiveButton("确定下载", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        if (confirmDialog != null && confirmDialog.isShowing()) {
                                            confirmDialog.dismiss();
                                        }
                                        // The course id, material id and title here come from the
                                        // stored row of the tapped book.
                                        requestDownloadUrl(userBookEntity.getCourseId(), userBookEntity.getMaterialId(), userBookEntity.getTitle());
                                    }
                                })
                                .setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        if (confirmDialog != null && confirmDialog.isShowing()) {
                                            confirmDialog.dismiss();
                                        }
                                    }
                                });
                        // Kept in confirmDialog so its button handlers can dismiss it.
                        confirmDialog = builder.create();
                        confirmDialog.show();
                    } else if (userBookEntity.getIsDownLoaded() == 1) {
                        // When the item has no path, pdfPath is cleared so the file is fetched again.
                        if (BookshelfFragment.this.adapter.getItem(position).getStorageUrl() != null) {
                            pdfPath = BookshelfFragment.this.adapter.getItem(position).getStorageUrl();
                        } else {
                            pdfPath = null;
                        }
                        // With an existing file the viewer gets the path, material id, saved page
                        // and the isBook flag; otherwise the book is fetched again.
                        if (FileUtils.isFileExists(pdfPath)) {
                            Intent intent = new Intent(getContext(), PdfViewActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("pdfPath", pdfPath);
                            bundle.putString("materialId", BookshelfFragment.this.adapter.getItem(position).getMaterialId());
                            bundle.putInt("currentPager", BookshelfFragment.this.adapter.getItem(position).getCurrentPager());
                            bundle.putBoolean("isBook", true);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            MToast.makeTextShort(getActivity(), "电子教材被删除，将重新进行下载", titleBarStyle);
                            // The re-download takes course id, material id and title from the
                            // in-memory entry at the tapped position.
                            requestDownloadUrl(bookEntities.get(position).getCourseId(),bookEntities.get(position).getMaterialId(),bookEntities.get(position).getTitle());
                        }
                    }
                }
            }
        });

        bookEntities.clear();
        // The adapter gets this same list object, so later edits by index, such as the downloaded
        // flag, are seen by the grid.
        bookEntities = bookDao.getAllBooks();
        if ((bookEntities != null)) {
            adapter.setList(bookEntities);
        }
    }

    /**
     * Asks the server for a download URL, stores it on the row by material id, then downloads the
     * file under the given title.
     */
    private void requestDownloadUrl(String courseId, String materialId, String title) {
        com.lzy.okgo.OkGo.<FrameResponse<BookUrl>>post("https://www.lessons.example/app_v1/material/download")
                .tag(this)
                .cacheMode(com.lzy.okgo.cache.CacheMode.NO_CACHE)
                .params("courseId", courseId)
                .params("materialId", materialId)
                .execute(new JsonCallback<FrameResponse<BookUrl>>() {
                    @Override
                    public void onSuccess(Response<FrameResponse<BookUrl>> response) {
                        BookUrl bookUrl = response.body().data;
                        bookDao.updateFileUrl(materialId, bookUrl.getUrl());
                        downloadPdfFile(bookUrl.getUrl(), title, materialId);
                    }

                    @Override
                    public void onError(Response<FrameResponse<BookUrl>> response) {
                        ToastUtils.showShort(toastText(response.getException().getMessage()));
                        handleErrorCode(response.getException().getMessage());
                    }
                });
    }

    /**
     * Saves into the app's external download directory, using the title as the file name with no
     * extension added.
     */
    private void downloadPdfFile(String url, String title, String materialId) {
        String path = PathUtils.getExternalAppDownloadPath();
        String fileName = title;
        com.lzy.okgo.OkGo.<File>get(url)
                .tag(this)
                .cacheMode(com.lzy.okgo.cache.CacheMode.IF_NONE_CACHE_REQUEST)
                .execute(new FileCallback(path, fileName) {
                    @Override
                    public void onStart(com.lzy.okgo.request.base.Request<File, ? extends com.lzy.okgo.request.base.Request> request) {
                        // The progress overlay is shown for the whole download and hidden again on
                        // success or error.
                        downloadProgressView.setVisibility(View.VISIBLE);
                        downloadProgress.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onSuccess(Response<File> response) {
                        String path = PathUtils.getExternalAppDownloadPath();
                        downloadProgressView.setVisibility(View.INVISIBLE);
                        downloadProgress.setVisibility(View.INVISIBLE);
                        // Only the in-memory entry at the last tapped position is flagged here;
                        // the database receives the new path by material id.
                        bookEntities.get(selectedPosition).setIsDownLoaded(1);
                        // With a download folder of /x/Download and title Math, the stored path is
                        // /x/Download/Math.
                        pdfPath = path + "/" + fileName;
                        bookDao.updateStorageUrl(materialId, pdfPath);
                        adapter.notifyDataSetChanged();
                        Intent intent = new Intent(getContext(), PdfViewActivity.class);
                        Bundle bundle = new Bundle();
                        // Viewer arguments are read back from the database row, so the path is the
                        // one just stored and the page is the saved one.
                        bundle.putString("pdfPath", bookDao.getByMaterialId(materialId).getStorageUrl());
                        bundle.putString("materialId", materialId);
                        bundle.putInt("currentPager", bookDao.getByMaterialId(materialId).getCurrentPager());
                        bundle.putBoolean("isBook", true);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                    @Override
                    public void downloadProgress(com.lzy.okgo.model.Progress progress) {
                        //更新进度
                        String downloadLength = android.text.format.Formatter.formatFileSize(getContext(), progress.currentSize);
                        String totalLength = android.text.format.Formatter.formatFileSize(getContext(), progress.totalSize);
                        // This is a whole percent, despite the variable name. With progress.currentSize =
                        // 512000 and progress.totalSize = 2048000 it gives 512000 * 100 / 2048000 = 25.
                        long networkSpeed = progress.totalSize > 0 ? progress.currentSize * 100 / progress.totalSize : 0;

                        // A maximum of 100 matches the whole-percent value computed above.
                        downloadProgress.setMax(100);
                        downloadProgress.setPrefixText("已下载：");
                        // The percent is turned into an int through its string form; it lies in 0
                        // to 100 when the current size does not pass the total.
                        downloadProgress.setProgress(Integer.valueOf(String.valueOf(networkSpeed)));
                    }

                    @Override
                    public void onError(Response<File> response) {
                        // Nothing in the database changes on failure, so the next tap takes the
                        // same path again.
                        downloadProgressView.setVisibility(View.INVISIBLE);
                        downloadProgress.setVisibility(View.INVISIBLE);
                        ToastUtils.showLong("下载出错，请再试一次");
                    }
                });
    }


    /**
     * Returns the text between the first and second colon: "404:Not found" gives "Not found",
     * "a:b:c" gives "b", text with no colon is returned whole, and null stays null.
     */
    private static String toastText(String message) {
        if (message == null) {
            return null;
        }
        String[] parts = message.split(":");
        return parts.length > 1 ? parts[1] : message;
    }

    private void queryPayStatus() {
        // The JSON body carries one property, certino, read from the stored id_card preference.
        JsonObject jsonParams = new JsonObject();
        jsonParams.addProperty("certino", SPUtils.getInstance().getString("id_card"));
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), String.valueOf(jsonParams));

        com.lzy.okgo.OkGo.<FrameResponse<Boolean>>post("https://www.payments.example/zkfwpt/app_v1/queryPayStatusByCertino")
                .tag(this)
                .upRequestBody(body)
                .execute(new JsonCallback<FrameResponse<Boolean>>() {
                    @Override
                    public void onSuccess(Response<FrameResponse<Boolean>> response) {
                        // Sets the flag that setupItemClicks reads on each tap; a false value
                        // blocks downloads and opening.
                        isPaid = response.body().data;
                    }

                    @Override
                    public void onError(Response<FrameResponse<Boolean>> response) {
                        // On error isPaid keeps its last value, false at first, so taps keep
                        // showing the pay prompt.
                        System.out.println("错误信息 getUserPayStatus" + response.getException().getMessage());
                    }
                });
    }

}
