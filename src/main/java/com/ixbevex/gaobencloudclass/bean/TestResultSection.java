/*
 * List row for sectioned test results: header rows use headerTitle, and content rows use a
 * TestResultShow.
 */
package com.ixbevex.gaobencloudclass.bean;

public class TestResultSection extends com.chad.library.adapter.base.entity.JSectionEntity {
    private boolean isHeader;
    private String headerTitle;
    private TestResultShow resultShow;

    public String getHeaderTitle() {
        return headerTitle;
    }

    public TestResultShow getResultShow() {
        return resultShow;
    }

    /**
     * Defaults to false, so a row is content unless setHeader(true) is called, and the section
     * adapter picks the row layout from this flag.
     */
    @Override
    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public void setHeaderTitle(String headerTitle) {
        this.headerTitle = headerTitle;
    }

    public void setResultShow(TestResultShow resultShow) {
        this.resultShow = resultShow;
    }
}
