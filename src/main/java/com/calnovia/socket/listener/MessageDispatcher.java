/*
 * Receives the raw JSON of each socket message whose type it was registered for.
 */
package com.calnovia.socket.listener;

public interface MessageDispatcher {

    void dispathMessage(String message) throws Exception;

}
