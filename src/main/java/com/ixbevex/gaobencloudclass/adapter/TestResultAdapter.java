/*
 * Shows exam results as a sectioned list, where header entries show a title and normal entries
 * show one TestResultShow. convert fills a result row with the course, a colour-coded grade, the
 * exam date and the credits. convertHeader only sets the header title.
 */
package com.ixbevex.gaobencloudclass.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.bean.TestResultSection;
import com.ixbevex.gaobencloudclass.bean.TestResultShow;

import org.jetbrains.annotations.NotNull;

public class TestResultAdapter extends BaseSectionQuickAdapter<TestResultSection, BaseViewHolder> {
    private Context context;

    /**
     * The superclass constructor takes the header layout, and setNormalLayout then sets the layout
     * for result rows, so the two ids are passed in the opposite order from how they are handed
     * on.
     */
    public TestResultAdapter(int layoutResId, int sectionHeadResId) {
        super(sectionHeadResId);
        this.setNormalLayout(layoutResId);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void convert(@NotNull BaseViewHolder holder, @NotNull TestResultSection item) {
        TestResultShow resultShow = item.getResultShow();
        // Course code and name are joined with no separator.
        holder.setText(R.id.course_name, resultShow.getCoursecode()+resultShow.getCoursename());
        TextView t = ((TextView) holder.getView(R.id.course_grade));
        // A grade of 60 or more is shown in black and anything lower in red, so 59 is red and 60
        // is black.
        if (resultShow.getGrade().intValue() >= 60){
            t.setTextColor(Color.BLACK);
        }else{
            t.setTextColor(Color.RED);
        }
        // Grade type and score combine as, for example, "补考(75分)".
        t.setText(resultShow.getGradetype()+"("+resultShow.getGrade()+"分)");
        // An exam date that arrives as the literal text "null" is shown as an empty field.
        if("null".equals(resultShow.getExamdate())){
            holder.setText(R.id.exam_date, "");
        }else{
            holder.setText(R.id.exam_date, resultShow.getExamdate());
        }
        holder.setText(R.id.price_score, resultShow.getScore()+"学分");
    }

    @Override
    public void convertHeader(@NotNull BaseViewHolder holder, @NotNull TestResultSection item) {
        holder.setText(R.id.header_title,item.getHeaderTitle() );
    }
}
