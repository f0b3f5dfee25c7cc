/*
 * Shows the details of one points-exchange order, identified by the sn extra, and offers a button
 * to exchange again. initViews reads title and sn from the intent and binds the views.
 * initListeners then posts sn with caching off and fills in the name, price, exchange date and
 * order number from the reply. The request reads the sn field, so initViews must run before
 * initListeners. The exchange-again button opens ScoreExchangeActivity and finishes both
 * ScoreIOListActivity and this screen.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.mine.children;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.http.JsonCallback;
import com.hjq.bar.OnTitleBarListener;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import com.blankj.utilcode.util.ToastUtils;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.bean.ExchangeStatus;
import com.ixbevex.gaobencloudclass.http.FrameResponse;
import com.ixbevex.gaobencloudclass.ui.base.BaseActivity;
import com.hjq.bar.TitleBar;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 订单详情
 */
public class ExchangeStatusActivity extends BaseActivity {
    private TitleBar titleBar;
    /**
     * sn holds the order number taken from the intent, and it is the only parameter of the detail
     * request.
     */
    private String title, sn;
    private TextView goodsName, goodsPrice, exchangeTime, orderSn;
    private TextView toExchangeBtn;


    @Override
    public void initListeners() {
        super.initListeners();
        PostRequest request = OkGo.post("https://api.learning.example/app_v1/rewardPoint/commodityInfo")
                .tag(this);

        // NO_CACHE makes each opening fetch the order from the server instead of reusing a stored
        // reply.
        request.cacheMode(CacheMode.NO_CACHE)
                .params("sn", sn)
                .execute(new JsonCallback<FrameResponse<ExchangeStatus>>() {
                    @Override
                    public void onError(Response<FrameResponse<ExchangeStatus>> response) {
                        // If the message is null, the exception's string form is used. When a
                        // colon is present, only the part after the first colon is shown in the
                        // toast.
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
                    public void onSuccess(Response<FrameResponse<ExchangeStatus>> response) {
                        ExchangeStatus data = response.body().data;

                        goodsName.setText(data.getTitle());
                        // The price is shown with the 积分 suffix, so a price of 120 appears as
                        // "120积分".
                        goodsPrice.setText(data.getPrice() + "积分");

                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        // createdTime is a count of seconds held as a string. Integer.valueOf
                        // parses it, and multiplying by 1000L widens to long before the product,
                        // so "1700000000" becomes 1700000000000 milliseconds with no int overflow.
                        // The date is formatted in the device's time zone. A non-numeric value, or
                        // one above Integer.MAX_VALUE, throws NumberFormatException.
                        String exchangeTimeStr = format.format(new Date(Integer.valueOf(data.getCreatedTime()) * 1000L));
                        exchangeTime.setText(exchangeTimeStr);
                        orderSn.setText(data.getSn());
                    }
                });
    }

    @Override
    public void initViews() {
        super.initViews();
        Bundle bundle = getIntent().getExtras();
        title = bundle.getString("title");
        sn = bundle.getString("sn");
        titleBar = (TitleBar) findViewById(R.id.toolbar);
        goodsName = (TextView) findViewById(R.id.goods_name);
        goodsPrice = (TextView) findViewById(R.id.goods_price);
        exchangeTime = (TextView) findViewById(R.id.exchange_time);
        orderSn = (TextView) findViewById(R.id.order_sn);

        toExchangeBtn = (TextView) findViewById(R.id.to_exchange_btn);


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

        // 再次兑换
        toExchangeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ExchangeStatusActivity.this, ScoreExchangeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "积分兑换");
                intent.putExtras(bundle);
                startActivity(intent);
                // Also finishes any open ScoreIOListActivity, so backing out of the new exchange
                // screen skips both that list and this detail page.
                com.blankj.utilcode.util.ActivityUtils.finishActivity(ScoreIOListActivity.class);
                finish();

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_exchange_status;
    }
}
