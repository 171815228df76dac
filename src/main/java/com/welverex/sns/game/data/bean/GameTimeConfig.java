/*
 * Holds one process-wide timing entity that listeners can watch. The static set checks the values
 * and passes them to setGameBean on the single instance. setGameBean stores the entity, notifies
 * every registered OnGameConfigChange with it and logs both times. Listeners register with
 * addOnChangeListener and are removed one at a time with removeOnChange or all at once with clear.
 */
package com.welverex.sns.game.data.bean;

import android.util.Log;

import java.util.Observable;
import java.util.Observer;

public class GameTimeConfig{
    private Observable observable = new Observable() {
        @Override
        public void notifyObservers(Object arg) {
            setChanged(); // 未标记变化时 notifyObservers 不会通知任何监听者
            super.notifyObservers(arg);
        }
    };

    public static void removeOnChange(OnGameConfigChange config){
        GameHelper.GAME_CONFIG.remove(config);
    }
    //默认
    private GameBean.ConfigEntity gameBean =  new GameBean.ConfigEntity(36,26);

    public static GameBean.ConfigEntity get(){
        return GameHelper.GAME_CONFIG.gameBean;
    }

    public static void set(GameBean.ConfigEntity config){
        if(config == null)return;
        // For example, (60, 30) is stored, while (30, 30), (20, 30) or any zero value is dropped
        // without notice and the previous entity stays in place.
        if( config.getEnd_time()>0 &&
            config.getBet_save_time()>0 &&
            config.getEnd_time()>config.getBet_save_time()){
            GameHelper.GAME_CONFIG.setGameBean(config);
        }
    }
    public void setGameBean(GameBean.ConfigEntity gameBean) {
        this.gameBean = gameBean;
        // java.util.Observable calls each observer's update on this same thread before returning.
        observable.notifyObservers(this.gameBean);
        Log.d(GameTimeConfig.class.getSimpleName(),"end-time="+gameBean.getEnd_time()+",bet-time="+gameBean.getBet_save_time());
    }

    public void addChangeListener(OnGameConfigChange config){
        observable.addObserver(config);
    }

    public void remove(OnGameConfigChange config){
        observable.deleteObserver(config);
    }

    public void clearAll(){
        observable.deleteObservers();
    }

    private GameTimeConfig(){}

    public static void addOnChangeListener(OnGameConfigChange config){
        GameHelper.GAME_CONFIG.addChangeListener(config);
    }

    public static void clear(){
        GameHelper.GAME_CONFIG.clearAll();
    }

    protected static final class GameHelper{
        /**
         * Created when GameHelper is first loaded, which is the first static call that reaches
         * GAME_CONFIG.
         */
        protected static final GameTimeConfig GAME_CONFIG = new GameTimeConfig();
    }


    public static interface OnGameConfigChange extends Observer{

    }
}
