/*
 * Lazily created singleton that copies fields of a UserInfoBean into UserPrefs, each under a fixed
 * key. A null bean writes nothing. Each of the 32 putString calls commits on its own, so one save
 * makes 32 synchronous commits. Most values are stored as they come, so other code reads them back
 * from UserPrefs by these key names. Gender is normalised and the avatar URL is rewritten before
 * being stored.
 */
package com.welverex.sns.utils;

import com.welverex.sns.bean.UserInfoBean;

/**
 * 缓存用户信息
 */
public class UserInfoCache {

    private static UserInfoCache instance = null;

    private UserInfoCache() {}

    public static UserInfoCache getInstance() {
        if (instance == null) {
            instance = new UserInfoCache();
        }
        return instance;
    }

    public void saveUserInfo(UserInfoBean data) {
        if (data != null) {
            UserPrefs.getInstance().putString("user_level", data.getLevel());
            UserPrefs.getInstance().putString("user_level_percent", data.getLevel_percent());
            UserPrefs.getInstance().putString("user_uid", data.getUid());
            UserPrefs.getInstance().putString("is_new_user", data.getIs_new_user());
            // Only "1" is kept as "1"; any other value, including null, is stored as "2".
            String sex_ = "1".equals(data.getSex()) ? "1" : "2";
            UserPrefs.getInstance().putString("gender", sex_);
            // The query suffix is always appended, asking for the image resized to height 150; a
            // null avatar becomes the text "null" followed by the suffix.
            UserPrefs.getInstance().putString("user_avator", data.getAvatar() + "?x-oss-process=image/resize,h_150");
            UserPrefs.getInstance().putString("user_telephone", data.getPhone());
            UserPrefs.getInstance().putString("nickName", data.getNickname());
            UserPrefs.getInstance().putString("userType", data.getUser_type());
            UserPrefs.getInstance().putString("fansCount", data.getFans_count());
            UserPrefs.getInstance().putString("attentionCount", data.getAttention_count());
            UserPrefs.getInstance().putString("coverPage", data.getPage_cover());
            UserPrefs.getInstance().putString("isVip", data.getIs_vip());
            UserPrefs.getInstance().putString("isSuperVip", data.getIs_svip());
            UserPrefs.getInstance().putString("commission", data.getCommission());
            UserPrefs.getInstance().putString("workStatus", data.getWork_status());
            UserPrefs.getInstance().putString("voiceSignature", data.getVoice_signature());
            UserPrefs.getInstance().putString("voiceSignatureTime", data.getVoice_signature_time());
            UserPrefs.getInstance().putString("voiceStatus", data.getVoice_signature_status());
            UserPrefs.getInstance().putString("videoQuote", data.getVideo_coin());
            UserPrefs.getInstance().putString("voiceQuote", data.getVoice_coin());
            UserPrefs.getInstance().putString("anchorAuthStatus", data.getAuth_status());
            UserPrefs.getInstance().putString("wechatNum", data.getWx());
            UserPrefs.getInstance().putString("wechatCoin", data.getWx_coin());
            UserPrefs.getInstance().putString("wechatStatus", data.getWx_status());
            UserPrefs.getInstance().putString("coinNum", data.getCoin());
            UserPrefs.getInstance().putString("aliAccount", data.getAp());
            UserPrefs.getInstance().putString("aliRealName", data.getAp_real_name());
            UserPrefs.getInstance().putString("anchorType", data.getAnchor_type());
            UserPrefs.getInstance().putString("isOverseaAnchor", data.getOverseas_anchors());
            // Values are written one by one, so a later commit failing leaves the earlier keys
            // already updated.
            UserPrefs.getInstance().putString("starLevel", data.getStar_level());
            UserPrefs.getInstance().putString("call_num", data.getCall_num());
        }
    }

}
