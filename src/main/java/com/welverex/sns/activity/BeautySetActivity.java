/*
 * Shows a live camera preview with faceunity beautification applied, behind a dialog whose sliders
 * change the blur, color and red levels and whose dismissal finishes the activity. Camera NV21
 * frames arrive through a buffer-reusing preview callback and are kept as the latest frame. On
 * each draw, the GLSurfaceView renderer passes that frame and the camera's OES texture to
 * faceunity, then draws the returned texture full screen. Resume opens the camera; surface
 * creation sets up faceunity, loads the beauty bundle and starts the preview; pause releases the
 * camera and destroys all items on the GL thread. A worker HandlerThread loads effect bundles and
 * hands their handles to the GL thread.
 */
package com.welverex.sns.activity;

import android.content.DialogInterface;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import butterknife.BindView;

import com.faceunity.fulive.camera.CameraHelper;
import com.faceunity.fulive.camera.FpsCounter;
import com.faceunity.fulive.gles.LandmarkDrawer;
import com.faceunity.fulive.gles.TextureProgram;
import com.faceunity.fulive.gles.TextureRenderer;
import com.faceunity.fulive.view.Sha1ByteSolver;
import com.faceunity.wrapper.faceunity;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.utils.AppLogger;
import com.welverex.sns.utils.PreferenceStore;
import com.welverex.sns.utils.ToastUtil;
import com.welverex.sns.view.FaceUBaseDialog;

import io.agora.rtc.mediaio.IVideoFrameConsumer;
import io.agora.rtc.mediaio.MediaIO;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Implements Camera.PreviewCallback so onPreviewFrame receives each filled callback buffer from
 * the opened camera.
 */
public class BeautySetActivity extends BaseActivity implements Camera.PreviewCallback {

    @BindView(R.id.gl_surface_view)
    GLSurfaceView mGLSurfaceView;
    private CameraRenderer renderer;
    private Camera camera;
    private int facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * Requested preview size; openCamera replaces width and height with the size the camera
     * accepts, and startCameraPreview sizes its buffers from them. frameRotation is used only when
     * frames go to videoConsumer.
     */
    private int previewWidth = 1280, previewHeight = 720, frameRotation = 270;
    /**
     * When true, every processed frame's output texture is also pushed to videoConsumer in
     * onDrawFrame.
     */
    private boolean pushToConsumer;
    private IVideoFrameConsumer videoConsumer;
    private int surfaceWidth, surfaceHeight;
    private HandlerThread workerThread;
    private Handler workerHandler;
    /**
     * Frame id passed to faceunity, incremented once per processed frame and reset to 0 in
     * onPause.
     */
    private int frameCounter = 0;
    /**
     * Three callback buffers that the camera fills in rotation; allocated once, on the first
     * preview start.
     */
    private byte[][] previewBuffers;
    /**
     * Most recent NV21 frame, written on the camera callback and read by the GL thread in
     * onDrawFrame.
     */
    private byte[] latestFrame;
    private byte[] reusableFrameBuffer;
    /**
     * faceunity item handles, where 0 means no item: the beauty handle comes from
     * onSurfaceCreated, the effect handle from EffectHandler, and onPause zeroes both.
     */
    private int beautyItemHandle = 0, effectItemHandle = 0;
    /**
     * Fixed beauty parameters, pushed to the beauty item on every frame.
     */
    private float filterLevel = 1, skinDetectLevel = 1, cheekThinningLevel = 0, eyeEnlargingLevel = 0;
    private int faceShapeType = 3;
    private float faceShapeLevel = 0;
    private boolean needsItemReset = true;
    /**
     * True until the first preview callback after the camera opens; while it is true, onDrawFrame
     * only redraws the last output texture.
     */
    private boolean noPreviewFrame = true;
    /**
     * Switches onDrawFrame to the avatar-tracking path and draws the raw camera image with
     * landmarks into the top-left third of the view.
     */
    private boolean showDebugPreview = false;
    private FaceUBaseDialog beautyDialog;

