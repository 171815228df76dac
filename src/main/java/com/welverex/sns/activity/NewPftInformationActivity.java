/*
 * Runs a profile-completion screen. It loads the signed-in user's profile from the server, fills
 * one row per field, and lets each field be edited in place: profession and hobby through their
 * editors, nickname in a popup, birthday with a date picker, and avatar or cover by cropping and
 * uploading an image. Phone, signature, photos, videos and voice are edited in other screens, and
 * this screen refreshes when they return. Each edit posts a partial update to the same endpoint.
 * After most changes, addBaseLayout reads the visible row texts, counts and voice status to decide
 * whether the submit button is enabled. The shared static AppConfig.uploadType is set before an
 * image is picked and read after upload, and it decides whether the image becomes the avatar or
 * the cover.
 */
package com.welverex.sns.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.finalteam.rxgalleryfinal.e.a.d_2;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.MyApplication;
import com.welverex.sns.R;
import com.welverex.sns.constant.AppConfig;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.UserInfoBean;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.handler.RequestHandler;
import com.welverex.sns.picker.ActivityResultDispatcher;
import com.welverex.sns.picker.PhotoPicker;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.utils.AppLogger;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.OssUploader;
import com.welverex.sns.utils.PermissionHelper;
import com.welverex.sns.utils.ScreenUtils;
import com.welverex.sns.utils.ToastUtil;
import com.welverex.sns.utils.UserInfoCache;
import com.welverex.sns.utils.UserPrefs;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*新版完善资料*/
public class NewPftInformationActivity extends BaseActivity {

