/*
 * Lets the user edit a personal signature. initViews puts the current value from the "sign" extra
 * into the edit box. It fills a list with nine fixed suggestions, and tapping one copies its text
 * into that box. It also wires the commit button to updateSignature, which posts the trimmed text
 * as the "about" parameter. On success it posts a ModifyUserSignatureEvent to the default
 * EventBus, shows the server message, and closes the screen two seconds later through the shared
 * handler.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.mine.children;

import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import app.http.JsonCallback;
import com.lzy.okgo.model.Response;
import com.maning.mndialoglibrary.MToast;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.adapter.UserSignatureAdapter;
import com.ixbevex.gaobencloudclass.bean.UserSignature;
import com.ixbevex.gaobencloudclass.events.ModifyUserSignatureEvent;
import com.ixbevex.gaobencloudclass.http.FrameResponse;
import com.ixbevex.gaobencloudclass.ui.base.BaseActivity;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddUserSignatureActivity extends BaseActivity {
    private Toolbar toolbar5;
    private LinearLayout backButton;
    private TextView toolbarTitle;
    private RecyclerView signList;
    private UserSignatureAdapter signatureAdapter;
    private MaterialEditText signEditText;
    private TextView commitButton;
    private String initialSignature;
    /**
     * Created along with the activity, so it runs posted work on the main thread's looper;
     * updateSignature uses it to delay finish().
     */
    private Handler handler = new Handler();


    @Override
    public void initViews() {
        super.initViews();
        // The starting intent must carry an extras bundle, or getExtras() returns null and this
        // line throws; the "sign" value becomes the editable starting text.
        initialSignature = getIntent().getExtras().getString("sign");
        toolbar5 = (Toolbar) findViewById(R.id.toolbar);
        backButton = (LinearLayout) findViewById(R.id.toolbar_back);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        signEditText = (MaterialEditText) findViewById(R.id.user_sign);
        signList = (RecyclerView) findViewById(R.id.waiting_sign);
        commitButton = (TextView) findViewById(R.id.commit_sign);

        toolbarTitle.setText("设置个性签名");
        signEditText.setText(initialSignature);

        // The layout manager is set before loadSignatures attaches the adapter, so the suggestion
        // rows can be laid out.
        signList.setLayoutManager(new LinearLayoutManager(this));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddUserSignatureActivity.this.onBackPressed();
                AddUserSignatureActivity.this.finish();
            }
        });

        loadSignatures();

        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updateSignature();
            }
        });
    }

    private void updateSignature() {
        // Trimming makes whitespace-only input count as empty, so it is rejected by the check
        // below.
        String newSignature = signEditText.getText().toString().trim();

        // getText().toString() yields a non-null string, so the empty-string test is what stops
        // the request here, with a toast.
        if ("".equals(newSignature) || newSignature == null) {
            ToastUtils.showLong("请填写和选择一条签名");
            return;
        }

        // tag(this) ties the request to this activity, and NO_CACHE means each commit goes to the
        // server.
        com.lzy.okgo.request.PostRequest updatePortraitRequest = com.lzy.okgo.OkGo.post("https://www.edu-portal.example/app_v1/me/updateUserProfile")
                .tag(this)
                .params("about", newSignature)
                .cacheMode(com.lzy.okgo.cache.CacheMode.NO_CACHE);
        updatePortraitRequest.execute(new JsonCallback<FrameResponse<Object>>() {
            @Override
            public void onError(Response<FrameResponse<Object>> response) {
                // On failure the screen stays open and shows the exception message; nothing is
                // posted on the EventBus.
                MToast.makeTextShort(AddUserSignatureActivity.this, response.getException().getMessage(), titleBarStyle);
            }

            @Override
            public void onSuccess(final Response<FrameResponse<Object>> response) {
                // The event carries the trimmed text that was sent, so subscribers can show the
                // new signature without fetching it again.
                EventBus.getDefault().post(new ModifyUserSignatureEvent(newSignature));
                MToast.makeTextShort(AddUserSignatureActivity.this, response.body().msg, titleBarStyle);
                // The screen stays open for 2000 ms while the toast is visible, then finish() runs
                // on the main thread.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 2000);
            }
        });

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_add_user_signature;
    }

    /**
     * Builds nine hard-coded suggestions with ids 1 to 9. The same final list is passed to setList
     * and read by the click listener, so a tapped row's position indexes the matching entry.
     */
    private void loadSignatures() {
        final List<UserSignature> signatures = new ArrayList<>();
        UserSignature signature = new UserSignature();
        signature.setId(1);
        signature.setTitle("一起加油，逢考必过啦。");
        signatures.add(signature);
        signature = new UserSignature();
        signature.setId(2);
        signature.setTitle("努力，是最好的安全感。");
        signatures.add(signature);
        signature = new UserSignature();
        signature.setId(3);
        signature.setTitle("别总叹气，慢慢总会成功。");
        signatures.add(signature);
        signature = new UserSignature();
        signature.setId(4);
        signature.setTitle("你的好运气，藏在你的实力里。");
        signatures.add(signature);
        signature = new UserSignature();
        signature.setId(5);
        signature.setTitle("人类最大的武器，是豁出去的决心。");
        signatures.add(signature);
        signature = new UserSignature();
        signature.setId(6);
        signature.setTitle("所有经历风雨留下来的才是面向未来。");
        signatures.add(signature);
        signature = new UserSignature();
        signature.setId(7);
        signature.setTitle("有多努力的现在，就有多不惧的未来。");
        signatures.add(signature);
        signature = new UserSignature();
        signature.setId(8);
        signature.setTitle("只有拼出来的美丽，没有等出来的辉煌。");
        signatures.add(signature);
        signature = new UserSignature();
        signature.setId(9);
        signature.setTitle("看起来毫不费力的生活，总有人在背后默默努力。");
        signatures.add(signature);

        signatureAdapter = new UserSignatureAdapter(this);
        signatureAdapter.setAnimationEnable(false);
        signatureAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Tapping a suggestion replaces the whole edit box text. Nothing is sent until the
                // commit button is pressed.
                signEditText.setText(signatures.get(position).getTitle());
            }
        });
        signList.setAdapter(signatureAdapter);
        signatureAdapter.setList(signatures);
    }
}
