/*
 * Maps a JSON object whose "user" key holds a nested user object, and optionally a "vip" object
 * inside that, onto three plain Java beans. When Gson reads the JSON, each @SerializedName names
 * the JSON key for its field. UserInfo wraps one UserDTO, and UserDTO may hold one VipDTO, so data
 * passes down those three levels. Each class has value semantics. Its equals compares fields
 * null-safely after a canEqual handshake, hashCode folds the same fields with multiplier 59 and 43
 * for null, and toString prints them. Every field is mutable through a setter, so an object's hash
 * code changes whenever one of its fields does.
 */
package com.ixbevex.gaobencloudclass.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Top-level holder with a single field. When Gson reads the outer JSON object it fills only user.
 * Gson skips unknown keys by default, so other keys at that level are dropped. If the "user" key
 * is absent or null, getUser() returns null.
 */
public class UserInfo {
    /**
     * Bound to the object under "user". Every field is a String, an Object, a List<String> or a
     * VipDTO, so values that look numeric, boolean or time-like are held as received rather than
     * as typed values. A key that is missing or JSON null leaves its field null. equals, hashCode
     * and toString all handle null in any field.
     */
    public static class UserDTO {
        /**
         * Gson's String handling also accepts a JSON number or boolean here and keeps its literal
         * text. An id sent as 7 and one sent as "7" both read back as "7", so they compare equal.
         */
        @SerializedName("id")
        private String id;
        @SerializedName("email")
        private String email;
        @SerializedName("verifiedMobile")
        private String verifiedMobile;
        /**
         * Held exactly as received; this class does no hashing or checking of it. Like its
         * neighbours, it takes part in equals and hashCode.
         */
        @SerializedName("password")
        private String password;
        @SerializedName("salt")
        private String salt;
        @SerializedName("payPassword")
        private String payPassword;
        @SerializedName("payPasswordSalt")
        private String payPasswordSalt;
        /**
         * Declared as Object, so Gson picks the Java type from the JSON value itself: a string
         * becomes a String, a number a Double, an object a map, an array a list, and null stays
         * null. equals then uses that runtime type's own equals, so 2 and 2.0 both arrive as
         * Double 2.0 and match, but "2" and 2 do not.
         */
        @SerializedName("locale")
        private Object locale;
        @SerializedName("uri")
        private String uri;
        @SerializedName("nickname")
        private String nickname;
        @SerializedName("title")
        private String title;
        @SerializedName("tags")
        private String tags;
        @SerializedName("type")
        private String type;
        /**
         * Kept as text, so comparisons are character by character. "10" and "10.0" count as
         * different values even if both stand for the same number, and any arithmetic needs
         * parsing by the caller.
         */
        @SerializedName("point")
        private String point;
        @SerializedName("coin")
        private String coin;
        @SerializedName("smallAvatar")
        private String smallAvatar;
        @SerializedName("mediumAvatar")
        private String mediumAvatar;
        @SerializedName("largeAvatar")
        private String largeAvatar;
        @SerializedName("emailVerified")
        private String emailVerified;
        @SerializedName("setup")
        private String setup;
        /**
         * The only list field. Gson builds a fresh list from the JSON array. equals and hashCode
         * compare the lists element by element in order, so ["a","b"] and ["b","a"] make two DTOs
         * unequal.
         */
        @SerializedName("roles")
        private List<String> roles;
        @SerializedName("promoted")
        private String promoted;
        @SerializedName("promotedSeq")
        private String promotedSeq;
        @SerializedName("promotedTime")
        private String promotedTime;
        @SerializedName("locked")
        private String locked;
        @SerializedName("lockDeadline")
        private String lockDeadline;
        @SerializedName("remark")
        private String remark;
        /**
         * Held as text like the other count-like fields. A caller that needs a number must parse
         * it and handle null, since the key may be absent.
         */
        @SerializedName("consecutivePasswordErrorTimes")
        private String consecutivePasswordErrorTimes;
        @SerializedName("lastPasswordFailTime")
        private String lastPasswordFailTime;
        @SerializedName("loginTime")
        private String loginTime;
        @SerializedName("loginIp")
        private String loginIp;
        @SerializedName("loginSessionId")
        private String loginSessionId;
        @SerializedName("approvalTime")
        private String approvalTime;
        @SerializedName("approvalStatus")
        private String approvalStatus;
        @SerializedName("newMessageNum")
        private String newMessageNum;
        @SerializedName("newNotificationNum")
        private String newNotificationNum;
        @SerializedName("createdIp")
        private String createdIp;
        @SerializedName("createdTime")
        private String createdTime;
        @SerializedName("updatedTime")
        private String updatedTime;
        /**
         * Object-typed like locale, birthday and signature. Its runtime type follows the JSON
         * value it was read from, so callers must check the type before casting.
         */
        @SerializedName("inviteCode")
        private Object inviteCode;
        @SerializedName("orgId")
        private String orgId;
        @SerializedName("orgCode")
        private String orgCode;
        @SerializedName("registeredWay")
        private String registeredWay;
        @SerializedName("distributorToken")
        private String distributorToken;
        @SerializedName("uuid")
        private String uuid;
        @SerializedName("passwordInit")
        private String passwordInit;
        @SerializedName("referer")
        private String referer;
        @SerializedName("truename")
        private String truename;
        @SerializedName("idcard")
        private String idcard;
        @SerializedName("gender")
        private String gender;
        @SerializedName("iam")
        private String iam;
        /**
         * Object-typed. A JSON string, number or object here each yields a different Java type,
         * and a cast to the wrong one throws ClassCastException.
         */
        @SerializedName("birthday")
        private Object birthday;
        @SerializedName("city")
        private String city;
        @SerializedName("mobile")
        private String mobile;
        @SerializedName("qq")
        private String qq;
        /**
         * Object-typed for the same reason as locale. A value that is a JSON object arrives as a
         * map, whose equals compares entries.
         */
        @SerializedName("signature")
        private Object signature;
        @SerializedName("about")
        private String about;
        @SerializedName("company")
        private String company;
        @SerializedName("job")
        private String job;
        @SerializedName("school")
        private String school;
        @SerializedName("class")
        private String classX;
        @SerializedName("weibo")
        private String weibo;
        @SerializedName("weixin")
        private String weixin;
        @SerializedName("isQQPublic")
        private String isQQPublic;
        @SerializedName("isWeixinPublic")
        private String isWeixinPublic;
        @SerializedName("isWeiboPublic")
        private String isWeiboPublic;
        @SerializedName("site")
        private String site;
        /**
         * Nested object, null when "vip" is missing. Otherwise it is a VipDTO, whose own equals
         * and hashCode feed into this class's results.
         */
        @SerializedName("vip")
        private VipDTO vip;
        /**
         * Held as text. The same number sent as 3 or as "3" reads back as "3" either way.
         */
        @SerializedName("following")
        private String following;
        @SerializedName("follower")
        private String follower;

