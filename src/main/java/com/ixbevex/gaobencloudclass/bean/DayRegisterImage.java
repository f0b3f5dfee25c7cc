/*
 * Gson reads one entry and its direct children into this class, with each JSON key mapped by
 * @SerializedName and Lombok generating the accessors, equals, hashCode and toString.
 */
package com.ixbevex.gaobencloudclass.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.AccessLevel;
import lombok.Data;
import lombok.experimental.FieldDefaults;

@Data
@FieldDefaults( level = AccessLevel.PRIVATE)
public class DayRegisterImage {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("sort")
    private String sort;
    @SerializedName("type")
    private String type;
    /**
     * Declared as Object, so Gson stores any JSON type here: a String, a Double for numbers, a
     * map, a list or null.
     */
    @SerializedName("type_code")
    private Object typeCode;
    @SerializedName("parent_id")
    private String parentId;
    @SerializedName("children_count")
    private Integer childrenCount;
    /**
     * A missing or null "children" key leaves this list null, not empty.
     */
    @SerializedName("children")
    private List<ChildrenDTO> children;

    @Data
    @FieldDefaults( level = AccessLevel.PRIVATE)
    public static class ChildrenDTO {
        @SerializedName("id")
        private String id;
        @SerializedName("name")
        private String name;
        @SerializedName("sort")
        private String sort;
        @SerializedName("type")
        private String type;
        @SerializedName("type_code")
        private Object typeCode;
        @SerializedName("parent_id")
        private String parentId;
    }
}
