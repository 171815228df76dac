/*
 * Runs the anchor side of a live room: it captures camera frames, beautifies them with the
 * faceunity library on the GLSurfaceView render thread, and hands the resulting texture to the
 * Agora engine as a custom video source, which is pushed to pushUrl through live transcoding. Once
 * the RTC channel is joined, CreateRoomTask opens the room on the server. When the room socket is
 * ready, JoinRoomTask joins it. Both retry through handler. PK between two anchors is driven by
 * server events and clicks: agreeing moves this anchor into the opponent's channel, and pkUidMap
 * records the uids in that channel so its size picks a one- or two-user layout. Camera, GL and
 * effect-loading work run on the UI thread, the GL thread and renderThread, and pass results
 * through shared fields such as nv21Frame, cameraReleased and stickerItemHandle.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.telephony.PhoneStateListener;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.faceunity.wrapper.faceunity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.live.rtc.AgoraEventHandler;
import com.rtc.engine.AgoraManager;
import com.live.rtc.CallConstants;
import com.welverex.sns.MyApplication;
import com.welverex.sns.R;
import com.welverex.sns.adapter.PkAnchorAdapter;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.BaseListBean;
import com.welverex.sns.bean.GameRoomInfo;
import com.welverex.sns.bean.LiveGameCloseSocketBean;
import com.welverex.sns.bean.LiveIMMsg;
import com.welverex.sns.bean.PkCreateBean;
import com.welverex.sns.bean.PkEndBean;
import com.welverex.sns.bean.PkRefuseBean;
import com.welverex.sns.bean.PkResponseBean;
import com.welverex.sns.bean.PkSendGiftBean;
import com.welverex.sns.bean.PkTimeOutBean;
import com.welverex.sns.bean.UserBaseBean;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.utils.AppLogger;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.PreferenceStore;
import com.welverex.sns.utils.ScreenUtils;
import com.welverex.sns.utils.ToastUtil;
import com.welverex.sns.utils.UserPrefs;
import com.welverex.sns.view.ConfirmDialog;
import com.welverex.sns.view.FaceUBaseDialog;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.live.LiveTranscoding;
import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.IVideoSink;
import io.agora.rtc.mediaio.IVideoSource;
import io.agora.rtc.mediaio.MediaIO;
import io.agora.rtc.video.VideoCanvas;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements Camera.PreviewCallback so that onPreviewFrame receives the buffers queued in
 * onCameraPreviewStart.
 */
