/*
 * The game room's socket service (declared in the manifest); GameLiveBaseActivity binds it and
 * takes its SocketClient from the IMSocketService.SocketBinder.
 */
package com.calnovia.socket.im;

public class GameSocketService extends IMSocketService {
}
