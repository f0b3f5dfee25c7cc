/*
 * Gson-mapped row for a sectioned BaseRecyclerViewAdapter list, marking the row as header or item
 * and carrying its type, status and ordering.
 */
package com.ixbevex.gaobencloudclass.bean;

import com.chad.library.adapter.base.entity.JSectionEntity;

import com.google.gson.annotations.SerializedName;

import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class AnswerSection extends JSectionEntity {

    /**
     * Lombok names this boolean's getter isHeader(), which is the method JSectionEntity requires,
     * so this flag picks header or item layout.
     */
    @SerializedName("isHeader")
    private boolean isHeader;

    @SerializedName("type")
    private String type;

    @SerializedName("status")
    private String status;

    @SerializedName("order_of_type")
    private int order_of_type;

    @SerializedName("order_of_paper")
    private int order_of_paper;
}
