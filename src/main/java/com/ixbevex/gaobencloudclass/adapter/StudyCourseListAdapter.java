/*
 * Binds UserCourse items to study_course_list_item rows. For each row, convert sizes the cover
 * card from the screen width, fills in the title, id and progress text, and then loads the cover
 * or clears the image. The rows are recycled, so both branches of the cover step write the image
 * view.
 */
package com.ixbevex.gaobencloudclass.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.bean.UserCourse;

import org.jetbrains.annotations.NotNull;

public class StudyCourseListAdapter extends BaseQuickAdapter<UserCourse, BaseViewHolder> implements OnItemClickListener {
    private Context context;

    public StudyCourseListAdapter(Context context) {
        super(R.layout.study_course_list_item);
        this.context = context;
        // Prints a line to standard output each time an adapter is constructed.
        System.out.println("初始化了StudyCourseListAdapter");
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, UserCourse item) {
        // The cast requires the card's parent to be a ConstraintLayout. The same params object is
        // changed and then set back on the view.
        ConstraintLayout.LayoutParams param = (ConstraintLayout.LayoutParams) helper.getView(R.id.study_course_image_card).getLayoutParams();

        // The card is 32% of ScreenUtils.getScreenWidth() wide, with a 16:9 height. With 1080 that gives 345.6 → 345
        // wide and 194.4 → 194 high. The height is computed before rounding.
        param.width = (int) (ScreenUtils.getScreenWidth() * 0.32);
        param.height = (int) (ScreenUtils.getScreenWidth() * 0.32 * 0.5625);
        helper.getView(R.id.study_course_image_card).setLayoutParams(param);
        helper.setText(R.id.study_course_title, item.getCourseTitle());
        helper.setText(R.id.study_course_id, item.getCourseId());

        // Progress is shown as learned over total, for example 3 learned of 10 tasks shows "3/10".
        helper.setText(R.id.study_course_done_value, item.getLearnedNum() + "/" + item.getTaskNum());
        helper.setText(R.id.study_course_time_value, item.getLearnedNum() + "小时");
        // With no cover no load is issued, so any earlier load is cleared and the image view emptied.
        if (item.getCover() != null) {
            // The middle-size cover path has its "public:/" scheme rewritten to the CDN base
            // before Glide loads it into the row's image.
            Glide.with(context)
                    .load(item.getCover().getMiddle().replace("public:/", "https://cdn.example/files"))
                    .into((ImageView) helper.getView(R.id.study_course_image));
        } else {
            Glide.with(context).clear((ImageView) helper.getView(R.id.study_course_image));
            ((ImageView) helper.getView(R.id.study_course_image)).setImageDrawable(null);
        }
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

    }
}
