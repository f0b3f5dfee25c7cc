/*
 * Holds one JSON record that Gson fills through the @SerializedName keys: plain descriptive fields
 * plus three optional lists of nested records for view entries, bills and contracts, where each
 * bill entry carries its own nested list of string pairs. Each class has only fields, getters and
 * setters, and value-based equals, hashCode and toString over the same fields. Comparing two
 * receipts therefore descends through List.equals into each nested class's equals. A key absent
 * from the JSON leaves its field null, and every comparison, hash and string step treats null as a
 * value rather than failing. Instances are mutable, so their hash changes whenever a setter runs.
 */
package com.ixbevex.gaobencloudclass.bean;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Mutable holder whose implicit no-argument constructor is what Gson uses; it leaves every field
 * null until set or deserialized.
 */
public class ContractReceipt {

    @SerializedName("specialtyPlanName")
    private String specialtyPlanName;
    @SerializedName("contractSign")
    private Integer contractSign;
    @SerializedName("zsCatalogName")
    private String zsCatalogName;
    @SerializedName("schoolName")
    private String schoolName;
    @SerializedName("studyTypeName")
    private String studyTypeName;
    @SerializedName("zsCatalogId")
    private Integer zsCatalogId;
    @SerializedName("status")
    private String status;
    @SerializedName("viewInfos")
    @Nullable
    private List<ViewInfosDTO> viewInfos;
    @SerializedName("bills")
    @Nullable
    private List<BillsDTO> bills;
    @SerializedName("contracts")
    @Nullable
    private List<ContractsDTO> contracts;

    /**
     * Called on the other object by equals. A subclass can override it to refuse equality with
     * plain ContractReceipt instances, which keeps a.equals(b) and b.equals(a) in agreement.
     */
    public boolean canEqual(final Object other) {
        return other instanceof ContractReceipt;
    }

    /**
     * Compares all ten fields through their getters and returns false at the first mismatch. The
     * order of the checks only decides how soon a mismatch is found, not the result.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof ContractReceipt)) return false;
        final ContractReceipt other = (ContractReceipt) o;
        // Asks the other side, not this one, so a subclass that narrows canEqual rejects the
        // comparison in both directions.
        if (!other.canEqual((Object) this)) return false;
        final Object this$contractSign = this.getContractSign();
        final Object other$contractSign = other.getContractSign();
        // Two nulls count as equal and a null against a non-null does not. Boxed Integers are
        // compared with equals, so a value such as 1000 matches even when the two sides hold
        // different Integer objects.
        if (this$contractSign == null ? other$contractSign != null : !this$contractSign.equals(other$contractSign))
            return false;
        final Object this$zsCatalogId = this.getZsCatalogId();
        final Object other$zsCatalogId = other.getZsCatalogId();
        if (this$zsCatalogId == null ? other$zsCatalogId != null : !this$zsCatalogId.equals(other$zsCatalogId))
            return false;
        final Object this$specialtyPlanName = this.getSpecialtyPlanName();
        final Object other$specialtyPlanName = other.getSpecialtyPlanName();
        if (this$specialtyPlanName == null ? other$specialtyPlanName != null : !this$specialtyPlanName.equals(other$specialtyPlanName))
            return false;
        // List.equals checks size and then elements in order, calling ViewInfosDTO.equals on each
        // pair, so the same entries in a different order make the receipts unequal.
        final Object this$viewInfos = this.getViewInfos();
        final Object other$viewInfos = other.getViewInfos();
        if (this$viewInfos == null ? other$viewInfos != null : !this$viewInfos.equals(other$viewInfos)) return false;
        final Object this$zsCatalogName = this.getZsCatalogName();
        final Object other$zsCatalogName = other.getZsCatalogName();
        if (this$zsCatalogName == null ? other$zsCatalogName != null : !this$zsCatalogName.equals(other$zsCatalogName))
            return false;
        final Object this$bills = this.getBills();
        final Object other$bills = other.getBills();
        if (this$bills == null ? other$bills != null : !this$bills.equals(other$bills)) return false;
        final Object this$schoolName = this.getSchoolName();
        final Object other$schoolName = other.getSchoolName();
        if (this$schoolName == null ? other$schoolName != null : !this$schoolName.equals(other$schoolName))
            return false;
        final Object this$contracts = this.getContracts();
        final Object other$contracts = other.getContracts();
        if (this$contracts == null ? other$contracts != null : !this$contracts.equals(other$contracts)) return false;
        final Object this$studyTypeName = this.getStudyTypeName();
        final Object other$studyTypeName = other.getStudyTypeName();
        if (this$studyTypeName == null ? other$studyTypeName != null : !this$studyTypeName.equals(other$studyTypeName))
            return false;
        final Object this$status = this.getStatus();
        final Object other$status = other.getStatus();
        if (this$status == null ? other$status != null : !this$status.equals(other$status)) return false;
        // Reached only when all ten pairs matched.
        return true;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this receipt's equals and
     * hashCode results.
     */
    @Nullable
    public List<BillsDTO> getBills() {
        return bills;
    }

