/*
 * Collects user feedback, made up of a category, an item within that category and free text, and
 * posts it. initListeners loads a feedback dictionary in which the first entry's children are the
 * categories and each category's children are its items, then preselects the first of each.
 * typeItems and goodsItems are shared by the loader and the two pickers: goodsItems holds the
 * children of the category currently shown, and picking a category resets the item text to its
 * first child. Submitting sends the displayed category and item names, not ids, together with the
 * trimmed text.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.mine.children;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.http.JsonCallback;
import com.hjq.bar.OnTitleBarListener;
import com.lzy.okgo.model.Response;
import com.maning.mndialoglibrary.MToast;

import com.blankj.utilcode.util.ToastUtils;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.bean.ExerciseFeedbackTypeItem;
import com.ixbevex.gaobencloudclass.http.FrameResponse;
import com.ixbevex.gaobencloudclass.ui.base.BaseActivity;
import com.hjq.bar.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈
 */
public class MineFeedbackActivity extends BaseActivity {
    private TitleBar titleBar;
    private String title;
    /**
     * Each text view shows the current choice, and that text is what the submit request sends.
     */
    private TextView feedbackType, feedbackGoods;
    private EditText feedbackContent;
    private TextView feedbackCommit;
    /**
     * typeItems holds the categories. goodsItems holds the items of the selected category and is
     * refilled on every category change.
     */
    private List<ExerciseFeedbackTypeItem> typeItems = new ArrayList<>(), goodsItems = new ArrayList<>();

    @Override
    public void initListeners() {
        super.initListeners();

        // The load callback writes to feedbackType and feedbackGoods, so initViews must have bound
        // them before it runs.
        loadFeedbackTypes();
    }

