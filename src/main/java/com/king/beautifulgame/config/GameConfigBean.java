/*
 * The game socket's "config" message: {"type":"config","config":{"end_time":..,"bet_save_time":..}}.
 */
package com.king.beautifulgame.config;

import java.io.Serializable;

public class GameConfigBean implements Serializable {

    private String type;
    private ConfigBean config;

    public String getType() {
        return type;
    }

    public ConfigBean getConfig() {
        return config;
    }

    public static class ConfigBean implements Serializable {

        /** seconds of a round until the cards are shown */
        private int end_time;
        /** seconds of a round during which bets are taken */
        private int bet_save_time;

        public int getEnd_time() {
            return end_time;
        }

        public int getBet_save_time() {
            return bet_save_time;
        }
    }

}
