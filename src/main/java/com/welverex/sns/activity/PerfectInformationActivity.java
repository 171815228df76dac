/*
 * Collects the profile fields a user must complete (bound phone, avatar, nickname,
 * birthday-derived age and a verification video) and posts them to the user info update endpoint.
 * When the view initialises, it clears the auto-login flag and fetches the current profile to
 * prefill the screen and store phone, avatar and birthday. Clicks route through onClick to a
 * permission-gated picker, a nickname popup, a date picker, a phone-binding screen and a video
 * cover screen. Upload results land in avatarUrl, uploadedVideoUrl and the shared requestParams
 * map. submitInfo sends only when every field is present; on code "0" it caches the returned user,
 * sets auto-login back to true and opens MainActivity.
 */
package com.welverex.sns.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.finalteam.rxgalleryfinal.bean.ImageCropBean;
import cn.finalteam.rxgalleryfinal.e.a.d_2;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.MyVideoItemBean;
import com.welverex.sns.bean.UserInfoBean;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.handler.RequestHandler;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.picker.PhotoPicker;
import com.welverex.sns.refoctbean.UserMessageBean;
import com.welverex.sns.utils.AppLogger;
import com.welverex.sns.utils.DisplayUtils;
import com.welverex.sns.utils.OssUploader;
import com.welverex.sns.utils.PermissionHelper;
import com.welverex.sns.utils.ScreenUtils;
import com.welverex.sns.utils.ToastUtil;
import com.welverex.sns.utils.UserInfoCache;
import com.welverex.sns.utils.UserPrefs;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.HashMap;

