package com.welverex.sns.bean;

//房间发送心跳失败事件
public class SendRoomHeartFailEvent {

    private String roomId;  //房间id
    private String sendHeartFail; //发送房间心跳的结果
}
