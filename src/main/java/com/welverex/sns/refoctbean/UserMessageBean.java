/*
 * Plain public string fields for one user's profile data.
 */
package com.welverex.sns.refoctbean;

public class UserMessageBean {
    public String phone;
    public String avatar;
    public String nickname;
    public String sex;
    public String age;
    public String birthday;
    public String auth_remark;
}
