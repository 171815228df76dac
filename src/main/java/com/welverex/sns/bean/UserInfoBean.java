/*
 * Holds the full profile of one user as read-only strings: identity and display fields, relation
 * flags, vip and level data, signatures, contact fields, audit copies, counts and coin amounts.
 * Every field is a String, including counts and ages, so callers must parse before arithmetic and
 * expect null for any field left unfilled. Nothing in the class assigns a field, so an instance
 * carries only values filled from outside.
 */
package com.welverex.sns.bean;

public class UserInfoBean {
    private String quality_anchor;
    private String level;
    private String user_type;
    private String is_svip;
    private String is_vip;
    /**
     * recharge_total is text, so parse it before comparing amounts; string order would put "100"
     * before "99".
     */
    private String recharge_total;
    /**
     * relation_black and relation_attention are independent string flags, so both may be set at
     * once.
     */
    private String relation_black;
    private String relation_attention;
    /**
     * sex and age are strings, so numeric checks on age need parsing first.
     */
    private String sex;
    private String online_status;
    private String page_cover;
    private String avatar;
    private String nickname;
    private String work_status;
    private String uid;
    /**
     * The three voice_signature fields form a group of status, time and the signature itself, each
     * kept as a separate string.
     */
    private String voice_signature_status;
    private String voice_signature_time;
    private String voice_signature;
    private String video_coin;
    private String hobby;
    private String city;
    private String profession;
    private String text_signature;
    private String age;
    private String constellation;
    /**
     * wx_coin, wx_status, wx and wx_buy are four separate strings, and nothing here ties their
     * values together.
     */
    private String wx_coin;
    private String wx_status;
    private String wx;
    private String wx_buy;
    private String phone;
    private String album_count;
    private String video_count;
    /**
     * token is held as a plain string field like the rest, with a getter and no setter.
     */
    private String token;
    /**
     * Each audit_ field sits beside a field with the same base name, such as audit_nickname beside
     * nickname; the class keeps both values without linking them.
     */
    private String audit_nickname;
    private String audit_avatar;
    private String audit_page_cover;
    private String audit_text_signature;
    /**
     * level_percent is a string, so a progress value must be parsed before use as a number.
     */
    private String level_percent;
    private String is_new_user;
    /**
     * fans_count and attention_count are counts carried as text.
     */
    private String fans_count;
    private String attention_count;
    private String commission;
    /**
     * video_coin, voice_coin and coin are distinct string amounts.
     */
    private String voice_coin;
    private String auth_status;
    private String coin;
    private String ap;
    private String ap_real_name;
    private String anchor_type;
    private String overseas_anchors;
    private String star_level;
    /**
     * call_num is text as well, so parse it before arithmetic.
     */
    private String call_num;

    public String getQuality_anchor() {
        return quality_anchor;
    }

    public String getLevel() {
        return level;
    }

    public String getUser_type() {
        return user_type;
    }

    public String getIs_svip() {
        return is_svip;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public String getRecharge_total() {
        return recharge_total;
    }

    public String getRelation_black() {
        return relation_black;
    }

    public String getRelation_attention() {
        return relation_attention;
    }

    public String getSex() {
        return sex;
    }

    public String getOnline_status() {
        return online_status;
    }

    public String getPage_cover() {
        return page_cover;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getWork_status() {
        return work_status;
    }

    public String getUid() {
        return uid;
    }

    public String getVoice_signature_status() {
        return voice_signature_status;
    }

    public String getVoice_signature_time() {
        return voice_signature_time;
    }

    public String getVoice_signature() {
        return voice_signature;
    }

    public String getVideo_coin() {
        return video_coin;
    }

    public String getHobby() {
        return hobby;
    }

    public String getCity() {
        return city;
    }

    public String getProfession() {
        return profession;
    }

    public String getText_signature() {
        return text_signature;
    }

    public String getAge() {
        return age;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getWx_coin() {
        return wx_coin;
    }

    public String getWx_status() {
        return wx_status;
    }

    public String getWx() {
        return wx;
    }

    public String getWx_buy() {
        return wx_buy;
    }

    public String getPhone() {
        return phone;
    }

    public String getAlbum_count() {
        return album_count;
    }

    public String getVideo_count() {
        return video_count;
    }

    public String getToken() {
        return token;
    }

    public String getAudit_nickname() {
        return audit_nickname;
    }

    public String getAudit_avatar() {
        return audit_avatar;
    }

    public String getAudit_page_cover() {
        return audit_page_cover;
    }

    public String getAudit_text_signature() {
        return audit_text_signature;
    }

    public String getLevel_percent() {
        return level_percent;
    }

    public String getIs_new_user() {
        return is_new_user;
    }

    public String getFans_count() {
        return fans_count;
    }

    public String getAttention_count() {
        return attention_count;
    }

    public String getCommission() {
        return commission;
    }

    public String getVoice_coin() {
        return voice_coin;
    }

    public String getAuth_status() {
        return auth_status;
    }

    public String getCoin() {
        return coin;
    }

    public String getAp() {
        return ap;
    }

    public String getAp_real_name() {
        return ap_real_name;
    }

    public String getAnchor_type() {
        return anchor_type;
    }

    public String getOverseas_anchors() {
        return overseas_anchors;
    }

    public String getStar_level() {
        return star_level;
    }

    public String getCall_num() {
        return call_num;
    }
}