public class LivePublisherActivity extends GameLiveBaseActivity implements
    Camera.PreviewCallback, View.OnClickListener {
  public static final String TAG = "LivePublisherActivity";
  private PhoneStateListener phoneStateListener = null;
  /**
   * Set in showRoomInfo; once true, every later CreateRoomTask run returns without sending another
   * start request.
   */
  private boolean roomCreated;
  /**
   * Incremented by CreateRoomTask before each attempt and checked by onCreateRoomFailed, so at
   * most three start requests are sent before the activity gives up.
   */
  private int createRetryCount;
  /**
   * Replaced on every successful channel join; onCreateRoomFailed reposts whichever instance is
   * current for its delayed retries.
   */
  private CreateRoomTask createRoomTask;

  /**
   * Registered with the shared client in setupRoom and unregistered in initData2. Each
   * callback that touches views or pkUidMap wraps its work in runOnUiThread, so the map and the
   * views are only changed from the UI thread.
   */
  private AgoraEventHandler pkListener = new AgoraEventHandler() {
    // uid here is this client's own uid, so it becomes the first, full-screen transcoding user. If
    // pkAgreed is set (we joined the opponent's channel through agree), the PK is marked
    // connected, agreePk is posted and the PK container is shown; otherwise the container is
    // hidden. The video source, layout and publish URL are then rebuilt for the new channel.
    @Override
    public void onJoinChannelSuccess(final String channel, final int uid, int elapsed) {
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          pkRemoteUid = uid;
          pkUidMap.put(pkRemoteUid, pkRemoteUid);
          if (pkAgreed) {
            pkConnected = true;
            buildChargeParams();
            buildWechatParams();
          } else {
            unlockWechat();
          }

          setupRtcVideo();
          updateTranscoding();
          addPublishUrl();

          // Runs after every join, including the rejoins made by startPkTimer and onExitPKClicked.
          // Once roomCreated is true the task returns at once, so a rejoin does not open the room
          // again.
          createRoomTask = new CreateRoomTask();
          handler.post(createRoomTask);

        }
      });
    }

    // Called whenever pkUidMap changes, so the pushed stream always follows the current
    // membership.
    public void updateTranscoding() {
      getRtcEngine().setLiveTranscoding(buildTranscoding(pkRemoteUid, secondPkUid, pkUidMap));
    }

    // The layout is chosen by hashMap size. With one user, pkFirstUid fills the screen. With two,
    // pkFirstUid fills the screen at zOrder 1 and the second user sits in the small PK window at
    // zOrder 2. Any other size, including 0 after the map is cleared, returns a LiveTranscoding
    // with no users added. Example: with pkViewWidth 282, pkViewHeight 495, remoteViewX 711 and
    // remoteViewY 186, the second user covers x 711 to 993 and y 186 to 681.
    protected LiveTranscoding buildTranscoding(int pkFirstUid, int pkSecondUid, HashMap<Integer, Integer> hashMap) {
      ArrayList<LiveTranscoding.TranscodingUser> list = new ArrayList<>(hashMap.size());
      LiveTranscoding.TranscodingUser user = new LiveTranscoding.TranscodingUser();
      LiveTranscoding transcoding = new LiveTranscoding();

      switch (hashMap.size()) {
        case 1:
          // 加入当前的用户
          user.uid = pkFirstUid;
          user.x = 0;
          user.y = 0;
          user.width = screenWidth;
          user.height = screenHeight;
          user.zOrder = 1;
          user.audioChannel = 0;
          transcoding.addUser(user);
          // The output canvas equals the screen size, so the single user maps onto it one to one.
          transcoding.width = screenWidth;
          transcoding.height = screenHeight;
          transcoding.videoBitrate = 1200;
          transcoding.videoFramerate = 15;
          transcoding.lowLatency = true;
          break;
        case 2:
          // 每个用户布局
          user.uid = pkFirstUid;
          user.x = 0;
          user.y = 0;
          user.width = screenWidth;
          user.height = screenHeight;
          user.zOrder = 1;
          user.audioChannel = 0;
          list.add(user);

          LiveTranscoding.TranscodingUser user2 = new LiveTranscoding.TranscodingUser();
          // Each uid is stored as both key and value, so this lookup yields pkSecondUid itself;
          // pkSecondUid must be a key, or unboxing the missing value throws.
          user2.uid = hashMap.get(pkSecondUid);
          // These are the same coordinates and size that initPkViewSize computes for the on-screen
          // PK window, so the pushed mix matches what the anchor sees.
          user2.x = remoteViewX;
          user2.y = remoteViewY;
          user2.width = pkViewWidth;
          user2.height = pkViewHeight;
          user2.zOrder = 2;
          user2.audioChannel = 0;
          list.add(user2);

          transcoding.setUsers(list);

          transcoding.width = screenWidth;
          transcoding.height = screenHeight;
          transcoding.videoBitrate = 1200;
          transcoding.videoFramerate = 15;
          transcoding.lowLatency = true;
          break;
        default:
          break;
      }
      return transcoding;
    }

    // The true flag publishes the transcoded mix set by updateTranscoding; buildPackageParams
    // removes the URL again before each channel change.
    public void addPublishUrl() {
      getRtcEngine().addPublishStreamUrl(pushUrl, true);
    }

    // A remote uid is accepted only while the map holds fewer than two entries, so a third user is
    // ignored. The accepted uid is recorded as secondPkUid, the layout switches to two users, and
    // its video is attached to mFLPkView.
    @Override
    public void onUserJoined(final int uid, final int elapsed) {
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (pkUidMap.size() < 2) {
            secondPkUid = uid;
            pkUidMap.put(uid, uid);
            updateTranscoding();
            showHighlightGuide(uid);
          }
        }
      });
    }

    @Override
    public void onError(int err) {
    }

    @Override
    public void onStreamPublished(final String url, final int error) {
      AppLogger.debug("onStreamPublished()", "2222222");
    }

    // Only uids in pkUidMap matter. onExitPKClicked clears the map and returns to our own channel,
    // so the updateTranscoding that follows builds from an empty map and takes the default branch.
    @Override
    public void onUserOffline(final int uid, int reason) {
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (pkUidMap.keySet().contains(uid)) {
            pkUidMap.remove(Integer.valueOf(uid));
            onExitPKClicked(null);
            updateTranscoding();
          }
        }
      });
    }

    @Override
    public void onFirstRemoteVideoFrame(final int uid, final int width, final int height,
                                        int elapsed) {
    }

    @Override
    public void onAudioQuality(int uid, int quality) {

    }

    @Override
    public void onUserMuteAudio(int uid, boolean muted) {

    }

    @Override
    public void onLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats stats) {

    }

    @Override
    public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {

    }

    @Override
    public void onUserMuteVideo(int uid, boolean muted) {

    }
  };

  /**
   * pushUrl comes from the "urls" extra and myUid from the "user_uid" preference; the PK sizes are
   * computed here because buildTranscoding and showHighlightGuide read them later.
   */
  @Override
  public void initData() {
    super.initData();
    pushUrl = getIntent().getStringExtra("urls");
    myUid = UserPrefs.getInstance().getString("user_uid", "");
    initPkViewSize();
  }

  /**
   * The PK window is 94x165 dp, placed 29 dp from the right edge and 62 dp from the top. Example:
   * on a 1080-px-wide screen where dp2px returns 282, 495, 87 and 186, remoteViewX is 1080 - 282 -
   * 87 = 711 and remoteViewY is 186.
   */
  private void initPkViewSize() {
    screenWidth = ScreenUtils.getScreenWidth(this);
    screenHeight = ScreenUtils.getScreenHeight(this);
    pkViewWidth = DensityUtils.getInstance().dp2px(this, 94.0F);
    pkViewHeight = DensityUtils.getInstance().dp2px(this, 165.0F);
    remoteViewX = screenWidth - pkViewWidth - DensityUtils.getInstance().dp2px(this, 29.0F);
    remoteViewY = DensityUtils.getInstance().dp2px(this, 62.0F);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Set after super.onCreate has run, on the field the base activity holds.
    giftPanelOpen = true;
  }

  @Override
  public void onPointerCaptureChanged(boolean hasCapture) {

  }

  @Override
  public void onPostCreate(@Nullable Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    // Channel setup runs here, once onCreate has finished.
    setupRoom();
  }

  @Override
  protected void setupRoom() {
    // The listener is registered before joining so that the join-success callback, which starts
    // room creation, cannot be missed.
    getImClient().getRtcStreamHandler().addEventHandler(pkListener);
    getImClient().configEngine("0", 1, CallConstants.PROFILES[3]);
    // Joins the channel named by this anchor's own uid; startPkTimer and onExitPKClicked later
    // switch between this channel and the opponent's.
    getImClient().joinChannel(myUid, 0);
    unlockWechat();

    // Created once and reused for every PK. showHighlightGuide and onExitPKClicked detach it from
    // its old parent before reuse.
    remoteSurfaceView = RtcEngine.CreateRendererView(this);
  }

  /**
   * Leaves the channel named by getRtcEventHandler and unregisters pkListener, so no engine callback
   * reaches this activity after it is destroyed.
   */
  @Override
  protected void initData2() {
    String channelName = getRtcEventHandler().channel;
    getImClient().leaveChannel(channelName);

    getImClient().getRtcStreamHandler().removeEventHandler(pkListener);
  }

  /**
   * Shows the anchor controls and hides the audience close button. anchorUid comes from the same
   * preference key as myUid.
   */
  @Override
  public void initView() {
    super.initView();
    llBottomButtons.setVisibility(View.VISIBLE);
    btnSwitchCamera.setVisibility(View.VISIBLE);
    btnMeiyanSet.setVisibility(View.VISIBLE);
    btnGamePlay.setVisibility(View.VISIBLE);
    gamePlayRuleBtn.setVisibility(View.VISIBLE);
    btnSendGift.setVisibility(View.VISIBLE);
    btnUserClose.setVisibility(View.INVISIBLE);
    anchorUid = UserPrefs.getInstance().getString("user_uid", "");
    anchorLayout.setVisibility(View.VISIBLE);
    Glide.with(this)
        .load(userAvatar)
        .into(imgAnchorHead);
    tvAnchorNickName.setText(nickName);
    tvAnchorId.setText(getString(R.string.id_number, anchorUid));
    // 设置消息的点击事件
    imMsgLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The size checks guard against a click whose position is no longer in imMsgList.
        if (imMsgList != null && imMsgList.size() > 0) {
          if (imMsgList.size() > position) {
            final LiveIMMsg msg = imMsgList.get(position);

            // Only type "1" messages open the ban prompt; the type "3" system tips added by
            // showRoomInfo are ignored.
            if (msg.getType().equals("1")) {
              // The dialog is built on the first such click and shown again afterwards; its OK
              // listener is set on every click so it acts on the tapped message.
              if (forbidDialog == null) {
                forbidDialog = new ConfirmDialog(LivePublisherActivity.this, "确定禁言该用户吗？", true);
                forbidDialog.setCanceledOnTouchOutside(false);
              }
              forbidDialog.setOkListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  loadGameList(msg.getUid());
                  forbidDialog.dismiss();
                }
              });
              forbidDialog.show();
            }
          }
        }
      }
    });

    // fetchChargePackage2 replaces userList and passes the list to the adapter; the click handler
    // reads the same field, so positions match what is shown.
    userListAdapter = new PkAnchorAdapter(this, userList);
    listView.setAdapter(userListAdapter);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        UserBaseBean user = userList.get(position);
        pkOpponentUid = user.getUid();
        // pkOpponentUid is set before the request so that receivePkRequest and startPkTimer can
        // use it.
        sendPkRequest(user);
        listView.setVisibility(View.GONE);
      }
    });


    initPlayerAndSocket();
  }

  /**
   * The faceunity drawers need a GLES 2 context. The mode is RENDERMODE_WHEN_DIRTY, but
   * onDrawFrame requests the next render on every path, so drawing runs continuously while
   * resumed. renderThread gives EffectLoadHandler its own looper so that reading bundles stays off
   * the UI and GL threads; onDestroy stops it.
   */
  private void initPlayerAndSocket() {
    // video view
    glSurfaceView = (GLSurfaceView) findViewById(R.id.gl_surface_view);
    glSurfaceView.setVisibility(View.VISIBLE);
    glSurfaceView.setEGLContextClientVersion(2);
    faceRenderer = new FaceRenderer();
    glSurfaceView.setRenderer(faceRenderer);
    glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

    // face unity
    renderThread = new HandlerThread("CreateItemThread");
    renderThread.start();
    renderHandler = new EffectLoadHandler(renderThread.getLooper());
  }

  /**
   * Posts to_uid with time "20000" to game/Room/forbidden. The loading indicator is dismissed on
   * either outcome; a "0" code triggers nothing further.
   */
  private void loadGameList(String to_uid) {
    showLoading();
    HashMap<String, String> params = new HashMap<>();
    params.put("to_uid", to_uid);
    params.put("time", "20000");

    ApiManager.getInstance().request(new ResultCallback() {
      @Override
      public void onSuccess(Object res) {
        dismissLoading();
        BaseBean bean = new Gson().fromJson((String) res, BaseBean.class);
        if ("0".equals(bean.getCode())) {

        }
      }

      @Override
      public void onFail(Object msg) {
        dismissLoading();
      }
    }, "post", params, "game/Room/forbidden");
  }


  @Override
  public void onStop() {
    super.onStop();
  }

  /**
   * The order matters. The publish URL is removed while still in the channel, the map is cleared,
   * then the channel is left and the listener dropped. The render thread stops before
   * super.onDestroy.
   */
  @Override
  public void onDestroy() {

    PreferenceStore.removeKey(MyApplication.getContext(), "game_history_type");

    buildPackageParams();
    pkUidMap.clear();
    initData2();

    stopRenderThread();
    super.onDestroy();
  }

  @OnClick(R.id.btn_meiyan_set)
  public void beautySet() {
    // The beauty button opens the beauty dialog through registerSocketListeners.
    registerSocketListeners();
  }

  @OnClick(R.id.btn_switch_camera)
  public void switchCamera() {
    // cameraReleased stays true from releaseCamera until the new camera's first preview frame, so
    // taps made while a switch is still in progress are ignored.
    if (cameraReleased) {
      return;
    }
    AppLogger.error(TAG, "onCameraChange");
    // openCamera refuses to run while camera is non-null, so the old camera must be released
    // first.
    releaseCamera();
    // Clearing the frame makes onDrawFrame skip processing until the new camera delivers data, so
    // a frame from the old camera is not drawn with the new facing.
    nv21Frame = null;
    frameIndex = 0;
    if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
      openCamera(Camera.CameraInfo.CAMERA_FACING_BACK, previewWidth, previewHeight);
      // Sent with every frame to the video consumer: the back camera uses 90 and the front camera
      // 270.
      videoRotation = 90;
    } else {
      openCamera(Camera.CameraInfo.CAMERA_FACING_FRONT, previewWidth, previewHeight);
      videoRotation = 270;
    }
    // Queued on the GL thread because the SurfaceTexture is bound to a GL texture.
    // recreateSurfaceTexture then restarts the preview on the UI thread. Example: a
    // cameraOrientation of 270 sets rotationAngle to 90.
    glSurfaceView.queueEvent(new Runnable() {
      @Override
      public void run() {
        faceRenderer.recreateSurfaceTexture();
        // auto adjust z-rotation
        faceunity.fuItemSetParam(stickerItemHandle, "isAndroid", 1.0);
        faceunity.fuItemSetParam(stickerItemHandle, "rotationAngle", 360 - cameraOrientation);
      }
    });
  }

  @OnClick(R.id.btn_live_exit)
  public void exitLiveRoom() {
    // inPk is set in pkCreated and cleared in pkEnd, so leaving the room is blocked for the whole
    // PK.
    if (inPk) {
      ToastUtil.showToast(getApplicationContext(), "正在PK，不能退出直播！");
    } else {
      showConnectingTip();
    }
  }

  @Override
  public void onBackPressed() {
    // Back goes through the same PK check and confirmation, so it never finishes the activity
    // directly.
    exitLiveRoom();
  }

  /**
   * The dialog is created on first use; its OK button starts closeRoom and then dismisses.
   */
  private void showConnectingTip() {
    if (exitDialog == null) {
      exitDialog = new ConfirmDialog(this, "确定关闭直播吗？", true);
      exitDialog.setOkListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          closeRoom();
          exitDialog.dismiss();
        }
      });
    }
    exitDialog.show();
  }

  /**
   * Shows the beauty dialog, built on first use. Its listener only stores the three levels;
   * onDrawFrame pushes them to the beauty item on the next frame.
   */
  private void registerSocketListeners() {
    if (beautyDialog == null) {
      beautyDialog = new FaceUBaseDialog(this);
      beautyDialog.setLevelListener(new FaceUBaseDialog.BeautyLevelListener() {
        @Override
        public void onLevelsChanged(float blurValue, float whiteValue, float ruddyValue) {
          blurLevel = blurValue;
          colorLevel = whiteValue;
          redLevel = ruddyValue;
        }
      });
    }
    beautyDialog.show();
  }

  /**
   * Posts room_id to game/Room/start. A "0" code leads to showRoomInfo. Any other code, or a
   * failed request, goes to onCreateRoomFailed with the server message or a fixed text.
   */
  private void initDanmakuAndClicks() {
    HashMap<String, String> params = new HashMap<>();
    params.put("room_id", roomId2);
    ApiManager.getInstance().request(new ResultCallback() {
      @Override
      public void onSuccess(Object res) {
        Gson gson = new Gson();
        Type type = new TypeToken<BaseBean<GameRoomInfo>>() {
        }.getType();
        BaseBean<GameRoomInfo> bean = gson.fromJson((String) res, type);
        if ("0".equals(bean.getCode())) {
          showRoomInfo(bean);
        } else {
          onCreateRoomFailed(bean.getMsg());
        }
      }

      @Override
      public void onFail(Object msg) {
        onCreateRoomFailed("创建直播间失败");
      }
    }, "post", params, "game/Room/start");
  }

  private void showRoomInfo(BaseBean<GameRoomInfo> bean) {
    // Set first, so that any CreateRoomTask already queued returns without sending another
    // request.
    roomCreated = true;
    buildCloseParams();

    String tips = bean.getData().getTips();
    String client_count = bean.getData().getClient_count();
    String popularity = bean.getData().getPopularity();
    avatarUrl = bean.getData().getAvatar();
    tvUserNum.setVisibility(View.VISIBLE);
    tvUserNum.setText(getString(R.string.user_num, client_count));
    tvPopularity.setText(popularity);
    tvPopularity.setVisibility(View.VISIBLE);
    LiveIMMsg msg = new LiveIMMsg();
    msg.setMessage(getString(R.string.system_tips, tips));
    // Type "3" marks a system tip; the message click listener ignores it.
    msg.setType("3");
    imMsgList.add(msg);
    imMsgAdapter.notifyDataSetChanged();

    startCloseCountdown();
    // The grade badge appears only when the server sends a non-empty level.
    if (!TextUtils.isEmpty(bean.getData().getLevel())) {
      gradeView.setVisibility(View.VISIBLE);
      gradeView.setLevel(true, bean.getData().getLevel());
    }
    // The PK button is only shown once the room exists.
    btnPk.setVisibility(View.VISIBLE);
  }

  /**
   * Trace: run 1 sets the count to 1 and fails, so it is retried after 3 s. Run 2 fails at count 2
   * and is retried again. Run 3 fails at count 3, which meets the limit, so the activity finishes
   * with the message.
   */
  private void onCreateRoomFailed(String message) {
    if (createRetryCount >= 3) {
      finish();
      ToastUtil.showToast(getApplicationContext(), message);
    } else {
      handler.postDelayed(createRoomTask, 3000L);
    }
  }

  /**
   * Sends an empty parameter map. A "0" code does nothing here; onLiveClosed is what opens the
   * close screen then. Code "1011" opens it directly, and any other code shows the server message.
   */
  @Override
  public void closeRoom() {
    showLoading();
    HashMap<String, String> params = new HashMap<>();
    ApiManager.getInstance().request(new ResultCallback() {
      @Override
      public void onSuccess(Object res) {
        dismissLoading();
        Gson gson = new Gson();
        BaseBean bean = gson.fromJson((String) res, BaseBean.class);
        if (!"0".equals(bean.getCode())) {
          if ("1011".equals(bean.getCode())) {
            showGameHistory();
          } else {
            ToastUtil.showToast(getApplicationContext(), bean.getMsg());
          }
        }
      }

      @Override
      public void onFail(Object msg) {
        dismissLoading();
      }
    }, "post", params, "game/Room/close");
  }

  /**
   * Passes roomId2 to LiveCloseActivity and finishes this activity, so back does not return to the
   * ended room.
   */
  private void showGameHistory() {
    Intent intent = new Intent(this, LiveCloseActivity.class);
    intent.putExtra("roomId", roomId2);
    startActivity(intent);
    finish();
  }

  @Override
  public void onLiveClosed(LiveGameCloseSocketBean data) {
    showGameHistory();
  }



  @Override
  public void reportJoinRoomFail() {
    // Starts the join loop each time the room socket reports it is ready.
    sendHeartbeat();
  }

  private void sendHeartbeat() {
    // Reset so that JoinRoomTask sends a fresh join after the socket reconnects; the task object
    // is created once and reused.
    joinSucceeded = false;
    if (joinRoomTask == null) {
      joinRoomTask = new JoinRoomTask();
    }
    handler.post(joinRoomTask);
  }

  private JoinRoomTask joinRoomTask;
  private boolean joinSucceeded;

  /**
   * Posts room_id to game/Room/join. A "0" code sets joinSucceeded, which stops the loop. "1011"
   * opens the close screen. Any other code, or a failed request, reposts JoinRoomTask after 3 s,
   * with no retry limit.
   */
  private void layoutForGiftPanel() {
    HashMap<String, String> params = new HashMap<>();
    params.put("room_id", roomId2);
    ApiManager.getInstance().request(new ResultCallback() {
      @Override
      public void onSuccess(Object res) {
        Type type = new TypeToken<BaseBean<GameRoomInfo>>() {
        }.getType();
        BaseBean<GameRoomInfo> bean = new Gson().fromJson((String) res, type);
        if ("0".equals(bean.getCode())) {
          joinSucceeded = true;
        } else if ("1011".equals(bean.getCode())) {
          showGameHistory();
        } else {
          handler.postDelayed(joinRoomTask, 3000L);
        }
      }

      @Override
      public void onFail(Object msg) {
        handler.postDelayed(joinRoomTask, 3000L);
      }
    }, "post", params, "game/Room/join");
  }

  @OnClick(R.id.btn_pk)
  public void onPkBtnClick() {
    fetchChargePackage2();
  }

  /**
   * Loads the anchors available for PK. A null or empty list only shows a toast; otherwise the
   * adapter is refreshed and the list is shown for picking.
   */
  private void fetchChargePackage2() {
    ApiManager.getInstance().request(new ResultCallback() {
      @Override
      public void onSuccess(Object res) {
        Gson gson = new Gson();
        Type type = new TypeToken<BaseListBean<UserBaseBean>>() {
        }.getType();
        BaseListBean<UserBaseBean> bean = gson.fromJson((String) res, type);
        if ("0".equals(bean.getCode())) {
          userList = bean.getData().getList();
          if (userList == null || userList.isEmpty()) {
            ToastUtil.showToast(getApplicationContext(), "暂无可以PK的主播！");
          } else {
            userListAdapter.setUsers(userList);
            listView.setVisibility(View.VISIBLE);
          }
        } else {
          ToastUtil.showToast(getApplicationContext(), bean.getMsg());
        }
      }

      @Override
      public void onFail(Object msg) {
        ToastUtil.showToast(getApplicationContext(), "获取在线主播失败！");
      }
    }, "post", new HashMap<String, String>(), "game/Player/getPkList");
  }

  /**
   * Posts the chosen anchor's uid to game/Player/sendPk. A successful reply shows nothing here;
   * only error codes and failures show a toast.
   */
  private void sendPkRequest(UserBaseBean info) {
    HashMap<String, String> params = new HashMap<>();
    params.put("to_uid", info.getUid());
    ApiManager.getInstance().request(new ResultCallback() {
      @Override
      public void onSuccess(Object res) {
        Gson gson = new Gson();
        Type type = new TypeToken<BaseBean<Object>>() {
        }.getType();
        BaseBean<Object> bean = gson.fromJson((String) res, type);
        if (!"0".equals(bean.getCode())) {
          ToastUtil.showToast(getApplicationContext(), bean.getMsg());
        }
      }

      @Override
      public void onFail(Object msg) {
        ToastUtil.showToast(getApplicationContext(), "请求发送失败！");
      }
    }, "post", params, "game/Player/sendPk");
  }

  /**
   * The invitee's view: the layout with accept and refuse buttons, showing the inviter's avatar
   * and name.
   */
  private void showPkInvite(PkResponseBean message) {
    pkLayout.setVisibility(View.VISIBLE);
    showSendPkView(message.getData().getPk_id(), message.getData().getAvatar(), message.getData().getNickname());
  }

  private boolean inPk = false;

  @Override
  public void pkCreated(PkCreateBean bean) {
    super.pkCreated(bean);
    // Blocks exitLiveRoom until pkEnd clears it.
    inPk = true;
  }

  @Override
  public void pkEnd(PkEndBean bean) {
    super.pkEnd(bean);
    inPk = false;
    btnPk.setVisibility(View.VISIBLE);

    // The PK channel is left only if onJoinChannelSuccess marked the PK as connected.
    if (pkConnected) {
      onExitPKClicked(null);
    }
  }

  @Subscribe
  public void receivePkRequest(PkResponseBean message) {
    String pkRequestUid = message.getFromUser().getUid();
    // The event goes to both anchors. The sender is told apart by comparing myUid with fromUser,
    // and both sides store the other anchor as pkOpponentUid.
    if (myUid.equals(pkRequestUid)) {
      // 请求发送方
      pkOpponentUid = message.getToUser().getUid();
      showReceivePkView(message);
    } else {
      // 被邀请方
      pkOpponentUid = pkRequestUid;
      showPkInvite(message);
    }
    // While a request is pending, the close and PK buttons are hidden; timeout and refusal show
    // the PK button again.
    imgClosePkLayout.setVisibility(View.GONE);
    btnPk.setVisibility(View.INVISIBLE);
  }

  @Subscribe
  public void pkRequestTimeout(PkTimeOutBean message) {
    pkLayout.setVisibility(View.GONE);

    String from_uid = message.getFromUser().getUid();
    // Only the sender gets the no-reply toast; both sides hide the layout and show the PK button
    // again.
    if (myUid.equals(from_uid)) {
      // 请求发送方
      ToastUtil.showToast(getApplicationContext(), "对方未回复，请稍后再试");
    }
    btnPk.setVisibility(View.VISIBLE);
  }

  @Subscribe
  public void refusePk(PkRefuseBean message) {
    // The toast is shown only when this anchor is the event's toUser.
    String from_uid = message.getToUser().getUid();
    if (myUid.equals(from_uid)) {
      ToastUtil.showToast(getApplicationContext(), "对方已拒绝了你的连麦请求");
    }
    pkLayout.setVisibility(View.GONE);
    btnPk.setVisibility(View.VISIBLE);
  }

  /**
   * The sender's waiting view: the opponent is shown in the receive slot, and the accept, refuse
   * and score widgets are hidden.
   */
  public void showReceivePkView(PkResponseBean message) {
    pkLayout.setVisibility(View.VISIBLE);
    rlReceive.setVisibility(View.VISIBLE);
    tvTips.setVisibility(View.VISIBLE);
    Glide.with(this)
        .load(message.getToUser().getAvatar())
        .error(R.mipmap.default_head)
        .into(imgHeadReceive);
    tvNameReceive.setText(message.getToUser().getNickname());
    tvTips.setText("等待对方同意...");

    rlSend.setVisibility(View.GONE);
    imgPk.setVisibility(View.GONE);
    tvRefuse.setVisibility(View.GONE);
    tvAgree.setVisibility(View.GONE);
    tvCoinNum01.setVisibility(View.GONE);
    tvCoinNum02.setVisibility(View.GONE);
    pbPk.setVisibility(View.GONE);
    tvPkTime.setVisibility(View.GONE);
  }

  public void showSendPkView(String pkId, String avatarUrl, String nickname) {
    // Stores pkId; refuse and buildChargeParams both post it later.
    this.pkId = pkId;
    rlSend.setVisibility(View.VISIBLE);
    tvRefuse.setVisibility(View.VISIBLE);
    tvAgree.setVisibility(View.VISIBLE);
    tvTips.setVisibility(View.VISIBLE);
    Glide.with(this)
        .load(avatarUrl)
        .error(R.mipmap.default_head)
        .into(imgHeadSend);
    tvNameSend.setText(nickname);
    tvTips.setText("邀请你参与PK...");

    rlReceive.setVisibility(View.GONE);
    imgPk.setVisibility(View.GONE);
    tvCoinNum01.setVisibility(View.GONE);
    tvCoinNum02.setVisibility(View.GONE);
    pbPk.setVisibility(View.GONE);
    tvPkTime.setVisibility(View.GONE);
  }

  @OnClick(R.id.tv_refuse)
  public void refuse() {
    HashMap<String, String> params = new HashMap<>();
    params.put("pk_id", pkId);
    ApiManager.getInstance().request(new ResultCallback() {
      @Override
      public void onSuccess(Object res) {
        Gson gson = new Gson();
        Type type = new TypeToken<BaseBean<Object>>() {
        }.getType();
        BaseBean<Object> bean = gson.fromJson((String) res, type);
        if (!"0".equals(bean.getCode())) {
          ToastUtil.showToast(getApplicationContext(), bean.getMsg());
        }
      }

      @Override
      public void onFail(Object msg) {
        ToastUtil.showToast(getApplicationContext(), "请求发送失败！");
      }
    }, "post", params, "game/Player/refusePk");
  }

  @OnClick(R.id.tv_agree)
  public void agree() {
    // Must be set before startPkTimer, so that the join callback for the opponent's channel takes
    // the connected branch.
    pkAgreed = true;
    startPkTimer();
  }

  /**
   * Posts pk_id to game/Player/agreePk. It is called only from onJoinChannelSuccess, once we are
   * inside the opponent's channel.
   */
  private void buildChargeParams() {
    HashMap<String, String> params = new HashMap<>();
    params.put("pk_id", pkId);
    ApiManager.getInstance().request(new ResultCallback() {
      @Override
      public void onSuccess(Object res) {
        Gson gson = new Gson();
        Type type = new TypeToken<BaseBean<Object>>() {
        }.getType();
        BaseBean<Object> bean = gson.fromJson((String) res, type);
        if (!"0".equals(bean.getCode())) {
          ToastUtil.showToast(getApplicationContext(), bean.getMsg());
        }
      }

      @Override
      public void onFail(Object msg) {
        ToastUtil.showToast(getApplicationContext(), "请求发送失败！");
      }
    }, "post", params, "game/Player/agreePk");
  }

  @OnClick(R.id.img_close_list)
  public void hideListView() {
    listView.setVisibility(View.GONE);
  }

  /**
   * The scores are ordered so that num1 is always this anchor's. The bar shows our share with
   * integer division: 30 and 10 give 30 * 100 / 40 = 75.
   */
  @Override
  public void onPkGiftHook(PkSendGiftBean message) {
    super.onPkGiftHook(message);
    int num1, num2;
    if (myUid.equals(message.getFrom_uid())) {
      num1 = message.getFrom_num();
      num2 = message.getTo_num();
    } else {
      num1 = message.getTo_num();
      num2 = message.getFrom_num();
    }
    tvCoinNum01.setText(String.valueOf(num1));
    tvCoinNum02.setText(String.valueOf((num2)));
    pbPk.setProgress(num1 * 100 / (num1 + num2));
  }

  @Override
  public void onPkCreatedHook(PkCreateBean message) {
    rlSend.setVisibility(View.VISIBLE);
    rlReceive.setVisibility(View.VISIBLE);
    imgPk.setVisibility(View.VISIBLE);
    tvTips.setVisibility(View.VISIBLE);
    tvCoinNum01.setVisibility(View.VISIBLE);
    tvCoinNum02.setVisibility(View.VISIBLE);
    pbPk.setVisibility(View.VISIBLE);
    tvPkTime.setVisibility(View.VISIBLE);
    tvTips.setVisibility(View.GONE);

    tvRefuse.setVisibility(View.GONE);
    tvAgree.setVisibility(View.GONE);

    PkCreateBean.UserBean from_user, to_user;
    // The send slot always shows this anchor and the receive slot the opponent, whichever side
    // started the PK.
    if (myUid.equals(message.getFrom_user().getUid())) {
      from_user = message.getFrom_user();
      to_user = message.getTo_user();
    } else {
      from_user = message.getTo_user();
      to_user = message.getFrom_user();
    }
    Glide.with(this)
        .load(from_user.getAvatar())
        .error(R.mipmap.default_head)
        .into(imgHeadSend);
    Glide.with(this)
        .load(to_user.getAvatar())
        .error(R.mipmap.default_head)
        .into(imgHeadReceive);
    tvNameSend.setText(from_user.getNickname());
    tvNameReceive.setText(to_user.getNickname());
    tvCoinNum01.setText(from_user.getNum());
    tvCoinNum02.setText(to_user.getNum());
  }

  public void onGameStartedHook() {
    // do nothing
  }

  public void onGameEndedHook() {
    // do nothing
  }

  @Override
  public String getGameType() {
    // The game type this activity reports to the base class.
    return "4";
  }

  public void onBetStarted() {
    // do nothing
  }

  public void onBetEnded() {
    // do nothing
  }

  public void onPkTargetSelected(UserBaseBean info) {
  }

  /**
   * Stops publishing and clears the map, then moves from the current channel into the one named by
   * pkOpponentUid. onJoinChannelSuccess rebuilds the video source, layout and publish URL there.
   */
  private void startPkTimer() {
    buildPackageParams();
    pkUidMap.clear();

    getImClient().leaveChannel(getRtcEventHandler().channel);
    getImClient().joinChannel(pkOpponentUid, 0);
  }

  public void onPkEndedHook() {
    // do nothing
  }


  /**
   * Called before every channel leave and in onDestroy, so pushUrl is re-added only by the next
   * successful join.
   */
  public void buildPackageParams() {
    getRtcEngine().removePublishStreamUrl(pushUrl);
  }

  /**
   * Undoes a PK: resets pkAgreed, detaches the remote view, stops publishing, leaves the
   * opponent's channel, rejoins our own and hides the PK container. v is never read, so callers
   * pass null.
   */
  public void onExitPKClicked(View v) {
    pkAgreed = false;
    if (remoteSurfaceView.getParent() != null) {
      ((ViewGroup) remoteSurfaceView.getParent()).removeAllViews();
    }
    pkUidMap.clear();
    buildPackageParams();
    getImClient().leaveChannel(getRtcEventHandler().channel);
    getImClient().joinChannel(myUid, 0);
    unlockWechat();
  }

  public void unlockWechat() {
    mFLPkView.setVisibility(View.INVISIBLE);
  }

  public void buildWechatParams() {
    mFLPkView.setVisibility(View.VISIBLE);
  }

  /**
   * The container and the surface's old parent are both emptied first, because a View can only
   * have one parent and the same SurfaceView is reused for every PK.
   */
  public void showHighlightGuide(int uid) {
    // clear previous canvas
    if (mFLPkView.getChildCount() > 0) {
      mFLPkView.removeAllViews();
    }

    // clear previous surface view and re-add to new container
    if (remoteSurfaceView.getParent() != null) {
      ((ViewGroup) remoteSurfaceView.getParent()).removeAllViews();
    }
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);
    // 设置是否在最上层
    remoteSurfaceView.setZOrderOnTop(false);
    // Places the remote SurfaceView as a media overlay, so it draws above the full-screen GL
    // surface without being on top of the whole window.
    remoteSurfaceView.setZOrderMediaOverlay(true);
    remoteSurfaceView.setLayoutParams(params);
    // Hidden mode fills the PK window and crops the remote video.
    getRtcEngine().setupRemoteVideo(new VideoCanvas(remoteSurfaceView, VideoCanvas.RENDER_MODE_HIDDEN, uid));
    mFLPkView.addView(remoteSurfaceView);
  }

  private boolean enableVideoSink = true;

  private List<UserBaseBean> userList = new ArrayList<>();
  /**
   * Keys and values are the same uid. Its size, at most two, selects the layout in
   * buildTranscoding, and it is cleared before every channel change.
   */
  private HashMap<Integer, Integer> pkUidMap = new HashMap<>();
  private boolean pkAgreed = false;
  private String pkId;
  private String pkOpponentUid;
  private String myUid;
  private String avatarUrl;

  private PkAnchorAdapter userListAdapter;

  private int screenWidth, screenHeight;
  private int remoteViewX, remoteViewY, pkViewWidth, pkViewHeight;
  private boolean pkConnected;
  private SurfaceView remoteSurfaceView;
  /**
   * This client's own uid in the current channel, taken from onJoinChannelSuccess.
   */
  private int pkRemoteUid;
  /**
   * The first remote uid accepted by onUserJoined.
   */
  private int secondPkUid;
  private int pkRetryCount = 0;

  @Override
  protected RtcEngine getRtcEngine() {
    // Both this and getImClient reach the same client held by MyApplication; this one returns
    // its engine.
    return ((MyApplication) getApplication()).getImClient().getRtcEngine();
  }

  protected AgoraManager getImClient() {
    return ((MyApplication) getApplication()).getImClient();
  }

  private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
  /**
   * The requested preview size. openCamera replaces it with the size it returns, and the preview
   * buffers are sized from it.
   */
  private int previewWidth = 1280;
  private int previewHeight = 720;
  /**
   * Incremented for each processed frame and reset to 0 on a camera switch and on pause.
   */
  private int frameIndex = 0;

  // face unity
  private int beautyItemHandle = 0, stickerItemHandle = 0;
  private float blurLevel = 4.0f;  //磨皮级别
  private float colorLevel = 0.2f;  //美白级别
  private float redLevel = 0.5f;  //红润级别
  private float filterLevel = 1.0f; //滤镜
  private float skinDetectLevel = 1.0f; //肤色检测
  private float cheekThinLevel = 0.0f; //瘦脸
  private float eyeEnlargeLevel = 0.0f; //大眼
  private int faceShape = 3;  //脸型设置
  private float faceShapeLevel = 0.0f; //脸型设置

  private HandlerThread renderThread;
  private Handler renderHandler;
  private boolean needsFuReset = true;
  /**
   * When true, onDrawFrame renders through trackFace and draws an inset with the raw texture and
   * landmarks.
   */
  private boolean debugPreview = false;
  /**
   * The rotation reported with each pushed frame; switchCamera sets it to 90 for back and 270 for
   * front.
   */
  private int videoRotation = 270;

  @BindView(R.id.fl_room_game_old)
  ViewStub flRoomGameOld;

  private GLSurfaceView glSurfaceView;
  private FaceRenderer faceRenderer;
  private int surfaceWidth;
  private int surfaceHeight;

  private Camera camera;
  private int cameraOrientation;
  /**
   * Three buffers queued with the camera, so it can fill one while others are still held.
   */
  private byte[][] previewBuffers;
  /**
   * A copy of the latest preview frame. It is written on the UI thread by onPreviewFrame and read
   * on the GL thread by onDrawFrame.
   */
  private byte[] nv21Frame;
  private byte[] nv21Output;

  private ConfirmDialog exitDialog;
  private ConfirmDialog forbidDialog;
  private FaceUBaseDialog beautyDialog;
  private String pushUrl;

  /**
   * Copies the NV21 frame into readBackImg, allocating one of the same length when it is null, and
   * keeps the copy in frameCopy. Flags are 3 when isFrontCam equals the front-facing constant and
   * 35 for any other value.
   */
  protected int drawDualInput(byte[] imageNV21, byte[] readBackImg, int tex, int w, int h, int frameId, int[] items, int isFrontCam) {
    readBackImg = (readBackImg == null) ? new byte[imageNV21.length] : readBackImg;
    System.arraycopy(imageNV21, 0, readBackImg, 0, imageNV21.length);
    int flags = 3 | (isFrontCam != Camera.CameraInfo.CAMERA_FACING_FRONT ? 32 : 0);
    frameCopy = readBackImg;
    return faceunity.fuDualInputToTexture(readBackImg, tex, flags, w, h, frameId, items);
  }

  private byte[] frameCopy;

  /**
   * Runs on the UI thread. The buffers are allocated at previewWidth * previewHeight * 3 / 2
   * bytes for NV21: 1280 x 720 gives 1,382,400 bytes each. They are reallocated when a camera
   * switch changes that size.
   * The callback and buffers are registered before startPreview so the first frames land in them.
   */
  private void onCameraPreviewStart(SurfaceTexture surfaceTexture) {
    AppLogger.error(TAG, "handleCameraStartPreview");
    if (previewBuffers == null || previewBuffers[0].length != previewWidth * previewHeight * 3 / 2) {
      AppLogger.error(TAG, "allocate preview callback buffer");
      previewBuffers = new byte[3][previewWidth * previewHeight * 3 / 2];
    }
    try {
      // When no camera is open, nothing is started; frames begin only after a later call with a
      // camera present.
      if (camera != null) {
        camera.setPreviewCallbackWithBuffer(this);
        for (int i = 0; i < 3; i++) {
          camera.addCallbackBuffer(previewBuffers[i]);
        }
        try {
          camera.setPreviewTexture(surfaceTexture);
        } catch (IOException e) {
          e.printStackTrace();
        }
        camera.startPreview();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /** camera preview callback */
  @Override
  public void onPreviewFrame(byte[] data, Camera previewCamera) {
    // Copies the frame, then returns the buffer to the camera right away so capture keeps cycling
    // through the three buffers. Clearing cameraReleased lets onDrawFrame process frames and
    // switchCamera run again.
    nv21Frame = Arrays.copyOf(data, data.length);
    camera.addCallbackBuffer(data);
    cameraReleased = false;
  }

  private void openCamera(int cameraType, int width, int height) {
    try {
      AppLogger.error(TAG, "openCamera");
      if (camera != null) {
        // Thrown into the method's own catch, so a second open does nothing but log.
        throw new RuntimeException("camera already initialized");
      }
      // open camera
      Camera.CameraInfo info = new Camera.CameraInfo();
      int cameraId = -1;
      // Opens the first camera whose facing matches, and only then updates cameraFacing.
      for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
        Camera.getCameraInfo(i, info);
        if (info.facing == cameraType) {
          cameraId = i;
          camera = Camera.open(i);
          cameraFacing = cameraType;
          break;
        }
      }
      if (cameraId == -1) {
        // Falls back to 0 when no camera matched; camera is still null then, so the toast and
        // throw below run.
        cameraId = 0;
      }
      if (camera == null) {
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            ToastUtil.showToast(getApplicationContext(), "打开摄像头失败");
          }
        });
        // Caught by the enclosing catch, so the caller carries on with camera still null and
        // cameraReleased still true.
        throw new RuntimeException("unable to open camera");
      }
      cameraOrientation = com.faceunity.fulive.camera.CameraHelper.getCameraOrientation(cameraId);
      com.faceunity.fulive.camera.CameraHelper.setCameraDisplayOrientation(this, cameraId, camera);
      Camera.Parameters parameters = camera.getParameters();
      com.faceunity.fulive.camera.CameraHelper.setContinuousVideoFocus(parameters);
      // The returned pair becomes previewWidth and previewHeight, which the buffers, the faceunity
      // calls and the pushed frames all use.
      int[] resolution = com.faceunity.fulive.camera.CameraHelper.selectPreviewSize(parameters, width, height);
      previewWidth = resolution[0];
      previewHeight = resolution[1];
      camera.setParameters(parameters);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Set and cleared by the engine through the custom source; onDrawFrame pushes frames only while
   * it is true.
   */
  private boolean videoSourceStarted;
  private IVideoFrameConsumer videoConsumer;

  /**
   * Installs a texture video source that only stores the consumer and tracks its started state;
   * onDrawFrame then pushes each processed texture through that consumer. The sink passed to
   * setLocalVideoRenderer accepts every call and discards all frames. It runs on every resume and every
   * channel join.
   */
  private void setupRtcVideo() {
    IVideoSource videoSource = new IVideoSource() {
      @Override
      public int getBufferType() {
        return MediaIO.BufferType.TEXTURE.intValue();
      }

      @Override
      public boolean onInitialize(IVideoFrameConsumer consumer) {
        videoConsumer = consumer;
        return true;
      }

      @Override
      public boolean onStart() {
        videoSourceStarted = true;
        return true;
      }

      @Override
      public void onStop() {
        videoSourceStarted = false;
      }

      @Override
      public void onDispose() {
        videoSourceStarted = false;
      }
    };
    getRtcEngine().setVideoSource(videoSource);

    IVideoSink videoSink = new IVideoSink() {
      @Override
      public int getBufferType() {
        return 0;
      }

      @Override
      public int getPixelFormat() {
        return 0;
      }

      @Override
      public boolean onInitialize() {
        return true;
      }

      @Override
      public void onStop() {
      }

      @Override
      public boolean onStart() {
        return true;
      }

      @Override
      public void onDispose() {
      }

      @Override
      public long getEGLContextHandle() {
        return 0;
      }

      @Override
      public void consumeByteArrayFrame(byte[] bytes, int i, int i1, int i2, int i3, long l) {
      }

      @Override
      public void consumeByteBufferFrame(ByteBuffer byteBuffer, int i, int i1, int i2, int i3, long l) {
      }

      @Override
      public void consumeTextureFrame(int i, int i1, int i2, int i3, int i4, long l, float[] floats) {
      }
    };
    getRtcEngine().setLocalVideoRenderer(videoSink);
  }

  /**
   * Starts true, so onDrawFrame draws nothing new until the first preview frame arrives.
   */
  private boolean cameraReleased = true;

  private void releaseCamera() {
    AppLogger.error(TAG, "release camera");
    // Set before teardown so that the GL thread stops processing frames from a camera that is
    // being released; camera becomes null only if every step succeeds.
    cameraReleased = true;
    if (camera != null) {
      try {
        camera.stopPreview();
        camera.setPreviewTexture(null);
        camera.setPreviewCallbackWithBuffer(null);
        camera.release();
        camera = null;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    cameraReleased = true;
  }

  @Override
  public void onResume() {
    super.onResume();
    // The camera is opened before the GL surface resumes, so that onCameraPreviewStart, posted
    // from recreateSurfaceTexture, finds camera set.
    openCamera(cameraFacing, previewWidth, previewHeight);
    glSurfaceView.onResume();
    setupRtcVideo();
  }

  @Override
  public void onPause() {
    super.onPause();
    AppLogger.error(TAG, "onPause");
    // Drops effect loads still waiting on renderThread.
    renderHandler.removeMessages(1);
    releaseCamera();
    // Queued before glSurfaceView.onPause, so it is handed to the GL thread ahead of the pause. It
    // releases the SurfaceTexture and all faceunity items and zeroes their handles, so the items
    // can be rebuilt from onSurfaceCreated on the next resume.
    glSurfaceView.queueEvent(new Runnable() {
      @Override
      public void run() {
        faceRenderer.releaseSurfaceTexture();
        stickerItemHandle = 0;
        beautyItemHandle = 0;
        faceunity.fuDestroyAllItems();
        needsFuReset = true;
        faceunity.fuOnDeviceLost();
        frameIndex = 0;
      }
    });
    glSurfaceView.onPause();
    com.faceunity.fulive.camera.FpsCounter.reset();
  }

  private void stopRenderThread() {
    // quitSafely lets messages that are already due run before the looper stops; the fields are
    // nulled so nothing posts to the stopped thread.
    renderThread.quitSafely();
    renderThread = null;
    renderHandler = null;
  }


  public void onNetworkQuality(int quality) {

  }

  @Override
  public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {

  }

  @Override
  public void onLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats stats) {

  }

  public void onVideoQuality(int quality) {

  }

  public void onVolumeChanged(int uid, int vol) {

  }

  public void onSocketError(String msg, int code) {

  }

  public void onGiftPanelToggled(boolean open) {
  }

  /**
   * Loads sticker bundles on renderThread. Message what 1 carries an asset path in obj.
   */
  class EffectLoadHandler extends Handler {
    EffectLoadHandler(Looper looper) {
      super(looper);
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg.what == 1) {
        try {
          String bundlePath = (String) msg.obj;
          int itemHandle = 0;
          // "none" leaves itemHandle at 0, so the sticker is removed from the next frame.
          if (bundlePath.equals("none")) {
            // just unload item
          } else {
            InputStream is = getApplicationContext().getAssets().open(bundlePath);
            byte[] itemData = new byte[is.available()];
            int len = is.read(itemData);
            AppLogger.error(TAG, "effect len " + len);
            is.close();
            // The new item is created here, but stickerItemHandle is only swapped on the GL
            // thread, because onDrawFrame reads it there.
            itemHandle = faceunity.fuCreateItemFromPackage(itemData);
            final int finalItemHandle = itemHandle;
            glSurfaceView.queueEvent(new Runnable() {
              @Override
              public void run() {
                faceunity.fuItemSetParam(finalItemHandle, "isAndroid", 1.0);
                faceunity.fuItemSetParam(finalItemHandle, "rotationAngle", 360 - cameraOrientation);
              }
            });
          }
          final int finalItemHandle = itemHandle;
          glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
              stickerItemHandle = finalItemHandle;
            }
          });
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Drives one frame per render. It takes the camera texture and the latest NV21 buffer, applies
   * the beauty and sticker items, draws the result to the screen and, while the source is started,
   * passes the same texture to the RTC video consumer.
   */
  class FaceRenderer implements GLSurfaceView.Renderer {

    private com.faceunity.fulive.gles.TextureRenderer texture2dDrawer, extTextureDrawer;
    private com.faceunity.fulive.gles.LandmarkDrawer fuDrawer;
    private SurfaceTexture surfaceTexture;
    /**
     * The GL texture behind surfaceTexture, taken from extTextureDrawer when the surface is
     * created.
     */
    private int extTextureId;
    /**
     * The texture drawn last; onDrawFrame redraws it while the camera is released.
     */
    private int outputTexture;
    private int fuFrameCount = 0, fuFrameTimeout = 0;
    private float[] faceDetectMode = new float[1];
    private float[] landmarks = new float[75 * 2];
    private float[] expressions = new float[46];
    private float[] faceRotation = new float[4];
    private float[] pupilPos = new float[2];
    private float[] rotationMode = new float[1];

    private final float[] transformMatrix = new float[16];

    /**
     * Runs on the GL thread whenever a new context is created. The drawers and the SurfaceTexture
     * are built first. fuSetup runs before the beauty item is created from its bundle; an
     * IOException on either asset leaves beautyItemHandle at 0.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

      AppLogger.error(TAG, "onSurfaceCreated fu version " + faceunity.fuGetVersion());
      texture2dDrawer = new com.faceunity.fulive.gles.TextureRenderer(
          new com.faceunity.fulive.gles.TextureProgram(com.faceunity.fulive.gles.TextureProgram.ProgramType.TEXTURE_2D));
      extTextureDrawer = new com.faceunity.fulive.gles.TextureRenderer(
          new com.faceunity.fulive.gles.TextureProgram(com.faceunity.fulive.gles.TextureProgram.ProgramType.TEXTURE_EXT));
      extTextureId = extTextureDrawer.createTexture();
      fuDrawer = new com.faceunity.fulive.gles.LandmarkDrawer();
      recreateSurfaceTexture();
      try {
        InputStream is = getAssets().open("v3.bundle");
        byte[] v3Data = new byte[is.available()];
        int len = is.read(v3Data);
        is.close();
        faceunity.fuSetup(v3Data, null, com.faceunity.fulive.view.Sha1ByteSolver.solveBytes());
        AppLogger.error(TAG, "fuSetup v3 len " + len);
        // beautification
        is = getAssets().open("face_beautification.bundle");
        byte[] beautyData = new byte[is.available()];
        len = is.read(beautyData);
        AppLogger.error(TAG, "beautification len " + len);
        is.close();
        beautyItemHandle = faceunity.fuCreateItemFromPackage(beautyData);
      } catch (IOException e) {
        e.printStackTrace();
      }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
      AppLogger.error(TAG, "onSurfaceChanged " + width + " " + height);
      // The surface size is also stored for the debug inset in onDrawFrame.
      GLES20.glViewport(0, 0, width, height);
      surfaceWidth = width;
      surfaceHeight = height;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
      com.faceunity.fulive.camera.FpsCounter.tick(TAG);

      // With no live camera, the last output is redrawn and another render is requested, so the
      // loop keeps running and resumes once frames return.
      if (cameraReleased) {
        texture2dDrawer.drawFrame(outputTexture, transformMatrix);
        glSurfaceView.requestRender();
        return;
      }

      try {
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(transformMatrix);
      } catch (Exception e) {
        e.printStackTrace();
      }
      // The beauty levels are pushed every frame, so values changed in beautyDialog take effect on
      // the next frame.
      faceunity.fuItemSetParam(beautyItemHandle, "red_level", redLevel);
      faceunity.fuItemSetParam(beautyItemHandle, "blur_level", blurLevel);
      faceunity.fuItemSetParam(beautyItemHandle, "color_level", colorLevel);
      faceunity.fuItemSetParam(beautyItemHandle, "filter_level", filterLevel);
      faceunity.fuItemSetParam(beautyItemHandle, "skin_detect", skinDetectLevel);
      faceunity.fuItemSetParam(beautyItemHandle, "cheek_thinning", cheekThinLevel);
      faceunity.fuItemSetParam(beautyItemHandle, "eye_enlarging", eyeEnlargeLevel);
      faceunity.fuItemSetParam(beautyItemHandle, "face_shape", faceShape);
      faceunity.fuItemSetParam(beautyItemHandle, "face_shape_level", faceShapeLevel);

      // No frame has arrived yet, or a camera switch cleared it; skip processing but keep
      // rendering.
      byte[] frame = nv21Frame;
      if (frame == null || frame.length == 0) {
        AppLogger.error(TAG, "camera nv21 bytes null");
        glSurfaceView.requestRender();
        return;
      }

      if (debugPreview) {
        outputTexture = trackFace(frame);
      } else {
        // cameraFacing is passed as isFrontCam, which picks the flags inside drawDualInput.
        outputTexture = drawDualInput(frame, nv21Output, extTextureId,
                previewWidth, previewHeight, frameIndex++,
                new int[]{beautyItemHandle, stickerItemHandle}, cameraFacing);
      }
      texture2dDrawer.drawFrame(outputTexture, transformMatrix);

      if (debugPreview) {
        int[] viewport = new int[4];
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);
        // Draws the inset in the top-left third of the surface, since GL viewport y counts from
        // the bottom. With a 1080x1920 surface it is (0, 1280, 360, 640). The original viewport is
        // restored afterwards.
        GLES20.glViewport(0, surfaceHeight * 2 / 3, surfaceWidth / 3, surfaceHeight / 3);
        extTextureDrawer.drawFrame(extTextureId, transformMatrix);
        fuDrawer.draw();
        GLES20.glViewport(viewport[0], viewport[1], viewport[2], viewport[3]);
      }

      glSurfaceView.requestRender();

      // An identity transform is passed with each pushed frame.
      float[] president = new float[] {
              1, 0, 0, 0,
              0, 1, 0, 0,
              0, 0, 1, 0,
              0, 0, 0, 1
      };

      // Frames are pushed only between the engine's onStart and onStop on the custom source.
      if (videoSourceStarted) {
        videoConsumer.consumeTextureFrame(outputTexture,
            MediaIO.PixelFormat.TEXTURE_2D.intValue(),
                previewWidth,
                previewHeight,
            videoRotation,
            System.currentTimeMillis(),
            president);
      }
    }

    /**
     * Debug path. It tracks the face in the current NV21 frame, clearing each array before filling
     * it so that no stale values carry over. It draws the landmarks and renders the sticker item
     * as an avatar texture.
     */
    private int trackFace(byte[] frame) {
      faceunity.fuTrackFace(frame, 0, previewWidth, previewHeight);
      Arrays.fill(landmarks, 0);
      faceunity.fuGetFaceInfo(0, "landmarks", landmarks);
      if (fuDrawer != null) {
        fuDrawer.refresh(landmarks, previewWidth, previewHeight, cameraOrientation, cameraFacing);
      }
      Arrays.fill(faceRotation, 0);
      faceunity.fuGetFaceInfo(0, "rotation", faceRotation);
      Arrays.fill(expressions, 0);
      faceunity.fuGetFaceInfo(0, "expression", expressions);
      Arrays.fill(pupilPos, 0);
      faceunity.fuGetFaceInfo(0, "pupil_pos", pupilPos);
      Arrays.fill(rotationMode, 0);
      faceunity.fuGetFaceInfo(0, "rotation_mode", rotationMode);

      int ret = faceunity.fuIsTracking();
      // With no tracked face, the fourth rotation value is set to 1 and the rotation mode is taken
      // from the camera orientation: 270 gives (360 - 270) / 90 = 1, and 90 gives 3.
      if (ret <= 0) {
        faceRotation[3] = 1.0f;
      }
      if (ret <= 0) {
        // face not detected
        rotationMode[0] = (360 - cameraOrientation) / 90;
      }
      return faceunity.fuAvatarToTexture(pupilPos, expressions, faceRotation, rotationMode, 0,
              previewWidth, previewHeight, frameIndex++,
              new int[]{stickerItemHandle}, ret);
    }

    /**
     * Called from onSurfaceCreated and from switchCamera, both on the GL thread. An existing
     * texture is released after fuOnCameraChange. The new one is bound to extTextureId, and the
     * preview restarts on the UI thread, where the camera is used.
     */
    public void recreateSurfaceTexture() {
      AppLogger.error(TAG, "switchCameraSurfaceTexture");
      if (surfaceTexture != null) {
        faceunity.fuOnCameraChange();
        releaseSurfaceTexture();
      }
      surfaceTexture = new SurfaceTexture(extTextureId);
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          onCameraPreviewStart(surfaceTexture);
        }
      });
    }

    /**
     * Null-checked so a repeated call from onPause or recreateSurfaceTexture does nothing.
     */
    public void releaseSurfaceTexture() {
      if (surfaceTexture != null) {
        surfaceTexture.release();
        surfaceTexture = null;
      }
    }
  }

  /**
   * The count is raised before the check, so a run after the third attempt, or after the room
   * exists, sends nothing.
   */
  private class CreateRoomTask implements Runnable {
    @Override
    public void run() {
      createRetryCount++;
      if (roomCreated || createRetryCount > 3) {
        return;
      }
      initDanmakuAndClicks();
    }
  }

  /**
   * Sends a join only while joinSucceeded is false; layoutForGiftPanel reposts this task after
   * failures.
   */
  private class JoinRoomTask implements Runnable {
    @Override
    public void run() {
      if (!joinSucceeded) {
        layoutForGiftPanel();
      }
    }
  }
}