    public Integer getContractSign() {
        return contractSign;
    }

    @Nullable
    public List<ContractsDTO> getContracts() {
        return contracts;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getSpecialtyPlanName() {
        return specialtyPlanName;
    }

    public String getStatus() {
        return status;
    }

    public String getStudyTypeName() {
        return studyTypeName;
    }

    @Nullable
    public List<ViewInfosDTO> getViewInfos() {
        return viewInfos;
    }

    public Integer getZsCatalogId() {
        return zsCatalogId;
    }

    public String getZsCatalogName() {
        return zsCatalogName;
    }

    /**
     * Combines the same ten fields as equals, so equal receipts get equal hashes. A field added to
     * one method must be added to the other, or that rule breaks and HashMap or HashSet lookups
     * fail.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $contractSign = this.getContractSign();
        // Each step multiplies the running value by 59 and adds the field's hash, or 43 for null.
        // With contractSign and zsCatalogId both null the value goes 1, then 1*59+43 = 102, then
        // 102*59+43 = 6061. Int overflow simply wraps, which does not matter for a hash.
        result = result * PRIME + ($contractSign == null ? 43 : $contractSign.hashCode());
        final Object $zsCatalogId = this.getZsCatalogId();
        result = result * PRIME + ($zsCatalogId == null ? 43 : $zsCatalogId.hashCode());
        final Object $specialtyPlanName = this.getSpecialtyPlanName();
        result = result * PRIME + ($specialtyPlanName == null ? 43 : $specialtyPlanName.hashCode());
        final Object $viewInfos = this.getViewInfos();
        // A list's hash is built from its elements' hashCode, so this reaches into
        // ViewInfosDTO.hashCode and changes if any entry is modified later.
        result = result * PRIME + ($viewInfos == null ? 43 : $viewInfos.hashCode());
        final Object $zsCatalogName = this.getZsCatalogName();
        result = result * PRIME + ($zsCatalogName == null ? 43 : $zsCatalogName.hashCode());
        final Object $bills = this.getBills();
        result = result * PRIME + ($bills == null ? 43 : $bills.hashCode());
        final Object $schoolName = this.getSchoolName();
        result = result * PRIME + ($schoolName == null ? 43 : $schoolName.hashCode());
        final Object $contracts = this.getContracts();
        result = result * PRIME + ($contracts == null ? 43 : $contracts.hashCode());
        final Object $studyTypeName = this.getStudyTypeName();
        result = result * PRIME + ($studyTypeName == null ? 43 : $studyTypeName.hashCode());
        final Object $status = this.getStatus();
        result = result * PRIME + ($status == null ? 43 : $status.hashCode());
        return result;
    }

    /**
     * Stores the caller's list reference as given, so later edits the caller makes to that list
     * show up in this object.
     */
    public void setBills(@Nullable final List<BillsDTO> bills) {
        this.bills = bills;
    }

    public void setContractSign(final Integer contractSign) {
        this.contractSign = contractSign;
    }

    public void setContracts(@Nullable final List<ContractsDTO> contracts) {
        this.contracts = contracts;
    }

    public void setSchoolName(final String schoolName) {
        this.schoolName = schoolName;
    }

    public void setSpecialtyPlanName(final String specialtyPlanName) {
        this.specialtyPlanName = specialtyPlanName;
    }

    public void setStatus(final String status) {
        this.status = status;
    }

    public void setStudyTypeName(final String studyTypeName) {
        this.studyTypeName = studyTypeName;
    }

    public void setViewInfos(@Nullable final List<ViewInfosDTO> viewInfos) {
        this.viewInfos = viewInfos;
    }

    public void setZsCatalogId(final Integer zsCatalogId) {
        this.zsCatalogId = zsCatalogId;
    }

    public void setZsCatalogName(final String zsCatalogName) {
        this.zsCatalogName = zsCatalogName;
    }

    /**
     * Builds a readable dump with the fields in a different order from equals. Nulls print as the
     * word null, and lists print each element through its own toString.
     */
    @Override
    public String toString() {
        return "ContractReceipt(specialtyPlanName=" + this.getSpecialtyPlanName() + ", viewInfos=" + this.getViewInfos() + ", contractSign=" + this.getContractSign() + ", zsCatalogName=" + this.getZsCatalogName() + ", bills=" + this.getBills() + ", schoolName=" + this.getSchoolName() + ", contracts=" + this.getContracts() + ", studyTypeName=" + this.getStudyTypeName() + ", zsCatalogId=" + this.getZsCatalogId() + ", status=" + this.getStatus() + ")";
    }

    /**
     * One entry of the viewInfos list, with two optional strings under the keys viewInfoImg and
     * viewInfoPdf. It follows the same equality and hashing pattern as the outer class.
     */
    public static class ViewInfosDTO {

        @SerializedName("viewInfoImg")
        @Nullable
        private String viewInfoImg;
        @SerializedName("viewInfoPdf")
        @Nullable
        private String viewInfoPdf;

        public boolean canEqual(final Object other) {
            return other instanceof ViewInfosDTO;
        }

        /**
         * Two entries are equal only when both strings match, with null counting as equal only to
         * null.
         */
        @Override
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof ViewInfosDTO)) return false;
            final ViewInfosDTO other = (ViewInfosDTO) o;
            if (!other.canEqual((Object) this)) return false;
            final Object this$viewInfoImg = this.getViewInfoImg();
            final Object other$viewInfoImg = other.getViewInfoImg();
            if (this$viewInfoImg == null ? other$viewInfoImg != null : !this$viewInfoImg.equals(other$viewInfoImg))
                return false;
            final Object this$viewInfoPdf = this.getViewInfoPdf();
            final Object other$viewInfoPdf = other.getViewInfoPdf();
            if (this$viewInfoPdf == null ? other$viewInfoPdf != null : !this$viewInfoPdf.equals(other$viewInfoPdf))
                return false;
            return true;
        }

        @Nullable
        public String getViewInfoImg() {
            return viewInfoImg;
        }

        @Nullable
        public String getViewInfoPdf() {
            return viewInfoPdf;
        }

        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            final Object $viewInfoImg = this.getViewInfoImg();
            // With both strings null the hash is 1*59+43 = 102, then 102*59+43 = 6061, the same
            // value any of the two-field classes here gives when empty.
            result = result * PRIME + ($viewInfoImg == null ? 43 : $viewInfoImg.hashCode());
            final Object $viewInfoPdf = this.getViewInfoPdf();
            result = result * PRIME + ($viewInfoPdf == null ? 43 : $viewInfoPdf.hashCode());
            return result;
        }

        public void setViewInfoImg(@Nullable final String viewInfoImg) {
            this.viewInfoImg = viewInfoImg;
        }

        public void setViewInfoPdf(@Nullable final String viewInfoPdf) {
            this.viewInfoPdf = viewInfoPdf;
        }

        @Override
        public String toString() {
            return "ContractReceipt.ViewInfosDTO(viewInfoImg=" + this.getViewInfoImg() + ", viewInfoPdf=" + this.getViewInfoPdf() + ")";
        }
    }

    /**
     * One entry of the bills list: an order number string, an integer under the key order, and its
     * own nested list of OrderBillListDTO records.
     */
    public static class BillsDTO {
        @SerializedName("orderBillList")
        @Nullable
        private List<OrderBillListDTO> orderBillList;
        @SerializedName("orderNo")
        @Nullable
        private String orderNo;
        /**
         * A boxed Integer, so a missing key stays null instead of becoming 0, and an absent value
         * stays distinct from an explicit zero.
         */
        @SerializedName("order")
        @Nullable
        private Integer order;

        public boolean canEqual(final Object other) {
            return other instanceof BillsDTO;
        }

        @Override
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof BillsDTO)) return false;
            final BillsDTO other = (BillsDTO) o;
            if (!other.canEqual((Object) this)) return false;
            final Object this$order = this.getOrder();
            final Object other$order = other.getOrder();
            if (this$order == null ? other$order != null : !this$order.equals(other$order)) return false;
            // Compares the nested lists element by element, in order, through
            // OrderBillListDTO.equals.
            final Object this$orderBillList = this.getOrderBillList();
            final Object other$orderBillList = other.getOrderBillList();
            if (this$orderBillList == null ? other$orderBillList != null : !this$orderBillList.equals(other$orderBillList))
                return false;
            final Object this$orderNo = this.getOrderNo();
            final Object other$orderNo = other.getOrderNo();
            if (this$orderNo == null ? other$orderNo != null : !this$orderNo.equals(other$orderNo)) return false;
            return true;
        }

        @Nullable
        public Integer getOrder() {
            return order;
        }

        @Nullable
        public List<OrderBillListDTO> getOrderBillList() {
            return orderBillList;
        }

        @Nullable
        public String getOrderNo() {
            return orderNo;
        }

        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            final Object $order = this.getOrder();
            // Three fields are hashed in the order order, orderBillList, orderNo. With all three
            // null the value goes 102, then 6061, then 6061*59+43 = 357642.
            result = result * PRIME + ($order == null ? 43 : $order.hashCode());
            final Object $orderBillList = this.getOrderBillList();
            result = result * PRIME + ($orderBillList == null ? 43 : $orderBillList.hashCode());
            final Object $orderNo = this.getOrderNo();
            result = result * PRIME + ($orderNo == null ? 43 : $orderNo.hashCode());
            return result;
        }

        public void setOrder(@Nullable final Integer order) {
            this.order = order;
        }

        public void setOrderBillList(@Nullable final List<OrderBillListDTO> orderBillList) {
            this.orderBillList = orderBillList;
        }

        public void setOrderNo(@Nullable final String orderNo) {
            this.orderNo = orderNo;
        }

        @Override
        public String toString() {
            return "ContractReceipt.BillsDTO(orderBillList=" + this.getOrderBillList() + ", orderNo=" + this.getOrderNo() + ", order=" + this.getOrder() + ")";
        }

        /**
         * Innermost record: one item in a bill's orderBillList, holding two optional strings under
         * the keys billPdf and billImg.
         */
        public static class OrderBillListDTO {

            @SerializedName("billPdf")
            @Nullable
            private String billPdf;
            @SerializedName("billImg")
            @Nullable
            private String billImg;

            public boolean canEqual(final Object other) {
                return other instanceof OrderBillListDTO;
            }

            @Override
            public boolean equals(final Object o) {
                if (o == this) return true;
                if (!(o instanceof OrderBillListDTO)) return false;
                final OrderBillListDTO other = (OrderBillListDTO) o;
                if (!other.canEqual((Object) this)) return false;
                final Object this$billPdf = this.getBillPdf();
                final Object other$billPdf = other.getBillPdf();
                if (this$billPdf == null ? other$billPdf != null : !this$billPdf.equals(other$billPdf)) return false;
                final Object this$billImg = this.getBillImg();
                final Object other$billImg = other.getBillImg();
                if (this$billImg == null ? other$billImg != null : !this$billImg.equals(other$billImg)) return false;
                return true;
            }

            @Nullable
            public String getBillImg() {
                return billImg;
            }

            @Nullable
            public String getBillPdf() {
                return billPdf;
            }

            @Override
            public int hashCode() {
                final int PRIME = 59;
                int result = 1;
                final Object $billPdf = this.getBillPdf();
                result = result * PRIME + ($billPdf == null ? 43 : $billPdf.hashCode());
                final Object $billImg = this.getBillImg();
                result = result * PRIME + ($billImg == null ? 43 : $billImg.hashCode());
                return result;
            }

            public void setBillImg(@Nullable final String billImg) {
                this.billImg = billImg;
            }

            public void setBillPdf(@Nullable final String billPdf) {
                this.billPdf = billPdf;
            }

            @Override
            public String toString() {
                return "ContractReceipt.BillsDTO.OrderBillListDTO(billPdf=" + this.getBillPdf() + ", billImg=" + this.getBillImg() + ")";
            }
        }
    }

    /**
     * One entry of the contracts list, with two optional strings under contractPdf and
     * contractImg. It is compared and hashed like ViewInfosDTO but never equals one, because the
     * instanceof check and canEqual are tied to this class.
     */
    public static class ContractsDTO {

        @SerializedName("contractPdf")
        @Nullable
        private String contractPdf;
        @SerializedName("contractImg")
        @Nullable
        private String contractImg;

        public boolean canEqual(final Object other) {
            return other instanceof ContractsDTO;
        }

        @Override
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof ContractsDTO)) return false;
            final ContractsDTO other = (ContractsDTO) o;
            if (!other.canEqual((Object) this)) return false;
            final Object this$contractPdf = this.getContractPdf();
            final Object other$contractPdf = other.getContractPdf();
            if (this$contractPdf == null ? other$contractPdf != null : !this$contractPdf.equals(other$contractPdf))
                return false;
            final Object this$contractImg = this.getContractImg();
            final Object other$contractImg = other.getContractImg();
            if (this$contractImg == null ? other$contractImg != null : !this$contractImg.equals(other$contractImg))
                return false;
            return true;
        }

        @Nullable
        public String getContractImg() {
            return contractImg;
        }

        @Nullable
        public String getContractPdf() {
            return contractPdf;
        }

        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            final Object $contractPdf = this.getContractPdf();
            result = result * PRIME + ($contractPdf == null ? 43 : $contractPdf.hashCode());
            final Object $contractImg = this.getContractImg();
            result = result * PRIME + ($contractImg == null ? 43 : $contractImg.hashCode());
            return result;
        }

        public void setContractImg(@Nullable final String contractImg) {
            this.contractImg = contractImg;
        }

        public void setContractPdf(@Nullable final String contractPdf) {
            this.contractPdf = contractPdf;
        }

        /**
         * The prefix names the enclosing class path, so printed output shows which nested record a
         * value came from.
         */
        @Override
        public String toString() {
            return "ContractReceipt.ContractsDTO(contractPdf=" + this.getContractPdf() + ", contractImg=" + this.getContractImg() + ")";
        }
    }
}
