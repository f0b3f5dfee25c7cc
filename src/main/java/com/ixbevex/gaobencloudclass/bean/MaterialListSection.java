/*
 * One row of a sectioned list: either a header with a title or an item holding a file material.
 * The flag returned by isHeader tells the JSectionEntity-based adapter which kind it is.
 */
package com.ixbevex.gaobencloudclass.bean;

import app.exercise.entity.FileMaterialEntity;
import com.chad.library.adapter.base.entity.JSectionEntity;

public class MaterialListSection extends JSectionEntity {

    private boolean isHeader;
    private String headerTitle;
    private FileMaterialEntity materialEntity;

    /**
     * The flag defaults to false, so a row counts as an item until setHeader(true) is called.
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

    public FileMaterialEntity getMaterialEntity() {
        return materialEntity;
    }

    public void setMaterialEntity(FileMaterialEntity materialEntity) {
        this.materialEntity = materialEntity;
    }
}
