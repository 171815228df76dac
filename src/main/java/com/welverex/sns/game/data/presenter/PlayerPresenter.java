/*
 * Asks the server for a room's game history and caches the result. getGameHistoryDataFromServer
 * posts room_id and gameType to game/Room/openCard. On success the JSON body is parsed as a list
 * of strings and, when the code is "0", stored under game_history_type in PreferenceStore. Nothing
 * is reported to the UI interface, and failures are ignored.
 */
package com.welverex.sns.game.data.presenter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.game.data.listener.PlayUiInterface;
import com.welverex.sns.game.data.response.BaseResponse;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.utils.PreferenceStore;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

public class PlayerPresenter extends BasePresenter<PlayUiInterface> {

    public PlayerPresenter(PlayUiInterface baseUiInterface) {
        super(baseUiInterface);
    }

    public void getGameHistoryDataFromServer(String roomId,String gameType) {
        HashMap<String, String> map=new HashMap<>();
        map.put("room_id",roomId);//房间id
        map.put("gameType",gameType);//游戏类型
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {

                Gson gson=new Gson();
                // The anonymous TypeToken subclass keeps the nested generic type, so Gson can
                // build a List of String inside the response.
                Type type=new TypeToken<BaseResponse<List<String>>>(){}.getType();
                BaseResponse<List<String>> bean = (BaseResponse<List<String>>) gson.fromJson((String) result, type);
                if (bean != null && "0".equals(bean.getCode())) {
                    PreferenceStore.getInstance().putList("game_history_type", bean.getData());
                }
            }

            @Override
            public void onFail(Object result) {
            }
        },"post",map,"game/Room/openCard");
    }

}
