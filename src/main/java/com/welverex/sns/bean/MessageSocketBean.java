/*
 * Wraps a socket message with a sender, a receiver and a DataBean whose info payload has the
 * caller-chosen type T. The message type, text, creation time, request id and room id sit in
 * DataBean beside info, along with an addressBookStatus string. Both levels override toString to
 * give a one-line dump, and DataBean's output is nested inside the outer one.
 */
package com.welverex.sns.bean;

public class MessageSocketBean<T> {
    private UserBaseBean fromUser;
    private UserBaseBean toUser;
    /**
     * T is erased at runtime, so what info actually holds depends on how the message was built or
     * parsed; the class itself does no conversion.
     */
    private DataBean<T> data;

    @Override
    public String toString() {
        return "MessageSocketBean{" +
                "fromUser=" + fromUser +
                ", toUser=" + toUser +
                ", data=" + data +
                '}';
    }

    public UserBaseBean getFromUser() {
        return fromUser;
    }

    public void setFromUser(UserBaseBean fromUser) {
        this.fromUser = fromUser;
    }

    public UserBaseBean getToUser() {
        return toUser;
    }

    public void setToUser(UserBaseBean toUser) {
        this.toUser = toUser;
    }

    public DataBean<T> getData() {
        return data;
    }

    public void setData(DataBean<T> data) {
        this.data = data;
    }

    /**
     * Static nested, so DataBean declares its own T, independent of the outer class parameter; the
     * outer class ties the two together by typing data as DataBean<T>.
     */
    public static class DataBean<T> {
        private String type;
        private String msg;
        private String create_at;
        /**
         * A primitive int, so an absent request id reads as 0; MyCustomeChatBean keeps its
         * _request_id as a String instead.
         */
        private int _request_id;
        private String room_id;
        private T info;
        private String addressBookStatus;

        /**
         * Leaves out addressBookStatus, so two DataBeans that differ only in that field print the
         * same.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "type='" + type + '\'' +
                    ", msg='" + msg + '\'' +
                    ", create_at='" + create_at + '\'' +
                    ", _request_id=" + _request_id +
                    ", room_id='" + room_id + '\'' +
                    ", info=" + info +
                    '}';
        }

        public String getAddressBookStatus() {
            return addressBookStatus;
        }

        public void setAddressBookStatus(String addressBookStatus) {
            this.addressBookStatus = addressBookStatus;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public String getCreate_at() {
            return create_at;
        }

        public void setCreate_at(String create_at) {
            this.create_at = create_at;
        }

        public int get_request_id() {
            return _request_id;
        }

        public void set_request_id(int _request_id) {
            this._request_id = _request_id;
        }

        public String getRoom_id() {
            return room_id;
        }

        public void setRoom_id(String room_id) {
            this.room_id = room_id;
        }

        public T getInfo() {
            return info;
        }

        public void setInfo(T info) {
            this.info = info;
        }

    }
}
