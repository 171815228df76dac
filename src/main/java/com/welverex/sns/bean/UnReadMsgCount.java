package com.welverex.sns.bean;

public class UnReadMsgCount {

    /**
     * chatted_msg_count :
     * greet_msg_count :
     * custom_service_msg_count ::
     * system_msg_count ::
     */

    private String chatted_msg_count;
    private String greet_msg_count;//打过招呼的人未读数
    private String custom_service_msg_count;
    private String system_msg_count;//系统通知未读数

    public String getChatted_msg_count() {
        return chatted_msg_count;
    }

    public void setChatted_msg_count(String chatted_msg_count) {
        this.chatted_msg_count = chatted_msg_count;
    }

    public String getGreet_msg_count() {
        return greet_msg_count;
    }

    public void setGreet_msg_count(String greet_msg_count) {
        this.greet_msg_count = greet_msg_count;
    }

    public String getCustom_service_msg_count() {
        return custom_service_msg_count;
    }

    public void setCustom_service_msg_count(String custom_service_msg_count) {
        this.custom_service_msg_count = custom_service_msg_count;
    }

    public String getSystem_msg_count() {
        return system_msg_count;
    }

    public void setSystem_msg_count(String system_msg_count) {
        this.system_msg_count = system_msg_count;
    }
}
