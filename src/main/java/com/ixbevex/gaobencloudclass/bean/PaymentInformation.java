/*
 * Holds one payment record read from JSON with Gson. Each field is bound to its JSON key through
 * @SerializedName, and the record's individual orders arrive as a nested list of OlistDTO entries.
 * Lombok @Data supplies the accessors, equals, hashCode and toString, so the class carries no
 * logic of its own.
 */
package com.ixbevex.gaobencloudclass.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

@Data
public class PaymentInformation {

    /**
     * Amounts are boxed Integer, so a key absent from the JSON leaves the field null rather than
     * zero, and callers must check before unboxing.
     */
    @SerializedName("MONEY")
    private Integer money;
    @SerializedName("REAL_MONEY")
    private Integer realMoney;
    /**
     * Only this key is lower-case. Gson matches names exactly, so any other spelling would leave
     * the list null.
     */
    @SerializedName("olist")
    private List<OlistDTO> olist;
    @SerializedName("SCHOOLNAME")
    private String schoolname;
    @SerializedName("PHONE")
    private String phone;
    @SerializedName("SPECIALTY_NAME")
    private String specialtyName;
    @SerializedName("PAYFLAG")
    private String payflag;
    @SerializedName("SCHOOLCODE")
    private String schoolcode;
    @SerializedName("UNPAY_MONEY")
    private Integer unpayMoney;
    @SerializedName("ID")
    private Integer id;
    @SerializedName("ALL_PAYED")
    private String allPayed;
    @SerializedName("JB_USER_NAME")
    private String jbUserName;
    @SerializedName("CLASS_TYPE")
    private String classType;
    @SerializedName("REGGROUPNAME")
    private String reggroupname;
    @SerializedName("STUDY_TYPE")
    private String studyType;
    @SerializedName("EDU_LEVEL")
    private String eduLevel;
    @SerializedName("SALEUSERNAME")
    private String saleusername;
    /**
     * Read as a String rather than a number, so any numeric parsing falls to the caller.
     */
    @SerializedName("FQ_COUNT")
    private String fqCount;
    @SerializedName("SPECIALTY_CODE")
    private String specialtyCode;
    @SerializedName("TIME")
    private String time;
    @SerializedName("NAME")
    private String name;
    @SerializedName("MARKETING_MONEY")
    private Integer marketingMoney;
    @SerializedName("ZS_CATALOGID")
    private Integer zsCatalogid;
    @SerializedName("INFOID")
    private Integer infoid;
    @SerializedName("SPECIALTY_ID")
    private Integer specialtyId;
    @SerializedName("CERTI_NO")
    private String certiNo;
    @SerializedName("PAYED_MONEY")
    private Integer payedMoney;
    @SerializedName("REGGROUPCODE")
    private String reggroupcode;
    @SerializedName("WECHART")
    private String wechart;

    @NoArgsConstructor
    @Data
    public static class OlistDTO {
        /**
         * Times stay raw strings, and no date parsing happens during deserialization.
         */
        @SerializedName("PAY_TIME")
        private String payTime;
        @SerializedName("STATUS")
        private String status;
        @SerializedName("AMOUNT")
        private Integer amount;
        @SerializedName("PAY_WAY")
        private String payWay;
        @SerializedName("CREATOR_NAME")
        private String creatorName;
        @SerializedName("ORDER_NO")
        private String orderNo;
        @SerializedName("CREATE_TIME")
        private String createTime;
        @SerializedName("PRODUCT_NAME")
        private String productName;
    }
}
