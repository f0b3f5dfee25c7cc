package com.ixbevex.gaobencloudclass.ui.fragments.mine.children;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.http.a_2;
import c.m.a.c_2;
import c.q.a.m.f_2;
import c.r.a.e_2;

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
    /**
     * Feedback form: the user picks a type, then an item under that type, enters text and submits.
     */
    private TitleBar titleBar;
    private String title;
    private TextView feedbackType, feedbackGoods;
    private EditText feedbackContent;
    private TextView feedbackCommit;
    /**
     * goodsItems always holds the children of the currently chosen type. Both lists are refilled
     * in place because the click handlers read them.
     */
    private List<ExerciseFeedbackTypeItem> typeItems = new ArrayList<>(), goodsItems = new ArrayList<>();

    @Override
    public void initListeners() {
        super.initListeners();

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
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // The notice depends only on where the edit starts. It appears when a change
                // begins at offset 249, the 250th character, and does not cap the length itself.
                if (start == 249) {
                    e_2.k(MineFeedbackActivity.this, "一次最多提交250个字的反馈信息", titleBarStyle);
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

        titleBar.B(title);
        titleBar.q(new c_2() {
            @Override
            public void a(View v) {
            }

            @Override
            public void b(View v) {
            }

            @Override
            public void c(View v) {
                onBackPressed();
                finish();
            }
        });

        // 反馈类型
        feedbackType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the types have loaded, typeItems is empty and the picker opens with no
                // choices.
                String[] types = new String[typeItems.size()];

                for (int i = 0; i < typeItems.size(); i++) {
                    types[i] = typeItems.get(i).getName();
                }

                new c.p.b.c_2.b_2(MineFeedbackActivity.this)
                        .V(true)
                        .j("请选择反馈类型", types, new c.p.b.g.f_2() {
                            @Override
                            public void a(int position, String text) {
                                feedbackType.setText(text);
                                // Choosing a type replaces the item list with that type's children
                                // and preselects the first one. Every type needs at least one
                                // child, or get(0) throws.
                                goodsItems.clear();
                                goodsItems.addAll(typeItems.get(position).getChildren());
                                feedbackGoods.setText(goodsItems.get(0).getName());
                            }
                        })
                        .G();
            }
        });


        // 反馈物
        feedbackGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses whatever item list was last loaded for the chosen type.
                String[] goods = new String[goodsItems.size()];

                for (int i = 0; i < goodsItems.size(); i++) {
                    goods[i] = goodsItems.get(i).getName();
                }

                new c.p.b.c_2.b_2(MineFeedbackActivity.this)
                        .V(true)
                        .j("请选择反馈对象", goods, new c.p.b.g.f_2() {
                            @Override
                            public void a(int position, String text) {
                                feedbackGoods.setText(text);
                            }
                        })
                        .G();
            }
        });

        // 提交
        feedbackCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After trimming, the content needs at least 2 characters. Blank or one-character
                // input stops here with a toast.
                String content = feedbackContent.getText().toString().trim();
                if (content == null || content.length() < 2) {
                    ToastUtils.R("请正确输入你要反馈的内容");
                    return;
                }
                c.q.a.n.f_2 request = (c.q.a.n.f_2) c.q.a.b_2.w("https://api.learning.example/app_v1/feedback/addFeedback")
                        .q0(this);

                // Type and item are sent as the displayed names, not as ids, and are read back
                // from the two TextViews.
                request.x(c.q.a.e.b_2.NO_CACHE).h0("type", feedbackType.getText().toString())
                        .h0("goods", feedbackGoods.getText().toString())
                        .h0("content", content)
                        .F(new a_2<FrameResponse<Object>>() {
                            @Override
                            public void onError(f_2<FrameResponse<Object>> response) {
                                String msg = response.d().getMessage();
                                String[] error = msg.split(":");

                                if (error.length > 1) {
                                    ToastUtils.V(error[1]);
                                } else {
                                    ToastUtils.V(msg);
                                }
                            }

                            @Override
                            public void onSuccess(f_2<FrameResponse<Object>> response) {
                            }
                        });
                e_2.k(MineFeedbackActivity.this, "提交成功", titleBarStyle);
                finish();
            }
        });
    }

    private void loadFeedbackTypes() {
        c.q.a.n.f_2 request = (c.q.a.n.f_2) c.q.a.b_2.w("https://api.learning.example/app_v1/dictionaries/listView")
                .q0(this);

        request.x(c.q.a.e.b_2.NO_CACHE).h0("type", "feedback")
                .F(new a_2<FrameResponse<List<ExerciseFeedbackTypeItem>>>() {
                    @Override
                    public void onError(f_2<FrameResponse<List<ExerciseFeedbackTypeItem>>> response) {
                        String msg = response.d().getMessage();
                        String[] error = msg.split(":");

                        if (error.length > 1) {
                            ToastUtils.V(error[1]);
                        } else {
                            ToastUtils.V(msg);
                        }
                    }

                    @Override
                    public void onSuccess(f_2<FrameResponse<List<ExerciseFeedbackTypeItem>>> response) {
                        // The dictionary reply is nested three deep: data[0].children are the
                        // feedback types, and each type's children are its items. The root list,
                        // the types and the first type's items must all be non-empty, or the
                        // get(0) calls throw.
                        List<ExerciseFeedbackTypeItem> types = response.a().data.get(0).getChildren();
                        List<ExerciseFeedbackTypeItem> goods = types.get(0).getChildren();
                        typeItems.clear();
                        goodsItems.clear();

                        typeItems.addAll(types);
                        goodsItems.addAll(goods);
                        // The first type and its first item start out selected, so a submit
                        // without any picking still sends valid names.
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