        /**
         * One half of a symmetric equality handshake. equals calls the other object's
         * canEqual(this), so a subclass that overrides canEqual to require its own type can refuse
         * to equal a plain UserDTO from both sides.
         */
        public boolean canEqual(final Object other) {
            return other instanceof UserDTO;
        }

        /**
         * Scans the fields in declaration order and returns false at the first difference. Two
         * DTOs read from identical JSON are equal, and so are two DTOs whose fields are all null.
         */
        @Override
        public boolean equals(final Object o) {
            // Same reference means equal at once, and the field comparisons below are skipped.
            if (o == this) {
                return true;
            }
            // instanceof is false for null, so this one test rejects null and every non-UserDTO
            // argument without a separate null check.
            if (!(o instanceof UserDTO)) {
                return false;
            }
            UserDTO other = (UserDTO) o;
            // canEqual is called on other rather than this. That keeps a.equals(b) and b.equals(a)
            // in agreement when one side is a subclass that narrows canEqual.
            if (!other.canEqual(this)) {
                return false;
            }
            // Reading through getters, not fields, means a subclass that overrides a getter
            // changes what equals compares, which keeps it in step with hashCode.
            Object this$id = getId();
            Object other$id = other.getId();
            // Every comparison below follows this rule: null matches only null, otherwise the
            // field's own equals decides. For example, null against "" fails, and "5" against "5"
            // passes.
            if (this$id == null ? other$id != null : !this$id.equals(other$id)) {
                return false;
            }
            Object this$email = getEmail();
            Object other$email = other.getEmail();
            if (this$email == null ? other$email != null : !this$email.equals(other$email)) {
                return false;
            }
            Object this$verifiedMobile = getVerifiedMobile();
            Object other$verifiedMobile = other.getVerifiedMobile();
            if (this$verifiedMobile == null ? other$verifiedMobile != null : !this$verifiedMobile.equals(other$verifiedMobile)) {
                return false;
            }
            // Compared as plain text like every other String field, with no special handling.
            Object this$password = getPassword();
            Object other$password = other.getPassword();
            if (this$password == null ? other$password != null : !this$password.equals(other$password)) {
                return false;
            }
            Object this$salt = getSalt();
            Object other$salt = other.getSalt();
            if (this$salt == null ? other$salt != null : !this$salt.equals(other$salt)) {
                return false;
            }
            Object this$payPassword = getPayPassword();
            Object other$payPassword = other.getPayPassword();
            if (this$payPassword == null ? other$payPassword != null : !this$payPassword.equals(other$payPassword)) {
                return false;
            }
            Object this$payPasswordSalt = getPayPasswordSalt();
            Object other$payPasswordSalt = other.getPayPasswordSalt();
            if (this$payPasswordSalt == null ? other$payPasswordSalt != null : !this$payPasswordSalt.equals(other$payPasswordSalt)) {
                return false;
            }
            // Uses equals on whatever runtime type Gson produced. A Double and a String holding
            // the same digits are never equal.
            Object this$locale = getLocale();
            Object other$locale = other.getLocale();
            if (this$locale == null ? other$locale != null : !this$locale.equals(other$locale)) {
                return false;
            }
            Object this$uri = getUri();
            Object other$uri = other.getUri();
            if (this$uri == null ? other$uri != null : !this$uri.equals(other$uri)) {
                return false;
            }
            Object this$nickname = getNickname();
            Object other$nickname = other.getNickname();
            if (this$nickname == null ? other$nickname != null : !this$nickname.equals(other$nickname)) {
                return false;
            }
            Object this$title = getTitle();
            Object other$title = other.getTitle();
            if (this$title == null ? other$title != null : !this$title.equals(other$title)) {
                return false;
            }
            Object this$tags = getTags();
            Object other$tags = other.getTags();
            if (this$tags == null ? other$tags != null : !this$tags.equals(other$tags)) {
                return false;
            }
            Object this$type = getType();
            Object other$type = other.getType();
            if (this$type == null ? other$type != null : !this$type.equals(other$type)) {
                return false;
            }
            Object this$point = getPoint();
            Object other$point = other.getPoint();
            if (this$point == null ? other$point != null : !this$point.equals(other$point)) {
                return false;
            }
            Object this$coin = getCoin();
            Object other$coin = other.getCoin();
            if (this$coin == null ? other$coin != null : !this$coin.equals(other$coin)) {
                return false;
            }
            Object this$smallAvatar = getSmallAvatar();
            Object other$smallAvatar = other.getSmallAvatar();
            if (this$smallAvatar == null ? other$smallAvatar != null : !this$smallAvatar.equals(other$smallAvatar)) {
                return false;
            }
            Object this$mediumAvatar = getMediumAvatar();
            Object other$mediumAvatar = other.getMediumAvatar();
            if (this$mediumAvatar == null ? other$mediumAvatar != null : !this$mediumAvatar.equals(other$mediumAvatar)) {
                return false;
            }
            Object this$largeAvatar = getLargeAvatar();
            Object other$largeAvatar = other.getLargeAvatar();
            if (this$largeAvatar == null ? other$largeAvatar != null : !this$largeAvatar.equals(other$largeAvatar)) {
                return false;
            }
            Object this$emailVerified = getEmailVerified();
            Object other$emailVerified = other.getEmailVerified();
            if (this$emailVerified == null ? other$emailVerified != null : !this$emailVerified.equals(other$emailVerified)) {
                return false;
            }
            Object this$setup = getSetup();
            Object other$setup = other.getSetup();
            if (this$setup == null ? other$setup != null : !this$setup.equals(other$setup)) {
                return false;
            }
            // List equality is order-sensitive and compares elements with their equals, so both
            // the contents and their order must match.
            Object this$roles = getRoles();
            Object other$roles = other.getRoles();
            if (this$roles == null ? other$roles != null : !this$roles.equals(other$roles)) {
                return false;
            }
            Object this$promoted = getPromoted();
            Object other$promoted = other.getPromoted();
            if (this$promoted == null ? other$promoted != null : !this$promoted.equals(other$promoted)) {
                return false;
            }
            Object this$promotedSeq = getPromotedSeq();
            Object other$promotedSeq = other.getPromotedSeq();
            if (this$promotedSeq == null ? other$promotedSeq != null : !this$promotedSeq.equals(other$promotedSeq)) {
                return false;
            }
            Object this$promotedTime = getPromotedTime();
            Object other$promotedTime = other.getPromotedTime();
            if (this$promotedTime == null ? other$promotedTime != null : !this$promotedTime.equals(other$promotedTime)) {
                return false;
            }
            Object this$locked = getLocked();
            Object other$locked = other.getLocked();
            if (this$locked == null ? other$locked != null : !this$locked.equals(other$locked)) {
                return false;
            }
            Object this$lockDeadline = getLockDeadline();
            Object other$lockDeadline = other.getLockDeadline();
            if (this$lockDeadline == null ? other$lockDeadline != null : !this$lockDeadline.equals(other$lockDeadline)) {
                return false;
            }
            Object this$remark = getRemark();
            Object other$remark = other.getRemark();
            if (this$remark == null ? other$remark != null : !this$remark.equals(other$remark)) {
                return false;
            }
            // Text comparison, so "0" and an absent value (null) count as different.
            Object this$consecutivePasswordErrorTimes = getConsecutivePasswordErrorTimes();
            Object other$consecutivePasswordErrorTimes = other.getConsecutivePasswordErrorTimes();
            if (this$consecutivePasswordErrorTimes == null ? other$consecutivePasswordErrorTimes != null : !this$consecutivePasswordErrorTimes.equals(other$consecutivePasswordErrorTimes)) {
                return false;
            }
            Object this$lastPasswordFailTime = getLastPasswordFailTime();
            Object other$lastPasswordFailTime = other.getLastPasswordFailTime();
            if (this$lastPasswordFailTime == null ? other$lastPasswordFailTime != null : !this$lastPasswordFailTime.equals(other$lastPasswordFailTime)) {
                return false;
            }
            Object this$loginTime = getLoginTime();
            Object other$loginTime = other.getLoginTime();
            if (this$loginTime == null ? other$loginTime != null : !this$loginTime.equals(other$loginTime)) {
                return false;
            }
            Object this$loginIp = getLoginIp();
            Object other$loginIp = other.getLoginIp();
            if (this$loginIp == null ? other$loginIp != null : !this$loginIp.equals(other$loginIp)) {
                return false;
            }
            Object this$loginSessionId = getLoginSessionId();
            Object other$loginSessionId = other.getLoginSessionId();
            if (this$loginSessionId == null ? other$loginSessionId != null : !this$loginSessionId.equals(other$loginSessionId)) {
                return false;
            }
            Object this$approvalTime = getApprovalTime();
            Object other$approvalTime = other.getApprovalTime();
            if (this$approvalTime == null ? other$approvalTime != null : !this$approvalTime.equals(other$approvalTime)) {
                return false;
            }
            Object this$approvalStatus = getApprovalStatus();
            Object other$approvalStatus = other.getApprovalStatus();
            if (this$approvalStatus == null ? other$approvalStatus != null : !this$approvalStatus.equals(other$approvalStatus)) {
                return false;
            }
            Object this$newMessageNum = getNewMessageNum();
            Object other$newMessageNum = other.getNewMessageNum();
            if (this$newMessageNum == null ? other$newMessageNum != null : !this$newMessageNum.equals(other$newMessageNum)) {
                return false;
            }
            Object this$newNotificationNum = getNewNotificationNum();
            Object other$newNotificationNum = other.getNewNotificationNum();
            if (this$newNotificationNum == null ? other$newNotificationNum != null : !this$newNotificationNum.equals(other$newNotificationNum)) {
                return false;
            }
            Object this$createdIp = getCreatedIp();
            Object other$createdIp = other.getCreatedIp();
            if (this$createdIp == null ? other$createdIp != null : !this$createdIp.equals(other$createdIp)) {
                return false;
            }
            Object this$createdTime = getCreatedTime();
            Object other$createdTime = other.getCreatedTime();
            if (this$createdTime == null ? other$createdTime != null : !this$createdTime.equals(other$createdTime)) {
                return false;
            }
            Object this$updatedTime = getUpdatedTime();
            Object other$updatedTime = other.getUpdatedTime();
            if (this$updatedTime == null ? other$updatedTime != null : !this$updatedTime.equals(other$updatedTime)) {
                return false;
            }
            // Object-typed; compared with the runtime type's equals, as locale is.
            Object this$inviteCode = getInviteCode();
            Object other$inviteCode = other.getInviteCode();
            if (this$inviteCode == null ? other$inviteCode != null : !this$inviteCode.equals(other$inviteCode)) {
                return false;
            }
            Object this$orgId = getOrgId();
            Object other$orgId = other.getOrgId();
            if (this$orgId == null ? other$orgId != null : !this$orgId.equals(other$orgId)) {
                return false;
            }
            Object this$orgCode = getOrgCode();
            Object other$orgCode = other.getOrgCode();
            if (this$orgCode == null ? other$orgCode != null : !this$orgCode.equals(other$orgCode)) {
                return false;
            }
            Object this$registeredWay = getRegisteredWay();
            Object other$registeredWay = other.getRegisteredWay();
            if (this$registeredWay == null ? other$registeredWay != null : !this$registeredWay.equals(other$registeredWay)) {
                return false;
            }
            Object this$distributorToken = getDistributorToken();
            Object other$distributorToken = other.getDistributorToken();
            if (this$distributorToken == null ? other$distributorToken != null : !this$distributorToken.equals(other$distributorToken)) {
                return false;
            }
            Object this$uuid = getUuid();
            Object other$uuid = other.getUuid();
            if (this$uuid == null ? other$uuid != null : !this$uuid.equals(other$uuid)) {
                return false;
            }
            Object this$passwordInit = getPasswordInit();
            Object other$passwordInit = other.getPasswordInit();
            if (this$passwordInit == null ? other$passwordInit != null : !this$passwordInit.equals(other$passwordInit)) {
                return false;
            }
            Object this$referer = getReferer();
            Object other$referer = other.getReferer();
            if (this$referer == null ? other$referer != null : !this$referer.equals(other$referer)) {
                return false;
            }
            Object this$truename = getTruename();
            Object other$truename = other.getTruename();
            if (this$truename == null ? other$truename != null : !this$truename.equals(other$truename)) {
                return false;
            }
            Object this$idcard = getIdcard();
            Object other$idcard = other.getIdcard();
            if (this$idcard == null ? other$idcard != null : !this$idcard.equals(other$idcard)) {
                return false;
            }
            Object this$gender = getGender();
            Object other$gender = other.getGender();
            if (this$gender == null ? other$gender != null : !this$gender.equals(other$gender)) {
                return false;
            }
            Object this$iam = getIam();
            Object other$iam = other.getIam();
            if (this$iam == null ? other$iam != null : !this$iam.equals(other$iam)) {
                return false;
            }
            // Object-typed; a map compares by entries and a list by elements in order.
            Object this$birthday = getBirthday();
            Object other$birthday = other.getBirthday();
            if (this$birthday == null ? other$birthday != null : !this$birthday.equals(other$birthday)) {
                return false;
            }
            Object this$city = getCity();
            Object other$city = other.getCity();
            if (this$city == null ? other$city != null : !this$city.equals(other$city)) {
                return false;
            }
            Object this$mobile = getMobile();
            Object other$mobile = other.getMobile();
            if (this$mobile == null ? other$mobile != null : !this$mobile.equals(other$mobile)) {
                return false;
            }
            Object this$qq = getQq();
            Object other$qq = other.getQq();
            if (this$qq == null ? other$qq != null : !this$qq.equals(other$qq)) {
                return false;
            }
            // Object-typed like the other three Object fields; the same runtime-type rule applies.
            Object this$signature = getSignature();
            Object other$signature = other.getSignature();
            if (this$signature == null ? other$signature != null : !this$signature.equals(other$signature)) {
                return false;
            }
            Object this$about = getAbout();
            Object other$about = other.getAbout();
            if (this$about == null ? other$about != null : !this$about.equals(other$about)) {
                return false;
            }
            Object this$company = getCompany();
            Object other$company = other.getCompany();
            if (this$company == null ? other$company != null : !this$company.equals(other$company)) {
                return false;
            }
            Object this$job = getJob();
            Object other$job = other.getJob();
            if (this$job == null ? other$job != null : !this$job.equals(other$job)) {
                return false;
            }
            Object this$school = getSchool();
            Object other$school = other.getSchool();
            if (this$school == null ? other$school != null : !this$school.equals(other$school)) {
                return false;
            }
            // The local is named this$class because "$" makes it a legal identifier despite class
            // being a keyword. The value comes from getClassX().
            Object this$class = getClassX();
            Object other$class = other.getClassX();
            if (this$class == null ? other$class != null : !this$class.equals(other$class)) {
                return false;
            }
            Object this$weibo = getWeibo();
            Object other$weibo = other.getWeibo();
            if (this$weibo == null ? other$weibo != null : !this$weibo.equals(other$weibo)) {
                return false;
            }
            Object this$weixin = getWeixin();
            Object other$weixin = other.getWeixin();
            if (this$weixin == null ? other$weixin != null : !this$weixin.equals(other$weixin)) {
                return false;
            }
            Object this$isQQPublic = getIsQQPublic();
            Object other$isQQPublic = other.getIsQQPublic();
            if (this$isQQPublic == null ? other$isQQPublic != null : !this$isQQPublic.equals(other$isQQPublic)) {
                return false;
            }
            Object this$isWeixinPublic = getIsWeixinPublic();
            Object other$isWeixinPublic = other.getIsWeixinPublic();
            if (this$isWeixinPublic == null ? other$isWeixinPublic != null : !this$isWeixinPublic.equals(other$isWeixinPublic)) {
                return false;
            }
            Object this$isWeiboPublic = getIsWeiboPublic();
            Object other$isWeiboPublic = other.getIsWeiboPublic();
            if (this$isWeiboPublic == null ? other$isWeiboPublic != null : !this$isWeiboPublic.equals(other$isWeiboPublic)) {
                return false;
            }
            Object this$site = getSite();
            Object other$site = other.getSite();
            if (this$site == null ? other$site != null : !this$site.equals(other$site)) {
                return false;
            }
            // Recurses into VipDTO.equals, which runs its own instanceof and canEqual checks
            // before comparing its fields.
            Object this$vip = getVip();
            Object other$vip = other.getVip();
            if (this$vip == null ? other$vip != null : !this$vip.equals(other$vip)) {
                return false;
            }
            Object this$following = getFollowing();
            Object other$following = other.getFollowing();
            if (this$following == null ? other$following != null : !this$following.equals(other$following)) {
                return false;
            }
            Object this$follower = getFollower();
            Object other$follower = other.getFollower();
            if (this$follower == null ? other$follower != null : !this$follower.equals(other$follower)) {
                return false;
            }
            // Reached only when every field pair above matched.
            return true;
        }

