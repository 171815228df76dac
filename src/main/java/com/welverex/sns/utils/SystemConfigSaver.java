/*
 * A singleton that copies server configuration beans into the "config" preferences through
 * PreferenceStore under fixed keys, and reads one value back to decide on updates.
 * saveSystemConfig stores general settings, saveUpgradeConfig the upgrade details, and
 * saveDomainConfig the backup domains and ports. Each put commits by itself, so an exception
 * partway through leaves the earlier keys written. isNeedUpdate compares the installed version
 * code with the stored androidStatus.
 */
package com.welverex.sns.utils;

import android.text.TextUtils;

import com.welverex.sns.MyApplication;
import com.welverex.sns.bean.DomainBean;
import com.welverex.sns.refoctbean.SystemConfigurationBean;

/**
 * 将系统配置的信息分类存储在SharedPreference里
 */
public class SystemConfigSaver {

    private static SystemConfigSaver instance;

    private SystemConfigSaver() {

    }

    public static SystemConfigSaver getInstance() {
        if (instance == null) {
            instance = new SystemConfigSaver();
        }
        return instance;
    }

    /**
     * Values are stored as the server sent them. A null string passed to putString removes that
     * key, so a field missing from the bean erases its old value.
     */
    public void saveSystemConfig(SystemConfigurationBean systemConfigurationBean) {
        //游戏详情的主播id
        PreferenceStore.getInstance().putString("game_anchor_id", systemConfigurationBean.getGame_anchor_id());
        //游戏专场主播Id
        PreferenceStore.getInstance().putString("game_room_id", systemConfigurationBean.getGame_room_id());
        //给后台全局配置存储客服信息

        PreferenceStore.getInstance().putString("customAnchorWx", systemConfigurationBean.getCustom_anchor_wx());

        //给后台全局配置存储官方账号(多个)
        PreferenceStore.getInstance().putString("official_accounts", systemConfigurationBean.getOfficial_accounts());

        //存储用户视频列表显示范围
        PreferenceStore.getInstance().putString("callVideoRange", systemConfigurationBean.getCall_video_range());

        //存储用户语音列表显示范围
        PreferenceStore.getInstance().putString("callVoiceRange", systemConfigurationBean.getCall_voice_range());

        // Stored as a JSON string by putList. A null list is skipped there, so the previously
        // stored list is kept.
        PreferenceStore.getInstance().putList("novice_pop_list", systemConfigurationBean.getNovice_pop_list());

        //存储服务器返回的金币比例
        PreferenceStore.getInstance().putString("coinRatio", systemConfigurationBean.getCoin_ratio());

        //存储服务器返回的房间界面提示信息
        PreferenceStore.getInstance().putString("roomTips", systemConfigurationBean.getRoom_tip());

        //存储服务器返回的客服ID
        PreferenceStore.getInstance().putString("customeService", systemConfigurationBean.getCustom_service());

        //存储服务器返回的查看微信提示
        PreferenceStore.getInstance().putString("checkWechatTips", systemConfigurationBean.getText_check_wx());

        //取消申请倒计时时间
        PreferenceStore.getInstance().putString("applyCancelTime", systemConfigurationBean.getMatch_cancel_time());

        //匹配超时时间
        PreferenceStore.getInstance().putString("matchTimeOut", systemConfigurationBean.getMatch_timeout());

        //直播间关闭倒计时时间
        PreferenceStore.getInstance().putString("live_close_time", systemConfigurationBean.getLive_close_time());

        //存储默认发送消息的金币数量
        PreferenceStore.getInstance().putString("defaultMsgCoin", systemConfigurationBean.getDefault_message_coin());

        //存储vip用户发送默认消息的金币数量
        PreferenceStore.getInstance().putString("vipMsgCoin", systemConfigurationBean.getVip_message_coin());

        //保存国内用户匹配视频消耗的金币
        PreferenceStore.getInstance().putString("internalVideoMatchCoin", systemConfigurationBean.getVideo_coin());

        //存国内vip用户匹配视频消耗的金币
        PreferenceStore.getInstance().putString("internalVideoVipMatchCoin", systemConfigurationBean.getVideo_coin_vip());

        PreferenceStore.getInstance().putString("quality_match_coin", systemConfigurationBean.getQuality_match_coin());

        PreferenceStore.getInstance().putString("quality_match_vip", systemConfigurationBean.getQuality_match_vip());

        //保存国外用户匹配视频消耗的金币
        PreferenceStore.getInstance().putString("foreignVideoMatchCoin",
                systemConfigurationBean.getOverseas_video_coin());

        //存国外vip用户匹配视频消耗的金币
        PreferenceStore.getInstance().putString("foreignVideoVipMatchCoin",
                systemConfigurationBean.getOverseas_video_coin_vip());

        //存储是否跳过引导页
        PreferenceStore.getInstance().putString("isSkipMatchGuide",
                systemConfigurationBean.getSkip_guide());

        //存储OSS的Host
        PreferenceStore.getInstance().putString("ossHost", systemConfigurationBean.getOss_host());

        //存储OSS的Bucket
        PreferenceStore.getInstance().putString("ossBucket", systemConfigurationBean.getOss_bucket());

        //存储OSS的endpoint
        PreferenceStore.getInstance().putString("ossEndPoint", systemConfigurationBean.getOss_endpoint());

        //充值方式
        PreferenceStore.getInstance().putString("payType", systemConfigurationBean.getPay_type());

        //存储已经获取系统配置信息
        PreferenceStore.getInstance().putBoolean("hasSaveConfigInfo", true);

        // hasSaveConfigInfo is already true at this point, although this key and the ones below
        // are still being written.
        PreferenceStore.getInstance().putString("compete_guard_coin",systemConfigurationBean.getCompete_guard_coin());

        // This value goes to UserPrefs, not PreferenceStore, so readers must look it up there.
        UserPrefs.getInstance().putString("is_new_user",systemConfigurationBean.getIs_new_user());

        PreferenceStore.getInstance().putString("group_chat_default_gift",
                systemConfigurationBean.getGroup_chat_default_gift());

        //群聊通知
        PreferenceStore.getInstance().putString("group_chat_notice", systemConfigurationBean.getGroup_chat_notice());
        //群聊通知网址
        PreferenceStore.getInstance().putString("group_chat_notice_url",
                systemConfigurationBean.getGroup_chat_notice_url());

        // isNeedUpdate reads this key back and parses it as a long version code.
        PreferenceStore.getInstance().putString("androidStatus", systemConfigurationBean.getAndroid_state());

        PreferenceStore.getInstance().putString("bind_phone_toast", systemConfigurationBean.getBind_phone_toast());
    }

