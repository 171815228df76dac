/*
 * Empty marker interface; PlayerPresenter takes an implementation as its UI.
 */
package com.welverex.sns.game.data.listener;

public interface PlayUiInterface extends BaseUiInterface {
}
