/*
 * Shows one exchangeable item from values passed in the launching extras and decides whether the
 * user can redeem it. initViews fills the image, name, price, exchange count and rule text.
 * initListeners fetches the points balance and compares it with the price. When the price exceeds
 * the balance, the button turns gray and only shows a toast. Otherwise it turns green and posts an
 * exchange request; success opens ExchangeStatusActivity with the returned sn.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.mine.children;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import app.http.JsonCallback;
import com.hjq.bar.OnTitleBarListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.maning.mndialoglibrary.MToast;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.bean.UserExchangeInfo;
import com.ixbevex.gaobencloudclass.bean.UserScoreAccount;
import com.ixbevex.gaobencloudclass.http.FrameResponse;
import com.ixbevex.gaobencloudclass.ui.base.BaseActivity;
import com.hjq.bar.TitleBar;

public class ScoreGoodsInformationActivity extends BaseActivity {
    private TitleBar titleBar;
    private ImageView goodsImageView;
    private TextView goodsNameView, goodsPriceView, exchangeCountView, exchangeRuleView;
    private TextView exchangeButton;

    /**
     * All values arrive as strings; price is later parsed as an integer for the balance check and
     * also sent as display text.
     */
    private String goodsId, imageUrl, goodsName, price, exchangeCount, goodsRule;
    private UserScoreAccount scoreAccount;

    @Override
    public int getLayoutId() {
        return R.layout.activity_score_goods_information;
    }

    @Override
    public void initViews() {
        super.initViews();
        // get passed message
        Bundle bundle = getIntent().getExtras();
        // The launcher must supply extras; image and rule must be non-null, since replace and
        // split are called on them below.
        goodsId = bundle.getString("id");
        imageUrl = bundle.getString("image");
        goodsName = bundle.getString("name");
        price = bundle.getString("price");
        exchangeCount = bundle.getString("number");
        goodsRule = bundle.getString("rule");

        titleBar = findViewById(R.id.toolbar);

        goodsImageView = findViewById(R.id.top_goods_image);
        goodsNameView = findViewById(R.id.goods_name);
        exchangeCountView = findViewById(R.id.exchange_number);
        goodsPriceView = findViewById(R.id.goods_price);
        exchangeRuleView = findViewById(R.id.exchange_rule);
        exchangeButton = findViewById(R.id.to_exchange_btn);

        // set goods information
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) goodsImageView.getLayoutParams();
        layoutParams.width = ScreenUtils.getScreenWidth();
        // The image keeps a fixed aspect ratio across screens: a 1080-pixel-wide screen gives
        // height (int)(0.643 × 1080) = 694.
        layoutParams.height = (int)(0.643 * ScreenUtils.getScreenWidth());
        goodsImageView.setLayoutParams(layoutParams);
        Glide.with(this)
                .load(imageUrl.replace("public:/", "https://www.school.example/files"))
                .into(goodsImageView);
        goodsNameView.setText(goodsName);
        exchangeCountView.setText(exchangeCount + "人已兑换");
        goodsPriceView.setText(price);

        /// automatically change rule contents to next line
        System.out.println("ScoreGoodsInformationActivity.rule = " + goodsRule);
        // The regex matches a literal backslash followed by n, not a real line break, so rule text
        // that stores the two characters "\n" is cut there.
        String[] rules = goodsRule.split("\\\\n");
        System.out.println("ScoreGoodsInformationActivity.rules = " + rules);
        String ruleShow = "";
        // Each piece gets a real newline appended: stored "A\nB" becomes "A", newline, "B",
        // newline; text without the sequence shows unchanged plus one trailing newline.
        for(int i=0;i<rules.length;i++){
            System.out.println("ScoreGoodsInformationActivity.rules["+i+"] = " + rules[i]);
            ruleShow += rules[i];
            ruleShow += "\n";
        }
        System.out.println("ScoreGoodsInformationActivity.ruleShow = " + ruleShow);
        exchangeRuleView.setText(ruleShow);

        // set listeners on titleBar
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
    }

    @Override
    public void initListeners() {
        super.initListeners();
        OkGo.<FrameResponse<UserScoreAccount>>post("https://www.school.example/app_v1/rewardPoint/account")
                .tag(this)
                .cacheMode(CacheMode.NO_CACHE)
                .execute(new JsonCallback<FrameResponse<UserScoreAccount>>() {
                    @Override
                    public void onSuccess(Response<FrameResponse<UserScoreAccount>> response) {
                        scoreAccount = response.body().data;
                        // Both the balance and the price must be decimal integer strings; anything
                        // else makes Integer.valueOf throw inside this callback.
                        int userScore = Integer.valueOf(scoreAccount.getBalance());
                        int goodsPrice = Integer.valueOf(price);
                        System.out.println("userScore = " + userScore);
                        System.out.println("goodsPrice = " + goodsPrice);
                        // Only a strictly higher price blocks redemption: a balance of 100 and a
                        // price of 100 allows the exchange.
                        if(goodsPrice > userScore){
                            exchangeButton.setText("积分不够");
                            exchangeButton.setBackgroundColor(getResources().getColor(R.color.gray));
                            // With too few points, the click only shows a toast and sends no
                            // request.
                            exchangeButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MToast.makeTextShort(ScoreGoodsInformationActivity.this, "积分不够", titleBarStyle);
                                }
                            });
                        }else{
                            exchangeButton.setText("立即兑换");
                            exchangeButton.setBackgroundColor(getResources().getColor(R.color.green));
                            // The listener and colour are set again on every fetch, so the button
                            // matches the latest balance.
                            exchangeButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Disabling the button while the request is in flight stops
                                    // repeated taps from sending duplicate exchanges; both
                                    // callbacks enable it again.
                                    exchangeButton.setEnabled(false);
                                    // Here this is the click listener, not the activity, so this
                                    // request's tag differs from the balance request's tag.
                                    OkGo.<FrameResponse<UserExchangeInfo>>post("https://www.school.example/app_v1/rewardPoint/commodityExchange")
                                            .tag(this)
                                            .cacheMode(CacheMode.NO_CACHE)
                                            .params("commodityId", goodsId)
                                            .execute(new JsonCallback<FrameResponse<UserExchangeInfo>>() {
                                                @Override
                                                public void onSuccess(Response<FrameResponse<UserExchangeInfo>> response) {
                                                    // Re-enabled before leaving, so the button works
                                                    // again if the user comes back to this screen.
                                                    exchangeButton.setEnabled(true);
                                                    UserExchangeInfo exchanged = response.body().data;
                                                    Intent intent = new Intent(ScoreGoodsInformationActivity.this, ExchangeStatusActivity.class);
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("title", "兑换成功");
                                                    // The status screen gets only the title and the sn
                                                    // from the response, not the item details.
                                                    bundle.putString("sn", exchanged.getSn());
                                                    // 在intent中添加要传递的参数
                                                    intent.putExtras(bundle);
                                                    startActivity(intent);
                                                }

                                                @Override
                                                public void onError(Response<FrameResponse<UserExchangeInfo>> response) {
                                                    exchangeButton.setEnabled(true);
                                                    // Same shortening as the balance error: the text
                                                    // after the first colon is shown, or the whole
                                                    // message when there is no colon.
                                                    String message = response.getException().getMessage();
                                                    if(message == null) message = String.valueOf(response.getException());
                                                    String[] error = message.split(":");
                                                    if(error.length > 1)
                                                        ToastUtils.showShort(error[1]);
                                                    else
                                                        ToastUtils.showShort(response.getException().getMessage());
                                                }
                                            });
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(Response<FrameResponse<UserScoreAccount>> response) {
                        // A failed balance fetch leaves the button's text, colour and listener as
                        // they were, so no exchange listener is attached from this call.
                        String message = response.getException().getMessage();
                        if(message == null) message = String.valueOf(response.getException());
                        String[] error = message.split(":");
                        if(error.length > 1)
                            ToastUtils.showShort(error[1]);
                        else
                            ToastUtils.showShort(response.getException().getMessage());
                    }
                });
    }
}