    /**
     * 存储升级
     *
     * @param upgradeBean
     */
    public void saveUpgradeConfig(SystemConfigurationBean.UpgradeBean upgradeBean) {
        //存储服务器版本号
        PreferenceStore.getInstance().putString("serverVersionCode",
                upgradeBean.getVersion());

        //存储服务器版本名
        PreferenceStore.getInstance().putString("serverVersionName", upgradeBean.getVersion_name());

        //存储服务器版本描述
        PreferenceStore.getInstance().putString("upgradeDesc", upgradeBean.getDesc());

        //存储是否是强制升级
        PreferenceStore.getInstance().putString("isForceUpgrade", upgradeBean.getForce());

        //存储APK下载的Url
        PreferenceStore.getInstance().putString("apkDownloadUrl", upgradeBean.getUrl());
    }

    /**
     * 存储域名
     *
     * @param domainBean
     */
    public void saveDomainConfig(DomainBean domainBean) {
        //将服务器用于http请求的域名备份存放
        PreferenceStore.getInstance().putString("apiBackUpDomain", domainBean.getApi());

        //将备用的Im域名存放
        PreferenceStore.getInstance().putString("imBackUpDomain", domainBean.getIm());

        //将备用的web域名存放
        PreferenceStore.getInstance().putString("webImBackUpDomain", domainBean.getWeb());

        //将备用的Im端口存放
        PreferenceStore.getInstance().putString("backUpPort", domainBean.getIm_port());

        //将备用的cow域名存放
        PreferenceStore.getInstance().putString("backUpCow", domainBean.getCow());

        //将备用的cow端口存放
        if (!TextUtils.isEmpty(domainBean.getCow_port())) {
            // A non-numeric port such as "80a" throws NumberFormatException to the caller after
            // the five keys above are committed. An empty or null port is skipped, keeping the old
            // value.
            PreferenceStore.getInstance().putInt("backUpCowPort", Integer.parseInt(domainBean.getCow_port()));
        }
    }

    //当前版本号大于服务器返回的androidStatus时返回true
    public static boolean isNeedUpdate(){
        try {
            // Returns true only when the installed version code is strictly greater than the
            // stored status. For example, installed 120 and stored "118" gives true, while stored
            // "120" gives false.
            long versionCode = ScreenUtils.getVersionCode(MyApplication.getContext());
            // Defaulting to the installed code means a missing key compares equal and gives false.
            // An empty stored value becomes 0, so any positive version code gives true.
            String values =PreferenceStore.getInstance().getString("androidStatus", String.valueOf(versionCode));
            long status = Long.parseLong(TextUtils.isEmpty(values)?"0":values);
            return versionCode > status;
        }catch (NumberFormatException e){
            e.printStackTrace();
        }
        return false;
    }
}
