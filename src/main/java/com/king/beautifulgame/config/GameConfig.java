/*
 * Round timing read from GameConfigStore; 36 s to the reveal until the server sends a config.
 */
package com.king.beautifulgame.config;

public final class GameConfig {

    private static final GameConfig INSTANCE = new GameConfig();

    private GameConfig() {
    }

    public static GameConfig getInstance() {
        return INSTANCE;
    }

    public int getTime() {
        GameConfigBean.ConfigBean config = GameConfigStore.getConfig();
        return config != null && config.getEnd_time() > 0 ? config.getEnd_time() : 36;
    }

}
