/*
 * Lets the user write a check-in post with up to a grid's worth of photos. Tapping the add cell
 * asks for storage and camera permission and then opens the photo picker. Each photo that comes
 * back is uploaded at once in its own request, tagged with the identify value. The post sends the
 * text with that same identify, so the server can match the uploaded photos to it. A successful
 * post shows the server message, closes the screen and stores today's date under day_register_date
 * in SharedPreferences.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.mine.children;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SPUtils;
import com.hjq.bar.OnTitleBarListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.maning.mndialoglibrary.MToast;
import app.http.JsonCallback;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerPreviewActivity;
import cn.bingoogolapple.photopicker.widget.BGASortableNinePhotoLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.bean.UpdateAvatar;
import com.ixbevex.gaobencloudclass.http.FrameResponse;
import com.ixbevex.gaobencloudclass.ui.base.BaseActivity;
import com.hjq.bar.TitleBar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShowAddMomentActivity extends BaseActivity implements pub.devrel.easypermissions.EasyPermissions.PermissionCallbacks, BGASortableNinePhotoLayout.Delegate {

    private static final int pickPhotoRequestCode = 1; //选择照片请求码
    /**
     * Equal to pickPhotoRequestCode, so the denial check in onPermissionsDenied matches the
     * permission request made in choicePhotoWrapper.
     */
    private static final int permissionRequestCode = 1; //权限请求码
    /**
     * Marks results returning from the preview screen, kept apart from picker results in
     * onActivityResult.
     */
    private static final int previewRequestCode = 2; //预览照片请求码(对应onActivityResult方法中requestCode参数)

    private String title;

    private TitleBar titleBar;
    private EditText contentEdit;
    private TextView commitView;
    private BGASortableNinePhotoLayout photoLayout;

    /**
     * Set on the first photo pick and kept for later picks. It stays null if no photo was
     * picked before posting.
     */
    private String identify;

    private List<File> photoFiles = new ArrayList<>();

    /**
     * 点击删除btn时的回调
     *
     */
    @Override
    public void onClickDeleteNinePhotoItem(BGASortableNinePhotoLayout ninePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        // Removes the photo from the grid only; no request is sent for an image already uploaded.
        photoLayout.removeItem(position);
    }

    /**
     * 选择照片(设置常量选择照片权限请求码)
     */
    @pub.devrel.easypermissions.AfterPermissionGranted(pickPhotoRequestCode)
    private void choicePhotoWrapper() {
        // Through the AfterPermissionGranted annotation, EasyPermissions calls this method again
        // once these permissions are granted for request code 1.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA};
        if (pub.devrel.easypermissions.EasyPermissions.hasPermissions(this, perms)) { //拥有该权限
            // 拍照后照片的存放目录
            File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "GBPhotoPickerTakePhoto");
            // Photos taken with the camera are saved in that external storage folder. Only the
            // free grid slots can be chosen, e.g. a maximum of 9 with 4 shown allows 5 more.
            startActivityForResult(new BGAPhotoPickerActivity.IntentBuilder(ShowAddMomentActivity.this)
                    .cameraFileDir(takePhotoDir)
                    .maxChooseCount(photoLayout.getMaxItemCount()-photoLayout.getItemCount())
                    .selectedPhotos(null)
                    .pauseOnScroll(false)
                    .build(), pickPhotoRequestCode);
        } else {
            pub.devrel.easypermissions.EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片\n\n2.拍照", pickPhotoRequestCode, perms);
        }
    }

    /**
     * The submit click disables the button before calling this, and every path here enables it
     * again.
     */
    private void postMoment(){
        String content = contentEdit.getText().toString().trim();
        // The length is counted after trimming, so 29 characters plus spaces is still rejected.
        if(content ==null || content.length() <30){
            ToastUtils.showLong("请输入至少30个文字的打卡内容。");
            commitView.setEnabled(true);
            return;
        }

        showProgressDialog("打卡中...");
        // The group id is fixed at "1". identify is sent even when no photo was picked.
        OkGo.post("https://www.school-app.example/app_v1/group/addThread")
                .tag(this)
                .params("groupid", "1")
                .params("identify",identify)
                .params("content",content)
                .execute(new JsonCallback<FrameResponse<Object>>() {
                    @Override
                    public void onError(Response<FrameResponse<Object>> response) {
                        dismissProgressDialog();
                        commitView.setEnabled(true);
                        String strs = response.getException().getMessage();
                        if (strs == null) strs = String.valueOf(response.getException());
                        // Splitting at every colon shows only the second piece, e.g. "a: b: c"
                        // shows " b".
                        String[] h= strs.split(":");
                        if (h.length>1)
                            ToastUtils.showShort(h[1]);
                        else
                            ToastUtils.showShort(strs);
                    }

                    @Override
                    public void onSuccess(Response<FrameResponse<Object>> response) {
                        dismissProgressDialog();
                        commitView.setEnabled(true);
                        ToastUtils.showShort(response.body().msg);
                        // finish only schedules the close, so the date below is still stored.
                        finish();

                        //给当前的日期缓存起来
                        Date currentTime = new Date((long) System.currentTimeMillis());
                        // Eight digits in year, month, day order, using the device's default time
                        // zone.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
                        String dateString = formatter.format(currentTime);
                        SPUtils.getInstance().put("day_register_date",dateString);
                    }
                });
    }

    /**
     * 权限申请结果的回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls the granted or denied callback and the
        // annotated picker method.
        pub.devrel.easypermissions.EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull @org.jetbrains.annotations.NotNull List<String> perms) {

    }

    /**
     * 申请权限被拒绝的回调
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull @org.jetbrains.annotations.NotNull List<String> perms) {
        // Only the photo permission request uses this code, and the post can still be sent as text
        // only.
        if (requestCode == permissionRequestCode) {
            Toast.makeText(this, "您拒绝了「图片选择」的相关权限，只能发布文字打卡。", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 选择照片后的回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Picker results count only when the user confirmed; preview results are handled further
        // down regardless of the result code.
        if (resultCode == RESULT_OK && requestCode == pickPhotoRequestCode) {

            ArrayList<String > paths = BGAPhotoPickerActivity.getSelectedPhotos(data);

            if (identify == null) {
                // Milliseconds shifted right by 10, i.e. divided by 1024, e.g. 1,024,000 becomes
                // "1000". It is kept for later picks, so every upload from this screen and the
                // post share one value.
                identify = String.valueOf(System.currentTimeMillis()>>10); //identify为标识
            }

            for(int i=0;i<paths.size();++i){
                // A fresh one-file list for each path, so each photo goes up in its own request.
                List<File> photoFiles = new ArrayList<>();
                photoFiles.add(new File(paths.get(i)));

                OkGo.post("https://www.school-app.example/app_v1/group/uploadImgs")
                        .tag(this)
                        .params("identify",identify)
                        .addFileParams("file", photoFiles)
                        .execute(new JsonCallback<FrameResponse<UpdateAvatar>>() {
                            @Override
                            public void onError(Response<FrameResponse<UpdateAvatar>> response) {
                                String strs = response.getException().getMessage();
                                if (strs == null) strs = String.valueOf(response.getException());
                                String[] h= strs.split(":");

                                // Upload failures show a short toast. Success needs no handling
                                // because the grid is filled right after the loop.
                                MToast.makeTextShort(ShowAddMomentActivity.this, h.length > 1 ? h[1] : strs, titleBarStyle);
                            }

                            @Override
                            public void onSuccess(Response<FrameResponse<UpdateAvatar>> response) {

                            }
                        });
            }

            // The grid shows the picked photos at once, without waiting for the uploads.
            photoLayout.addMoreData(BGAPhotoPickerActivity.getSelectedPhotos(data));
        } else if (requestCode == previewRequestCode) {
            // The grid is replaced by whatever selection the preview screen returns.
            photoLayout.setData(BGAPhotoPickerPreviewActivity.getSelectedPhotos(data));
        }
    }

    /**
     * 点击九宫格图片时的回调
     */
    @Override
    public void onClickNinePhotoItem(BGASortableNinePhotoLayout sortableNinePhotoLayout, View view, int position, String model, ArrayList<String> models) {
        //启动预览界面
        startActivityForResult(new BGAPhotoPickerPreviewActivity.IntentBuilder(this)
                .previewPhotos(models)
                .selectedPhotos(models)
                .maxChooseCount(photoLayout.getMaxItemCount())
                .currentPosition(position)
                .isFromTakePhoto(false)
                .build(), previewRequestCode);
    }

    @Override
    public void onNinePhotoItemExchanged(BGASortableNinePhotoLayout sortableNinePhotoLayout, int fromPosition, int toPosition, ArrayList<String> models) {
        // Only reports the reorder; the uploads are not changed.
        Toast.makeText(this, "排序发生变化", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClickAddNinePhotoItem(BGASortableNinePhotoLayout ninePhotoLayout, View view, int position, ArrayList<String> models) {
        // The add cell starts the permission check and photo picking.
        choicePhotoWrapper();
    }

    @Override
    public void initViews() {
        super.initViews();
        title = this.getIntent().getExtras().getString("title");
        titleBar = findViewById(R.id.toolbar);
        commitView = findViewById(R.id.commit);
        contentEdit = findViewById(R.id.et_moment_add_content);
        photoLayout = findViewById(R.id.snpl_moment_add_photos);

        // This activity receives the grid's click, delete and reorder callbacks.
        photoLayout.setDelegate(this);

        titleBar.setTitle(title);
        commitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling first stops repeated taps from sending the post twice while a request
                // is running.
                commitView.setEnabled(false);
                //发表帖子
                postMoment();
            }
        });
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onTitleClick(View v) {

            }

            @Override
            public void onRightClick(View v) {

            }

            @Override
            public void onLeftClick(View v) {
                ShowAddMomentActivity.this.onBackPressed();
                ShowAddMomentActivity.this.finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_add_moment;
    }
}
