/*
 * Lists exercise subjects in a load-more list, showing each course title and a "done by" count.
 * The click listener methods have empty bodies.
 */
package com.ixbevex.gaobencloudclass.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.bean.ExerciseSubjectEntity;

import org.jetbrains.annotations.NotNull;

public class ExercisesAdapter extends BaseQuickAdapter<ExerciseSubjectEntity, BaseViewHolder> implements LoadMoreModule, OnItemClickListener, OnItemChildClickListener {

    private Context context;

    public ExercisesAdapter(Context context) {
        // Uses the same exercises_list_item layout as ExerciseSubjectListAdapter.
        super(R.layout.exercises_list_item);
        this.context = context;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, ExerciseSubjectEntity item) {
        helper.setText(R.id.exercise_item_name, item.getCourseTitle());
        // The operators run left to right, so the count and 5000 are summed before "人做过" is
        // appended. A count of 7 shows "5007人做过".
        helper.setText(R.id.exercise_item_do_number,Integer.valueOf(item.getStudentNum())+5000+"人做过");
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {

    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

    }
}