//完善信息界面
public class PerfectInformationActivity extends BaseActivity implements View.OnClickListener, PhotoPicker.Callback2 {
    @BindView(R.id.head_portrait)
    TextView headPortrait;
    @BindView(R.id.telephone)
    TextView tvTelephone;
    @BindView(R.id.telephone_promat)
    TextView telephonePromat;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.gender)
    TextView gender;
    @BindView(R.id.my_nickname)
    TextView myNickname;
    @BindView(R.id.nickname_prompt)
    TextView nicknamePrompt;
    @BindView(R.id.submit)
    Button submit;
    @BindView(R.id.rl_nickname)
    RelativeLayout rlNickname;
    @BindView(R.id.rl_age)
    RelativeLayout rlAge;
    @BindView(R.id.iv_phone)
    ImageView ivPhone;
    @BindView(R.id.rl_video)
    RelativeLayout rlVideo;
    @BindView(R.id.ll_upload)
    LinearLayout llUpload;
    @BindView(R.id.iv_video_frame)
    ImageView ivVideoFrame;
    @BindView(R.id.video_upload)
    Button videoUpload;
    @BindView(R.id.ll_parent)
    LinearLayout llParent;
    /**
     * Bound phone number, set from the loaded profile or from the bind screen's result (request
     * 1001); submitInfo refuses to send while it is empty.
     */
    private String phone;
    private OssUploader fileUploader;
    /**
     * Remote avatar URL, filled either from the loaded profile or after a successful upload;
     * submitInfo requires it to be non-empty.
     */
    private String avatarUrl;
    /**
     * Remote URL of the uploaded verification video; it stays null until an upload succeeds, which
     * keeps submitInfo blocked.
     */
    private String uploadedVideoUrl;
    /**
     * Cover image chosen in VideoCoverActivity, read from the "url" extra and later shown in
     * ivVideoFrame by Glide.
     */
    private String coverImageUrl;
    /**
     * 声明一个PopupWindow窗口
     */
    PopupWindow popupWindow;
    /**
     * Local path of the picked video, stored in onVideoSelected and read again when the cover
     * result (0x17) arrives, because the upload only starts then.
     */
    private String selectedVideoPath;
    /**
     * Duration in whole seconds, converted from the milliseconds returned by the cover screen.
     */
    private int videoDuration;
    /**
     * Groups the cover image, local video path and duration once a cover has been chosen.
     */
    private MyVideoItemBean videoItem;
    PermissionHelper permissionHelper;
    Gson gson = new Gson();
    /**
     * Shared across calls: the video upload writes "handheld_photo" into it, and submitInfo adds
     * the remaining keys later, so entries persist across repeated submits.
     */
    HashMap<String, Object> requestParams = new HashMap<>();
    /**
     * Stays empty until a video upload succeeds, and playVideo does nothing while it is empty.
     */
    String videoPlayUrl = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here and used by both the avatar and the video upload paths.
        fileUploader = new OssUploader();
        permissionHelper = new PermissionHelper(this);
    }
    @Override
    protected void initWindow() {
        super.initWindow();
    }

    @Override
    public void initView() {
        super.initView();
        // auto_login stays false from here until submitInfo receives code "0", so leaving this
        // screen without submitting does not restore it.
        UserPrefs.getInstance().putBoolean("auto_login",false);
        // Prefills the screen from the server; it sends no request when no user_uid is stored.
        loadUserInfo();
        addBaseLayout();
    }

    /**
     * Every listener is this activity, so all of these clicks go through the id switch in onClick.
     */
    private void addBaseLayout() {

        submit.setOnClickListener(this);
        tvTelephone.setOnClickListener(this);
        headPortrait.setOnClickListener(this);
        videoUpload.setOnClickListener(this);
        ivVideoFrame.setOnClickListener(this);
        rlAge.setOnClickListener(this);
        rlNickname.setOnClickListener(this);
    }

    @Override
    public void onVisible() {
        super.onVisible();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_perfect_information;
    }

    /**
     * Dispatches by view id. The phone entry uses request code 1001, and its result is handled in
     * onActivityResult.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_portrait:
                pickAvatar();
                break;
            case R.id.telephone:
                startActivityForResult(new Intent(PerfectInformationActivity.this, BindTelephoneNumberActivity.class), 1001);
                break;
            case R.id.rl_age:
                showAgePicker();
                break;
            case R.id.rl_nickname:
                showNicknamePopup();
                break;
            case R.id.video_upload:
                pickVideo();
                break;
            case R.id.iv_video_frame:
                playVideo();
                break;
            case R.id.submit:
                submitInfo();
                break;
            default:
                break;
        }
    }

    private void playVideo() {
        try {
            if (!TextUtils.isEmpty(videoPlayUrl)){
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(videoPlayUrl), "video/*");
                startActivity(intent);
            }
        } catch (Exception e) {
            ToastUtil.showToast(getApplicationContext(),"启动播放器失败");
        }
    }

    /**
     * Storage permission is requested first; a denial does nothing and shows no message.
     */
    private void pickAvatar() {

        permissionHelper.requestStoragePermission(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                openAvatarPicker();
            }

            @Override
            public void onDenied() {
            }
        });
    }

    private void openAvatarPicker() {
        // Passing the screen width for both dimensions asks the picker for a square crop, for
        // example 1080 by 1080 on a 1080-pixel-wide screen.
        float screenWidth = ScreenUtils.getScreenWidth(PerfectInformationActivity.this);
        PhotoPicker.getInstance().cropImage(this, new PhotoPicker.Callback2() {
            @Override
            public void onResult(Object o) {
                // The result's string form is used as the local file path of the cropped image and
                // is uploaded right away.
                uploadAvatar(o.toString());
            }

            @Override
            public void onMediaResult(d_2 media) {
            }

        },screenWidth,screenWidth);
    }

    /**
     * Copies the trimmed popup text into myNickname. Dismissing also fires dismissListener, which
     * restores the window alpha.
     */
    View.OnClickListener saveNicknameListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Trimming means input of only spaces becomes an empty nickname, which submitInfo
            // later rejects.
            String strNickname = popup.etNickname.getText().toString().trim();
            AppLogger.debug("devtag","strNickname "+strNickname);
            myNickname.setText(strNickname);
            popupWindow.dismiss();
            popupWindow = null;
        }
    };

    /**
     * Holder for the most recently inflated popup content, replaced each time showNicknamePopup
     * runs.
     */
    PopupNickname popup;

    /**
     * ButterKnife view holder whose fields are bound against the popup layout passed to the
     * constructor.
     */
    class PopupNickname {
        @BindView(R.id.tv_save)
        TextView tvSave;
        @BindView(R.id.iv_exit)
        ImageView ivExit;
        @BindView(R.id.et_nick_name)
        EditText etNickname;
        @BindView(R.id.iv_clear)
        ImageView ivClear;
        @BindView(R.id.tv_cancel)
        TextView tvCancel;

        public PopupNickname(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Only dismisses the popup; dismissListener then resets the alpha and nulls popupWindow.
     */
    View.OnClickListener exitPopupListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            popupWindow.dismiss();
        }
    };
    View.OnClickListener clearNicknameListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Setting empty text fires nicknameWatcher, which greys out the save button and makes
            // it unclickable.
            popup.etNickname.setText("");
        }
    };
    View.OnClickListener cancelNicknameListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    };

    /**
     * 设置添加屏幕的背景透明度
     *
     * @param bgAlpha
     */
    private void backgroundAlpha(float bgAlpha) {
        // Dims the whole activity window. Alpha runs from 0.0 to 1.0: showing the popup uses 0.3
        // and dismissListener puts it back to 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * 处理弹出显示内容、点击事件等逻辑
     *
     */
    @RequiresApi(api = Build.VERSION_CODES.CUPCAKE)
    private void showNicknamePopup() {

        // Inflated with no parent, so the popup's size comes only from the pixel width and height
        // given to the PopupWindow.
        View popupView = LayoutInflater.from(PerfectInformationActivity.this).inflate(R.layout.popup_window_nick_name_input_box, null, false);

        // The window is built only when none exists. Its 330 by 222 dp size is converted to
        // pixels, and the final true makes it focusable so the EditText can receive typing.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(popupView,
                    DisplayUtils.getInstance().dpToPx(this,330.0F),DisplayUtils.getInstance().dpToPx(this,222.0F)
                    , true);
        }
        // 设置允许在外点击消失
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // A non-null background together with outside touch lets a tap outside the popup dismiss
        // it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);// 设置此参数获得焦点，否则无法点击

        // Centred over the root layout. Views are bound and listeners attached after showing,
        // using the view inflated in this call.
        popupWindow.showAtLocation(llParent, Gravity.CENTER, 0, 0);
        popup = new PopupNickname(popupView);
        popup.ivExit.setOnClickListener(exitPopupListener);
        popup.tvCancel.setOnClickListener(cancelNicknameListener);
        popup.ivClear.setOnClickListener(clearNicknameListener);

        // Save is enabled only while the field has text.
        popup.etNickname.addTextChangedListener(nicknameWatcher);
        popup.tvSave.setOnClickListener(saveNicknameListener);
