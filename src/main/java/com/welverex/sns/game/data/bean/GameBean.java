/*
 * Serializable message with a type string and a nested timing entity. GameTimeConfig.set accepts
 * the entity only when end_time and bet_save_time are both positive and end_time is greater than
 * bet_save_time.
 */
package com.welverex.sns.game.data.bean;

import java.io.Serializable;

public class GameBean implements Serializable {
    /**
     * config : {"end_time":60,"bet_save_time":30}
     * type : open_card
     */

    private String type;
    private ConfigEntity config;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ConfigEntity getConfig() {
        return config;
    }

    public void setConfig(ConfigEntity config) {
        this.config = config;
    }

    /**
     * The only constructor takes both times, so each entity is built with explicit values;
     * GameTimeConfig's default is (36, 26).
     */
    public static class ConfigEntity implements Serializable {
        public ConfigEntity(int end_time, int bet_save_time) {
            this.end_time = end_time;
            this.bet_save_time = bet_save_time;
        }

        /**
         * end_time : 60
         * bet_save_time : 30
         */

        private int end_time;
        private int bet_save_time;

        public int getEnd_time() {
            return end_time;
        }

        public void setEnd_time(int end_time) {
            this.end_time = end_time;
        }

        public int getBet_save_time() {
            return bet_save_time;
        }

        public void setBet_save_time(int bet_save_time) {
            this.bet_save_time = bet_save_time;
        }
    }
}
