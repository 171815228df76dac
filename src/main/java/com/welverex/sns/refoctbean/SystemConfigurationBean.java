/*
 * Carries the app's system settings as private fields reached only through getter and setter
 * pairs, with no logic beyond storing and returning values. Nearly every setting is a String,
 * including ones that read like amounts, times, ratios and flags, so code that needs a number or
 * boolean has to parse it and cope with null. The two exceptions are novice_pop_list, a list of
 * strings, and upgrade, a nested UpgradeBean. Nothing is validated, defaulted or copied, so an
 * unset field reads as null.
 */
package com.welverex.sns.refoctbean;

import java.util.List;

/**
 * 系统配置
 */
public class SystemConfigurationBean {

    /**
     * bind_phone_toast, like the other settings, is plain text, and no setter here trims, checks
     * or defaults what it receives.
     */
    private String bind_phone_toast;
    //群聊默认礼物
    private String group_chat_default_gift;
    //群聊文字提示
    private String group_chat_notice;
    //群聊文字提示跳转地址
    private String group_chat_notice_url;

    public String getBind_phone_toast() {
        return bind_phone_toast;
    }

    public void setBind_phone_toast(String bind_phone_toast) {
        this.bind_phone_toast = bind_phone_toast;
    }

    public String getGroup_chat_notice() {
        return group_chat_notice;
    }

    public void setGroup_chat_notice(String group_chat_notice) {
        this.group_chat_notice = group_chat_notice;
    }

    public String getGroup_chat_notice_url() {
        return group_chat_notice_url;
    }

    public void setGroup_chat_notice_url(String group_chat_notice_url) {
        this.group_chat_notice_url = group_chat_notice_url;
    }

    public String getGroup_chat_default_gift() {
        return group_chat_default_gift;
    }

    public void setGroup_chat_default_gift(String group_chat_default_gift) {
        this.group_chat_default_gift = group_chat_default_gift;
    }

    /**
     * is_new_user is declared below these accessors; Java lets a method use a field declared
     * later, so the order is only layout.
     */
    public String getIs_new_user() {
        return is_new_user;
    }

    public void setIs_new_user(String is_new_user) {
        this.is_new_user = is_new_user;
    }

    private String is_new_user;

    /**
     * quality_match_coin and quality_match_vip are independent strings, and nothing here links
     * them, so any choice between the two is made by callers, as with the other plain and VIP
     * pairs below.
     */
    private String quality_match_coin;
    private String quality_match_vip;

    /**
     * Ids held as strings, so comparisons need equals rather than ==, and a null id must be
     * checked first.
     */
    private String game_anchor_id;
    private String game_room_id;
    private String compete_guard_coin;  //守护观战金币
    /**
     * android_state and ios_state are separate strings, and this class defines no set of allowed
     * values for either.
     */
    private String android_state;
    private String overseas_video_coin_vip;
    /**
     * Held by reference: the setter stores the caller's list and the getter hands back that same
     * list, so changes through either side show in the bean, and it is null until set.
     */
    private List<String>  novice_pop_list;
    private String official_accounts;//官方消息id

    /**
     * Host, bucket and endpoint are stored separately, and the bean never joins them, so callers
     * combine them themselves.
     */
    private String oss_host;
    private String oss_bucket;
    private String oss_endpoint;
    private String video_coin;
    private String video_coin_vip;
    private String voice_coin;

    private String ios_state;
    //联系客服
    private String custom_service;
    /**
     * The only nested object among the settings; its fields are laid out in UpgradeBean below.
     */
    private UpgradeBean upgrade;
    /**
     * Each range is one string, and the bean neither splits it into bounds nor checks its format.
     */
    private String call_video_range;
    private String call_voice_range;
    private String custom_user_wx;
    private String custom_anchor_wx;
    /**
     * A ratio kept as text; Integer.parseInt or Double.parseDouble throws on null or non-numeric
     * values, so callers need a fallback.
     */
    private String coin_ratio;
    private String room_tip;
    private String text_check_wx;
    /**
     * Time settings are strings with no unit recorded in this class.
     */
    private String match_cancel_time;

    private String live_close_time;

    /**
     * vip_message_coin and default_message_coin are independent, and this class has no fallback
     * from one to the other.
     */
    private String vip_message_coin;
    private String default_message_coin;

    private String match_timeout;

    private String overseas_video_coin;

    /**
     * skip_guide and pay_type hold flag-like or code values as text, so any check against them is
     * a string comparison.
     */
    private String skip_guide;

    private String pay_type;

    /**
     * Every accessor below reads or writes exactly one field with no conversion, so a getter
     * returns whatever the last setter stored.
     */
    public String getQuality_match_coin() {
        return quality_match_coin;
    }

    public void setQuality_match_coin(String quality_match_coin) {
        this.quality_match_coin = quality_match_coin;
    }

    public String getQuality_match_vip() {
        return quality_match_vip;
    }

