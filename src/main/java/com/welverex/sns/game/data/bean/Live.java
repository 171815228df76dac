/*
 * Keeps the signed-in user's live-room session in one lazily created instance, read and written
 * only through static accessors. It stores the client role, the user and author ids, the token,
 * balances, and the author's room, title, game type and preview stream address. The preview
 * address passes through a filter that keeps only stream-like URLs. release and Logout reset the
 * session fields before the next login.
 */
package com.welverex.sns.game.data.bean;

import android.app.Activity;

import com.google.gson.annotations.SerializedName;
import com.welverex.sns.game.data.constant.HttpConstant;
import com.welverex.sns.game.data.hepler.TextHelper;
import com.welverex.sns.game.data.manager.LocalDataManager;

import java.io.Serializable;

public final class Live implements Serializable {

    /**
     * Client role: Broadcaster
     */
    public static final int CLIENT_ROLE_BROADCASTER = 1;

    /**
     * Client role: Audience
     */
    public static final int CLIENT_ROLE_AUDIENCE = 0;
    /**
     * Starts as audience; setClientRole stores whatever int is passed without checking it against
     * the two constants.
     */
    private int mClientRole = CLIENT_ROLE_AUDIENCE;

    private int userId;
    //用户鉴权信息
    private String token;
    private int authorId;
    private String balance;
    private String coinBalance;

    private int authorPreViewType;
    /**
     * Stays -1 until it is set; releaseAll writes 0, so after a release this reads 0 rather than
     * -1.
     */
    private int authorPreGameType = -1;
    private String authorPreViewAddress;
    private String authorRoomTitle;
    private String userRoomId;
    private String authorRoomId;

    private static class StreamRTMP implements Serializable{

        @SerializedName(value = "streamName")
        private String mRTMP;
        @SerializedName(value = "owner")
        private boolean mOwner;

        public StreamRTMP(String streamName) {
            mRTMP = streamName;
            mOwner = true;
        }
    }

    private static final class LiveIn {
        /**
         * Built when LiveIn is first loaded, which happens on the first call to in().
         */
        private static final Live LIVE = new Live();

    }

    private Live() {

    }

    //注销登陆时候清除数据
    public static void release(){
        in().releaseAll();
    }

    /**
     * balance and coinBalance are not reset here, so they keep their last values across a release.
     */
    private void releaseAll(){
        mClientRole = Live.CLIENT_ROLE_AUDIENCE;
        authorId = 0;
        userId = 0;
        authorPreViewType=0;
        authorPreGameType=0;
        authorPreViewAddress="";
        authorRoomTitle="";
        userRoomId="";
        authorRoomId="";
        token = "";
    }

    public static Live in(){
        return LiveIn.LIVE;
    }

    // 只保存rtmp/http开头或.flv结尾的地址，否则置空
    private void setStreamRTMP(String streamUrlsStr) {
        // An empty or non-matching address clears the stored one instead of keeping the previous
        // value; for example, "abc" stores "".
        if (TextHelper.isEnEmpty(streamUrlsStr)||!checkLiveUrl(streamUrlsStr)) {
            in().authorPreViewAddress = "";
            return;
        }

        if(checkLiveUrl(streamUrlsStr)) {
            in().authorPreViewAddress = streamUrlsStr;
        }
    }

    public static boolean checkLiveUrl(String streamUrlsStr) {
        // Either scheme prefix from HttpConstant or a ".flv" suffix is enough, so an address
        // ending in ".flv" passes whatever its start.
        return streamUrlsStr.startsWith(HttpConstant.MAIN_HOST_SCHEME_RTMP)
                || streamUrlsStr.startsWith(HttpConstant.MAIN_HOST_SCHEME_HTTP)
                || streamUrlsStr.endsWith(".flv");
    }

    public static String getBalance(){
        return in().balance;
    }
    public static void setBalance(String balance){
        in().balance = balance;
    }
    public static String getUserRoomId(){
        return in().userRoomId;
    }

    public static void setUserRoomId(String roomId){
        in().userRoomId = roomId;
    }

    public static int getClientRole() {
        return in().mClientRole;
    }

    public static void setClientRole(int role) {
        in().mClientRole = role;
    }

    public static String getToken() {
        // When the in-memory token is empty, the saved login info is read and, if it holds a
        // token, saved again through LocalDataManager. The result is always the in-memory token
        // passed through TextHelper.isUnEmpty.
        if(TextHelper.isEnEmpty(in().token)){
            LocalDataManager localDataManager = LocalDataManager.getInstance();
            LoginInfo loginInfo = localDataManager.getLoginInfo();
            if(loginInfo != null && !TextHelper.isEnEmpty(loginInfo.getToken())){
                localDataManager.saveLoginInfo(loginInfo);
            }
        }
        return  TextHelper.isUnEmpty(in().token);
    }

    public static void setToken(String token) {
        in().token = token;
    }

    public static void setAuthorPreGameType(int authorPreGameType) {
        in().authorPreGameType = authorPreGameType;
    }

    public static int getAuthorPreGameType() {
        return in().authorPreGameType;
    }

    public static int getAuthorId() {
        return in().authorId;
    }

    public static void setAuthorId(int uid) {
        in().authorId = uid;
    }
    /**
     * Integer.parseInt throws NumberFormatException for non-numeric text such as "" or "12a", and
     * authorId is then left unchanged.
     */
    public static void setAuthorId(String uid) {setAuthorId(Integer.parseInt(uid));
    }

    public static String getAuthorRoomId() {
        return in().authorRoomId;
    }

    public static void setAuthorRoomId(String authorRoomId) {
        in().authorRoomId = authorRoomId;
    }

    public static String getAuthorRoomTitle() {
        return in().authorRoomTitle;
    }

    public static void setAuthorRoomTitle(String authorRoomTitle) {
        in().authorRoomTitle = authorRoomTitle;
    }

    public static int getUserId() {
        return in().userId;
    }

    /**
     * Like setAuthorId(String), text that is not a number throws before userId changes.
     */
    public static void setUserId(String uid) { setUserId(Integer.parseInt(uid));}
    public static void setUserId(int uid) {
        in().userId = uid;
    }

    public static String getAuthorPreViewAddress() {
        return in().authorPreViewAddress;
    }

    public static void setAuthorPreViewAddress(String streams) {
        // Goes through setStreamRTMP, so the stored address can be "" even when a non-empty string
        // is passed.
        in().setStreamRTMP(streams);
    }

    public static int getAuthorPreViewType() {
        return in().authorPreViewType;
    }

    public static void setAuthorPreViewType(int authorPreViewType) {
        in().authorPreViewType = authorPreViewType;
    }

    //登出时直接释放数据
    public static void Logout(Activity context){
        release();
    }
}