    /**
     * Restored from PreferenceStore in addBaseLayout, changed by the dialog listener and pushed to
     * the beauty item on every frame.
     */
    private float colorLevel = 0.2f;
    private float blurLevel = 4;
    private float redLevel = 0.5f;
    /**
     * Sensor orientation in degrees of the opened camera; used for landmark drawing, the avatar
     * rotation mode and the effect rotationAngle.
     */
    private int cameraOrientation;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBaseLayout();
        showBeautyDialog();
        mGLSurfaceView = (GLSurfaceView) findViewById(R.id.gl_surface_view);
        // Must be set before setRenderer, which starts the GL thread with an ES 2 context.
        mGLSurfaceView.setEGLContextClientVersion(2);
        renderer = new CameraRenderer();
        mGLSurfaceView.setRenderer(renderer);
        // The GL thread then draws only on requestRender, so onDrawFrame requests the next render
        // on every path to keep the loop running.
        mGLSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        // Effect bundles are read and created on this thread's looper, away from the UI and GL
        // threads.
        workerThread = new HandlerThread("CreateItemThread");
        workerThread.start();
        workerHandler = new BeautySetActivity.EffectHandler(workerThread.getLooper());
    }


    @Override
    public int getLayoutId() {
        return R.layout.beauty_set_activity;
    }

    /**
     * Restores the three beauty levels saved under these keys, falling back to the field defaults;
     * runs before showBeautyDialog.
     */
    private void addBaseLayout() {
        redLevel = PreferenceStore.getInstance().getFloat("red_level", 0.5f);
        blurLevel = PreferenceStore.getInstance().getFloat("blur_level", 4f);
        colorLevel = PreferenceStore.getInstance().getFloat("color_level", 0.2f);
    }


    /**
     * The camera is opened before the GL view resumes, so the preview started from
     * onSurfaceCreated has a camera to attach to.
     */
    @Override
    public void onResume() {
        AppLogger.error("BeautySetActivity", "onResume");
        super.onResume();
        openCamera(facing, previewWidth, previewHeight);
        mGLSurfaceView.onResume();
    }

    /**
     * Order matters: pending effect loads are dropped, the camera is released, faceunity teardown
     * is queued on the GL thread, and only then is the GL view paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        AppLogger.error("BeautySetActivity", "onPause");
        workerHandler.removeMessages(EffectHandler.WORK_ITEM);
        releaseCamera();
        mGLSurfaceView.queueEvent(new Runnable() {
            /**
             * <p>
             * You must call this method on the GLES thread!
             */
            @Override
            public void run() {
                renderer.releaseSurfaceTexture();
                // Handles are zeroed together with fuDestroyAllItems so no later draw passes a
                // destroyed item to faceunity.
                effectItemHandle = 0;
                beautyItemHandle = 0;
                faceunity.fuDestroyAllItems();
                needsItemReset = true;
                faceunity.fuOnDeviceLost();
                frameCounter = 0;
            }
        });
        mGLSurfaceView.onPause();

        FpsCounter.reset();
    }

    /**
     * quitSafely lets already queued effect messages finish before the worker looper stops.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        workerThread.quitSafely();
        workerThread = null;
        workerHandler = null;
    }

    /**
     * Detaches the preview texture and callback before release, so no further frames are delivered
     * to this activity. Exceptions are logged and not thrown.
     */
    private void releaseCamera() {
        AppLogger.error("BeautySetActivity", "release camera");
        // Set so that onDrawFrame stops processing latestFrame and only redraws the last output.
        noPreviewFrame = true;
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
        noPreviewFrame = true;
    }

    /**
     * Creates the dialog once. Its level listener writes directly into the fields that onDrawFrame
     * pushes to faceunity, so a change shows on the next frame. Dismissing the dialog ends the
     * activity, and touches outside do not cancel it.
     */
    private void showBeautyDialog() {
        if (beautyDialog == null) {
            beautyDialog = new FaceUBaseDialog(this);
            beautyDialog.setDialogBackground(R.color.beauty_set_bg);
            beautyDialog.showCloseIcon();
            beautyDialog.setLevelListener(new FaceUBaseDialog.BeautyLevelListener() {
                @Override
                public void onLevelsChanged(float blurLevel, float colorLevel, float redLevel) {
                    BeautySetActivity.this.blurLevel = blurLevel;
                    BeautySetActivity.this.colorLevel = colorLevel;
                    BeautySetActivity.this.redLevel = redLevel;
                }
            });

            beautyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            beautyDialog.setCanceledOnTouchOutside(false);
        }
        beautyDialog.show();
    }


    /**
     * Stores a copy of the frame for the GL thread and returns the buffer to the camera queue;
     * without addCallbackBuffer, delivery would stop once all three buffers were used.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        latestFrame = Arrays.copyOf(data, data.length);
        this.camera.addCallbackBuffer(data);
        noPreviewFrame = false;
    }

    /**
     * Opens the first camera whose facing equals id and records its index for the orientation
     * helpers. It throws if a camera is already open. Every failure, including no matching camera,
     * is caught and logged and leaves camera null, in which case startCameraPreview does nothing.
     */
    private void openCamera(int id, int preferWidth, int preferHeight) {
        try {
            AppLogger.error("BeautySetActivity", "openCamera");
            if (camera != null) {
                throw new RuntimeException("camera already initialized");
            }

            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            int cameraNum = Camera.getNumberOfCameras();
            int cid = 0;
            for (int i = 0; i < cameraNum; i++) {
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == id) {
                    camera = Camera.open(i);
                    cid = i;
                    facing = id;
                    break;
                }
            }
            // No camera matched: a toast is posted to the UI thread, then the throw jumps to the
            // catch below.
            if (camera == null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(getApplicationContext(), "打开摄像头失败");
                    }
                });
                throw new RuntimeException("unable to open camera");
            }
            cameraOrientation = CameraHelper.getCameraOrientation(cid);
            CameraHelper.setCameraDisplayOrientation(this, cid, camera);
            Camera.Parameters parameters = camera.getParameters();
            CameraHelper.setContinuousVideoFocus(parameters);
            // Must be stored before startCameraPreview, because the buffer size is computed from
            // these values.
            int[] previewSize = CameraHelper.selectPreviewSize(parameters, preferWidth, preferHeight);
            previewWidth = previewSize[0];
            previewHeight = previewSize[1];

            camera.setParameters(parameters);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each buffer holds one NV21 frame: width*height luma bytes plus half as much again for
     * chroma, so 1280x720 gives 921600 + 460800 = 1382400 bytes. The callback and buffers are
     * registered, and the texture attached, before startPreview, so the first frames already have
     * buffers.
     */
    private void startCameraPreview(SurfaceTexture surfaceTexture) {
        AppLogger.error("BeautySetActivity", "handleCameraStartPreview");
        if (previewBuffers == null) {
            AppLogger.error("BeautySetActivity", "allocate preview callback buffer");
            previewBuffers = new byte[3][previewWidth * previewHeight * 3 / 2];
        }
        try {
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

    /**
     * Runs on the GL thread. It owns the OES texture the camera writes into, the 2D and OES
     * texture renderers, the landmark overlay and the arrays that renderAvatar fills from
     * faceunity.
     */
    class CameraRenderer implements GLSurfaceView.Renderer {

        SurfaceTexture surfaceTexture;
        LandmarkDrawer landmarkDrawer;
        int oesTextureId, outputTexture;
        TextureRenderer inputTextureRenderer, oesRenderer;

        int faceCount = 0;

        int rotationCache = 0;
        /**
         * Output arrays for fuGetFaceInfo; their lengths cap how many floats each query can write,
         * for example 150 for landmarks.
         */
        float[] scaleArray = new float[1], landmarks = new float[150], expression = new float[46], rotation = new float[4],
                pupilPos = new float[2], rotationMode = new float[1];


        /**
         * Builds both renderers and the OES texture, then starts the preview on a new
         * SurfaceTexture. It then passes the v3.bundle bytes and the bytes from Sha1ByteSolver to
         * fuSetup and creates beautyItemHandle from the beautification bundle. This runs again
         * after each pause, which destroyed all items.
         */
        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            AppLogger.error("BeautySetActivity", "onSurfaceCreated fu version " + faceunity.fuGetVersion());
            inputTextureRenderer = new TextureRenderer(new TextureProgram(TextureProgram.ProgramType.TEXTURE_2D));
            oesRenderer = new TextureRenderer(new TextureProgram(TextureProgram.ProgramType.TEXTURE_EXT));
            oesTextureId = oesRenderer.createTexture();
            landmarkDrawer = new LandmarkDrawer();

            switchCameraSurfaceTexture();
            try {
                InputStream v3 = getAssets().open("v3.bundle");
                // The buffer is sized from available() and filled by a single read; the count read
                // is only logged.
                byte[] v3Data = new byte[v3.available()];
                int len = v3.read(v3Data);
                v3.close();

                faceunity.fuSetup(v3Data,null,Sha1ByteSolver.solveBytes());
                AppLogger.error("BeautySetActivity", "fuSetup v3 len " + len);
                InputStream anim_model = BeautySetActivity.this.getAssets().open("face_beautification.bundle");
                byte[] anim_model_data = new byte[anim_model.available()];
                AppLogger.error("BeautySetActivity", "beautification len " + anim_model.read(anim_model_data));
                anim_model.close();
                beautyItemHandle = faceunity.fuCreateItemFromPackage(anim_model_data);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * The viewport covers the whole surface; the size is kept for the debug overlay, so
         * 1080x1920 gives an overlay viewport of (0, 1280, 360, 640).
         */
        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            AppLogger.error("BeautySetActivity", "onSurfaceChanged " + width + " " + height);
            GLES20.glViewport(0, 0, width, height);
            surfaceWidth = width;
            surfaceHeight = height;
        }


        /**
         * Transform of the camera SurfaceTexture, reused for every draw, including redraws while
         * no frame has arrived.
         */
        final float[] textureMatrix = new float[16];

        /**
         * Each call latches the newest camera image into the OES texture, pushes all beauty
         * parameters, runs the latest NV21 frame through faceunity, draws the returned texture and
         * requests the next render.
         */
        @Override
        public void onDrawFrame(GL10 gl) {
            FpsCounter.tick("BeautySetActivity");
            if (noPreviewFrame) {
                // no new camera frame: redraw the last output
                inputTextureRenderer.drawFrame(outputTexture, textureMatrix);
                mGLSurfaceView.requestRender();
                return;
            }

            // updateTexImage must run on the thread that owns the texture's context; if it fails,
            // the error is logged and the previous matrix is kept.
            try {
                surfaceTexture.updateTexImage();
                surfaceTexture.getTransformMatrix(textureMatrix);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Set every frame, so dialog changes reach the item without any other signal.
            faceunity.fuItemSetParam(beautyItemHandle, "filter_level", filterLevel);
            faceunity.fuItemSetParam(beautyItemHandle, "skin_detect", skinDetectLevel);
            faceunity.fuItemSetParam(beautyItemHandle, "cheek_thinning", cheekThinningLevel);
            faceunity.fuItemSetParam(beautyItemHandle, "eye_enlarging", eyeEnlargingLevel);
            faceunity.fuItemSetParam(beautyItemHandle, "face_shape", faceShapeType);
            faceunity.fuItemSetParam(beautyItemHandle, "face_shape_level", faceShapeLevel);

            faceunity.fuItemSetParam(beautyItemHandle, "color_level", colorLevel);
            faceunity.fuItemSetParam(beautyItemHandle, "blur_level", blurLevel);
            faceunity.fuItemSetParam(beautyItemHandle, "red_level", redLevel);

            if (latestFrame != null && latestFrame.length != 0) {
                if (showDebugPreview) {
                    outputTexture = renderAvatar();
                } else {
                    // effectItemHandle stays 0 until EffectHandler publishes an item.
                    outputTexture = dualInputToTexture(latestFrame, reusableFrameBuffer, oesTextureId, previewWidth, previewHeight, frameCounter++, new int[]{beautyItemHandle, effectItemHandle}, facing);
                }
                inputTextureRenderer.drawFrame(outputTexture, textureMatrix);
                if (showDebugPreview) {
                    // Saves the viewport, draws the raw camera texture and the landmarks into the
                    // top-left third, then restores the viewport so the next full-screen draw is
                    // unaffected.
                    final int[] viewport = new int[4];
                    GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);
                    GLES20.glViewport(0, surfaceHeight * 2 / 3, surfaceWidth / 3, surfaceHeight / 3);
                    oesRenderer.drawFrame(oesTextureId, textureMatrix);
                    landmarkDrawer.draw();
                    GLES20.glViewport(viewport[0], viewport[1], viewport[2], viewport[3]);
                }
                mGLSurfaceView.requestRender();
                // Identity transform handed to the consumer together with the output texture.
                float[] debugMatrix = new float[]{
                        1, 0, 0, 0,
                        0, 1, 0, 0,
                        0, 0, 1, 0,
                        0, 0, 0, 1
                };
                if (pushToConsumer) {
                    videoConsumer.consumeTextureFrame(outputTexture, MediaIO.PixelFormat.TEXTURE_2D.intValue(), previewWidth, previewHeight, frameRotation, System.currentTimeMillis(), debugMatrix);
                }
            } else {
                AppLogger.error("BeautySetActivity", "camera nv21 bytes null");
                mGLSurfaceView.requestRender();
            }
        }

        /**
         * Tracks face 0 in the NV21 frame, copies the landmarks, rotation, expression, pupil
         * position and rotation mode into arrays zeroed first, and renders the effect item as an
         * avatar. Zeroing means a query that writes nothing leaves zeros rather than the previous
         * frame's values.
         */
        int renderAvatar() {
            faceunity.fuTrackFace(latestFrame,0,previewWidth,previewHeight);
            Arrays.fill(landmarks, 0f);
            faceunity.fuGetFaceInfo(0, "landmarks", landmarks);
            if (landmarkDrawer != null) {
                this.landmarkDrawer.refresh(landmarks, previewWidth, previewHeight, cameraOrientation, facing);
            }
            Arrays.fill(rotation, 0f);
            faceunity.fuGetFaceInfo(0, "rotation", rotation);
            Arrays.fill(expression, 0f);
            faceunity.fuGetFaceInfo(0, "expression", expression);
            Arrays.fill(pupilPos, 0f);
            faceunity.fuGetFaceInfo(0, "pupil_pos", pupilPos);
            Arrays.fill(rotationMode, 0f);
            faceunity.fuGetFaceInfo(0, "rotation_mode", rotationMode);
            int isTracking = faceunity.fuIsTracking();
            // No face tracked: rotation becomes (0,0,0,1) and the rotation mode is derived from
            // the sensor orientation, for example 270 gives (360-270)/90 = 1 and 90 gives 3.
            if (isTracking <= 0) {
                rotation[3] = 1;
            }
            if(isTracking <= 0) {
                rotationMode[0] = (360-cameraOrientation) / 90;
            }
            return faceunity.fuAvatarToTexture(pupilPos, expression, rotation, rotationMode, 0, previewWidth, previewHeight, frameCounter++, new int[]{effectItemHandle},isTracking);
        }

        /**
         * Re-creates the camera SurfaceTexture and starts the camera preview on it.
         * <p>
         * You must call this method on the GLES thread!
         */
        public void switchCameraSurfaceTexture() {
            AppLogger.error("BeautySetActivity", "switchCameraSurfaceTexture");
            // On a repeat call, faceunity is told the camera changed and the old texture is
            // released before a new one is made.
            if (surfaceTexture != null) {
                faceunity.fuOnCameraChange();
                releaseSurfaceTexture();
            }
            surfaceTexture = new SurfaceTexture(oesTextureId);

            // Posted to the UI thread, where the camera was opened; the surfaceTexture field is
            // read when the runnable runs.
            BeautySetActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startCameraPreview(surfaceTexture);
                }
            });
        }

        /**
         * You must call this method on the GLES thread!
         */
        public void releaseSurfaceTexture() {
            // The field is nulled so that a second call, or the check in
            // switchCameraSurfaceTexture, finds no texture.
            if (surfaceTexture != null) {
                surfaceTexture.release();
                surfaceTexture = null;
            }
        }
    }


    /**
     * Copies the camera frame into readBackImg and passes that copy, the OES texture, the flags,
     * the size, the frame id and the item handles to fuDualInputToTexture. Returns the id of the
     * output texture.
     */
    protected int dualInputToTexture(byte[] img, byte[] readBackImg, int tex, int w, int h, int frameId, int[] items, int facing) {

        if (readBackImg == null) {
            // Allocated on every call in which the caller passes null, sized to the incoming
            // frame.
            readBackImg = new byte[img.length];
        }

        int flags = 0;
        // Flags start at 0; non-front cameras add 32, and 3 is always ORed in.
        if (facing != Camera.CameraInfo.CAMERA_FACING_FRONT) {
            flags = flags | 32;
        }
        // keep a reference to the buffer handed to native code
        processedFrame = readBackImg;
        System.arraycopy(img, 0, readBackImg, 0, img.length);
        flags = flags | 3;
        return faceunity.fuDualInputToTexture(readBackImg, tex, flags, w, h, frameId, items);
    }

    private byte[] processedFrame;

    /**
     * Creates effect items from asset bundles on a worker thread and hands them to the GL thread.
     */
    class EffectHandler extends Handler {
        /**
         * The only message type handled; onPause removes pending ones by this id.
         */
        final static int WORK_ITEM = 1;

        EffectHandler(Looper looper) {
            super(looper);
        }

        /**
         * msg.obj is an asset path. "none" publishes handle 0 without loading anything. Otherwise
         * the bundle is read and the item created on this thread. Two GL events are then queued:
         * first the item parameters, then the handle. GLSurfaceView runs queued events in order,
         * so the parameters are set before any frame uses the item.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what != WORK_ITEM) return;
            try {
                String path = (String) msg.obj;
                final int it;
                if (path.equals("none")) {
                    it = 0;
                } else {
                    InputStream is_item = BeautySetActivity.this.getApplicationContext().getAssets().open(path);
                    byte[] item_data = new byte[is_item.available()];
                    AppLogger.error("BeautySetActivity", "effect len " + is_item.read(item_data));
                    is_item.close();
                    it = faceunity.fuCreateItemFromPackage(item_data);
                    mGLSurfaceView.queueEvent(new Runnable() {
                        /**
                         * <p>
                         * You must call this method on the GLES thread!
                         */
                        @Override
                        public void run() {
                            faceunity.fuItemSetParam(it,"isAndroid",1.0);
                            // The angle is derived from the orientation, for example 270 gives 90.
                            faceunity.fuItemSetParam(it, "rotationAngle", 360 - cameraOrientation);
                        }
                    });
                }

                mGLSurfaceView.queueEvent(new Runnable() {
                    /**
                     * <p>
                     * You must call this method on the GLES thread!
                     */
                    @Override
                    public void run() {
                        // Assigned on the GL thread so the handle changes between frames, never
                        // during onDrawFrame.
                        effectItemHandle = it;
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
