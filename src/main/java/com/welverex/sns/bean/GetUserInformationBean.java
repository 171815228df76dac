/*
 * Models a user-profile response: code, msg and a data object of thirty-five string fields
 * covering identity, location, account and VIP status, balances, follow counts, contact values,
 * media counts and a voice signature. Every value in data, including flags and amounts, is text,
 * so callers parse or compare with equals before use. Nothing here validates or converts a value;
 * it holds exactly what the mapper fills in, and a key missing from the input leaves its field
 * null.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

public class GetUserInformationBean implements Serializable {
    /**
     * Explicit serialVersionUID keeps the stream version fixed, so compatible edits to the class
     * do not break stored copies.
     */
    private static final long serialVersionUID = 7833363437855747646L;
    @Override
    public String toString() {
        return "GetUserInformationBean{" + "code=" + code + ", msg='" + msg + '\'' + ", data=" + data + '}';
    }

    /**
     * code is the only int; a missing code reads as 0, while a missing msg or data stays null.
     */
    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean implements Serializable {

        /**
         * Public fields with no accessors, filled directly by a name-matching mapper, so each
         * field name must equal its JSON key.
         */
        public String uid;
        public String nickname;
        public String avatar;
        public String sex;
        public String birthday;
        /**
         * Contact value held as plain text; toString below includes it along with wx.
         */
        public String phone;
        public String profession;
        public String province;
        public String city;
        public String user_type;
        /**
         * VIP flag as text, so a check like "1".equals(is_vip) stays false when it is null.
         */
        public String is_vip;
        public String vip_expire;
        public String page_cover;
        public String online_status;
        public String work_status;
        public String anchor_type;
        public String age;
        public String constellation;
        /**
         * A separate field from vip_expire; each is filled on its own and neither is derived from
         * the other.
         */
        public String vip_expire_date;
        /**
         * coin, commission, video_coin and voice_coin are strings; a value like "1.5" fails
         * Integer.parseInt, so parse with new BigDecimal before arithmetic.
         */
        public String coin;
        public String commission;
        public String video_coin;
        public String voice_coin;
        public String relation_attention;
        /**
         * Counts as text; "10" orders before "9" unless parsed first.
         */
        public String attention_count;
        public String fans_count;
        public String wx;
        public String wx_status;
        public String wx_buy;
        public String wx_coin;
        public String album_count;
        public String video_count;
        public String voice_signature;
        public String voice_signature_time;
        public String voice_signature_status;

        @Override
        public String toString() {
            // Prints every field, phone and wx included, so logging this object writes those
            // values to the log.
            return "DataBean{" + "uid='" + uid + '\'' + ", nickname='" + nickname + '\'' + ", avatar='" + avatar + '\'' + ", sex='" + sex + '\'' + ", birthday='" + birthday + '\'' + ", phone='" + phone + '\'' + ", profession='" + profession + '\'' + ", province='" + province + '\'' + ", city='" + city + '\'' + ", user_type='" + user_type + '\'' + ", is_vip='" + is_vip + '\'' + ", vip_expire='" + vip_expire + '\'' + ", page_cover='" + page_cover + '\'' + ", online_status='" + online_status + '\'' + ", work_status='" + work_status + '\'' + ", anchor_type='" + anchor_type + '\'' + ", age='" + age + '\'' + ", constellation='" + constellation + '\'' + ", vip_expire_date='" + vip_expire_date + '\'' + ", coin='" + coin + '\'' + ", commission='" + commission + '\'' + ", video_coin='" + video_coin + '\'' + ", voice_coin='" + voice_coin + '\'' + ", relation_attention='" + relation_attention + '\'' + ", attention_count='" + attention_count + '\'' + ", fans_count='" + fans_count + '\'' + ", wx='" + wx + '\'' + ", wx_status='" + wx_status + '\'' + ", wx_buy='" + wx_buy + '\'' + ", wx_coin='" + wx_coin + '\'' + ", album_count='" + album_count + '\'' + ", video_count='" + video_count + '\'' + ", voice_signature='" + voice_signature + '\'' + ", voice_signature_time='" + voice_signature_time + '\'' + ", voice_signature_status='" + voice_signature_status + '\'' + '}';
        }
    }
}
