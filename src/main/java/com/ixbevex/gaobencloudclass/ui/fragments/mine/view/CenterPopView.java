/*
 * Popup that shows a check-in share card and saves it as a JPEG. onCreate sizes the card from the
 * screen width and starts a two-step load: the background target stores its bitmap and requests
 * the avatar, whose target calls composeShareImage and attaches a long-press save. Composing
 * writes shareBitmap, which that handler passes to saveBitmap. From Android Q on, saveBitmap
 * relies on saveBitmapToGallery, which reports success through gallerySaved.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.mine.view;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ScreenUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.bean.UserDayRegisterInfo;
import com.lxj.xpopup.core.CenterPopupView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class CenterPopView extends CenterPopupView {

    /**
     * Set only by the three-argument constructor; the one-argument constructor leaves this and the
     * other inputs null.
     */
    public Context context;
    public UserDayRegisterInfo userInfo;
    public String backgroundUrl;
    /**
     * Filled in by the load targets, background first and avatar second, before composeShareImage
     * is called with them.
     */
    public Bitmap backgroundBitmap;
    public Bitmap avatarBitmap;
    /**
     * Last composed card; the long-press handler saves this bitmap.
     */
    public Bitmap shareBitmap;
    /**
     * Outcome of the latest saveBitmapToGallery call, read right after it by saveBitmap.
     */
    private boolean gallerySaved;

    public CenterPopView(@NonNull Context context) {
        super(context);
    }

    public CenterPopView(@NonNull Context context, UserDayRegisterInfo userInfo, String backgroundUrl) {
        super(context);
        this.context = context;
        this.userInfo = userInfo;
        this.backgroundUrl = backgroundUrl;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        RelativeLayout rl = findViewById(R.id.pop_content_rl);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rl.getLayoutParams();
        // both sides are derived from the screen width
        double screenWidth = ScreenUtils.getScreenWidth();
        // The card is 0.8 screen widths wide and about 1.3 widths tall, so a 1080-pixel-wide
        // screen gives 864 by 1411.
        int w = (int)(screenWidth * 0.8);
        int h = (int)(screenWidth * 1.307);
        lp.width = w;
        lp.height = h;
        rl.setLayoutParams(lp);

        ImageView combineImageView = findViewById(R.id.combine_image);
        ImageView backImageView = findViewById(R.id.pop_image_view);
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) backImageView.getLayoutParams();
        rlp.width = w;
        rlp.height = h;
        backImageView.setLayoutParams(rlp);

        // backImageView serves both as this load's target view and as the view that later shows
        // the composed card; combineImageView is only handed on as the avatar target's view.
        Glide.with(context)
                .asBitmap()
                .load(backgroundUrl)
                .into(new BackgroundImageTarget(this, backImageView, combineImageView, backImageView));

        findViewById(R.id.pop_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CenterPopView.this.dismiss();
            }
        });
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_center_view_layout;
    }

    @Override
    public int getMaxWidth() {
        return (int) (ScreenUtils.getScreenWidth() * 0.9);
    }

    @Override
    public int getMaxHeight() {
        return (int)(ScreenUtils.getAppScreenHeight() * 0.95);
    }

    /**
     * Draws the card onto a fresh bitmap the size of the background, stores it in shareBitmap and
     * returns it; null means nothing was drawn. Offsets are fixed pixel values from the left and
     * bottom edges, so the layout does not scale with the background.
     */
    public Bitmap composeShareImage(Bitmap backgroundBitmap, Bitmap avatarBitmap, UserDayRegisterInfo userInfo) {
        if (backgroundBitmap == null) {
            return null;
        }
        // A missing userInfo shows a long toast asking the user to bind an account first and
        // returns null.
        if (userInfo == null) {
            ToastUtils.showLong("请先绑定微信");
            return null;
        }
        Paint mPaint = new Paint();
        mPaint.setARGB(190, 200, 200, 200);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setStrokeWidth(1f);

        // paint0 draws the nickname, paint1 the two large figures, paint2 the smaller labels, and
        // paint3 the white divider lines.
        Paint paint0 = new Paint();
        paint0.setARGB(255, 20, 20, 20);
        paint0.setTypeface(Typeface.DEFAULT_BOLD);
        paint0.setTextSize(44);
        paint0.setStrokeWidth(1f);

        Paint paint1 = new Paint();
        paint1.setARGB(255, 20, 20, 20);
        paint1.setTypeface(Typeface.DEFAULT_BOLD);
        paint1.setTextSize(50);
        paint1.setStrokeWidth(1f);

        Paint paint2 = new Paint();
        paint2.setARGB(255, 20, 20, 20);
        paint2.setTypeface(Typeface.DEFAULT);
        paint2.setTextSize(36);
        paint2.setStrokeWidth(1f);

        Paint paint3 = new Paint();
        paint3.setARGB(255, 255, 255, 255);
        paint3.setStrokeWidth(1f);

        Date now = new Date(System.currentTimeMillis());
        SimpleDateFormat tarDate = new SimpleDateFormat("yyyy/MM/dd");
        Random random = new Random();
        // The shown share of students surpassed is random, 95% to 98%, since nextInt(4) yields 0
        // to 3.
        String percent = (random.nextInt(4) + 95) + "%";

        int bgWidth = backgroundBitmap.getWidth();
        int bgHeight = backgroundBitmap.getHeight();
        int headImgWidth = avatarBitmap.getWidth();
        int headImgHeight = avatarBitmap.getHeight();

        Bitmap resultBitmap = Bitmap.createBitmap(bgWidth, bgHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawBitmap(backgroundBitmap, 0, 0, null);
        // The float-coordinate drawRoundRect overload exists only from API 21, so older devices
        // get no panel background but still get the avatar and text.
        if (Build.VERSION.SDK_INT >= 21) {
            canvas.drawRoundRect(60, bgHeight - 420, bgWidth - 60, bgHeight - 60, 30, 30, mPaint);
        }

        Matrix matrix = new Matrix();
        matrix.postScale(0.6f, 0.6f);
        // The avatar is drawn at 60% size, so 200 pixels become 120, placed 90 pixels from the
        // left and 390 above the bottom.
        Bitmap scaledBitmap = Bitmap.createBitmap(avatarBitmap, 0, 0, headImgWidth, headImgHeight, matrix, true);
        canvas.drawBitmap(scaledBitmap, 90, bgHeight - 390, null);
        canvas.drawText(userInfo.getNickname(), (headImgWidth * 0.6f) + 120, bgHeight - 320, paint0);
        // Rows below the avatar are placed from the scaled avatar width, not its height. With a
        // 1600-tall background and a 200-wide avatar, the divider sits at 1600-390+120+30 = 1360,
        // the vertical separator runs from 1410 to 1460, labels sit at baseline 1430 and figures
        // at 1490.
        canvas.drawLine(90, (bgHeight - 390.0f + headImgWidth * 0.6f) + 30, bgWidth - 90, (bgHeight - 390.0f + headImgWidth * 0.6f) + 30, paint3);
        canvas.drawLine(bgWidth * 0.5f, bgHeight - 390.0f + headImgWidth * 0.6f + 80, bgWidth * 0.5f, bgHeight - 140, paint3);

        canvas.drawText("累积打卡", bgWidth * 0.5f - 160, bgHeight - 390.0f + headImgWidth * 0.6f + 80 + 20, paint2);
        canvas.drawText("超越", bgWidth * 0.5f + 20, bgHeight - 390.0f + headImgWidth * 0.6f + 80 + 20, paint2);
        canvas.drawText(userInfo.getThreadNum(), bgWidth * 0.5f - 160, bgHeight - 390.0f + headImgWidth * 0.6f + 80 + 80, paint1);
        canvas.drawText("天", bgWidth * 0.5f - 160 + 40, bgHeight - 390.0f + headImgWidth * 0.6f + 80 + 80, paint2);
        canvas.drawText(percent, bgWidth * 0.5f + 20, bgHeight - 390.0f + headImgWidth * 0.6f + 80 + 80, paint1);
        canvas.drawText("的学员", bgWidth * 0.5f + 20 + 100, bgHeight - 390.0f + headImgWidth * 0.6f + 80 + 80, paint2);

        canvas.save();//保存画布
        canvas.restore();

        shareBitmap = resultBitmap;
        return resultBitmap;
    }

    /**
     * Returns false when writing the file throws or, from Q on, when the gallery save does not
     * complete.
     */
    public boolean saveBitmap(Bitmap bitmap, String bitName) {
        String path;
        String brand = Build.BRAND;
        // Two brands get the DCIM camera subfolder; every other brand writes into DCIM itself.
        if (brand.equals("Xiaomi")) { // 小米手机
            path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + bitName;
        } else if (brand.equalsIgnoreCase("Huawei")) {
            //华为手机
            path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/" + bitName;
        } else {
            // 其他手机
            path = Environment.getExternalStorageDirectory().getPath() + "/DCIM/" + bitName;
        }
        // From Q on, the path above is unused. The image goes through MediaStore, and whether
        // that call completed is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.saveBitmapToGallery(bitName, bitmap);
            return gallerySaved;
        }
        Log.v("saveBitmap brand", brand + "");
        File file = new File(path);
        // An earlier file with the same timestamp name is removed so the new card replaces it.
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // The follow-up runs only if compress reports success: the stream is closed before the
            // file is registered and scanned, then a toast confirms and the dialog is dismissed.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                out.flush();
                out.close();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } else {
                    //保存的时候把它存入系统图库
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                    context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
                final Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(file));
                context.sendBroadcast(intent);
                ToastUtils.showLong("图片保存成功");
                dialog.dismiss();
            }
        } catch (FileNotFoundException e) {
            Log.e("FileNotFoundException", "FileNotFoundException:" + e.getMessage());
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            Log.e("IOException", "IOException:" + e.getMessage());
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            Log.e("IOException", "IOException:" + e.getMessage());
            e.printStackTrace();
            return false;
        } finally {
            // Covers the exception paths; after the explicit close above, closing a file stream
            // again has no effect.
            closeQuietly(out);
        }
        return true;
    }

    /**
     * Closes a stream that may be null, discarding any IOException so cleanup cannot mask the
     * earlier outcome.
     */
    private static void closeQuietly(OutputStream stream) {
        if (stream == null) return;
        try {
            stream.close();
        } catch (IOException ignored) {
        }
    }

    public void saveBitmapToGallery(String displayName, Bitmap src) {
        // Reset first so an earlier success is not reported when this call returns early or fails.
        gallerySaved = false;
        Uri url = null;
        OutputStream stream = null;
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
            // From Q the row is placed under DCIM by relative path; before Q the absolute Pictures
            // directory path goes into the DATA column instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/");
            } else {
                values.put(MediaStore.Images.Media.DATA,
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath());
            }
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/JPEG");
            ContentResolver contentResolver = context.getContentResolver();
            url = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // A null row or stream ends the call with gallerySaved still false.
            if (url == null) return;
            stream = contentResolver.openOutputStream(url);
            if (stream == null) return;
            src.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            stream.flush();
            stream.close();
            // Set only after the stream closed without error, so true means the whole image was
            // written.
            gallerySaved = true;
        } catch (Exception e) {
            Log.e("saveBitmapToGallery", "Exception:" + e.getMessage(), e);
            // A row inserted before the failure is deleted so no empty gallery entry is left
            // behind.
            if (url != null) {
                context.getContentResolver().delete(url, null, null);
            }
        } finally {
            closeQuietly(stream);
        }
    }
}
