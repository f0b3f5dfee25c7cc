/*
 * Runs the account settings screen: it fills the user's name, signature, masked phone, avatar and
 * app version from the launching intent's extras, and sends each row to its own editing screen or
 * action. An avatar change follows one path. showAvatarPopup asks for permissions, and the popup
 * starts the camera or the gallery. onActivityResult passes the image to cropImage, then shows the
 * crop result and hands it to uploadAvatar to be compressed and posted. Changes made on the
 * editing screens come back through EventBus subscribers, which are registered in initViews and
 * unregistered in onDestroy. The version row fetches appVersion first, and the update dialog and
 * download code read that field afterwards.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.mine.children;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.NotificationBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.CustomDownloadingDialogListener;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;
import app.http.JsonCallback;
import com.ixbevex.gaobencloudclass.widget.CustomDialog;
import app.json.FileUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.app.GBApp;
import com.ixbevex.gaobencloudclass.bean.AppVersion;
import com.ixbevex.gaobencloudclass.bean.UpdateAvatar;
import com.ixbevex.gaobencloudclass.events.ModifyUserNicknameEvent;
import com.ixbevex.gaobencloudclass.events.ModifyUserPhoneEvent;
import com.ixbevex.gaobencloudclass.events.ModifyUserSignatureEvent;
import com.ixbevex.gaobencloudclass.events.ModifyWechatBindStatusEvent;
import com.ixbevex.gaobencloudclass.events.UserLogoutEvent;
import com.ixbevex.gaobencloudclass.http.FrameResponse;
import com.ixbevex.gaobencloudclass.ui.activities.ThirdLoginActivity;
import com.ixbevex.gaobencloudclass.ui.activities.WebViewActivity;
import com.ixbevex.gaobencloudclass.ui.base.BaseActivity;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.maning.mndialoglibrary.MToast;

import de.hdodenhof.circleimageview.CircleImageView;

import id.zelory.compressor.Compressor;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AccountSettingActivity extends BaseActivity {
    private LinearLayout backLayout, avatarLayout,
            signLayout, phoneLayout, passwordLayout,
            nameLayout, wechatLayout, versionLayout; //使用布局
    private Toolbar toolbar4;
    private TextView titleText, agreementText, privacyText,
            nameText, signText, phoneText, wechatStatusText,
            cameraText, picText, cancelText, currentVersionText,logoutText;
    private CircleImageView avatarView;
    /**
     * Starts as true, so tapping the WeChat row does nothing until checkWechatBind reports that no
     * binding exists.
     */
    private Boolean wechatBound = true;
    private PopupWindow popupWindow;
    private View popupView;
    private WindowManager.LayoutParams windowParams;
    /**
     * onActivityResult uses these request codes to tell the camera, gallery and crop results
     * apart.
     */
    private static final int REQUEST_CAMERA = 100, REQUEST_PICK_IMAGE = 101, REQUEST_CROP = 102;
    /**
     * openCamera sets cameraFile before the camera starts, and it is read back when REQUEST_CAMERA
     * returns. cropImage sets cropFile, and uploadAvatar later swaps it for the compressed copy.
     */
    private File cameraFile, cropFile;
    /**
     * 上传的图片文件
     */
    private List<File> uploadFiles = new ArrayList<>();
    /**
     * 传递过来的参数
     */
    private String nickname, signature, phone, avatar,userId,idCard;
    /**
     * Set to true only after a successful crop. Nothing in this class resets it, and it is public
     * and static so other screens can read it.
     */
    public static boolean avatarChanged;
    /**
     * Filled by requestLatestVersion. startUpdate, createUpdateDialog and buildUpdateBundle all
     * read it, so they must only run after a successful version response.
     */
    private AppVersion appVersion;
    private DownloadBuilder updateBuilder;
    /**
     * Built once from the application context when the field is set up. startWechatLogin uses it
     * to check for the WeChat app and to send the authorization request.
     */
    private IWXAPI wxApi = WXAPIFactory.createWXAPI(GBApp.appContext, "YOUR_WECHAT_APP_ID", false); //微信的API对象

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_setting;
    }

    @SuppressLint("CheckResult")
    public void showAvatarPopup() {

        // RxPermissions sends a single combined result, which is true only if both camera and
        // storage access are granted.
        RxPermissions requester = new RxPermissions(this);
        requester.setLogging(true);
        requester.request(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            // The popup exists once initPopupWindow has run in initViews. The
                            // window alpha drops to 0.7 to dim the screen behind it, and the
                            // popup's dismiss listener puts it back to 1.0.
                            if (popupWindow != null) {
                                windowParams.alpha = 0.7f;
                                getWindow().setAttributes(windowParams);
                                popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                            }
                        } else {
                            MToast.makeTextShort(AccountSettingActivity.this, "您没有授权该权限，请在设置中打开授权", titleBarStyle);
                        }
                    }
                });

    }

    @Override
    public void initViews() {
        super.initViews();
        // Registration here must be matched by the unregister call in onDestroy, or the bus keeps
        // a reference to this finished activity.
        EventBus.getDefault().register(this);

        // The launching intent must carry extras. Every string is read from that Bundle, and a key
        // that is absent gives null.
        Bundle bundle = getIntent().getExtras();
        userId = bundle.getString("user_id");
        idCard = bundle.getString("id_card");

        avatar = bundle.getString("avatar");

        //初始化得到传递过来的数据
        nickname = bundle.getString("name");
        signature = bundle.getString("sign");
        phone = bundle.getString("phone");

        RxPermissions requester = new RxPermissions(AccountSettingActivity.this);
        // Kept so that showAvatarPopup can change the alpha of this same attributes object and
        // apply it again.
        windowParams = getWindow().getAttributes();

        toolbar4 = findViewById(R.id.toolbar);
        backLayout = findViewById(R.id.toolbar_back);
        titleText = findViewById(R.id.toolbar_title);
        /**
         * 服务协议
         */
        agreementText = findViewById(R.id.user_agreement);
        privacyText = findViewById(R.id.user_privacy);
        avatarView = findViewById(R.id.user_avatar);
        nameText = findViewById(R.id.user_name);
        signText = findViewById(R.id.user_sign);
        phoneText = findViewById(R.id.user_phone);
        wechatStatusText = findViewById(R.id.user_wechat_status);
        /**
         * 变换布局
         */
        avatarLayout = findViewById(R.id.ll_avatar);
        signLayout = findViewById(R.id.ll_sign);
        phoneLayout = findViewById(R.id.ll_phone);
        passwordLayout = findViewById(R.id.ll_psw);
        nameLayout = findViewById(R.id.ll_name);
        wechatLayout = findViewById(R.id.ll_wechat);
        versionLayout = findViewById(R.id.ll_version);
        currentVersionText = findViewById(R.id.current_version);
        /**
         * 退出登录按钮
         */
        logoutText = findViewById(R.id.to_logout);
        // Posts the logout event first so subscribers can react, then opens the login screen and
        // closes this one.
        logoutText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new UserLogoutEvent());
                ActivityUtils.startActivity(ThirdLoginActivity.class);
                AccountSettingActivity.this.finish();
            }
        });

        /**
         * 首次进入页面检查是否绑定了微信，如果有绑定，返回数据；否则，返回空（null）
         */
        checkWechatBind();

        toolbar4.setBackgroundResource(R.color.green_toolbar);
        titleText.setText("账号设置");

        nameText.setText(nickname);
        signText.setText(signature);
        // Keeps the first three and last four digits. For example, "13812345678" becomes "138" +
        // "****" + "5678", which is "138****5678".
        if(phone != null && phone.length()>3){
            String header = phone.substring(0,3);
            String tail = phone.substring(phone.length() - 4);
            phoneText.setText(header+"****"+tail);
        }else{
            phoneText.setText("你还没有绑定手机号码");
        }
        // Shows the installed version name, read through AppUtils.
        currentVersionText.setText("版本号: " + AppUtils.getAppVersionName());


        // An empty avatar string skips loading altogether. Otherwise the "public:/" storage prefix
        // is replaced with the server's file address, and the launcher icon shows until Glide
        // finishes.
        if ("".equals(avatar)) {
            System.out.println("用户没有传头像！");
        } else {
            Glide.with(this).load(avatar.replace("public:/", "https://www.campus.example/files")).placeholder(R.mipmap.ic_launcher)
                    .into(avatarView);
        }

        // Builds the popup once so that later taps on the avatar only show it again.
        initPopupWindow();

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        avatarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAvatarPopup();
            }
        });
        nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each editing screen receives the current cached value. The new value returns
                // through the matching EventBus event handled further down, not through an
                // activity result.
                Intent intent = new Intent(AccountSettingActivity.this, ModifyUserNicknameActivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putString("name", nickname);
                intent.putExtras(bundle1);
                startActivity(intent);
            }
        });
        signLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AccountSettingActivity.this, AddUserSignatureActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString("sign", signature);
                intent.putExtras(bundle2);
                startActivity(intent);
            }
        });
        passwordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AccountSettingActivity.this, ModifyUserAccountPasswordActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("user_id",userId);
                bundle.putString("id_card",idCard);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        phoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AccountSettingActivity.this, ModifyUserPhoneActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("phone", phone);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        wechatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only while the account is unbound. Because wechatBound is false on this
                // branch, the preference stored under "is_user_to_bind_wechat" is always true.
                if (!wechatBound) {
                    SPUtils.getInstance().put("is_user_to_bind_wechat", !wechatBound);
                    startWechatLogin();
                }
            }
        });
        versionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row starts a server check. Any update UI appears only if the server
                // reports a higher version code.
                requestLatestVersion();
            }
        });

        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The privacy and agreement links both open WebViewActivity, which receives a
                // "url" and a "title" extra.
                Intent intent = new Intent(AccountSettingActivity.this, WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://www.campus.example/PrivacyAgreementAndroidVersion1.0.html");
                bundle.putString("title", "隐私政策");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        agreementText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AccountSettingActivity.this, WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", "https://www.campus.example/UserAgreementAndroidVersion1.0.html");
                bundle.putString("title", "服务协议");
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    /**
     * 检查/刷新 微信绑定状态
     */
    private void checkWechatBind() {
        ((PostRequest) OkGo.post("https://www.campus.example/app_v1/me/getBind").tag(this)
                .params("type", "weixin"))
                .execute(new JsonCallback<FrameResponse<Object>>() {
                    @Override
                    public void onSuccess(Response<FrameResponse<Object>> response) {
                        // Any non-null data payload counts as bound, and only a null payload shows
                        // the row as unbound.
                        if (response.body().data == null) {
                            wechatStatusText.setText("未绑定");
                            wechatBound = false;
                        } else {
                            wechatStatusText.setText("已绑定");
                            wechatBound = true;
                        }
                    }

                    @Override
                    public void onError(Response<FrameResponse<Object>> response) {
                        // When the exception has no message, its string form is used instead. The
                        // text after the first colon is then shown, so "IOException: timeout"
                        // displays " timeout", and text with no colon is shown whole.
                        String dataButMessage = response.getException().getMessage();
                        if (dataButMessage == null) {
                            dataButMessage = String.valueOf(response.getException());
                        }
                        String[] split = dataButMessage.split(":");
                        if (split.length > 1) {
                            MToast.makeTextShort(AccountSettingActivity.this, split[1], titleBarStyle);
                        } else {
                            MToast.makeTextShort(AccountSettingActivity.this, dataButMessage, titleBarStyle);
                        }

                    }
                });
    }

    public void initPopupWindow() {
        // Inflates the camera/gallery/cancel layout, and bindPopupViews connects its buttons
        // before it becomes the content view.
        popupWindow = new PopupWindow(this);
        popupView = LayoutInflater.from(this).inflate(R.layout.popup_headimg_change, null);
        bindPopupViews(popupView);
        popupWindow.setContentView(popupView);
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        // A background drawable is set together with outside touchability so that tapping outside
        // the popup dismisses it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.popupwindowannimo_bootom);
        // Runs on every kind of dismissal, whether a button or an outside tap, and clears the
        // dimming that showAvatarPopup applied.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1.0f;
                getWindow().setAttributes(params);
            }
        });
    }

    /**
     * The gallery and camera buttons launch their intent first and then close the popup, so the
     * dismiss listener restores the window alpha.
     */
    private void bindPopupViews(View v) {
        cameraText = v.findViewById(R.id.pop_camera);
        picText = v.findViewById(R.id.pop_pic);
        cancelText = v.findViewById(R.id.pop_cancel);
        picText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGallery();
                if (popupWindow != null) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            }
        });
        cameraText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCamera();
                if (popupWindow != null) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Any app that handles ACTION_GET_CONTENT for images may answer. Its Uri comes back in the
     * result Intent for REQUEST_PICK_IMAGE.
     */
    private void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Nothing happens when no camera app can handle the intent, and cameraFile is left
        // unchanged in that case.
        if (intent.resolveActivity(getPackageManager()) != null) {
            // The file is named after the current time in milliseconds, placed in the app's
            // external cache directory, and created before capture so the camera app has a target.
            cameraFile = new File(getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
            FileUtils.createFile(cameraFile);
            //对于7.0+ 的安卓系统，使用ContentProvider共享数据
            if (Build.VERSION.SDK_INT >= 24) {
                Uri photoUri = FileProvider.getUriForFile(this, "com.ixbevex.gaobencloudclass.fileprovider", cameraFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
            }
            startActivityForResult(intent, REQUEST_CAMERA);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CAMERA:
                // The camera returns no data Intent. The photo is read from cameraFile, which was
                // set when the camera was launched.
                if (resultCode == RESULT_OK) {
                    cropImage(cameraFile.getAbsolutePath());
                } else if (resultCode == RESULT_CANCELED) {
                    MToast.makeTextShort(this, "取消拍照", titleBarStyle);
                } else {
                    MToast.makeTextShort(this, "拍照失败", titleBarStyle);
                }
                break;
            case REQUEST_PICK_IMAGE:
                // A missing path from getImagePathFromIntent drops the selection silently. The
                // only message shown is for a cancel.
                if (resultCode == RESULT_OK && data != null) {
                    //会返回data，Uri数据
                    String imagePath = getImagePathFromIntent(data);
                    if (imagePath != null) {
                        cropImage(imagePath);
                    }
                } else {
                    if (resultCode == RESULT_CANCELED) {
                        MToast.makeTextShort(this, "取消打开相册", titleBarStyle);
                    }
                }
                break;
            case REQUEST_CROP:
                if (resultCode == RESULT_OK) {
                    // The crop is shown right away with a circular transform before the upload.
                    // The avatar on screen therefore changes even if the upload then fails.
                    RequestOptions imageOptions = RequestOptions.circleCropTransform();
                    Glide.with(this).load(Uri.fromFile(cropFile)).apply(imageOptions).into(avatarView);
                    avatarChanged = true;
                    //上传头像
                    uploadAvatar();

                } else if (resultCode == RESULT_CANCELED) {
                    MToast.makeTextShort(AccountSettingActivity.this, "取消裁剪", titleBarStyle);
                } else {
                    MToast.makeTextShort(AccountSettingActivity.this, "裁剪失败", titleBarStyle);
                }
                break;
        }
    }

    @SuppressLint("ObsoleteSdkInt")
    private String getImagePathFromIntent(Intent data) {
        // Turns the picked Uri into a file path along one of three routes: a media document id, a
        // downloads document id, or a direct query on a content Uri. A Uri that matches none of
        // these returns null.
        Uri uri = data.getData();
        String imagePath = null;
        //判断版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //如果是document类型的Uri，则通过documentID处理
            if (DocumentsContract.isDocumentUri(this, uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                    // Media document ids look like "image:42". The part after the colon becomes
                    // the selection "_id=42" against the external images table.
                    String id = docId.split(":")[1];
                    String selection = MediaStore.Images.Media._ID + "=" + id;
                    imagePath = getDataColumn(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
                } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                    // A numeric downloads document id is appended to the public downloads URI. For
                    // example, "17" becomes ".../public_downloads/17". Other ids give null.
                    try {
                        Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                        imagePath = getDataColumn(contentUri, null);
                    } catch (NumberFormatException e) {
                        imagePath = null;
                    }
                }
            } else if ("content".equals(uri.getScheme())) {
                // A plain content Uri that is not a document is queried as it is for its DATA
                // column.
                imagePath = getDataColumn(uri, null);
            }
        } else {
            imagePath = getDataColumn(uri, null);
        }
        return imagePath;
    }

    private String getDataColumn(Uri uri, String seletion) {
        String path = null;
        // Reads the DATA column from the first row. The result is null when the query gives no
        // cursor or an empty one, and the cursor is closed in both cases.
        Cursor cursor = getContentResolver().query(uri, null, seletion, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    private void cropImage(String imagePath) {

        // cropImage needs a MediaStore content Uri for the crop intent, so it returns without
        // cropping when none can be found or created. The second lookup finds the row the first
        // one may have inserted.
        if (findImageUri(new File(imagePath)) == null) {
            return;
        }
        cropFile = createCropFile();
        // Starts the system crop action. The extras ask for a 1:1 aspect ratio and a 500 by 500
        // output. Because return-data is false, the result is written to cropFile as a PNG instead
        // of coming back as a bitmap.
        Intent intent = new Intent("com.android.camera.action.CROP");

        intent.setDataAndType(findImageUri(new File(imagePath)), "image/*");

        //可裁剪
        intent.putExtra("crop", true);
        //x y轴比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        //输出的宽高
        intent.putExtra("outputX", 500);
        intent.putExtra("outputY", 500);

        //设置是否缩放
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        //裁剪的图片输出
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cropFile));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        //关闭人脸识别
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * 创建要裁剪的图片文件
     */
    private File createCropFile() {
        // A file is created only while external storage is mounted, named after the current time
        // in milliseconds with a .png extension. Otherwise the method returns null, which
        // uploadAvatar checks for.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            System.out.println("getmCropImageFile.getExternalCacheDir() = " + getExternalCacheDir());
            return new File(getExternalCacheDir(), System.currentTimeMillis() + ".png");
        }
        return null;
    }

    public Uri findImageUri(File file) {
        String path = file.getAbsolutePath();
        // Looks up an existing image row whose DATA column matches this absolute path.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{path}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            // When no row exists but the file does, a new MediaStore row is inserted with this
            // path and its Uri is returned. A missing file returns null.
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, path);
                return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * 上传头像
     */
    private void uploadAvatar() {
        // Returns early when cropImage never produced a crop target.
        if (cropFile == null || cropFile.getPath().equals("")) {
            return;
        }

        // The list is cleared first so that each request carries exactly one file, the latest
        // crop.
        uploadFiles.clear();

        // cropFile now points to the compressed copy instead of the raw crop. A null result means
        // compression failed, and nothing is uploaded.
        cropFile = compressImage(cropFile.getPath());
        if (cropFile == null) {
            MToast.makeTextShort(this, "更换头像失败，请重试", titleBarStyle);
            return;
        }
        uploadFiles.add(cropFile);
        ((PostRequest) OkGo.post("https://www.campus.example/app_v1/me/updateAvatar").tag(this)
                .addFileParams("file", uploadFiles))
                .execute(new JsonCallback<FrameResponse<UpdateAvatar>>() {
                    @Override
                    public void onSuccess(Response<FrameResponse<UpdateAvatar>> response) {
                        MToast.makeTextShort(AccountSettingActivity.this, "上传头像成功", titleBarStyle);
                    }

                    @Override
                    public void onError(Response<FrameResponse<UpdateAvatar>> response) {
                        // The failure toast shows the exception message as it stands, with none of
                        // the colon splitting that checkWechatBind does.
                        MToast.makeTextShort(AccountSettingActivity.this, response.getException().getMessage(), titleBarStyle);
                    }
                });
    }

    private File compressImage(String filePath) {
        File compressImage = null;
        try {
            // Scales the image down to at most 240 by 240 and writes it as PNG into the public
            // Pictures directory. PNG is lossless, so the quality value of 75 does not change the
            // output.
            compressImage = new Compressor(this)
                    .setMaxWidth(240)
                    .setMaxHeight(240)
                    .setQuality(75)
                    .setCompressFormat(Bitmap.CompressFormat.PNG)
                    .setDestinationDirectoryPath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath())
                    .compressToFile(new File(filePath));
        } catch (IOException e) {
            // An IOException leaves compressImage as null, and the caller treats that as failure.
            e.printStackTrace();
        }
        return compressImage;
    }

    /**
     * 监听器
     */
    @Subscribe
    public void onDataChangedEvent(ModifyUserNicknameEvent event) {
        // Updates both the label and the cached nickname, so the next time the editing screen
        // opens it shows the new value.
        nameText.setText(event.getMessage());
        nickname = event.getMessage();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initViews.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onDataChangedEvent(ModifyUserSignatureEvent event) {
        signText.setText(event.getMessage());
        signature = event.getMessage();
    }


    @Subscribe
    public void onDataChangedEvent(ModifyUserPhoneEvent event) {
        phoneText.setText(event.getMessage());
        // Masks the number the same way initViews does. The message must be at least four
        // characters long for both substring calls to succeed.
        String headerPhone = event.getMessage().substring(0, 3);
        String tailPhone = event.getMessage().substring(event.getMessage().length() - 4);
        phoneText.setText(headerPhone + "****" + tailPhone);
        phone = event.getMessage();
    }

    @Subscribe
    public void onDataChangedEvent(ModifyWechatBindStatusEvent event) {
        // Changes only the label text. wechatBound is left as it is until checkWechatBind runs
        // again.
        wechatStatusText.setText(event.getMessage());
    }

    private CustomDownloadingDialogListener createDownloadListener() {
        // The version-check library calls getCustomDownloadingDialog once to create the progress
        // dialog and updateUI on each progress change. The layout must contain tv_progress and pb.
        return new CustomDownloadingDialogListener() {

            @Override
            public Dialog getCustomDownloadingDialog(Context context, int progress, UIData versionBundle) {
                return new CustomDialog(context, R.style.BaseDialog, R.layout.custom_download_layout);
            }

            @Override
            public void updateUI(Dialog dialog, int progress, UIData versionBundle) {
                TextView textView = dialog.findViewById(R.id.tv_progress);
                ProgressBar progressBar = dialog.findViewById(R.id.pb);
                progressBar.setProgress(progress);
                // Fills the library's progress string resource with the current progress value.
                textView.setText(getString(R.string.versionchecklib_progress, progress));
            }
        };
    }

    // 自定义通知
    private NotificationBuilder createUpdateConfig() {
        // Sets up the notification shown while the update downloads, with a ringtone, the app
        // icon, and the app name as its title.
        return NotificationBuilder.create()
                .setRingtone(true)
                // ticker通知出现时展示的图标
                .setIcon(R.mipmap.logo_v)
                // ticker通知跑马灯的文字
                .setTicker("custom_ticker")
                // 通知栏标题
                .setContentTitle(getString(R.string.app_name))
                // 通知栏文字
                .setContentText(getString(R.string.prompt_app_download));
    }

    // 自定义更新的对话框
    private CustomVersionDialogListener createUpdateListener() {
        // Lets the library show this screen's own dialog instead of its default one.
        return (context, versionBundle) -> createUpdateDialog(context, versionBundle);
    }

    /**
     * 创建更新对话框
     */
    private Dialog createUpdateDialog(Context context, UIData versionBundle) {
        Dialog dialog = new CustomDialog(context, R.style.BaseDialog, R.layout.custom_dialog_two_layout);
        TextView versionMsg = dialog.findViewById(R.id.tv_msg);
        // Shows the update log text that buildUpdateBundle placed in the UIData.
        versionMsg.setText(versionBundle.getContent());
        //强制更新时点击空白位置不能取消对话框
        if (appVersion.getConstraint().equals("1")) {
            dialog.setCanceledOnTouchOutside(false);
        } else {
            dialog.setCanceledOnTouchOutside(true);
        }

        return dialog;
    }

    private void startUpdate() {
        // The library's own request works here only as a trigger. The success callback ignores the
        // returned JSON and builds the dialog data from appVersion, which requestLatestVersion
        // already fetched. Failures are ignored.
        updateBuilder = AllenVersionChecker.getInstance()
                .requestVersion().setRequestUrl("https://www.campus.example")
                .request(new RequestVersionListener() {
                    @Override
                    public void onRequestVersionFailure(String msg) {
                        // 获取数据失败
                    }

                    @Nullable
                    @Override
                    public UIData onRequestVersionSuccess(DownloadBuilder downloadBuilder, String json) {
                        return buildUpdateBundle();
                    }
                });
        // Any constraint above zero installs a force-update listener, which closes every activity
        // when the user declines.
        if (Integer.valueOf(appVersion.getConstraint()) > 0) {
            updateBuilder.setForceUpdateListener(() -> {
                forceUpdate();
                //强制更新
            });
        }
        // Asks the library to download the package again even when a copy already exists.
        updateBuilder.setForceRedownload(true);
        updateBuilder.setCustomVersionDialogListener(createUpdateListener());
        updateBuilder.setNotificationBuilder(createUpdateConfig());
        updateBuilder.setCustomDownloadingDialogListener(createDownloadListener());

        // Starts the mission only after every listener and builder is attached, so the library
        // runs with this configuration.
        updateBuilder.executeMission(this);
    }

    private void forceUpdate() {
        clearAppState();
    }

    private void clearAppState() {
        // Finishes every activity through ActivityUtils, which ends the app's visible screens when
        // a forced update is refused.
        ActivityUtils.finishAllActivities();
    }

    private UIData buildUpdateBundle() {
        // The title is fixed. The download address and the changelog come from appVersion, so this
        // method must run after the version response has arrived.
        UIData updateInfoBundle = UIData.create();
        updateInfoBundle.setTitle("升级提示");
        updateInfoBundle.setDownloadUrl(appVersion.getApkFileUrl());
        updateInfoBundle.setContent(appVersion.getUpdateLog());
        return updateInfoBundle;
    }

    private void requestLatestVersion() {
        // Sends the installed version code so the server can reply with the latest upgrade record.
        PostRequest request = OkGo.post("https://www.campus.example/app_v1/device/getLatestUpgrade");
        request.tag(this)
                .params("version", AppUtils.getAppVersionCode())
                .execute(new JsonCallback<FrameResponse<AppVersion>>() {
                    @Override
                    public void onSuccess(Response<FrameResponse<AppVersion>> response) {
                        System.out.println(response.body().data);
                        appVersion = response.body().data;
                        if (appVersion != null) {
                            // The server's versionCode is a string parsed as an int. For example,
                            // "12" against an installed 11 starts the update, while 11 or lower
                            // shows the up-to-date message.
                            if (Integer.parseInt(appVersion.getVersionCode()) > AppUtils.getAppVersionCode()) {
                                startUpdate();
                            } else {
                                MToast.makeTextShort(AccountSettingActivity.this, "您已经是最新版本了", titleBarStyle);
                            }
                        } else {
                            MToast.makeTextShort(AccountSettingActivity.this, "您已经是最新版本了", titleBarStyle);
                        }
                    }

                    // Network or parse failures are dropped without any message to the user.
                    @Override
                    public void onError(Response<FrameResponse<AppVersion>> response) {
                    }
                });
    }

    /**
     * 微信登录
     */
    private void startWechatLogin() {
        // Sends a SendAuth request for the userinfo scope only when the WeChat app is installed.
        // Otherwise it shows a message asking the user to install it.
        if (wxApi.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            wxApi.sendReq(req);
        } else {
            MToast.makeTextShort(this, "您还没有安装微信", titleBarStyle);
        }
    }

}