    @BindView(R.id.et_professional)
    EditText etProfessional;
    @BindView(R.id.iv_phone)
    ImageView ivPhone;
    @BindView(R.id.telephone)
    TextView tvTelephone;
    @BindView(R.id.tv_head_portrait)
    TextView tvHeadPortrait;
    @BindView(R.id.tv_head_portrai_hint)
    TextView tvHeadPortraiHint;
    @BindView(R.id.tv_nickname_hint)
    TextView tvNicknameHint;
    @BindView(R.id.tvv_cover_bj)
    TextView tvvCoverBj;
    @BindView(R.id.tv_voice_lable)
    TextView tvVoiceLable;
    @BindView(R.id.voice_signature_status)
    TextView voiceSignatureStatusView;
    @BindView(R.id.tv_signature_lable)
    TextView tvSignatureLable;
    @BindView(R.id.tv_signature)
    TextView tvSignature;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.my_nickname)
    TextView myNickname;
    @BindView(R.id.et_hobby)
    EditText etHobby;
    @BindView(R.id.tv_picture_status)
    TextView tvPictureStatus;
    @BindView(R.id.tv_video_status)
    TextView tvVideoStatus;
    @BindView(R.id.rl_picture)
    RelativeLayout rlPicture;
    @BindView(R.id.rl_video)
    RelativeLayout rlVideo;
    @BindView(R.id.btn_submit)
    TextView btnSubmit;
    @BindView(R.id.rl_parent)
    LinearLayout rlParent;
    @BindView(R.id.rl_head_portrai)
    RelativeLayout rlHeadPortrai;
    @BindView(R.id.rl_voice_signature)
    RelativeLayout rlVoiceSignature;
    @BindView(R.id.rl_signature)
    RelativeLayout rlSignature;
    @BindView(R.id.rl_age)
    RelativeLayout rlAge;
    @BindView(R.id.rl_nickname)
    RelativeLayout rlNickname;
    @BindView(R.id.rl_number)
    RelativeLayout rlNumber;
    @BindView(R.id.rl_hobby)
    RelativeLayout rlHobby;
    @BindView(R.id.rl_cover_background)
    RelativeLayout rlCoverBackground;

    /**
     * Holds the resolved URL of the last uploaded image when uploadType is 1; it is sent as the
     * "avatar" field.
     */
    private String avatarUrl;
    /**
     * Server avatar value; its only use is to decide whether the head-portrait row shows the
     * uploaded text.
     */
    private String avatar;
    /**
     * Album and video counts arrive as strings from the server; addBaseLayout treats an empty
     * count or a count of 3 or more as complete.
     */
    private String albumCount;
    private String videoCount;

    /**
     * One parser is shared by the load and update callbacks.
     */
    Gson gson = new Gson();
    private String phone;
    /**
     * Birthday in the form sent to the server: the picker's year, month and day strings joined
     * with hyphens.
     */
    private String birthday;
    private String nickname;
    private String hobby;
    private String textSignature;
    private String pageCover;
    private String profession;

    /**
     * Sets the date the picker first selects; each pick overwrites these fields, so reopening the
     * picker starts at the last choice.
     */
    private int birthYear = 2000, birthMonth = 5, birthDay = 18;
    private OssUploader imageUploader;
    private PermissionHelper permissionHelper;

    /**
     * Loaded from the "is_agefirst" preference; showUserInfo shows the server age only while this
     * is true.
     */
    private boolean isAgeFirst;
    /**
     * Raw server status string; addBaseLayout needs it to be non-null and neither "0" nor "3".
     */
    private String voiceSignatureStatus;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both helpers are created once per activity instance and reused by every upload and
        // permission request.
        imageUploader = new OssUploader();
        permissionHelper = new PermissionHelper(this);
    }

    @Override
    public void initView() {
        super.initView();
        // Clears auto_login on entry; only a successful submit sets it back to true, so leaving
        // before submitting leaves it false.
        UserPrefs.getInstance().putBoolean("auto_login", false);
        // Must be read before loadUserInfo, because showUserInfo checks this flag when it fills
        // the age row.
        isAgeFirst = UserPrefs.getInstance().getBoolean("is_agefirst", false);
        // Listeners are attached before the profile loads, so the server values later set into the
        // hobby and profession editors also fire the text watchers and rerun addBaseLayout.
        bindEditListeners();
        loadUserInfo();
    }

    /**
     * Wires the two free-text editors. An editor action sends that single field as a partial
     * update, and each keystroke re-evaluates the submit button.
     */
    private void bindEditListeners() {
        //职业
        etProfessional.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reads the trimmed text when the keyboard action fires; an empty value sends no
                // request.
                profession = etProfessional.getText().toString().trim();
                if (TextUtils.isEmpty(profession)) {
                    return false;
                }
                HashMap<String, Object> params = new HashMap<>();
                if (!TextUtils.isEmpty(profession)) {
                    params.put("profession", profession);
                }
                // Flag 0 means a successful response does not touch the age preference.
                updateUserInfo(params, 0);
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after the update is sent.
                return false;
            }
        });
        etProfessional.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the field in step with every keystroke. When the text is empty it shows a
                // toast and skips addBaseLayout, so the button keeps whatever state it had.
                profession = String.valueOf(s).trim();
                if (TextUtils.isEmpty(profession)) {
                    ToastUtil.showSharedToast(getApplicationContext(), "不能为空");
                    return;
                }
                addBaseLayout();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //爱好
        etHobby.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Same flow as profession: a non-empty trimmed hobby is posted alone with flag 0.
                hobby = etHobby.getText().toString().trim();
                if (TextUtils.isEmpty(hobby)) {
                    return false;
                }
                HashMap<String, Object> params = new HashMap<>();
                if (!TextUtils.isEmpty(hobby)) {
                    params.put("hobby", hobby);
                }
                updateUserInfo(params, 0);
                return false;
            }
        });
        etHobby.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty hobby only shows a toast; a non-empty one re-evaluates the submit
                // button.
                hobby = String.valueOf(s).trim();
                if (TextUtils.isEmpty(hobby)) {
                    ToastUtil.showSharedToast(getApplicationContext(), "不能为空");
                    return;
                }
                addBaseLayout();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Fetches the profile for the uid stored in preferences. It also runs again after returning
     * from the photo or video screens and on the voice-status event, so the counts and status
     * refresh.
     */
    private void loadUserInfo() {
        HashMap<String, Object> aHashMap = new HashMap<>();
        String toUid = UserPrefs.getInstance().getString("user_uid", "");
        // Without a stored uid no request is made and no loading indicator is shown.
        if (TextUtils.isEmpty(toUid)) return;
        aHashMap.put("to_uid", toUid);
        showLoading();
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object aObject) {
                dismissLoading();
                // The generic type must be captured with a TypeToken because type erasure would
                // otherwise lose UserInfoBean inside BaseBean.
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean<UserInfoBean> bean = gson.fromJson((String) aObject, type);
                // A code of "0" means success; any other code shows the server message and leaves
                // the rows unchanged.
                if ("0".equals(bean.getCode())) {
                    showUserInfo(bean);
                } else {
                    ToastUtil.showToast(getApplicationContext(), bean.getMsg());
                }
            }

            @Override
            public void onFail(Object aObject) {
                // On failure the indicator is hidden and nothing else changes.
                dismissLoading();
            }
        }, "post", aHashMap, "api/User.Info/getInfo");
    }

    /**
     * Copies each profile field into its row, keeps the values the other methods need in fields,
     * and caches the bean. Empty values leave their rows untouched.
     */
    private void showUserInfo(BaseBean<UserInfoBean> bean) {
        UserInfoBean userInfoBean = bean.getData();
        // 手机号
        phone = userInfoBean.getPhone();
        if (!TextUtils.isEmpty(phone)) {
            // Once a phone is known the row stops reacting to taps, so the bind screen cannot be
            // opened again.
            rlNumber.setClickable(false);
            tvTelephone.setText(phone);
            ivPhone.setVisibility(View.GONE);
        } else {
            // Without a phone only the hint is set, so the row's text stays empty and
            // addBaseLayout keeps submit disabled.
            tvTelephone.setHint(getResources().getString(R.string.un_bind_number));
            ivPhone.setVisibility(View.VISIBLE);
        }
        //昵称
        nickname = userInfoBean.getNickname();
        if (!TextUtils.isEmpty(nickname)) {
            myNickname.setText(nickname);
        }
        //头像
        avatar = userInfoBean.getAvatar();
        if (!TextUtils.isEmpty(avatar)) {
            tvHeadPortrait.setText(getString(R.string.already_upload_text));
        }
        //年龄
        String age = userInfoBean.getAge();
        // The server age is shown only when the preference flag was already true; the flag is then
        // written back as true.
        if (!TextUtils.isEmpty(age) && isAgeFirst) {
            tvAge.setText(age);
            UserPrefs.getInstance().putBoolean("is_agefirst", true);
        }
        //封面背景
        pageCover = userInfoBean.getPage_cover();
        if (!TextUtils.isEmpty(pageCover)) {
            tvvCoverBj.setText(getString(R.string.already_upload_text));
        }
        //个性签名
        textSignature = userInfoBean.getText_signature();
        if (!TextUtils.isEmpty(textSignature)) {
            tvSignature.setText(textSignature);
        }
        //兴趣
        String hobby = userInfoBean.getHobby();
        if (!TextUtils.isEmpty(hobby)) {
            etHobby.setText(hobby);
        }
        //职业
        String profession = userInfoBean.getProfession();
        if (!TextUtils.isEmpty(profession)) {
            etProfessional.setText(profession);
        }
        //voice_signature_status 1：审核中 2：审核通过，其他：未录制语音
        voiceSignatureStatus = userInfoBean.getVoice_signature_status();
        // Status "2" and "1" show approved and in-review text in the dark color; any other value
        // shows the unrecorded hint in grey.
        if ("2".equals(voiceSignatureStatus)) {
            voiceSignatureStatusView.setText(getResources().getString(R.string.approve_text));
            voiceSignatureStatusView.setTextColor(getResources().getColor(R.color.c3C3C3C));
        } else if ("1".equals(voiceSignatureStatus)) {
            voiceSignatureStatusView.setText(getResources().getString(R.string.approveing_text));
            voiceSignatureStatusView.setTextColor(getResources().getColor(R.color.c3C3C3C));
        } else {
            voiceSignatureStatusView.setHint(getResources().getString(R.string.un_record_text));
            voiceSignatureStatusView.setTextColor(getResources().getColor(R.color.c9A9A9A));
        }

        //生活照上传
        albumCount = userInfoBean.getAlbum_count();
        videoCount = userInfoBean.getVideo_count();
        // Each status call also runs addBaseLayout, so the button reflects the freshly loaded
        // counts.
        setStatusText(tvPictureStatus, albumCount);
        setStatusText(tvVideoStatus, videoCount);
        // Stores the whole bean in the shared cache after the rows are filled.
        UserInfoCache.getInstance().saveUserInfo(bean.getData());
    }

    /**
     * Turns a count string into a status label. "0" shows not uploaded in grey. "1" and "2" show
     * the picture notice in red, formatted with "2" and "1", so the number shown is 3 minus the
     * count. Any other value, empty included, is formatted into the loaded-status text in the dark
     * color.
     */
    private void setStatusText(TextView aTextView, String pictureCount) {
        if (!TextUtils.isEmpty(pictureCount) && pictureCount.equals("0")) {
            aTextView.setText(getResources().getString(R.string.un_load));
            aTextView.setTextColor(getResources().getColor(R.color.c9A9A9A));
        } else if (!TextUtils.isEmpty(pictureCount) && pictureCount.equals("1")) {
            String notice = getResources().getString(R.string.picture_status_text);
            aTextView.setText(String.format(notice, "2"));
            aTextView.setTextColor(getResources().getColor(R.color.color_FF4636));
        } else if (!TextUtils.isEmpty(pictureCount) && pictureCount.equals("2")) {
            String notice = getResources().getString(R.string.picture_status_text);
            aTextView.setText(String.format(notice, "1"));
            aTextView.setTextColor(getResources().getColor(R.color.color_FF4636));
        } else {
            String notice = getResources().getString(R.string.load_status);
            aTextView.setText(String.format(notice, pictureCount));
            aTextView.setTextColor(getResources().getColor(R.color.c3C3C3C));
        }
        addBaseLayout();
    }

    /**
     * Dispatches row taps. Request codes 103, 280, 450 and 460 are matched again in
     * onActivityResult. The voice screen is started without a result and is refreshed through the
     * event handler instead.
     */
    @OnClick({R.id.btn_submit, R.id.rl_age, R.id.rl_nickname, R.id.rl_number, R.id.rl_picture, R.id.rl_head_portrai, R.id.rl_voice_signature, R.id.rl_signature, R.id.rl_video, R.id.rl_cover_background})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // 提交保存
            case R.id.btn_submit:
                submitInfo();
                break;
            // 设置年龄
            case R.id.rl_age:
                showBirthdayPicker();
                break;
            // 上传个人封面背景
            case R.id.rl_cover_background:
                // uploadType must be set before the picker opens, because the upload callback
                // reads it later to choose between cover (3) and avatar (1).
                AppConfig.uploadType = 3;
                showImageSourceDialog();
                break;
            // 上传个人头像
            case R.id.rl_head_portrai:
                AppConfig.uploadType = 1;
                showImageSourceDialog();
                break;
            // 修改用户昵称
            case R.id.rl_nickname:
                showNicknameDialog();
                break;
            // 绑定手机号码
            case R.id.rl_number:
                startActivityForResult(new Intent(this, BindTelephoneNumberActivity.class), 103);
                break;
            // 设置生活照
            case R.id.rl_picture:
                Intent photoIntent = new Intent(this, MyPhotoActivity.class);
                photoIntent.putExtra("upload_my_photo", "upload_my_photo");
                startActivityForResult(photoIntent, 450);
                break;
            // 语音签名
            case R.id.rl_voice_signature:
                Intent intent = new Intent(this, VoiceSignatureActivity.class);
                intent.putExtra("upload_voice_signature", "upload_voice_signature");
                startActivity(intent);
                break;
            // 个性签名
            case R.id.rl_signature:
                Intent signatureIntent = new Intent(this, PersonSignatureActivity.class);
                signatureIntent.putExtra("upload_pft_signature", tvSignature.getText().toString().trim());
                startActivityForResult(signatureIntent, 280);
                break;
            // 设置视频
            case R.id.rl_video:
                Intent videoIntent = new Intent(this, MyVideoActivity.class);
                videoIntent.putExtra("upload_my_video", "upload_my_video");
                startActivityForResult(videoIntent, 460);
                break;
        }
    }

    /*提交基本信息*/
    private void submitInfo() {
        showLoading();
        HashMap<String, Object> params = new HashMap<>();
        // Nickname, profession, hobby and phone are taken from the visible text, not the cached
        // fields, so they match what addBaseLayout checked.
        params.put("nickname", myNickname.getText().toString().trim());//昵称
        // handheld_photo is always sent as the fixed value "1".
        params.put("handheld_photo", "1");
        params.put("profession", etProfessional.getText().toString().trim());//职业
        params.put("hobby", etHobby.getText().toString().trim());//爱好
        params.put("phone", tvTelephone.getText().toString().trim());//手机号码
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object aObject) {
                dismissLoading();
                // The reply is parsed as a raw BaseBean because only the code and message are
                // read.
                BaseBean bean = new Gson().fromJson(aObject.toString(), BaseBean.class);
                if ("0".equals(bean.getCode())) {
                    // auto_login and userType "2" are saved before MainActivity is launched.
                    UserPrefs.getInstance().putBoolean("auto_login", true);
                    UserPrefs.getInstance().putString("userType","2");
                    Intent intent = new Intent();
                    intent.setClass(NewPftInformationActivity.this, MainActivity.class);
                    // CLEAR_TOP removes the activities above MainActivity if it is already in the
                    // task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    ToastUtil.showToast(NewPftInformationActivity.this, bean.getMsg());
                }
            }

            @Override
            public void onFail(Object aObject) {
                dismissLoading();
                ToastUtil.showToast(MyApplication.getInstance().getApplicationContext(),"提交失败");
            }
        }, "post", params, "api/User.Info/update");
    }

    /*上传*/
    private void showImageSourceDialog() {
        permissionHelper.requestStoragePermission(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                openImagePicker();
            }

            @Override
            public void onDenied() {}
        });
    }

    /**
     * Requests a square crop whose sides both equal the screen width, then uploads the resulting
     * path.
     */
    private void openImagePicker() {
        final float size = ScreenUtils.getScreenWidth(this);
        PhotoPicker.getInstance().cropImage(this, new PhotoPicker.Callback2() {
            @Override
            public void onResult(Object aObject) {
                // The picker result is turned into a path string and uploaded straight away.
                String path = aObject.toString();
                uploadImage(path);
            }

            @Override
            public void onMediaResult(d_2 event) {}
        }, size, size);
    }

    /**
     * Uploads one file through the OSS helper. execute is the failure path and deliver the success
     * path; both move their UI work onto the main thread.
     */
    private void uploadImage(String aPath) {
        showLoading();
        imageUploader.uploadFile(aPath, new RequestHandler() {
            @Override
            public void execute(Object aObject, ClientException error, ServiceException detail) {
                // Failure shows the upload-failed toast; no profile update is sent.
                dismissLoading();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast(getApplicationContext(), "上传失败");
                    }
                });
            }

            @Override
            public void deliver(Object aObject, Object response, final String aUrl) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        if (AppConfig.uploadType == 1) {
                            // The callback's URL is passed through getFileUrl before use, and the
                            // resolved value is what the server receives.
                            avatarUrl = imageUploader.getFileUrl(aUrl);
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("avatar", avatarUrl);
                            updateUserInfo(params, 0);
                        }
                        if (AppConfig.uploadType == 3) {
                            pageCover = imageUploader.getFileUrl(aUrl);
                            HashMap<String, Object> params = new HashMap<>();
                            params.put("page_cover", pageCover);
                            updateUserInfo(params, 0);
                        }
                        // The row text is updated at once, ahead of the server reply, so the
                        // addBaseLayout run in updateUserInfo's success path already sees the
                        // uploaded label.
                        showUploadSuccess();
                    }
                });
            }
        });
    }

    /**
     * Shows the success toast and marks the matching row as uploaded, again choosing avatar or
     * cover from uploadType.
     */
    private void showUploadSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AppConfig.uploadType == 1) {
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.head_portrai_successfully_upload_text));
                    tvHeadPortrait.setText(getString(R.string.already_upload_text));
                    tvHeadPortrait.setTextColor(getResources().getColor(R.color.c3C3C3C));
                }
                if (AppConfig.uploadType == 3) {
                    ToastUtil.showToast(getApplicationContext(), getResources().getString(R.string.cover_successfully_upload_text));
                    tvvCoverBj.setText(getString(R.string.already_upload_text));
                    tvvCoverBj.setTextColor(getResources().getColor(R.color.c3C3C3C));
                }
            }
        });
    }

    /*修改年龄*/
    private void showBirthdayPicker() {
        // Captures today's date, which both caps the picker and serves as the reference for
        // computing age.
        Calendar calendar = Calendar.getInstance();
        final int year = calendar.get(Calendar.YEAR);//年
        // Calendar.MONTH is zero-based, so 1 is added to compare with the picker's one-based
        // month.
        final int month = calendar.get(Calendar.MONTH) + 1;//月
        final int day = calendar.get(Calendar.DAY_OF_MONTH);//日
        // Hour and minute are only logged.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);//小时
        int minute = calendar.get(Calendar.MINUTE);//分钟
        AppLogger.debug("ember", "year " + year);
        AppLogger.debug("ember", "month " + month);
        AppLogger.debug("ember", "day " + day);
        AppLogger.debug("ember", "hour " + hour);
        AppLogger.debug("ember", "minute " + minute);
        cn.qqtheme.framework.picker.DatePicker picker = new cn.qqtheme.framework.picker.DatePicker(this);
        picker.setCanceledOnTouchOutside(true);
        picker.setUseWeight(true);
        picker.setTopLineColor(getResources()
            .getColor(R.color.cFF4636));
        picker.setLabelTextColor(getResources()
            .getColor(R.color.cFF4636));
        picker.setTextColor(getResources()
                .getColor(R.color.cFF4636),
            (getResources().getColor(R.color.color_0XFFBBBBBB)));
        picker.setTopPadding(cn.qqtheme.framework.util.ConvertUtils.toPx(this,
            10.0F));
        // Selectable range runs from 1900-1-31 up to today, so no future birthday can be picked.
        picker.setRangeEnd(year, month, day);
        picker.setRangeStart(1900, 1, 31);
        picker.setSelectedItem(birthYear, birthMonth, birthDay);
        picker.setResetWhileWheel(false);
        picker.setOnDatePickListener(new cn.qqtheme.framework.picker.DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String selectedYear, String selectedMonth, String selectedDay) {
                birthYear = Integer.parseInt(selectedYear);
                birthMonth = Integer.parseInt(selectedMonth);
                birthDay = Integer.parseInt(selectedDay);
                birthday = selectedYear + "-" + selectedMonth + "-" + selectedDay;
                int yearAge = Integer.parseInt(selectedYear);
                // Age is the difference in years, minus one if this year's birthday hasn't come
                // yet. Example: a difference of 24, today month 6 day 10, birth month 6 day 11
                // gives 23.
                int age = year - yearAge;
                if (birthMonth > month || (birthMonth == month && birthDay > day)) {
                    age--;
                }
                tvAge.setText(age + "");
                // Setting the flag locally keeps later loads showing the server age; flag 1 also
                // persists it once the update succeeds.
                isAgeFirst = true;

                HashMap<String, Object> params = new HashMap<>();
                params.put("birthday", birthday);
                updateUserInfo(params, 1);
            }
        });
        picker.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.debug("onActivityResult ", "resultCode=" + resultCode);
        // Only RESULT_OK results are handled; a cancelled screen changes nothing here.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 103:
                    // A returned phone number fills the row and locks it, matching what
                    // showUserInfo does for a known phone.
                    String telephoneNumber = data.getStringExtra("telephone_number");
                    if (!TextUtils.isEmpty(telephoneNumber)) {
                        tvTelephone.setText(telephoneNumber);
                        rlNumber.setClickable(false);
                    }
                    break;
                case 200:
                    // Request code 200 is forwarded to the shared result dispatcher rather than
                    // handled here.
                    ActivityResultDispatcher.getInstance().onActivityResult(requestCode, resultCode, data);
                    break;

                case 280:
                    String text_signature = data.getStringExtra("text_signature");
                    // An empty signature shows the placeholder text in grey without re-evaluating
                    // submit; a non-empty one is shown in the dark color and re-evaluated.
                    if (TextUtils.isEmpty(text_signature)) {
                        tvSignature.setText(getString(R.string.un_fill_in));
                        tvSignature.setTextColor(getResources().getColor(R.color.c9A9A9A));
                    } else {
                        tvSignature.setText(text_signature);
                        tvSignature.setTextColor(getResources().getColor(R.color.c3C3C3C));
                        addBaseLayout();
                    }
                    break;
                case 450:
                case 460:
                    // After the photo or video screens the profile is reloaded so the counts, and
                    // with them the submit state, are refreshed.
                    loadUserInfo();
                default:
                    break;
            }
        }
    }

    /*更新昵称*/
    private void showNicknameDialog() {
        View inflate = LayoutInflater.from(this)
            .inflate(R.layout.popup_window_nick_name_input_box, null, false);
        // The popup is 330 by 222 dp; passing true makes it focusable so its editor can receive
        // input.
        final PopupWindow popupWindow = new PopupWindow(inflate,
            DensityUtils.getInstance()
                .dpToPx(this, 330),
            DensityUtils.getInstance()
                .dpToPx(this, 222), true);
        // A background drawable is set so that outside touches can dismiss the popup.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.showAtLocation(rlParent, Gravity.CENTER, 0, 0);
        ImageView ivExit = inflate.findViewById(R.id.iv_exit);
        final EditText etNickName = inflate.findViewById(R.id.et_nick_name);
        // Pre-fills the editor with the last known nickname.
        if (!TextUtils.isEmpty(nickname)) {
            etNickName.setText(nickname);
        }
        ImageView ivClear = inflate.findViewById(R.id.iv_clear);
        TextView tvCancel = inflate.findViewById(R.id.tv_cancel);
        final TextView tvSave = inflate.findViewById(R.id.tv_save);
        ivExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etNickName.setText("");
            }
        });
        etNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text change highlights and enables Save, including clearing the text; the
                // empty case is caught on click.
                tvSave.setTextColor(getResources().getColor(R.color.cFF4636));
                tvSave.setClickable(true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nickname = etNickName.getText().toString()
                    .trim();
                // An empty nickname shows a prompt and keeps the popup open. Otherwise the row is
                // updated, a partial update is sent, and the popup closes before the reply
                // arrives.
                if (!TextUtils.isEmpty(nickname)) {
                    myNickname.setText(nickname);
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("nickname", nickname);
                    updateUserInfo(params, 0);
                    popupWindow.dismiss();
                } else {
                    ToastUtil.showToast(NewPftInformationActivity.this, getString(R.string.please_enter_your_nickname));
                }
            }
        });

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity to 30 percent alpha. The dismiss listener restores it to 1 on every
        // dismiss path, including outside touches.
        lp.alpha = .3f;
        getWindow().setAttributes(lp);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.alpha = 1;
                getWindow().setAttributes(layoutParams);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_perfect_information;
    }

    /**
     * Posts a partial profile update. Flag 1 additionally persists is_agefirst when the update
     * succeeds.
     */
    private void updateUserInfo(HashMap<String, Object> params, final int flag) {
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object aObject) {
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean<UserInfoBean> bean = gson.fromJson((String)aObject, type);
                if("0".equals(bean.getCode())){
                    // On success the cache gets the returned profile, the submit state is
                    // re-evaluated, and any visible nickname error is hidden.
                    UserInfoCache.getInstance().saveUserInfo(bean.getData());
                    if(1 == flag) UserPrefs.getInstance().putBoolean("is_agefirst", true);
                    addBaseLayout();
                    if(tvNicknameHint != null &&  tvNicknameHint.getVisibility() == View.VISIBLE){
                        tvNicknameHint.setVisibility(View.GONE);
                    }
                } else if(bean.getCode().equals("1006")){
                    tvNicknameHint.setVisibility(View.VISIBLE);
                    tvNicknameHint.setText(bean.getMsg());
                } else {
                    ToastUtil.showToast(NewPftInformationActivity.this, bean.getMsg());
                }
            }

            @Override
            public void onFail(Object aObject) {
                ToastUtil.showToast(MyApplication.getInstance().getApplicationContext(),"提交失败");
            }
        },  "post", params, "api/User.Info/update");
    }

    /**
     * EventBus delivers this on the main thread. The "voice_stauts_event" string triggers a reload
     * so the voice status row updates after recording.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updataUersChange(String event) {
        if(event.equals("voice_stauts_event")){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadUserInfo();
                }
            });
        }
    }

    /**
     * Enables submit only when every row is filled. This means no nickname error is shown, the
     * phone, nickname, head, cover, signature, age, hobby and profession texts are non-blank, each
     * count is empty or at least 3, and the voice status is present and not "0" or "3". Example:
     * albumCount "2" disables it; voice status "1" (in review) passes.
     */
    public void addBaseLayout(){
        if(tvNicknameHint.getVisibility() != View.VISIBLE
                && !TextUtils.isEmpty(tvTelephone.getText().toString().trim())
                && !TextUtils.isEmpty(myNickname.getText().toString().trim())
                && !TextUtils.isEmpty(tvHeadPortrait.getText().toString().trim())
                && !TextUtils.isEmpty(tvvCoverBj.getText().toString().trim())
                && !TextUtils.isEmpty(tvSignature.getText().toString().trim())
                && !TextUtils.isEmpty(tvAge.getText().toString().trim())
                && !TextUtils.isEmpty(etHobby.getText().toString().trim())
                && !TextUtils.isEmpty(etProfessional.getText().toString().trim())
                && (TextUtils.isEmpty(albumCount) || Integer.parseInt(albumCount) >= 3)
                && (TextUtils.isEmpty(videoCount) || Integer.parseInt(videoCount) >= 3)
                && voiceSignatureStatus != null
                && !voiceSignatureStatus.equals("0") && !voiceSignatureStatus.equals("3")) {
            btnSubmit.setEnabled(true);
        } else {
            btnSubmit.setEnabled(false);
        }
    }
}