//      添加pop窗口关闭监听器
        backgroundAlpha(0.3F);
        // Every way of closing the popup (save, cancel, exit or an outside tap) ends in
        // dismissListener.
        popupWindow.setOnDismissListener(dismissListener);
    }

    /**
     * Toggles the save button on each edit: any non-empty text, even spaces, makes it red and
     * clickable, and empty text makes it grey and unclickable.
     */
    TextWatcher nicknameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            AppLogger.debug("devtag","charSequence "+charSequence);
            if (charSequence.length() > 0) {
                popup.tvSave.setTextColor(PerfectInformationActivity.this.getResources().getColor(R.color.cFF4636));
                popup.tvSave.setClickable(true);
            } else {
                popup.tvSave.setTextColor(PerfectInformationActivity.this.getResources().getColor(R.color.color_CBCBCB));
                popup.tvSave.setClickable(false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * Left empty because avatar crops use their own anonymous callback; the activity's callback is
     * only used for video selection.
     */
    @Override
    public void onResult(Object o) {

    }

    /**
     * Takes the local path from the picker's media item and opens the cover chooser with request
     * 0x17. Nothing is uploaded until a cover is returned.
     */
    @Override
    public void onMediaResult(d_2 media) {
        ImageCropBean imageCropBean = media.a();
        if (imageCropBean != null) {
            selectedVideoPath = imageCropBean.c();
            // 跳转到VideoCoverActivity进行封面选择
            Intent intent = new Intent(PerfectInformationActivity.this, VideoCoverActivity.class);
            intent.putExtra("url", selectedVideoPath);
            startActivityForResult(intent, 0x17);
        }
    }

    private void pickVideo() {
        // Passing the activity as the callback routes the chosen video to onVideoSelected.
        permissionHelper.requestStoragePermission(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                PhotoPicker.getInstance().pickVideo(PerfectInformationActivity.this, PerfectInformationActivity.this);
            }

            @Override
            public void onDenied() {
            }
        });

    }

    /**
     * Date that the picker first shows, 2000-5-18. Each pick overwrites these fields, so reopening
     * the picker starts at the last choice.
     */
    int selectedYear = 2000;
    int selectedMonth = 5;
    int selectedDay = 18;

    private void showAgePicker() {
        // 获取当前日期
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so March comes back as 2 and becomes 3 here.
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        // 设置最大日期为当前日期
        int maxYear = currentYear;
        int maxMonth = currentMonth;
        int maxDay = currentDay;

        int currentHour =calendar.get(Calendar.HOUR_OF_DAY);

        int currentMinute =calendar.get(Calendar.MINUTE);

        cn.qqtheme.framework.picker.DatePicker picker = new cn.qqtheme.framework.picker.DatePicker(this);
        picker.setCanceledOnTouchOutside(true);
        picker.setTopLineColor(getResources().getColor(R.color.cFF4636));
        picker.setLabelTextColor(getResources().getColor(R.color.cFF4636));
        picker.setTextColor(getResources().getColor(R.color.cFF4636),getResources().getColor(R.color.color_0XFFBBBBBB));
        picker.setUseWeight(true);
        picker.setTopPadding(cn.qqtheme.framework.util.ConvertUtils.toPx(this,10.0F));
        // Today's date, held in the max variables, and 1900-1-31 are passed as the picker's date
        // bounds.
        picker.setRangeEnd(maxYear, maxMonth, maxDay);
        picker.setRangeStart(1900, 1, 31);

        // Starts the picker at the last chosen date, or at the defaults above.
        picker.setSelectedItem(selectedYear, selectedMonth, selectedDay);
        picker.setResetWhileWheel(false);
        picker.setOnDatePickListener(new cn.qqtheme.framework.picker.DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // Picker values arrive as strings and are parsed before being stored, so the next
                // opening begins at this date.
                selectedYear = Integer.parseInt(year);
                selectedMonth = Integer.parseInt(month);
                selectedDay = Integer.parseInt(day);
                // Calculate the age
                int age = maxYear - Integer.parseInt(year);
                if (selectedMonth > maxMonth || (selectedMonth == maxMonth && selectedDay > maxDay)) {
                    age--;
                }

                // Display the selected date and age
                tvAge.setText(age + "");
                // Joined with hyphens exactly as the picker's strings arrive; it is sent as
                // "birthday" only when non-empty.
                birthday= year+"-"+month+"-"+day;

            }
        });
        // Shows the configured picker; results arrive through the callback above.
        picker.show();
    }

    /**
     * Empty until a date is picked or the loaded profile supplies one.
     */
    String birthday="";
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are handled, so a cancelled bind or cover screen leaves the
        // earlier state unchanged.
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 0x17:
                    // The 0x17 branch reads its extras from data directly, so it relies on the
                    // cover screen always returning an Intent.
                    coverImageUrl = data.getStringExtra("url");
                    videoDuration = data.getIntExtra("time", 0);
                    // Integer division drops the remainder; for example 15300 ms becomes 15
                    // seconds.
                    videoDuration = videoDuration / 1000;
                    videoItem = new MyVideoItemBean();
                    videoItem.setImageUrl(coverImageUrl);
                    videoItem.setVideoUrl(selectedVideoPath);
                    videoItem.setVideoTime(String.valueOf(videoDuration));
                    // Uploads the local video path saved in onVideoSelected, not anything returned
                    // by the cover screen.
                    uploadVideo(selectedVideoPath);
                    break;
                case 1001:
                    // The bound number from BindTelephoneNumberActivity fills both the field and
                    // the on-screen text.
                    phone = data.getStringExtra("phone");
                    tvTelephone.setText(phone);
                    break;
            }
        }
    }

    private void uploadVideo(String selectedVideoPath) {
        // The loading indicator is dismissed on both the failure callback and the success
        // callback.
        showLoading();
        fileUploader.uploadFile(selectedVideoPath, new RequestHandler() {
            @Override
            public void execute(Object proxy, ClientException clientExcepion, ServiceException serviceException) {
                // 处理上传结果
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        ToastUtil.showToast(getApplicationContext(),"视频上传失败");
                    }
                });
            }

            @Override
            public void deliver(Object proxy, Object result, final String key) {

                // 处理上传结果
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        uploadedVideoUrl = fileUploader.getFileUrl(key);
                        showVideoUploaded();
                    }
                });
            }
        });
    }

    private void showVideoUploaded() {
        // Already on the UI thread when reached from deliver; runOnUiThread then runs the block at
        // once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Enables playback, swaps the upload button for the preview frame and records the
                // URL for submission under "handheld_photo".
                videoPlayUrl = uploadedVideoUrl;
                rlVideo.setClickable(true);
                rlVideo.setVisibility(View.VISIBLE);
                llUpload.setClickable(false);
                llUpload.setVisibility(View.GONE);
                Glide.with(PerfectInformationActivity.this).load(coverImageUrl).into(ivVideoFrame);
                requestParams.put("handheld_photo", uploadedVideoUrl);
                ToastUtil.showToast(getApplicationContext(),"视频上传成功");
            }
        });

    }

    /**
     * Same flow as uploadVideo; the parameter holds the cropped image path, and success fills
     * avatarUrl.
     */
    private void uploadAvatar(String selectedVideoPath) {
        showLoading();
        fileUploader.uploadFile(selectedVideoPath, new RequestHandler() {
            // On failure the loading indicator is hidden and a message is shown, and avatarUrl
            // keeps any earlier value.
            @Override
            public void execute(Object proxy, ClientException clientExcepion, ServiceException serviceException) {
                // 处理上传结果
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        ToastUtil.showToast(getApplicationContext(),"头像上传失败");
                    }
                });
            }

            @Override
            public void deliver(Object proxy, Object result, final String key) {

                // 处理上传结果
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        avatarUrl = fileUploader.getFileUrl(key);
                        showAvatarUploaded();
                    }
                });
            }
        });
    }

    private void showAvatarUploaded() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Reports success in text only; no preview of the new avatar is loaded.
                ToastUtil.showToast(getApplicationContext(),"头像上传成功");
                headPortrait.setText("已上传");
                headPortrait.setTextColor(PerfectInformationActivity.this.getResources().getColor(R.color.c3C3C3C));
            }
        });

    }

    /**
     * 设置用户信息
     */
    private void submitInfo() {
        // Checks run in a fixed order (phone, avatar, nickname, age, video); the first missing one
        // shows a toast and returns before any request is made.
        String strNickname = myNickname.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showToast(getApplicationContext(),"请绑定手机号");
            return;
        }
        if (TextUtils.isEmpty(avatarUrl)) {
            ToastUtil.showToast(getApplicationContext(),"请选择头像");
            return;
        }
        if (TextUtils.isEmpty(strNickname)) {
            ToastUtil.showToast(getApplicationContext(),"请填写昵称");
            return;
        }
        String strAge = tvAge.getText().toString().trim();
        if (TextUtils.isEmpty(strAge)) {
            ToastUtil.showToast(getApplicationContext(),"请选择年龄");
            return;
        }
        if (TextUtils.isEmpty(uploadedVideoUrl)) {
            ToastUtil.showToast(getApplicationContext(),"请上传认证视频");
            return;
        }
        // Birthday is included only when one was picked or loaded, so a profile without it omits
        // the key.
        if(!TextUtils.isEmpty(birthday)){
            requestParams.put("birthday",birthday);
        }
        requestParams.put("avatar",avatarUrl);
        requestParams.put("nickname",strNickname);
        // "男" maps to 1 and any other non-empty text to 2; empty gender text leaves the sex key
        // out.
        if(!"".equals(getTrimmedText(gender))) {
            String strSex = getTrimmedText(gender);
            if("男".equals(strSex)) {
                requestParams.put("sex", 1);
            }else {
                requestParams.put("sex", 2);
            }
        }
        // The loading indicator is dismissed in both the success and failure callbacks.
        showLoading();

        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                dismissLoading();
                // The body is parsed as BaseBean<UserInfoBean>, and only code "0" counts as
                // success.
                java.lang.reflect.Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean<UserInfoBean> response = gson.fromJson((object.toString()), type);
                if ("0".equals(response.getCode())) {
                    //保存用户信息
                    UserInfoCache.getInstance().saveUserInfo(response.getData());
                    //自动登录标志
                    UserPrefs.getInstance().putBoolean("auto_login", true);

                    // finish() removes this screen, so back navigation from MainActivity does not
                    // return here.
                    Intent intent = new Intent(PerfectInformationActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                    }else {
                    // Any non-"0" code shows the server's message and keeps the form open for
                    // another try.
                    ToastUtil.showToast(PerfectInformationActivity.this.getApplicationContext(), response.getMsg());
                }
            }

            @Override
            public void onFail(Object object) {
                // Failure only hides loading, so the user can submit again.
                dismissLoading();
            }
        }, "post", requestParams,  "api/User.Info/update");
    }

    private void loadUserInfo() {
        // This local map hides the field of the same name, so "to_uid" never reaches the update
        // request.
        HashMap<String,Object> requestParams = new HashMap<>();
        String uid = UserPrefs.getInstance().getString("user_uid","");
        if (!TextUtils.isEmpty(uid)){
            requestParams.put("to_uid",uid);
            showLoading();
            ApiManager.getInstance().request(new ResultCallback() {
                @Override
                public void onSuccess(Object object) {
                    dismissLoading();
                    Type type = new TypeToken<BaseBean<UserMessageBean>>() {
                    }.getType();

                    // The response is cast to String here, while submitInfo uses toString.
                    BaseBean<UserMessageBean> result = gson.fromJson((String) object, type);
                    if ("0".equals(result.getCode())){
                        UserMessageBean userInfoBean = result.getData();
                        // The server's phone also feeds submitInfo's check, so an already-bound
                        // account can submit without rebinding.
                        phone = userInfoBean.phone;
                        //展示手机号
                        if (!TextUtils.isEmpty(phone)){
                            // A bound number makes the entry unclickable, so it cannot be rebound
                            // from this screen.
                            tvTelephone.setClickable(false);
                            tvTelephone.setText(phone);
                            tvTelephone.setTextColor(getResources().getColor(R.color.c3C3C3C));
                            ivPhone.setVisibility(View.GONE);
                            telephonePromat.setVisibility(View.GONE);
                        }else {
                            tvTelephone.setText("未绑定");
                            tvTelephone.setTextColor(getResources().getColor(R.color.c9A9A9A));
                            ivPhone.setVisibility(View.VISIBLE);
                            telephonePromat.setVisibility(View.VISIBLE);
                        }
                        //展示上传头像
                        String avatar = userInfoBean.avatar;
                        if (!TextUtils.isEmpty(avatar)){
                            headPortrait.setText("已上传");
                            headPortrait.setTextColor(getResources().getColor(R.color.c3C3C3C));
                            // Reusing the stored avatar lets submitInfo pass without a new upload.
                            avatarUrl = avatar;
                        }else {
                            headPortrait.setText("未上传");
                            headPortrait.setTextColor(getResources().getColor(R.color.c9A9A9A));
                        }
                        //展示昵称
                        String nickname = userInfoBean.nickname;
                        if (!TextUtils.isEmpty(nickname)){
                            myNickname.setText(nickname);
                            myNickname.setTextColor(getResources().getColor(R.color.c3C3C3C));
                            nicknamePrompt.setVisibility(View.GONE);
                        }else {
                            myNickname.setHint("请输入你的昵称");
                            myNickname.setTextColor(getResources().getColor(R.color.c9A9A9A));
                            // An empty or null nickname leaves the text blank so the hint shows.
                            myNickname.setText(nickname);
                            nicknamePrompt.setVisibility(View.VISIBLE);

                        }
                        //展示性别
                        gender.setText("1".equals(userInfoBean.sex)?"男":"女");
                        //展示年龄
                        String strAge = userInfoBean.age;
                        // An empty age leaves tvAge blank, and submitInfo then asks the user to
                        // pick a date.
                        if (!TextUtils.isEmpty(strAge)){
                            tvAge.setText(strAge);
                            tvAge.setTextColor(getResources().getColor(R.color.c3C3C3C));
                        }else {
                            tvAge.setHint("未填写");
                            tvAge.setTextColor(getResources().getColor(R.color.c9A9A9A));
                        }
                        //展示生日
                        String birthdayStr = userInfoBean.birthday;
                        if (!TextUtils.isEmpty(birthdayStr)){
                            // A loaded birthday is kept so that a submit without a new pick still
                            // sends it.
                            birthday = birthdayStr;
                        }
                        UserPrefs.getInstance().getString("userType", "");
                        //展示认证失败提示原因(管理员驳回)
                        if (!TextUtils.isEmpty(userInfoBean.auth_remark)){
                            // A non-empty auth_remark means a previous verification was rejected;
                            // the reason is shown in a dialog that cannot be cancelled.
                            showDialog(PerfectInformationActivity.this,"认证失败","认证失败原因:"+userInfoBean.auth_remark+"请您重新提交认证申请!","知道了");
                        }
                    }else {
                        // Non-"0" codes only show the server message; the fields keep their layout
                        // defaults.
                        ToastUtil.showToast(getApplicationContext(),result.getMsg());
                    }
                }

                @Override
                public void onFail(Object object) {
                    // Failure only hides loading, and the screen keeps its defaults.
                    dismissLoading();
                }
            }, "post", requestParams, "api/User.Info/getInfo");

        }
    }

    /**
     * 展示提示Dialog
     *
     * @param context    context
     * @param titleStr   标题
     * @param content    内容
     * @param confirmStr 确定
     * @return
     */
    public AlertDialog showDialog(Context context, String titleStr, String content, String confirmStr) {
        // The dialog is built on a custom layout and cannot be cancelled, so only its button
        // closes it. It is already showing when returned.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_cotain_title, null);
        TextView title = view.findViewById(R.id.dialog_cotain_title_title);
        TextView message = view.findViewById(R.id.dialog_cotain_title_message);
        TextView btn = view.findViewById(R.id.dialog_cotain_title_btn);
        title.setText(titleStr);
        message.setText(content);
        btn.setText(confirmStr);

        builder.setView(view);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.show();

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    public String getTrimmedText(TextView textView) {
        // Used for gender in submitInfo, where the empty string means no sex is sent.
        return textView.getText().toString().trim();
    }

    /**
     * Runs on every dismissal: it restores full window opacity and nulls popupWindow so the next
     * showNicknamePopup builds a fresh window.
     */
    PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.alpha = 1f;
            getWindow().setAttributes(lp);
            popupWindow = null;
        }
    };
}