        /**
         * Each getter returns its field directly. equals, hashCode and toString read through these
         * getters, so overriding one in a subclass changes all three.
         */
        public String getAbout() {
            return about;
        }

        public String getApprovalStatus() {
            return approvalStatus;
        }

        public String getApprovalTime() {
            return approvalTime;
        }

        /**
         * The result's type depends on the JSON value. Test it with instanceof before casting, and
         * expect null when the key was absent.
         */
        public Object getBirthday() {
            return birthday;
        }

        public String getCity() {
            return city;
        }

        /**
         * Returns the value read from the JSON key "class".
         */
        public String getClassX() {
            return classX;
        }

        public String getCoin() {
            return coin;
        }

        public String getCompany() {
            return company;
        }

        public String getConsecutivePasswordErrorTimes() {
            return consecutivePasswordErrorTimes;
        }

        public String getCreatedIp() {
            return createdIp;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public String getDistributorToken() {
            return distributorToken;
        }

        public String getEmail() {
            return email;
        }

        public String getEmailVerified() {
            return emailVerified;
        }

        public String getFollower() {
            return follower;
        }

        public String getFollowing() {
            return following;
        }

        public String getGender() {
            return gender;
        }

        public String getIam() {
            return iam;
        }

        public String getId() {
            return id;
        }

        public String getIdcard() {
            return idcard;
        }

        /**
         * Object-typed; see locale for how its runtime type is chosen.
         */
        public Object getInviteCode() {
            return inviteCode;
        }

        public String getIsQQPublic() {
            return isQQPublic;
        }

        public String getIsWeiboPublic() {
            return isWeiboPublic;
        }

        public String getIsWeixinPublic() {
            return isWeixinPublic;
        }

        public String getJob() {
            return job;
        }

        public String getLargeAvatar() {
            return largeAvatar;
        }

        public String getLastPasswordFailTime() {
            return lastPasswordFailTime;
        }

        /**
         * Object-typed; a JSON number here comes back as a Double, not an Integer.
         */
        public Object getLocale() {
            return locale;
        }

        public String getLockDeadline() {
            return lockDeadline;
        }

        public String getLocked() {
            return locked;
        }

        public String getLoginIp() {
            return loginIp;
        }

        public String getLoginSessionId() {
            return loginSessionId;
        }

        public String getLoginTime() {
            return loginTime;
        }

        public String getMediumAvatar() {
            return mediumAvatar;
        }

        public String getMobile() {
            return mobile;
        }

        public String getNewMessageNum() {
            return newMessageNum;
        }

        public String getNewNotificationNum() {
            return newNotificationNum;
        }

        public String getNickname() {
            return nickname;
        }

        public String getOrgCode() {
            return orgCode;
        }

        public String getOrgId() {
            return orgId;
        }

        public String getPassword() {
            return password;
        }

        public String getPasswordInit() {
            return passwordInit;
        }

        public String getPayPassword() {
            return payPassword;
        }

        public String getPayPasswordSalt() {
            return payPasswordSalt;
        }

        public String getPoint() {
            return point;
        }

        public String getPromoted() {
            return promoted;
        }

        public String getPromotedSeq() {
            return promotedSeq;
        }

        public String getPromotedTime() {
            return promotedTime;
        }

        public String getQq() {
            return qq;
        }

        public String getReferer() {
            return referer;
        }

        public String getRegisteredWay() {
            return registeredWay;
        }

        public String getRemark() {
            return remark;
        }

        /**
         * Returns the stored list itself. Changing its contents changes this DTO's equals and
         * hashCode results.
         */
        public List<String> getRoles() {
            return roles;
        }

        public String getSalt() {
            return salt;
        }

        public String getSchool() {
            return school;
        }

        public String getSetup() {
            return setup;
        }

        /**
         * Object-typed. May be null, a String, a number, a map or a list, depending on the JSON.
         */
        public Object getSignature() {
            return signature;
        }

        public String getSite() {
            return site;
        }

        public String getSmallAvatar() {
            return smallAvatar;
        }

        public String getTags() {
            return tags;
        }

        public String getTitle() {
            return title;
        }

        public String getTruename() {
            return truename;
        }

        public String getType() {
            return type;
        }

        public String getUpdatedTime() {
            return updatedTime;
        }

        public String getUri() {
            return uri;
        }

        public String getUuid() {
            return uuid;
        }

        public String getVerifiedMobile() {
            return verifiedMobile;
        }

        /**
         * May be null when the JSON had no "vip" object, so check it before reading VIP fields.
         */
        public VipDTO getVip() {
            return vip;
        }

        public String getWeibo() {
            return weibo;
        }

        public String getWeixin() {
            return weixin;
        }

        /**
         * Folds the fields in the same order as equals: result = result * 59 + (field hash, or 43
         * when the field is null). Any int overflow wraps without error. Objects equal under
         * equals get equal codes because both methods use the same fields.
         */
        @Override
        public int hashCode() {
            // With 59 as multiplier, one null field takes result from 1 to 1*59+43 = 102, and a
            // second null field gives 102*59+43 = 6061.
            int PRIME = 59;
            int result = 1;
            Object $id = getId();
            // String fields hash with String.hashCode. An id of "1" contributes 49, so the first
            // step gives 1*59+49 = 108.
            result = result * PRIME + ($id == null ? 43 : $id.hashCode());
            Object $email = getEmail();
            result = result * PRIME + ($email == null ? 43 : $email.hashCode());
            Object $verifiedMobile = getVerifiedMobile();
            result = result * PRIME + ($verifiedMobile == null ? 43 : $verifiedMobile.hashCode());
            Object $password = getPassword();
            result = result * PRIME + ($password == null ? 43 : $password.hashCode());
            Object $salt = getSalt();
            result = result * PRIME + ($salt == null ? 43 : $salt.hashCode());
            Object $payPassword = getPayPassword();
            result = result * PRIME + ($payPassword == null ? 43 : $payPassword.hashCode());
            Object $payPasswordSalt = getPayPasswordSalt();
            result = result * PRIME + ($payPasswordSalt == null ? 43 : $payPasswordSalt.hashCode());
            Object $locale = getLocale();
            result = result * PRIME + ($locale == null ? 43 : $locale.hashCode());
            Object $uri = getUri();
            result = result * PRIME + ($uri == null ? 43 : $uri.hashCode());
            Object $nickname = getNickname();
            result = result * PRIME + ($nickname == null ? 43 : $nickname.hashCode());
            Object $title = getTitle();
            result = result * PRIME + ($title == null ? 43 : $title.hashCode());
            Object $tags = getTags();
            result = result * PRIME + ($tags == null ? 43 : $tags.hashCode());
            Object $type = getType();
            result = result * PRIME + ($type == null ? 43 : $type.hashCode());
            Object $point = getPoint();
            result = result * PRIME + ($point == null ? 43 : $point.hashCode());
            Object $coin = getCoin();
            result = result * PRIME + ($coin == null ? 43 : $coin.hashCode());
            Object $smallAvatar = getSmallAvatar();
            result = result * PRIME + ($smallAvatar == null ? 43 : $smallAvatar.hashCode());
            Object $mediumAvatar = getMediumAvatar();
            result = result * PRIME + ($mediumAvatar == null ? 43 : $mediumAvatar.hashCode());
            Object $largeAvatar = getLargeAvatar();
            result = result * PRIME + ($largeAvatar == null ? 43 : $largeAvatar.hashCode());
            Object $emailVerified = getEmailVerified();
            result = result * PRIME + ($emailVerified == null ? 43 : $emailVerified.hashCode());
            Object $setup = getSetup();
            result = result * PRIME + ($setup == null ? 43 : $setup.hashCode());
            Object $roles = getRoles();
            // A list hashes over its elements in order, so reordering roles changes this code just
            // as it changes equals.
            result = result * PRIME + ($roles == null ? 43 : $roles.hashCode());
            Object $promoted = getPromoted();
            result = result * PRIME + ($promoted == null ? 43 : $promoted.hashCode());
            Object $promotedSeq = getPromotedSeq();
            result = result * PRIME + ($promotedSeq == null ? 43 : $promotedSeq.hashCode());
            Object $promotedTime = getPromotedTime();
            result = result * PRIME + ($promotedTime == null ? 43 : $promotedTime.hashCode());
            Object $locked = getLocked();
            result = result * PRIME + ($locked == null ? 43 : $locked.hashCode());
            Object $lockDeadline = getLockDeadline();
            result = result * PRIME + ($lockDeadline == null ? 43 : $lockDeadline.hashCode());
            Object $remark = getRemark();
            result = result * PRIME + ($remark == null ? 43 : $remark.hashCode());
            Object $consecutivePasswordErrorTimes = getConsecutivePasswordErrorTimes();
            result = result * PRIME + ($consecutivePasswordErrorTimes == null ? 43 : $consecutivePasswordErrorTimes.hashCode());
            Object $lastPasswordFailTime = getLastPasswordFailTime();
            result = result * PRIME + ($lastPasswordFailTime == null ? 43 : $lastPasswordFailTime.hashCode());
            Object $loginTime = getLoginTime();
            result = result * PRIME + ($loginTime == null ? 43 : $loginTime.hashCode());
            Object $loginIp = getLoginIp();
            result = result * PRIME + ($loginIp == null ? 43 : $loginIp.hashCode());
            Object $loginSessionId = getLoginSessionId();
            result = result * PRIME + ($loginSessionId == null ? 43 : $loginSessionId.hashCode());
            Object $approvalTime = getApprovalTime();
            result = result * PRIME + ($approvalTime == null ? 43 : $approvalTime.hashCode());
            Object $approvalStatus = getApprovalStatus();
            result = result * PRIME + ($approvalStatus == null ? 43 : $approvalStatus.hashCode());
            Object $newMessageNum = getNewMessageNum();
            result = result * PRIME + ($newMessageNum == null ? 43 : $newMessageNum.hashCode());
            Object $newNotificationNum = getNewNotificationNum();
            result = result * PRIME + ($newNotificationNum == null ? 43 : $newNotificationNum.hashCode());
            Object $createdIp = getCreatedIp();
            result = result * PRIME + ($createdIp == null ? 43 : $createdIp.hashCode());
            Object $createdTime = getCreatedTime();
            result = result * PRIME + ($createdTime == null ? 43 : $createdTime.hashCode());
            Object $updatedTime = getUpdatedTime();
            result = result * PRIME + ($updatedTime == null ? 43 : $updatedTime.hashCode());
            Object $inviteCode = getInviteCode();
            // Uses the runtime type's hashCode. For a Double this is derived from its bit pattern,
            // so 2.0 and the String "2.0" hash differently.
            result = result * PRIME + ($inviteCode == null ? 43 : $inviteCode.hashCode());
            Object $orgId = getOrgId();
            result = result * PRIME + ($orgId == null ? 43 : $orgId.hashCode());
            Object $orgCode = getOrgCode();
            result = result * PRIME + ($orgCode == null ? 43 : $orgCode.hashCode());
            Object $registeredWay = getRegisteredWay();
            result = result * PRIME + ($registeredWay == null ? 43 : $registeredWay.hashCode());
            Object $distributorToken = getDistributorToken();
            result = result * PRIME + ($distributorToken == null ? 43 : $distributorToken.hashCode());
            Object $uuid = getUuid();
            result = result * PRIME + ($uuid == null ? 43 : $uuid.hashCode());
            Object $passwordInit = getPasswordInit();
            result = result * PRIME + ($passwordInit == null ? 43 : $passwordInit.hashCode());
            Object $referer = getReferer();
            result = result * PRIME + ($referer == null ? 43 : $referer.hashCode());
            Object $truename = getTruename();
            result = result * PRIME + ($truename == null ? 43 : $truename.hashCode());
            Object $idcard = getIdcard();
            result = result * PRIME + ($idcard == null ? 43 : $idcard.hashCode());
            Object $gender = getGender();
            result = result * PRIME + ($gender == null ? 43 : $gender.hashCode());
            Object $iam = getIam();
            result = result * PRIME + ($iam == null ? 43 : $iam.hashCode());
            Object $birthday = getBirthday();
            result = result * PRIME + ($birthday == null ? 43 : $birthday.hashCode());
            Object $city = getCity();
            result = result * PRIME + ($city == null ? 43 : $city.hashCode());
            Object $mobile = getMobile();
            result = result * PRIME + ($mobile == null ? 43 : $mobile.hashCode());
            Object $qq = getQq();
            result = result * PRIME + ($qq == null ? 43 : $qq.hashCode());
            Object $signature = getSignature();
            result = result * PRIME + ($signature == null ? 43 : $signature.hashCode());
            Object $about = getAbout();
            result = result * PRIME + ($about == null ? 43 : $about.hashCode());
            Object $company = getCompany();
            result = result * PRIME + ($company == null ? 43 : $company.hashCode());
            Object $job = getJob();
            result = result * PRIME + ($job == null ? 43 : $job.hashCode());
            Object $school = getSchool();
            result = result * PRIME + ($school == null ? 43 : $school.hashCode());
            Object $class = getClassX();
            result = result * PRIME + ($class == null ? 43 : $class.hashCode());
            Object $weibo = getWeibo();
            result = result * PRIME + ($weibo == null ? 43 : $weibo.hashCode());
            Object $weixin = getWeixin();
            result = result * PRIME + ($weixin == null ? 43 : $weixin.hashCode());
            Object $isQQPublic = getIsQQPublic();
            result = result * PRIME + ($isQQPublic == null ? 43 : $isQQPublic.hashCode());
            Object $isWeixinPublic = getIsWeixinPublic();
            result = result * PRIME + ($isWeixinPublic == null ? 43 : $isWeixinPublic.hashCode());
            Object $isWeiboPublic = getIsWeiboPublic();
            result = result * PRIME + ($isWeiboPublic == null ? 43 : $isWeiboPublic.hashCode());
            Object $site = getSite();
            result = result * PRIME + ($site == null ? 43 : $site.hashCode());
            Object $vip = getVip();
            // Recurses into VipDTO.hashCode, so a change inside the nested VipDTO also changes
            // this DTO's hash.
            result = result * PRIME + ($vip == null ? 43 : $vip.hashCode());
            Object $following = getFollowing();
            result = result * PRIME + ($following == null ? 43 : $following.hashCode());
            Object $follower = getFollower();
            result = result * PRIME + ($follower == null ? 43 : $follower.hashCode());
            // Every setter changes a field used here. A DTO kept in a HashSet or used as a HashMap
            // key must not be changed while it is stored there, or lookups will miss it.
            return result;
        }

        /**
         * Each setter assigns the given reference with no validation. null is accepted and is then
         * treated as an absent value by equals, hashCode and toString.
         */
        public void setAbout(final String about) {
            this.about = about;
        }

        public void setApprovalStatus(final String approvalStatus) {
            this.approvalStatus = approvalStatus;
        }

        public void setApprovalTime(final String approvalTime) {
            this.approvalTime = approvalTime;
        }

        /**
         * Accepts any Object. Callers that store a type Gson would not produce must make sure its
         * equals and hashCode behave as they expect.
         */
        public void setBirthday(final Object birthday) {
            this.birthday = birthday;
        }

        public void setCity(final String city) {
            this.city = city;
        }

        /**
         * Sets the value that corresponds to the JSON key "class".
         */
        public void setClassX(final String classX) {
            this.classX = classX;
        }

        public void setCoin(final String coin) {
            this.coin = coin;
        }

        public void setCompany(final String company) {
            this.company = company;
        }

        public void setConsecutivePasswordErrorTimes(final String consecutivePasswordErrorTimes) {
            this.consecutivePasswordErrorTimes = consecutivePasswordErrorTimes;
        }

        public void setCreatedIp(final String createdIp) {
            this.createdIp = createdIp;
        }

        public void setCreatedTime(final String createdTime) {
            this.createdTime = createdTime;
        }

        public void setDistributorToken(final String distributorToken) {
            this.distributorToken = distributorToken;
        }

        public void setEmail(final String email) {
            this.email = email;
        }

        public void setEmailVerified(final String emailVerified) {
            this.emailVerified = emailVerified;
        }

        public void setFollower(final String follower) {
            this.follower = follower;
        }

        public void setFollowing(final String following) {
            this.following = following;
        }

        public void setGender(final String gender) {
            this.gender = gender;
        }

        public void setIam(final String iam) {
            this.iam = iam;
        }

        public void setId(final String id) {
            this.id = id;
        }

        public void setIdcard(final String idcard) {
            this.idcard = idcard;
        }

        /**
         * Accepts any Object; see setBirthday.
         */
        public void setInviteCode(final Object inviteCode) {
            this.inviteCode = inviteCode;
        }

        public void setIsQQPublic(final String isQQPublic) {
            this.isQQPublic = isQQPublic;
        }

        public void setIsWeiboPublic(final String isWeiboPublic) {
            this.isWeiboPublic = isWeiboPublic;
        }

        public void setIsWeixinPublic(final String isWeixinPublic) {
            this.isWeixinPublic = isWeixinPublic;
        }

        public void setJob(final String job) {
            this.job = job;
        }

        public void setLargeAvatar(final String largeAvatar) {
            this.largeAvatar = largeAvatar;
        }

        public void setLastPasswordFailTime(final String lastPasswordFailTime) {
            this.lastPasswordFailTime = lastPasswordFailTime;
        }

        public void setLocale(final Object locale) {
            this.locale = locale;
        }

        public void setLockDeadline(final String lockDeadline) {
            this.lockDeadline = lockDeadline;
        }

        public void setLocked(final String locked) {
            this.locked = locked;
        }

        public void setLoginIp(final String loginIp) {
            this.loginIp = loginIp;
        }

        public void setLoginSessionId(final String loginSessionId) {
            this.loginSessionId = loginSessionId;
        }

        public void setLoginTime(final String loginTime) {
            this.loginTime = loginTime;
        }

        public void setMediumAvatar(final String mediumAvatar) {
            this.mediumAvatar = mediumAvatar;
        }

        public void setMobile(final String mobile) {
            this.mobile = mobile;
        }

        public void setNewMessageNum(final String newMessageNum) {
            this.newMessageNum = newMessageNum;
        }

        public void setNewNotificationNum(final String newNotificationNum) {
            this.newNotificationNum = newNotificationNum;
        }

        public void setNickname(final String nickname) {
            this.nickname = nickname;
        }

        public void setOrgCode(final String orgCode) {
            this.orgCode = orgCode;
        }

        public void setOrgId(final String orgId) {
            this.orgId = orgId;
        }

        public void setPassword(final String password) {
            this.password = password;
        }

        public void setPasswordInit(final String passwordInit) {
            this.passwordInit = passwordInit;
        }

        public void setPayPassword(final String payPassword) {
            this.payPassword = payPassword;
        }

        public void setPayPasswordSalt(final String payPasswordSalt) {
            this.payPasswordSalt = payPasswordSalt;
        }

        public void setPoint(final String point) {
            this.point = point;
        }

        public void setPromoted(final String promoted) {
            this.promoted = promoted;
        }

        public void setPromotedSeq(final String promotedSeq) {
            this.promotedSeq = promotedSeq;
        }

        public void setPromotedTime(final String promotedTime) {
            this.promotedTime = promotedTime;
        }

        public void setQq(final String qq) {
            this.qq = qq;
        }

        public void setReferer(final String referer) {
            this.referer = referer;
        }

        public void setRegisteredWay(final String registeredWay) {
            this.registeredWay = registeredWay;
        }

        public void setRemark(final String remark) {
            this.remark = remark;
        }

        /**
         * Stores the caller's list without copying it. Later changes to that list show through
         * getRoles and change this DTO's hashCode.
         */
        public void setRoles(final List<String> roles) {
            this.roles = roles;
        }

        public void setSalt(final String salt) {
            this.salt = salt;
        }

        public void setSchool(final String school) {
            this.school = school;
        }

        public void setSetup(final String setup) {
            this.setup = setup;
        }

        public void setSignature(final Object signature) {
            this.signature = signature;
        }

        public void setSite(final String site) {
            this.site = site;
        }

        public void setSmallAvatar(final String smallAvatar) {
            this.smallAvatar = smallAvatar;
        }

        public void setTags(final String tags) {
            this.tags = tags;
        }

        public void setTitle(final String title) {
            this.title = title;
        }

        public void setTruename(final String truename) {
            this.truename = truename;
        }

        public void setType(final String type) {
            this.type = type;
        }

        public void setUpdatedTime(final String updatedTime) {
            this.updatedTime = updatedTime;
        }

        public void setUri(final String uri) {
            this.uri = uri;
        }

        public void setUuid(final String uuid) {
            this.uuid = uuid;
        }

        public void setVerifiedMobile(final String verifiedMobile) {
            this.verifiedMobile = verifiedMobile;
        }

        /**
         * Stores the given VipDTO by reference. Changes made to that object afterwards are visible
         * through this DTO and change its hash.
         */
        public void setVip(final VipDTO vip) {
            this.vip = vip;
        }

        public void setWeibo(final String weibo) {
            this.weibo = weibo;
        }

        public void setWeixin(final String weixin) {
            this.weixin = weixin;
        }

        /**
         * Builds a single line of name=value pairs in declaration order. null prints as "null",
         * roles prints through the list's toString, and vip expands through VipDTO.toString, so
         * the output nests. The key shown is classX, not class.
         */
        @Override
        public String toString() {
            return "UserInfo.UserDTO(id=" + getId() + ", email=" + getEmail() + ", verifiedMobile=" + getVerifiedMobile() + ", password=" + getPassword() + ", salt=" + getSalt() + ", payPassword=" + getPayPassword() + ", payPasswordSalt=" + getPayPasswordSalt() + ", locale=" + getLocale() + ", uri=" + getUri() + ", nickname=" + getNickname() + ", title=" + getTitle() + ", tags=" + getTags() + ", type=" + getType() + ", point=" + getPoint() + ", coin=" + getCoin() + ", smallAvatar=" + getSmallAvatar() + ", mediumAvatar=" + getMediumAvatar() + ", largeAvatar=" + getLargeAvatar() + ", emailVerified=" + getEmailVerified() + ", setup=" + getSetup() + ", roles=" + getRoles() + ", promoted=" + getPromoted() + ", promotedSeq=" + getPromotedSeq() + ", promotedTime=" + getPromotedTime() + ", locked=" + getLocked() + ", lockDeadline=" + getLockDeadline() + ", remark=" + getRemark() + ", consecutivePasswordErrorTimes=" + getConsecutivePasswordErrorTimes() + ", lastPasswordFailTime=" + getLastPasswordFailTime() + ", loginTime=" + getLoginTime() + ", loginIp=" + getLoginIp() + ", loginSessionId=" + getLoginSessionId() + ", approvalTime=" + getApprovalTime() + ", approvalStatus=" + getApprovalStatus() + ", newMessageNum=" + getNewMessageNum() + ", newNotificationNum=" + getNewNotificationNum() + ", createdIp=" + getCreatedIp() + ", createdTime=" + getCreatedTime() + ", updatedTime=" + getUpdatedTime() + ", inviteCode=" + getInviteCode() + ", orgId=" + getOrgId() + ", orgCode=" + getOrgCode() + ", registeredWay=" + getRegisteredWay() + ", distributorToken=" + getDistributorToken() + ", uuid=" + getUuid() + ", passwordInit=" + getPasswordInit() + ", referer=" + getReferer() + ", truename=" + getTruename() + ", idcard=" + getIdcard() + ", gender=" + getGender() + ", iam=" + getIam() + ", birthday=" + getBirthday() + ", city=" + getCity() + ", mobile=" + getMobile() + ", qq=" + getQq() + ", signature=" + getSignature() + ", about=" + getAbout() + ", company=" + getCompany() + ", job=" + getJob() + ", school=" + getSchool() + ", classX=" + getClassX() + ", weibo=" + getWeibo() + ", weixin=" + getWeixin() + ", isQQPublic=" + getIsQQPublic() + ", isWeixinPublic=" + getIsWeixinPublic() + ", isWeiboPublic=" + getIsWeiboPublic() + ", site=" + getSite() + ", vip=" + getVip() + ", following=" + getFollowing() + ", follower=" + getFollower() + ")";
        }

        /**
         * Bound to the object under "vip". It holds four text fields and one Boolean, and follows
         * the same equals, hashCode and toString rules as UserDTO.
         */
        public static class VipDTO {
            @SerializedName("levelId")
            private String levelId;
            @SerializedName("vipName")
            private String vipName;
            /**
             * Both the field and the key start with a capital V. Gson matches keys
             * case-sensitively, so a JSON key spelled vipDeadLine would not bind here.
             */
            @SerializedName("VipDeadLine")
            private String VipDeadLine;
            @SerializedName("seq")
            private String seq;
            /**
             * A boxed Boolean, so it has three states: true, false, and null when the key is
             * missing. Unboxing it into a boolean throws NullPointerException in the null case.
             */
            @SerializedName("isDeadLine")
            private Boolean isDeadLine;

            /**
             * Same handshake as UserDTO.canEqual, so a narrowing subclass keeps equality
             * symmetric.
             */
            public boolean canEqual(final Object other) {
                return other instanceof VipDTO;
            }

            /**
             * Checks isDeadLine first, then the text fields. The order only decides which mismatch
             * ends the scan, not the final result.
             */
            @Override
            public boolean equals(final Object o) {
                if (o == this) {
                    return true;
                }
                if (!(o instanceof VipDTO)) {
                    return false;
                }
                VipDTO other = (VipDTO) o;
                // Asking other.canEqual(this) rather than the reverse is what lets a subclass opt
                // out of equality with a plain VipDTO.
                if (!other.canEqual(this)) {
                    return false;
                }
                Object this$isDeadLine = getIsDeadLine();
                Object other$isDeadLine = other.getIsDeadLine();
                // Boolean.equals: TRUE matches TRUE, and null matches only null.
                if (this$isDeadLine == null ? other$isDeadLine != null : !this$isDeadLine.equals(other$isDeadLine)) {
                    return false;
                }
                Object this$levelId = getLevelId();
                Object other$levelId = other.getLevelId();
                if (this$levelId == null ? other$levelId != null : !this$levelId.equals(other$levelId)) {
                    return false;
                }
                Object this$vipName = getVipName();
                Object other$vipName = other.getVipName();
                if (this$vipName == null ? other$vipName != null : !this$vipName.equals(other$vipName)) {
                    return false;
                }
                Object this$VipDeadLine = getVipDeadLine();
                Object other$VipDeadLine = other.getVipDeadLine();
                // Case-sensitive text comparison of the deadline text.
                if (this$VipDeadLine == null ? other$VipDeadLine != null : !this$VipDeadLine.equals(other$VipDeadLine)) {
                    return false;
                }
                Object this$seq = getSeq();
                Object other$seq = other.getSeq();
                if (this$seq == null ? other$seq != null : !this$seq.equals(other$seq)) {
                    return false;
                }
                return true;
            }

            public Boolean getIsDeadLine() {
                return isDeadLine;
            }

            public String getLevelId() {
                return levelId;
            }

            public String getSeq() {
                return seq;
            }

            public String getVipDeadLine() {
                return VipDeadLine;
            }

            public String getVipName() {
                return vipName;
            }

            /**
             * Uses the same fold as UserDTO in equals order. An all-null VipDTO steps through 102,
             * 6061, 357642 and 21100921 and ends at 1244954382, which still fits in an int.
             */
            @Override
            public int hashCode() {
                int PRIME = 59;
                int result = 1;
                Object $isDeadLine = getIsDeadLine();
                // Boolean.hashCode is 1231 for true and 1237 for false. With isDeadLine true, the
                // first step gives 1*59+1231 = 1290.
                result = result * PRIME + ($isDeadLine == null ? 43 : $isDeadLine.hashCode());
                Object $levelId = getLevelId();
                result = result * PRIME + ($levelId == null ? 43 : $levelId.hashCode());
                Object $vipName = getVipName();
                result = result * PRIME + ($vipName == null ? 43 : $vipName.hashCode());
                Object $VipDeadLine = getVipDeadLine();
                result = result * PRIME + ($VipDeadLine == null ? 43 : $VipDeadLine.hashCode());
                Object $seq = getSeq();
                result = result * PRIME + ($seq == null ? 43 : $seq.hashCode());
                // Mutating any field through a setter changes this value, so the same caution
                // about hashed collections applies as for UserDTO.
                return result;
            }

            /**
             * Accepts null, which makes the flag read as absent rather than false.
             */
            public void setIsDeadLine(final Boolean isDeadLine) {
                this.isDeadLine = isDeadLine;
            }

            public void setLevelId(final String levelId) {
                this.levelId = levelId;
            }

            public void setSeq(final String seq) {
                this.seq = seq;
            }

            /**
             * The parameter keeps the field's capitalised name, so this.VipDeadLine is required to
             * reach the field.
             */
            public void setVipDeadLine(final String VipDeadLine) {
                this.VipDeadLine = VipDeadLine;
            }

            public void setVipName(final String vipName) {
                this.vipName = vipName;
            }

            /**
             * Lists fields in declaration order, with isDeadLine last. That differs from the order
             * used in equals and hashCode, but it only affects the printed layout.
             */
            @Override
            public String toString() {
                return "UserInfo.UserDTO.VipDTO(levelId=" + getLevelId() + ", vipName=" + getVipName() + ", VipDeadLine=" + getVipDeadLine() + ", seq=" + getSeq() + ", isDeadLine=" + getIsDeadLine() + ")";
            }
        }
    }

