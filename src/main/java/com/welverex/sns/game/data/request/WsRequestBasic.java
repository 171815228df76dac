package com.welverex.sns.game.data.request;

import com.calnovia.socket.b.d_2;

public abstract class WsRequestBasic extends d_2 {
}
