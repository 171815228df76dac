/*
 * Abstract subtype of JsonRequest that adds no members of its own.
 */
package com.welverex.sns.game.data.request;

import com.calnovia.socket.request.JsonRequest;

public abstract class WsRequestBasic extends JsonRequest {
}