    public void setQuality_match_vip(String quality_match_vip) {
        this.quality_match_vip = quality_match_vip;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getOverseas_video_coin_vip() {
        return overseas_video_coin_vip;
    }

    public void setOverseas_video_coin_vip(String overseas_video_coin_vip) {
        this.overseas_video_coin_vip = overseas_video_coin_vip;
    }

    public void setNovice_pop_list(List<String> novice_pop_list) {
        this.novice_pop_list = novice_pop_list;
    }

    public List<String> getNovice_pop_list() {
        return novice_pop_list;
    }

    public String getOfficial_accounts() {
        return official_accounts;
    }

    public void setOfficial_accounts(String official_accounts) {
        this.official_accounts = official_accounts;
    }

    public String getAndroid_state() {
        return android_state;
    }

    public void setAndroid_state(String android_state) {
        this.android_state = android_state;
    }

    public String getGame_anchor_id() {
        return game_anchor_id;
    }

    public void setGame_anchor_id(String game_anchor_id) {
        this.game_anchor_id = game_anchor_id;
    }

    public String getGame_room_id() {
        return game_room_id;
    }

    public void setGame_room_id(String game_room_id) {
        this.game_room_id = game_room_id;
    }

    public String getCompete_guard_coin() {
        return compete_guard_coin;
    }

    public void setCompete_guard_coin(String compete_guard_coin) {
        this.compete_guard_coin = compete_guard_coin;
    }


    public String getOss_host() {
        return oss_host;
    }

    public void setOss_host(String oss_host) {
        this.oss_host = oss_host;
    }

    public String getOss_bucket() {
        return oss_bucket;
    }

    public void setOss_bucket(String oss_bucket) {
        this.oss_bucket = oss_bucket;
    }

    public String getOss_endpoint() {
        return oss_endpoint;
    }

    public void setOss_endpoint(String oss_endpoint) {
        this.oss_endpoint = oss_endpoint;
    }

    public String getVideo_coin() {
        return video_coin;
    }

    public String getVideo_coin_vip() {
        return video_coin_vip;
    }

    public void setVideo_coin_vip(String video_coin_vip) {
        this.video_coin_vip = video_coin_vip;
    }

    public void setVideo_coin(String video_coin) {
        this.video_coin = video_coin;
    }
    public String getVoice_coin() {
        return voice_coin;
    }

    public void setVoice_coin(String voice_coin) {
        this.voice_coin = voice_coin;
    }

    public String getIos_state() {
        return ios_state;
    }

    public void setIos_state(String ios_state) {
        this.ios_state = ios_state;
    }

    public String getCustom_service() {
        return custom_service;
    }

    public void setCustom_service(String custom_service) {
        this.custom_service = custom_service;
    }

    /**
     * Returns the stored UpgradeBean object itself, or null when no upgrade was set.
     */
    public UpgradeBean getUpgrade() {
        return upgrade;
    }

    public void setUpgrade(UpgradeBean upgrade) {
        this.upgrade = upgrade;
    }

    public String getCall_video_range() {
        return call_video_range;
    }

    public void setCall_video_range(String call_video_range) {
        this.call_video_range = call_video_range;
    }

    public String getCall_voice_range() {
        return call_voice_range;
    }

    public void setCall_voice_range(String call_voice_range) {
        this.call_voice_range = call_voice_range;
    }

    public String getCustom_user_wx() {
        return custom_user_wx;
    }

    public void setCustom_user_wx(String custom_user_wx) {
        this.custom_user_wx = custom_user_wx;
    }

    public String getCustom_anchor_wx() {
        return custom_anchor_wx;
    }

    public void setCustom_anchor_wx(String custom_anchor_wx) {
        this.custom_anchor_wx = custom_anchor_wx;
    }

    public String getCoin_ratio() {
        return coin_ratio;
    }

    public void setCoin_ratio(String coin_ratio) {
        this.coin_ratio = coin_ratio;
    }

    public String getRoom_tip() {
        return room_tip;
    }

    public void setRoom_tip(String room_tip) {
        this.room_tip = room_tip;
    }

    public String getText_check_wx() {
        return text_check_wx;
    }

    public void setText_check_wx(String text_check_wx) {
        this.text_check_wx = text_check_wx;
    }

    public String getMatch_cancel_time() {
        return match_cancel_time;
    }

    public void setMatch_cancel_time(String match_cancel_time) {
        this.match_cancel_time = match_cancel_time;
    }

    public String getLive_close_time() {
        return live_close_time;
    }

    public void setLive_close_time(String live_close_time) {
        this.live_close_time = live_close_time;
    }

    public String getVip_message_coin() {
        return vip_message_coin;
    }

    public void setVip_message_coin(String vip_message_coin) {
        this.vip_message_coin = vip_message_coin;
    }

    public String getDefault_message_coin() {
        return default_message_coin;
    }

    public void setDefault_message_coin(String default_message_coin) {
        this.default_message_coin = default_message_coin;
    }

    public String getMatch_timeout() {
        return match_timeout;
    }

    public void setMatch_timeout(String match_timeout) {
        this.match_timeout = match_timeout;
    }

    public String getOverseas_video_coin() {
        return overseas_video_coin;
    }

    public void setOverseas_video_coin(String overseas_video_coin) {
        this.overseas_video_coin = overseas_video_coin;
    }

    public String getSkip_guide() {
        return skip_guide;
    }

    public void setSkip_guide(String skip_guide) {
        this.skip_guide = skip_guide;
    }

    /**
     * Describes an app update as five strings. force is text rather than a boolean, and version
     * and version_name sit side by side with no comparison logic, so deciding whether an upgrade
     * applies happens in the caller.
     */
    public static class UpgradeBean {
        private String version;
        private String desc;
        private String version_name;
        private String force;
        private String url;

        public String getVersion_name() {
            return version_name;
        }

        public void setVersion_name(String version_name) {
            this.version_name = version_name;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        /**
         * Returns the raw text; callers decide which values mean a forced update, and null means
         * the field was never set.
         */
        public String getForce() {
            return force;
        }

        public void setForce(String force) {
            this.force = force;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
