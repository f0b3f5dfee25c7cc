/*
 * Binds rows of point income and spending. Each row has the rule name, a yyyy-MM-dd date taken
 * from an epoch-seconds timestamp, and a signed amount colored by direction. A detail button is
 * shown only on spending rows, and its taps are registered as child clicks.
 */
package com.ixbevex.gaobencloudclass.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.module.LoadMoreModule;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.bean.ScoreRecorder;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

public class ScoreIOListAdapter extends BaseQuickAdapter<ScoreRecorder, BaseViewHolder> implements LoadMoreModule {
    private Context context;

    public ScoreIOListAdapter(Context context) {
        super(R.layout.score_io_list_item);
        this.context = context;
        // Taps on the detail view go to the child-click listener. That view is only visible on
        // rows that are not "inflow".
        addChildClickViewIds(R.id.to_detail);
    }


    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, ScoreRecorder scoreRecorder) {
        baseViewHolder.setText(R.id.score_name, scoreRecorder.getRule());
        SimpleDateFormat dtf = new SimpleDateFormat("yyyy-MM-dd");
        // createdTime is text holding epoch seconds, and Integer.valueOf limits it to int range.
        // Multiplying by 1000L is done in long, so values such as 1,600,000,000 do not overflow
        // when turned into milliseconds. The date uses the device's default time zone.
        String date = dtf.format(new Date(Integer.valueOf(scoreRecorder.getCreatedTime()) * 1000L));
        baseViewHolder.setText(R.id.score_date, date);

        TextView score = (TextView) baseViewHolder.getView(R.id.score_value);
        TextView tv = (TextView) baseViewHolder.getView(R.id.to_detail);
        // "inflow" rows get a plus sign, the green color and a hidden detail button. Every other
        // type gets a minus sign, gold and a visible button. Both branches set every property so
        // recycled rows stay correct.
        if (scoreRecorder.getType().equals("inflow")) {
            tv.setVisibility(View.GONE);
            score.setText("+" + scoreRecorder.getAmount() + "积分");
            score.setTextColor(context.getResources().getColor(R.color.green));
        } else {
            tv.setVisibility(View.VISIBLE);

            score.setText("-" + scoreRecorder.getAmount() + "积分");
            score.setTextColor(context.getResources().getColor(R.color.gold_yellow));
        }
    }
}
