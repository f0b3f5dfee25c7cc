/*
 * Holds one moment record as Gson reads it from JSON, with each @SerializedName key matching its
 * field name, plus a nested list of CollectDTO entries that each carry a user id and a small
 * avatar. Every scalar is kept as a String, including threadNum, isElite and isStick, so callers
 * parse them themselves. equals, hashCode and toString all read through the getters and cover
 * every field. The collect list is compared, hashed and printed element by element through
 * CollectDTO's own methods.
 */
package com.ixbevex.gaobencloudclass.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShowedMoment {

    @SerializedName("id")
    private String id;
    @SerializedName("userId")
    private String userId;
    @SerializedName("truename")
    private String truename;
    @SerializedName("smallAvatar")
    private String smallAvatar;
    @SerializedName("title")
    private String title;
    @SerializedName("content")
    private String content;
    @SerializedName("file")
    private String file;
    @SerializedName("threadNum")
    private String threadNum;
    @SerializedName("isElite")
    private String isElite;
    @SerializedName("isStick")
    private String isStick;
    @SerializedName("createdTime")
    private String createdTime;

    /**
     * This stays null when the JSON has no collect key or gives null, while an empty JSON array
     * yields an empty list instead. equals treats those two cases as different.
     */
    @SerializedName("collect")
    private List<CollectDTO> collect;

    /**
     * equals calls this from the other side, so a subclass that overrides it to demand its own
     * type can refuse equality with a plain ShowedMoment and keep equals symmetric.
     */
    public boolean canEqual(final Object other) {
        return other instanceof ShowedMoment;
    }

    /**
     * Two moments are equal only when all twelve fields match, checked in declaration order and
     * stopping at the first difference. A field matches when both values are null or when equals
     * returns true, so null and an empty string count as different.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof ShowedMoment)) return false;
        final ShowedMoment other = (ShowedMoment) o;
        // Asks the other object's canEqual about this one, which is the half of the symmetry check
        // that the instanceof test alone cannot make.
        if (!other.canEqual((Object) this)) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$userId = this.getUserId();
        final Object other$userId = other.getUserId();
        if (this$userId == null ? other$userId != null : !this$userId.equals(other$userId)) return false;
        final Object this$truename = this.getTruename();
        final Object other$truename = other.getTruename();
        if (this$truename == null ? other$truename != null : !this$truename.equals(other$truename)) return false;
        final Object this$smallAvatar = this.getSmallAvatar();
        final Object other$smallAvatar = other.getSmallAvatar();
        if (this$smallAvatar == null ? other$smallAvatar != null : !this$smallAvatar.equals(other$smallAvatar))
            return false;
        final Object this$title = this.getTitle();
        final Object other$title = other.getTitle();
        if (this$title == null ? other$title != null : !this$title.equals(other$title)) return false;
        final Object this$content = this.getContent();
        final Object other$content = other.getContent();
        if (this$content == null ? other$content != null : !this$content.equals(other$content)) return false;
        final Object this$file = this.getFile();
        final Object other$file = other.getFile();
        if (this$file == null ? other$file != null : !this$file.equals(other$file)) return false;
        final Object this$threadNum = this.getThreadNum();
        final Object other$threadNum = other.getThreadNum();
        if (this$threadNum == null ? other$threadNum != null : !this$threadNum.equals(other$threadNum)) return false;
        final Object this$isElite = this.getIsElite();
        final Object other$isElite = other.getIsElite();
        if (this$isElite == null ? other$isElite != null : !this$isElite.equals(other$isElite)) return false;
        final Object this$isStick = this.getIsStick();
        final Object other$isStick = other.getIsStick();
        if (this$isStick == null ? other$isStick != null : !this$isStick.equals(other$isStick)) return false;
        final Object this$createdTime = this.getCreatedTime();
        final Object other$createdTime = other.getCreatedTime();
        if (this$createdTime == null ? other$createdTime != null : !this$createdTime.equals(other$createdTime))
            return false;
        // List equality goes by size and order, comparing each pair with CollectDTO.equals. The
        // same collectors in a different order therefore make two moments unequal, and a null list
        // equals only another null list, not an empty one.
        final Object this$collect = this.getCollect();
        final Object other$collect = other.getCollect();
        if (this$collect == null ? other$collect != null : !this$collect.equals(other$collect)) return false;
        return true;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it show up in
     * this moment and in its equals and hashCode results.
     */
    public List<CollectDTO> getCollect() {
        return this.collect;
    }

    public String getContent() {
        return this.content;
    }

    public String getCreatedTime() {
        return this.createdTime;
    }

    public String getFile() {
        return this.file;
    }

    public String getId() {
        return this.id;
    }

    public String getIsElite() {
        return this.isElite;
    }

    public String getIsStick() {
        return this.isStick;
    }

    public String getSmallAvatar() {
        return this.smallAvatar;
    }

    public String getThreadNum() {
        return this.threadNum;
    }

    public String getTitle() {
        return this.title;
    }

    public String getTruename() {
        return this.truename;
    }

    public String getUserId() {
        return this.userId;
    }

    /**
     * Folds the same twelve fields as equals, in the same order, so equal moments always hash
     * alike. result starts at 1, and each field applies result = result * 59 + h, where h is the
     * field's hashCode, or 43 for null. int overflow wraps silently.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        // With id null, this first step gives 1 * 59 + 43 = 102. Reordering these steps changes
        // every hash value, though which objects count as equal stays the same.
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $userId = this.getUserId();
        result = result * PRIME + ($userId == null ? 43 : $userId.hashCode());
        final Object $truename = this.getTruename();
        result = result * PRIME + ($truename == null ? 43 : $truename.hashCode());
        final Object $smallAvatar = this.getSmallAvatar();
        result = result * PRIME + ($smallAvatar == null ? 43 : $smallAvatar.hashCode());
        final Object $title = this.getTitle();
        result = result * PRIME + ($title == null ? 43 : $title.hashCode());
        final Object $content = this.getContent();
        result = result * PRIME + ($content == null ? 43 : $content.hashCode());
        final Object $file = this.getFile();
        result = result * PRIME + ($file == null ? 43 : $file.hashCode());
        final Object $threadNum = this.getThreadNum();
        result = result * PRIME + ($threadNum == null ? 43 : $threadNum.hashCode());
        final Object $isElite = this.getIsElite();
        result = result * PRIME + ($isElite == null ? 43 : $isElite.hashCode());
        final Object $isStick = this.getIsStick();
        result = result * PRIME + ($isStick == null ? 43 : $isStick.hashCode());
        final Object $createdTime = this.getCreatedTime();
        result = result * PRIME + ($createdTime == null ? 43 : $createdTime.hashCode());
        final Object $collect = this.getCollect();
        // A null list adds 43, while an empty list adds its List hashCode of 1, which matches
        // equals treating the two apart.
        result = result * PRIME + ($collect == null ? 43 : $collect.hashCode());
        return result;
    }

    /**
     * Stores the caller's list reference as given, so later edits to that list change this moment,
     * including its hash.
     */
    public void setCollect(final List<CollectDTO> collect) {
        this.collect = collect;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public void setCreatedTime(final String createdTime) {
        this.createdTime = createdTime;
    }

    public void setFile(final String file) {
        this.file = file;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public void setIsElite(final String isElite) {
        this.isElite = isElite;
    }

    public void setIsStick(final String isStick) {
        this.isStick = isStick;
    }

    public void setSmallAvatar(final String smallAvatar) {
        this.smallAvatar = smallAvatar;
    }

    public void setThreadNum(final String threadNum) {
        this.threadNum = threadNum;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public void setTruename(final String truename) {
        this.truename = truename;
    }

    public void setUserId(final String userId) {
        this.userId = userId;
    }

    /**
     * Prints each field by its getter in declaration order. collect is rendered by the list's
     * toString, which calls CollectDTO.toString on each element, and a null list prints as null.
     */
    @Override
    public String toString() {
        return "ShowedMoment(id=" + this.getId() + ", userId=" + this.getUserId() + ", truename=" + this.getTruename() + ", smallAvatar=" + this.getSmallAvatar() + ", title=" + this.getTitle() + ", content=" + this.getContent() + ", file=" + this.getFile() + ", threadNum=" + this.getThreadNum() + ", isElite=" + this.getIsElite() + ", isStick=" + this.getIsStick() + ", createdTime=" + this.getCreatedTime() + ", collect=" + this.getCollect() + ")";
    }

    /**
     * One entry of the collect array, holding the userId and smallAvatar JSON members. Because the
     * class is static, an entry holds no reference to a ShowedMoment and can be built on its own.
     */
    public static class CollectDTO {
        @SerializedName("userId")
        private String userId;
        @SerializedName("smallAvatar")
        private String smallAvatar;

        /**
         * equals calls this from the other side, for the same symmetry reason as the outer class's
         * canEqual.
         */
        public boolean canEqual(final Object other) {
            return other instanceof CollectDTO;
        }

        /**
         * Two entries are equal only when both userId and smallAvatar match, with null matching
         * only null. This is what ShowedMoment relies on when it compares collect lists.
         */
        @Override
        public boolean equals(final Object o) {
            if (o == this) return true;
            if (!(o instanceof CollectDTO)) return false;
            final CollectDTO other = (CollectDTO) o;
            if (!other.canEqual((Object) this)) return false;
            final Object this$userId = this.getUserId();
            final Object other$userId = other.getUserId();
            if (this$userId == null ? other$userId != null : !this$userId.equals(other$userId)) return false;
            final Object this$smallAvatar = this.getSmallAvatar();
            final Object other$smallAvatar = other.getSmallAvatar();
            if (this$smallAvatar == null ? other$smallAvatar != null : !this$smallAvatar.equals(other$smallAvatar))
                return false;
            return true;
        }

        public String getSmallAvatar() {
            return this.smallAvatar;
        }

        public String getUserId() {
            return this.userId;
        }

        /**
         * Uses the same fold as the outer class. With both fields null the result is (1 * 59 + 43)
         * * 59 + 43 = 6061, and with only userId null it is 102 * 59 plus smallAvatar's hash.
         */
        @Override
        public int hashCode() {
            final int PRIME = 59;
            int result = 1;
            final Object $userId = this.getUserId();
            result = result * PRIME + ($userId == null ? 43 : $userId.hashCode());
            final Object $smallAvatar = this.getSmallAvatar();
            result = result * PRIME + ($smallAvatar == null ? 43 : $smallAvatar.hashCode());
            return result;
        }

        public void setSmallAvatar(final String smallAvatar) {
            this.smallAvatar = smallAvatar;
        }

        public void setUserId(final String userId) {
            this.userId = userId;
        }

        /**
         * The outer class name is part of the prefix, so entries printed inside a ShowedMoment's
         * collect list can be told apart from the moment's own fields.
         */
        @Override
        public String toString() {
            return "ShowedMoment.CollectDTO(userId=" + this.getUserId() + ", smallAvatar=" + this.getSmallAvatar() + ")";
        }
    }
}
