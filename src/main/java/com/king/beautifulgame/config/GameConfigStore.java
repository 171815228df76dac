/*
 * Holds the last round config the game server sent.
 */
package com.king.beautifulgame.config;

public final class GameConfigStore {

    private static volatile GameConfigBean.ConfigBean config;

    private GameConfigStore() {
    }

    public static void setConfig(GameConfigBean.ConfigBean config) {
        GameConfigStore.config = config;
    }

    public static GameConfigBean.ConfigBean getConfig() {
        return config;
    }

}
