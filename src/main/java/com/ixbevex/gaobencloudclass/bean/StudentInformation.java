/*
 * Holds one student's profile as Gson reads it from JSON, mapping upper-case keys such as NAME,
 * PHONE and BIRTH onto fields. gender and id are Integer, and the other twelve fields are Strings,
 * including the date and numbers kept as text. equals and hashCode walk all fourteen fields in one
 * fixed order, with the Integers first, and toString prints every value in declaration order.
 */
package com.ixbevex.gaobencloudclass.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 学生信息
 */
public class StudentInformation {

    @SerializedName("QQ")
    private String qq;//qq
    @SerializedName("LIVE_ADDRESS")
    private String liveAddress;//住址
    /**
     * A String, so equality is an exact text match with no normalising of spaces or separators:
     * "138 0000" and "1380000" make two records unequal.
     */
    @SerializedName("PHONE")
    private String phone;//手机号
    @SerializedName("ZKZPHOTOURL")
    private String zkzphotourl;//准考证url
    @SerializedName("EDUCATION")
    private String education;//学历
    @SerializedName("CERTINO")
    private String certino;//身份证号
    @SerializedName("EMAIL")
    private String email;//邮件
    @SerializedName("NAME")
    private String name;//学生姓名
    @SerializedName("POLITI_TYPE")
    private String politiType;//政治面貌
    @SerializedName("NATION")
    private String nation;//民族
    @SerializedName("SFZPHOTOURL")
    private String sfzphotourl;//身份证url
    /**
     * Boxed, so a missing GENDER stays null rather than 0, and equals compares it by numeric
     * value.
     */
    @SerializedName("GENDER")
    private Integer gender;//性别
    /**
     * Boxed like gender, so a missing ID leaves null. Since equals compares every field, two
     * records with the same ID but any other differing field are still unequal.
     */
    @SerializedName("ID")
    private Integer id;
    /**
     * Kept as text, so the same birth date written in two formats compares unequal, and any date
     * arithmetic needs parsing first.
     */
    @SerializedName("BIRTH")
    private String birth;//生日

    /**
     * equals calls this on the other object, so a subclass overriding it can refuse equality with
     * a plain StudentInformation and keep equals symmetric.
     */
    public boolean canEqual(final Object other) {
        return other instanceof StudentInformation;
    }

