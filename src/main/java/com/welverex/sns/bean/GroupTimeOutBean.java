package com.welverex.sns.bean;

/**
 * 群聊超时关闭 groupchat.timeout 的数据
 */
public class GroupTimeOutBean {
}