    /**
     * The only field of the top-level holder, filled from the JSON key "user". It is null when
     * that key is missing.
     */
    @SerializedName("user")
    private UserDTO user;

    /**
     * Same canEqual handshake as the nested classes, applied at the top level.
     */
    public boolean canEqual(final Object other) {
        return other instanceof UserInfo;
    }

    /**
     * Two UserInfo objects are equal when both users are null, or when UserDTO.equals finds every
     * user field equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof UserInfo)) {
            return false;
        }
        UserInfo other = (UserInfo) o;
        // Calling canEqual on the other side keeps equality symmetric if UserInfo is subclassed.
        if (!other.canEqual(this)) {
            return false;
        }
        Object this$user = getUser();
        Object other$user = other.getUser();
        // Delegates the whole comparison to UserDTO.equals, and through it to VipDTO.equals.
        if (this$user == null ? other$user != null : !this$user.equals(other$user)) {
            return false;
        }
        return true;
    }

    public UserDTO getUser() {
        return user;
    }

    /**
     * A null user gives 1*59+43 = 102. Otherwise the result is 59 plus the user's hash, with int
     * overflow wrapping.
     */
    @Override
    public int hashCode() {
        int PRIME = 59;
        int result = 1;
        Object $user = getUser();
        result = result * PRIME + ($user == null ? 43 : $user.hashCode());
        return result;
    }

    /**
     * Stores the reference as given, so later changes to that UserDTO show here and alter this
     * object's hashCode.
     */
    public void setUser(final UserDTO user) {
        this.user = user;
    }

    /**
     * Prints the user through UserDTO.toString, which in turn prints vip, so one call shows all
     * three levels, or "user=null" when absent.
     */
    @Override
    public String toString() {
        return "UserInfo(user=" + getUser() + ")";
    }
}
