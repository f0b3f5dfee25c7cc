/*
 * Lists optional courses grouped under section headers. Headers show the section title and items
 * show the course title. The item layout is set through setNormalLayout after the base adapter
 * takes the header layout.
 */
package com.ixbevex.gaobencloudclass.adapter;

import android.annotation.SuppressLint;
import android.content.Context;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.ixbevex.gaobencloudclass.R;
import com.ixbevex.gaobencloudclass.bean.OptionalCourseSection;

import org.jetbrains.annotations.NotNull;

public class OptionalCourseAdapter extends BaseSectionQuickAdapter<OptionalCourseSection, BaseViewHolder> {

    private Context context;

    /**
     * @param layoutResId      The layout resource id of each item.
     * @param sectionHeadResId The section head layout id for each item
     */
    public OptionalCourseAdapter(int layoutResId, int sectionHeadResId) {
        super(sectionHeadResId);
        setNormalLayout(layoutResId);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void convert(@NotNull BaseViewHolder holder, @NotNull OptionalCourseSection item) {
        // The title is read through the course the section wraps, so each item section has to
        // carry a course.
        holder.setText(R.id.course_name, item.getCourse().getCourseTitle());
    }

    @Override
    public void convertHeader(@NotNull BaseViewHolder holder, @NotNull OptionalCourseSection item) {
        // Only header sections reach this method, and their title comes from the section itself.
        holder.setText(R.id.header_title, item.getHeaderTitle());
    }
}
