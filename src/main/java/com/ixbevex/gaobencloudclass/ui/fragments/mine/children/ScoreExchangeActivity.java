/*
 * Lists goods that can be redeemed for reward points and opens a detail screen for the tapped
 * item. initViews sets up the title bar and an adapter with a footer. initListeners fetches the
 * goods with caching turned off and appends them to goodsList. That same list is handed to the
 * adapter and is where item clicks read their data by position, so the two must stay in the same
 * order.
 */
package com.ixbevex.gaobencloudclass.ui.fragments.mine.children;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import app.http.JsonCallback;
import com.hjq.bar.OnTitleBarListener;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import org.jetbrains.annotations.NotNull;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.adapter.ScoreGoodsAdapter;
import com.ixbevex.gaobencloudclass.bean.ScoreGoods;
import com.ixbevex.gaobencloudclass.http.FrameResponse;
import com.ixbevex.gaobencloudclass.ui.base.BaseActivity;
import com.hjq.bar.TitleBar;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ScoreExchangeActivity extends BaseActivity {
	private TitleBar titleBar;
	private String title;
	private RecyclerView recyclerView;
	private ScoreGoodsAdapter adapter;

	@Override
	public void initViews() {
		super.initViews();
		// The launching Intent must carry extras with a "title" string.
		title = getIntent().getExtras().getString("title");
		titleBar = findViewById(R.id.toolbar);
		recyclerView = findViewById(R.id.score_goods_recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		initGoodsAdapter();
		titleBar.setTitle(title);
		titleBar.setOnTitleBarListener(new OnTitleBarListener() {
			@Override
			public void onLeftClick(View v) {
				ScoreExchangeActivity.this.onBackPressed();
				ScoreExchangeActivity.this.finish();
			}

			@Override
			public void onTitleClick(View v) {}

			@Override
			public void onRightClick(View v) {}
		});
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_score_exchange;
	}

	private List<ScoreGoods> goodsList = new ArrayList<>();

	@Override
	public void initListeners() {
		super.initListeners();
		PostRequest request = OkGo.post("https://www.school.example/app_v1/rewardPoint/commodities").tag(this);
		// NO_CACHE makes OkGo ignore its cache and always go to the network; no request body is
		// uploaded.
		request.cacheMode(CacheMode.NO_CACHE).execute(new JsonCallback<FrameResponse<List<ScoreGoods>>>() {
			@Override
			public void onSuccess(Response<FrameResponse<List<ScoreGoods>>> response) {
				// The reply's data goes through a raw Collection cast and is appended, not swapped
				// in, before the list is given to the adapter.
				goodsList.addAll((Collection) response.body().data);
				adapter.setList(goodsList);
			}

			@Override
			public void onError(Response<FrameResponse<List<ScoreGoods>>> response) {
				String error_msg = response.getException().getMessage();
				if (error_msg == null) {
					error_msg = String.valueOf(response.getException());
				}
				// Keeps the text between the first and second colon when there is one. For
				// example, "java.net.ConnectException: failed" shows " failed"; otherwise the
				// whole message is shown.
				String[] error = error_msg
						.split(":");
				if (error.length > 1) {
					ToastUtils.showShort(error[1]);
				} else {
					ToastUtils.showShort(error_msg);
				}
			}
		});
	}

	public void initGoodsAdapter() {
		// The adapter is built with the activity as its context, and it is given to the
		// RecyclerView only after the click listener and before the footer is added.
		adapter = new ScoreGoodsAdapter(this);
		adapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(@NonNull @NotNull BaseQuickAdapter<?, ?> adapter, @NonNull @NotNull View view, int position) {
				Intent intent = new Intent(ScoreExchangeActivity.this, ScoreGoodsInformationActivity.class);
				Bundle bundle = new Bundle();
				// The title is fixed. The other extras come from the clicked goods, and several
				// use keys that differ from the bean getters: "name" from getTitle, "number" from
				// getPurchaserNum, "rule" from getDescription.
				bundle.putString("title", "积分兑换");
				// The click position is used directly as an index into goodsList.
				bundle.putString("image", goodsList.get(position).getImg());
				bundle.putString("id", goodsList.get(position).getId());
				bundle.putString("price", goodsList.get(position).getPrice());
				bundle.putString("name", goodsList.get(position).getTitle());
				bundle.putString("number", goodsList.get(position).getPurchaserNum());
				bundle.putString("rule", goodsList.get(position).getDescription());
				intent.putExtras(bundle);
				ScoreExchangeActivity.this.startActivity(intent);
			}
		});
		recyclerView.setAdapter(adapter);
		// The footer is inflated against the RecyclerView without attaching it, then added to the
		// adapter below the goods rows.
		View footerView = getLayoutInflater().inflate(R.layout.score_goods_footer_layout, recyclerView, false);
		adapter.addFooterView(footerView);
	}
}
