/*
 * Holds one contact row as public strings, including level, VIP flags, last message and unread
 * count, plus a Badge object, with no methods.
 */
package com.welverex.sns.refoctbean;

import q.rorbin.badgeview.Badge;

/**
 * 说得上话联系人列表bean
 */
public class TalkPeopleBean {

    public String uid;
    public String nickname;
    public String level;
    public String avatar;
    public String is_svip;
    public String is_vip;
    public String user_type;
    public String last_msg;
    public String update_at;
    public String msg_count;
    public String _request_id;
    public Badge badge;
    public String quality_anchor;

}