    /**
     * Two records are equal only when all fourteen fields match, with gender and id checked before
     * the Strings and false returned at the first difference. A field matches when both values are
     * null or when equals returns true.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof StudentInformation)) return false;
        final StudentInformation other = (StudentInformation) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$gender = this.getGender();
        final Object other$gender = other.getGender();
        if (this$gender == null ? other$gender != null : !this$gender.equals(other$gender)) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$qq = this.getQq();
        final Object other$qq = other.getQq();
        if (this$qq == null ? other$qq != null : !this$qq.equals(other$qq)) return false;
        final Object this$liveAddress = this.getLiveAddress();
        final Object other$liveAddress = other.getLiveAddress();
        if (this$liveAddress == null ? other$liveAddress != null : !this$liveAddress.equals(other$liveAddress))
            return false;
        // Declared as String where its neighbours use Object, but String.equals runs either way,
        // so this comparison behaves the same as the others.
        final String this$phone = this.getPhone();
        final Object other$phone = other.getPhone();

        if (this$phone == null ? other$phone != null : !this$phone.equals(other$phone)) return false;
        final Object this$zkzphotourl = this.getZkzphotourl();
        final Object other$zkzphotourl = other.getZkzphotourl();
        if (this$zkzphotourl == null ? other$zkzphotourl != null : !this$zkzphotourl.equals(other$zkzphotourl))
            return false;
        final Object this$education = this.getEducation();
        final Object other$education = other.getEducation();
        if (this$education == null ? other$education != null : !this$education.equals(other$education)) return false;
        final Object this$certino = this.getCertino();
        final Object other$certino = other.getCertino();
        if (this$certino == null ? other$certino != null : !this$certino.equals(other$certino)) return false;
        final Object this$email = this.getEmail();
        final Object other$email = other.getEmail();
        if (this$email == null ? other$email != null : !this$email.equals(other$email)) return false;
        final Object this$name = this.getName();
        final Object other$name = other.getName();
        if (this$name == null ? other$name != null : !this$name.equals(other$name)) return false;
        final Object this$politiType = this.getPolitiType();
        final Object other$politiType = other.getPolitiType();
        if (this$politiType == null ? other$politiType != null : !this$politiType.equals(other$politiType))
            return false;
        final Object this$nation = this.getNation();
        final Object other$nation = other.getNation();
        if (this$nation == null ? other$nation != null : !this$nation.equals(other$nation)) return false;
        final Object this$sfzphotourl = this.getSfzphotourl();
        final Object other$sfzphotourl = other.getSfzphotourl();
        if (this$sfzphotourl == null ? other$sfzphotourl != null : !this$sfzphotourl.equals(other$sfzphotourl))
            return false;
        final Object this$birth = this.getBirth();
        final Object other$birth = other.getBirth();
        if (this$birth == null ? other$birth != null : !this$birth.equals(other$birth)) return false;
        return true;
    }

    public String getBirth() {
        return this.birth;
    }

    public String getCertino() {
        return this.certino;
    }

    public String getEducation() {
        return this.education;
    }

    public String getEmail() {
        return this.email;
    }

    public Integer getGender() {
        return this.gender;
    }

    public Integer getId() {
        return this.id;
    }

    public String getLiveAddress() {
        return this.liveAddress;
    }

    public String getName() {
        return this.name;
    }

    public String getNation() {
        return this.nation;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getPolitiType() {
        return this.politiType;
    }

    public String getQq() {
        return this.qq;
    }

    public String getSfzphotourl() {
        return this.sfzphotourl;
    }

    public String getZkzphotourl() {
        return this.zkzphotourl;
    }

    /**
     * Uses the same fold and field order as equals: start at 1, then result * 59 plus each hash,
     * or 43 for null. gender 1 gives 1 * 59 + 1 = 60, and a null id then gives 60 * 59 + 43 =
     * 3583. Larger inputs wrap on int overflow.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $gender = this.getGender();
        result = result * PRIME + ($gender == null ? 43 : $gender.hashCode());
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $qq = this.getQq();
        result = result * PRIME + ($qq == null ? 43 : $qq.hashCode());
        final Object $liveAddress = this.getLiveAddress();
        result = result * PRIME + ($liveAddress == null ? 43 : $liveAddress.hashCode());
        final Object $phone = this.getPhone();
        result = result * PRIME + ($phone == null ? 43 : $phone.hashCode());
        final Object $zkzphotourl = this.getZkzphotourl();
        result = result * PRIME + ($zkzphotourl == null ? 43 : $zkzphotourl.hashCode());
        final Object $education = this.getEducation();
        result = result * PRIME + ($education == null ? 43 : $education.hashCode());
        final Object $certino = this.getCertino();
        result = result * PRIME + ($certino == null ? 43 : $certino.hashCode());
        final Object $email = this.getEmail();
        result = result * PRIME + ($email == null ? 43 : $email.hashCode());
        final Object $name = this.getName();
        result = result * PRIME + ($name == null ? 43 : $name.hashCode());
        final Object $politiType = this.getPolitiType();
        result = result * PRIME + ($politiType == null ? 43 : $politiType.hashCode());
        final Object $nation = this.getNation();
        result = result * PRIME + ($nation == null ? 43 : $nation.hashCode());
        final Object $sfzphotourl = this.getSfzphotourl();
        result = result * PRIME + ($sfzphotourl == null ? 43 : $sfzphotourl.hashCode());
        final Object $birth = this.getBirth();
        result = result * PRIME + ($birth == null ? 43 : $birth.hashCode());
        // Equal records always reach the same value here, because every field equals checks is
        // also folded in.
        return result;
    }

    /**
     * Setters store the value as given with no validation, so a null, blank or badly formatted
     * value goes straight into equals, hashCode and toString.
     */
    public void setBirth(final String birth) {
        this.birth = birth;
    }

    public void setCertino(final String certino) {
        this.certino = certino;
    }

    public void setEducation(final String education) {
        this.education = education;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public void setGender(final Integer gender) {
        this.gender = gender;
    }

    public void setId(final Integer id) {
        this.id = id;
    }

    public void setLiveAddress(final String liveAddress) {
        this.liveAddress = liveAddress;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public void setNation(final String nation) {
        this.nation = nation;
    }

    public void setPhone(final String phone) {
        this.phone = phone;
    }

    public void setPolitiType(final String politiType) {
        this.politiType = politiType;
    }

    public void setQq(final String qq) {
        this.qq = qq;
    }

    public void setSfzphotourl(final String sfzphotourl) {
        this.sfzphotourl = sfzphotourl;
    }

    public void setZkzphotourl(final String zkzphotourl) {
        this.zkzphotourl = zkzphotourl;
    }

    /**
     * Prints every field through its getter in declaration order, the personal contact and
     * document fields included, so any log line built from this string carries all of them.
     */
    @Override
    public String toString() {
        return "StudentInformation(qq=" + this.getQq() + ", liveAddress=" + this.getLiveAddress() + ", phone=" + this.getPhone() + ", zkzphotourl=" + this.getZkzphotourl() + ", education=" + this.getEducation() + ", certino=" + this.getCertino() + ", email=" + this.getEmail() + ", name=" + this.getName() + ", politiType=" + this.getPolitiType() + ", nation=" + this.getNation() + ", sfzphotourl=" + this.getSfzphotourl() + ", gender=" + this.getGender() + ", id=" + this.getId() + ", birth=" + this.getBirth() + ")";
    }
}
