/*
 * One row of a sectioned course list: either a header with a title or an item holding a
 * CourseMaterial. isHeader reports which kind to the JSectionEntity-based adapter.
 */
package com.ixbevex.gaobencloudclass.bean;

import com.chad.library.adapter.base.entity.JSectionEntity;

public class OptionalCourseSection extends JSectionEntity {

    private boolean isHeader;
    private String headerTitle;
    private CourseMaterial course;

    /**
     * Returns false unless setHeader(true) was called.
     */
    @Override
    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public CourseMaterial getCourse() {
        return course;
    }

    public void setCourse(CourseMaterial course) {
        this.course = course;
    }
}