    @Override
    public void initViews() {
        super.initViews();
        Bundle bundle = getIntent().getExtras();
        title = bundle.getString("title");

        titleBar = (TitleBar) findViewById(R.id.toolbar);
        feedbackType = (TextView) findViewById(R.id.feedback_type);
        feedbackGoods = (TextView) findViewById(R.id.feedback_goods);
        feedbackContent = (EditText) findViewById(R.id.feedback_content);
        feedbackContent.addTextChangedListener(new TextWatcher() {
            // s.length() - count + after is the length once the edit is applied. With 248
            // characters, typing 3 over a 1-character selection gives 248 - 1 + 3 = 250, so the
            // notice is shown.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The notice appears when the change would make the text 250 characters or more,
                // and does not cap the length itself.
                if (s.length() - count + after >= 250) {
                    MToast.makeTextShort(MineFeedbackActivity.this, "一次最多提交250个字的反馈信息", titleBarStyle);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                System.out.println("afterTextChanged");
            }
        });
        feedbackCommit = (TextView) findViewById(R.id.feedback_commit);

        titleBar.setTitle(title);
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onTitleClick(View v) {
            }

            @Override
            public void onRightClick(View v) {
            }

            @Override
            public void onLeftClick(View v) {
                onBackPressed();
                finish();
            }
        });

        // 反馈类型
        feedbackType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker is built from the current typeItems. Before the dictionary arrives,
                // the list is empty and the popup shows no entries.
                String[] types = new String[typeItems.size()];

                for (int i = 0; i < typeItems.size(); i++) {
                    types[i] = typeItems.get(i).getName();
                }

                new com.lxj.xpopup.XPopup.Builder(MineFeedbackActivity.this)
                        .isDestroyOnDismiss(true)
                        .asCenterList("请选择反馈类型", types, new com.lxj.xpopup.interfaces.OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                feedbackType.setText(text);
                                goodsItems.clear();
                                // position indexes typeItems in the same order the names were
                                // copied into types, so the chosen category's children replace
                                // goodsItems. A category with no children makes the get(0) below
                                // throw.
                                goodsItems.addAll(typeItems.get(position).getChildren());
                                feedbackGoods.setText(goodsItems.get(0).getName());
                            }
                        })
                        .show();
            }
        });


        // 反馈物
        feedbackGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lists whatever goodsItems holds at click time, which is the items of the
                // category last chosen.
                String[] goods = new String[goodsItems.size()];

                for (int i = 0; i < goodsItems.size(); i++) {
                    goods[i] = goodsItems.get(i).getName();
                }

                new com.lxj.xpopup.XPopup.Builder(MineFeedbackActivity.this)
                        .isDestroyOnDismiss(true)
                        .asCenterList("请选择反馈对象", goods, new com.lxj.xpopup.interfaces.OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                feedbackGoods.setText(text);
                            }
                        })
                        .show();
            }
        });

        // 提交
        feedbackCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before the length check, so "  a " counts as one character
                // and is rejected.
                String content = feedbackContent.getText().toString().trim();
                // At least 2 characters are required after trimming. Shorter input only shows a
                // toast and sends nothing.
                if (content == null || content.length() < 2) {
                    ToastUtils.showLong("请正确输入你要反馈的内容");
                    return;
                }
                com.lzy.okgo.request.PostRequest request = com.lzy.okgo.OkGo.post("https://api.learning.example/app_v1/feedback/addFeedback")
                        .tag(this);

                // type and goods are the names shown in the two text views, so unchanged defaults
                // send the first category and its first item.
                request.cacheMode(com.lzy.okgo.cache.CacheMode.NO_CACHE).params("type", feedbackType.getText().toString())
                        .params("goods", feedbackGoods.getText().toString())
                        .params("content", content)
                        .execute(new JsonCallback<FrameResponse<Object>>() {
                            @Override
                            public void onError(Response<FrameResponse<Object>> response) {
                                // If the message is null, the exception's string form is used. The
                                // toast shows the part after the first colon, so "Exception: 内容过长"
                                // shows " 内容过长".
                                String msg = response.getException().getMessage();
                                if (msg == null) {
                                    msg = String.valueOf(response.getException());
                                }
                                String[] error = msg.split(":");

                                if (error.length > 1) {
                                    ToastUtils.showShort(error[1]);
                                } else {
                                    ToastUtils.showShort(msg);
                                }
                            }

                            @Override
                            public void onSuccess(Response<FrameResponse<Object>> response) {
                                // The screen closes only after the server accepts the feedback. On
                                // error it stays open and keeps the typed text.
                                MToast.makeTextShort(MineFeedbackActivity.this, "提交成功", titleBarStyle);
                                finish();
                            }
                        });
            }
        });
    }

    private void loadFeedbackTypes() {
        com.lzy.okgo.request.PostRequest request = com.lzy.okgo.OkGo.post("https://api.learning.example/app_v1/dictionaries/listView")
                .tag(this);

        // Requests the dictionary entries of type feedback with caching off.
        request.cacheMode(com.lzy.okgo.cache.CacheMode.NO_CACHE).params("type", "feedback")
                .execute(new JsonCallback<FrameResponse<List<ExerciseFeedbackTypeItem>>>() {
                    @Override
                    public void onError(Response<FrameResponse<List<ExerciseFeedbackTypeItem>>> response) {
                        String msg = response.getException().getMessage();
                        if (msg == null) {
                            msg = String.valueOf(response.getException());
                        }
                        String[] error = msg.split(":");

                        if (error.length > 1) {
                            ToastUtils.showShort(error[1]);
                        } else {
                            ToastUtils.showShort(msg);
                        }
                    }

                    @Override
                    public void onSuccess(Response<FrameResponse<List<ExerciseFeedbackTypeItem>>> response) {
                        // The reply nests two levels: data.get(0) is a root whose children are the
                        // categories, and the first category's children are the initial items. An
                        // empty list at either level makes get(0) throw.
                        List<ExerciseFeedbackTypeItem> types = response.body().data.get(0).getChildren();
                        List<ExerciseFeedbackTypeItem> goods = types.get(0).getChildren();
                        // Both lists are cleared before refilling, so a repeated load does not
                        // append duplicates.
                        typeItems.clear();
                        goodsItems.clear();

                        typeItems.addAll(types);
                        goodsItems.addAll(goods);
                        // Preselects the first category and its first item, which matches what
                        // goodsItems now holds.
                        feedbackType.setText(typeItems.get(0).getName());
                        feedbackGoods.setText(goodsItems.get(0).getName());
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mine_feedback;
    }
}
