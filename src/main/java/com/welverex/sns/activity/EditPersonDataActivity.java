/*
 * Shows the signed-in user's profile and lets them edit it, with some rows gated by server-side
 * review flags. initData3 sets which rows are visible from the stored user type and bound phone,
 * and onStart calls loadUserInfo to fill every view from the profile endpoint. Edits go out in
 * three ways: the profession, hobby and birthday controls post straight to the update endpoint,
 * the nickname popup posts through updateNickname, and the avatar, cover, signature and phone rows
 * open child screens whose results come back to onActivityResult by request code. The nickname,
 * birthday and profession fields are shared state, because addBaseLayout reads all three whichever
 * control triggered it.
 */
package com.welverex.sns.activity;

import android.content.Intent;
import android.graphics.Color;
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


import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.UserInfoBean;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.utils.AppLogger;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.ToastUtil;
import com.welverex.sns.utils.UserInfoCache;
import com.welverex.sns.utils.UserPrefs;
import com.welverex.sns.view.CornerTransform;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.HashMap;

/**
 * The activity is its own click listener, so every row registered in initData3 is handled by the
 * one switch in onClick.
 */
public class EditPersonDataActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.rl_nickname)
    RelativeLayout rlNickname;
    @BindView(R.id.rl_man)
    RelativeLayout rlMan;
    @BindView(R.id.rl_bind_phone)
    RelativeLayout rlBindPhone;
    @BindView(R.id.rl_age)
    RelativeLayout rlAge;
    @BindView(R.id.rl_location)
    RelativeLayout rlLocation;
    @BindView(R.id.rl_cover_background)
    RelativeLayout rlCoverBackground;
    @BindView(R.id.rl_person_image)
    RelativeLayout rlPersonImage;
    @BindView(R.id.rl_signature)
    RelativeLayout rlSignature;
    @BindView(R.id.rl_hobby)
    RelativeLayout rlInterest;
    @BindView(R.id.rl_my_photo)
    RelativeLayout rlMyPhoto;
    @BindView(R.id.rl_my_video)
    RelativeLayout rlMyVideo;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.rl_voice_signature)
    RelativeLayout rlVoiceSignature;
    @BindView(R.id.ll_woman)
    LinearLayout llWoman;
    @BindView(R.id.tv_telephone)
    TextView tvTelephone;
    @BindView(R.id.tv_age)
    TextView tvAge;
    @BindView(R.id.iv_cover_bj)
    ImageView ivCoverBj;
    @BindView(R.id.iv_portrait)
    ImageView ivPortrait;
    @BindView(R.id.tv_signature)
    TextView tvPersonSignatureStatus;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_nickname_status)
    TextView tvNicknameStatus;
    @BindView(R.id.tv_head_portrait_status)
    TextView tvHeadPortraitStatus;
    @BindView(R.id.tv_cover_bj_status)
    TextView tvCoverBjStatus;
    @BindView(R.id.tv_signature_status)
    TextView tvSignatureStatus;
    @BindView(R.id.et_hobby)
    EditText etInterest;
    @BindView(R.id.et_professional)
    EditText etProfessional;
    @BindView(R.id.tv_photo_number)
    TextView tvPhotoNumber;
    @BindView(R.id.my_picture_num)
    TextView tvPictureNum;
    @BindView(R.id.video_status_tv)
    TextView tvVideoStatus;
    @BindView(R.id.voice_signature_status)
    TextView tvVoiceSignatureStatus;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.ll_parent)
    LinearLayout llParent;

    /**
     * This instance is shared by the loadUserInfo and updateNickname callbacks; the other
     * callbacks build their own Gson.
     */
    Gson gson = new Gson();
    /**
     * Stays null until loadUserInfo succeeds, and is handed to the cover editor as its starting
     * image.
     */
    String coverUrl;

    /**
     * The audit fields hold the review flags from the server, where "1" means under review and
     * blocks editing. They start empty, so nothing is blocked before the first load; the equals
     * calls in onClick need them to stay non-null.
     */
    private String profession = "",hobby = "", signature = "", auditNickname = "",auditAvatar = "",auditCover = "",auditSignature = "";
    private String userType;
    String avatarUrl="",signatureHint="",interestHint="",nickname="",birthday="";
    CornerTransform cornerTransform;
    /**
     * Seeds the date picker's initial selection. These defaults are used until the user picks a
     * date and are not filled from the server.
     */
    int birthYear = 2000, birthMonth = 5, birthDay = 18;

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_person_data;
    }

    @Override
    public void initData3() {
        tvTitleName.setText(R.string.edit_profile_text);
        cornerTransform = new CornerTransform(this, 4);
        // The empty default leaves both gender layouts hidden, and it keeps the userType.equals
        // calls in onClick from failing on null. Type "2" also reveals signature and interest and
        // hides phone binding.
        userType = UserPrefs.getInstance().getString("userType","");

        if("1".equals(userType)){
            rlMan.setClickable(true);
            rlMan.setVisibility(View.VISIBLE);
            llWoman.setClickable(false);
            llWoman.setVisibility(View.GONE);
        }else if("2".equals(userType)){
            rlMan.setClickable(false);
            rlMan.setVisibility(View.GONE);
            llWoman.setClickable(true);
            llWoman.setVisibility(View.VISIBLE);
            rlSignature.setVisibility(View.VISIBLE);
            rlInterest.setVisibility(View.VISIBLE);
            rlBindPhone.setVisibility(View.GONE);
        }else{
            rlMan.setVisibility(View.GONE);
            llWoman.setVisibility(View.GONE);
        }

         super.initData3();
         // With no stored phone, the row becomes a bind prompt and gets the click listener. With a
         // phone, no listener is attached here, so onClick's bind case can only fire while the
         // phone is unbound.
         String phone = UserPrefs.getInstance().getString("user_telephone","");
        if(TextUtils.isEmpty(phone)){
            tvTelephone.setText(getString(R.string.go_bind_text));
            rlBindPhone.setClickable(true);
            rlBindPhone.setOnClickListener(this);
        }else{
            tvTelephone.setText(phone);
            rlBindPhone.setClickable(false);
        }

        rlAge.setOnClickListener(this);
        rlCoverBackground.setOnClickListener(this);
        rlPersonImage.setOnClickListener(this);
        rlMyPhoto.setOnClickListener(this);
        rlMyVideo.setOnClickListener(this);
        rlVoiceSignature.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        rlSignature.setOnClickListener(this);
        rlNickname.setOnClickListener(this);
        rlMan.setOnClickListener(this);

        // When the IME action fires with a non-empty profession, addBaseLayout sends it along with
        // the current nickname and birthday. Returning false leaves the action unconsumed, so the
        // default editor handling still runs.
        etProfessional.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                profession = etProfessional.getText().toString().trim();
                if(!TextUtils.isEmpty(profession) && profession != null){
                    addBaseLayout();
                }
                return false;
            }
        });

        // The hobby is posted on its own under the single key "hobby". A success code is silent,
        // any other code toasts the server message, and transport failures are ignored.
        etInterest.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                hobby = etInterest.getText().toString().trim();
                if(!TextUtils.isEmpty(hobby)){
                    HashMap<String, String> signs = new HashMap<>();
                    signs.put("hobby",hobby);
                    // The request is asynchronous; by the time this callback runs, the hobby field
                    // may already hold newer text.
                    ApiManager.getInstance().request(new ResultCallback() {
                        @Override
                        public void onSuccess(Object response) {
                            BaseBean baseBean = new Gson().fromJson(response.toString(),BaseBean.class);
                            if("0".equals(baseBean.getCode())){

                            }else{
                                ToastUtil.showToast(EditPersonDataActivity.this,baseBean.getMsg());
                            }

                        }

                        @Override
                        public void onFail(Object response) {

                        }
                    },"post",signs,"api/User.Info/update");
                }
                return false;
            }
        });
    }


    /**
     * This runs each time the screen becomes visible, so returning from any child screen reloads
     * the whole profile.
     */
    @Override
    protected void onStart() {
        super.onStart();
        loadUserInfo();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_nickname:
                // For type "2", nothing happens while the nickname is under review ("1"); every
                // other type always gets the popup.
                if(userType.equals("2")){
                    if(!auditNickname.equals("1")){
                        showNicknamePopup();
                    }
                }else{
                    showNicknamePopup();
                }
                break;
            case R.id.rl_age:
                showBirthdayPicker();
                break;
            // Request code 100 brings the new avatar URL back to onActivityResult. The same
            // type-"2" review gate applies as for the nickname.
            case R.id.rl_person_image:
                if(userType.equals("2")){
                    if(!auditAvatar.equals("1")){
                        Intent intent = new Intent(this,PersonImageActivity.class);
                        intent.putExtra("user_avator",avatarUrl);
                        startActivityForResult(intent,100);
                    }
                }else{
                    Intent intent = new Intent(this,PersonImageActivity.class);
                    intent.putExtra("user_avator",avatarUrl);
                    startActivityForResult(intent,100);
                }

                break;
            case R.id.rl_signature:
                // Unlike the nickname, avatar and cover, the signature gate is checked for every
                // user type.
                if(!auditSignature.equals("1")){
                    Intent intent1 = new Intent(this,PersonSignatureActivity.class);
                    intent1.putExtra("signature",signature);
                    startActivityForResult(intent1,1000);
                }

                break;

            // Both rows fall through to the same photo screen.
            case R.id.rl_man:
            case R.id.rl_my_photo:
                startActivity(new Intent(this, MyPhotoActivity.class));
                break;
            case R.id.rl_voice_signature:
                startActivity(new Intent(this, VoiceSignatureActivity.class));
                break;

            case R.id.rl_my_video:
                startActivity(new Intent(this, MyVideoActivity.class));
                break;

            case R.id.rl_bind_phone:
                // Request code 103 returns the bound number under "telephone_number".
                Intent intent = new Intent(this, BindTelephoneNumberActivity.class);
                startActivityForResult(intent, 103);
                break;
            case R.id.iv_back:
               finish();
                break;
            // Request code 200 returns "backgroundUrl". coverUrl may still be null if the profile
            // has not loaded yet.
            case R.id.rl_cover_background:
                if(userType.equals("2")){
                    if(!auditCover.equals("1")){
                        Intent intent3 = new Intent(this,CoverBackgroundActivity.class);
                        intent3.putExtra("user_cover",coverUrl);
                        startActivityForResult(intent3,200);
                    }
                }else{
                    Intent intent3 = new Intent(this,CoverBackgroundActivity.class);
                    intent3.putExtra("user_cover",coverUrl);
                    startActivityForResult(intent3,200);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Builds the update body only from non-empty values, so a field the user never set is left out
     * instead of being cleared on the server. For example, with nickname "Ann", birthday
     * "1995-3-7" and an empty profession, the body is {nickname: Ann, birthday: 1995-3-7}. Both
     * callers set at least one value first, so the map is never empty.
     */
    private void addBaseLayout(){
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(nickname))
            map.put("nickname", nickname);
        if (!TextUtils.isEmpty(birthday))
            map.put("birthday", birthday);
        if (!TextUtils.isEmpty(profession))
            map.put("profession", profession);
        // A success code shows nothing, other codes toast the server message, and transport
        // failures are dropped silently.
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                BaseBean baseBean = new Gson().fromJson(response.toString(),BaseBean.class);
                if("0".equals(baseBean.getCode())){

                }else{
                    ToastUtil.showToast(EditPersonDataActivity.this,baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object response) {

            }
        }, "post", map, "api/User.Info/update");
    }

    private void loadUserInfo(){
        // Asks for the profile of the stored uid itself, sent as "to_uid".
        String uid = UserPrefs.getInstance().getString("user_uid","");
        HashMap<String, String> map = new HashMap<>();
        map.put("to_uid",uid);

        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                // The TypeToken keeps the generic argument, so getData returns a UserInfoBean
                // rather than a raw map.
                Type type = new TypeToken<BaseBean<UserInfoBean>>(){}.getType();
                BaseBean<UserInfoBean> baseBean = gson.fromJson((String) response, type);
                if("0".equals(baseBean.getCode())){
                    UserInfoBean bean = baseBean.getData();
                    // Both URLs are kept so the avatar and cover editors can open on the current
                    // image.
                    avatarUrl = bean.getAvatar();
                    coverUrl = bean.getPage_cover();
                    // Appends a resize query to the avatar URL, so the view gets a smaller image.
                    // The cover is center-cropped, then rounded, and cached in every form on disk.
                    Glide.with(EditPersonDataActivity.this).load(bean.getAvatar() + "?x-oss-process=image/resize,h_150").into(ivPortrait);
                    Glide.with(EditPersonDataActivity.this).load(bean.getPage_cover())
                            .transform(new CenterCrop(EditPersonDataActivity.this),
                                    new CornerTransform(EditPersonDataActivity.this))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate()
                            .into(ivCoverBj);
                    // The raw signature is kept for the signature editor's intent; an empty one
                    // shows the "not filled" text instead.
                    signature = bean.getText_signature();
                    if(TextUtils.isEmpty(signature)){
                        tvPersonSignatureStatus.setText(getString(R.string.un_fill_in));
                    }else{
                        tvPersonSignatureStatus.setText(signature);
                    }
                    // Kept so the nickname popup can prefill it and addBaseLayout can resend it.
                    nickname = bean.getNickname();
                    tvNickname.setText(bean.getNickname());
                    // Only "1" shows the male label; any other value, including null, shows the
                    // female label.
                    tvSex.setText("1".equals(bean.getSex())?getString(R.string.man_text):getString(R.string.woman_text));

                    // The flags are stored for the gates in onClick and also drawn as status
                    // labels.
                    auditNickname = bean.getAudit_nickname();
                    auditAvatar = bean.getAudit_avatar();
                    auditCover = bean.getAudit_page_cover();
                    auditSignature = bean.getAudit_text_signature();
                    setAuditStatus(tvNicknameStatus,auditNickname);
                    setAuditStatus(tvHeadPortraitStatus,auditAvatar);
                    setAuditStatus(tvCoverBjStatus,auditCover);
                    setAuditStatus(tvSignatureStatus,auditSignature);

                    tvAge.setText(bean.getAge());
                    etProfessional.setText(bean.getProfession());
                    // The text color signals whether a hobby is present: dark when filled, grey
                    // when empty.
                    if(!TextUtils.isEmpty(bean.getHobby())){
                        etInterest.setText(bean.getHobby());
                        etInterest.setTextColor(getResources().getColor(R.color.c3C3C3C));
                    }else{
                        etInterest.setTextColor(getResources().getColor(R.color.c9A9A9A));
                    }
                    // The album count is shown in two places from the same value.
                    tvPhotoNumber.setText(bean.getAlbum_count());
                    tvPictureNum.setText(bean.getAlbum_count());
                    // An empty or "0" video count shows the upload prompt; anything else counts as
                    // uploaded.
                    if(!TextUtils.isEmpty(bean.getVideo_count()) && !"0".equals(bean.getVideo_count())){
                        tvVideoStatus.setText(getString(R.string.already_upload_text));
                    }else{
                        tvVideoStatus.setText(getString(R.string.upload_text));
                    }
                    String voiceStatus = bean.getVoice_signature_status();
                    // Voice status "2" is passed, "1" is under review, and any other value,
                    // including null, reads as not recorded.
                    if("2".equals(voiceStatus)){
                        tvVoiceSignatureStatus.setText(getString(R.string.pass_the_audit_text));
                    }else if("1".equals(voiceStatus)){
                        tvVoiceSignatureStatus.setText(getString(R.string.the_auditing_text));
                    }else{
                        tvVoiceSignatureStatus.setText(getString(R.string.un_record_text));
                    }
                    // Only successful loads reach the shared cache; error codes toast instead.
                    UserInfoCache.getInstance().saveUserInfo(bean);
                }else{
                    ToastUtil.showToast(EditPersonDataActivity.this,baseBean.getMsg());
                }
            }
            @Override
            public void onFail(Object response) {
            }
        },"post", map, "api/User.Info/getInfo");

    }

    /**
     * Maps a review flag onto a status label: "0" shows the passed text in grey, "1" shows the
     * reviewing text in red, and any other value, including null, hides the label.
     */
    private void setAuditStatus(TextView dataStatus, String auditText){
        if("0".equals(auditText)){
            dataStatus.setVisibility(View.VISIBLE);
            dataStatus.setText(getString(R.string.audit_pass_status_text));
            dataStatus.setTextColor(getResources().getColor(R.color.c9A9A9A));
        }else if("1".equals(auditText)){
            dataStatus.setVisibility(View.VISIBLE);
            dataStatus.setText(getString(R.string.auditing_pass_status_text));
            dataStatus.setTextColor(getResources().getColor(R.color.color_FFFF4636));
        }else{
            dataStatus.setVisibility(View.GONE);
        }

    }
    private void showNicknamePopup() {
        View popview = LayoutInflater.from(this).inflate(R.layout.popup_window_nick_name_input_box, null, false);
        // The popup is sized 330 by 222 dp after conversion to pixels. Passing true makes it
        // focusable, so the edit text can take the keyboard.
        PopupWindow popupWindow = new PopupWindow(popview, DensityUtils.getInstance().dp2px(this,330), DensityUtils.getInstance().dp2px(this,222), true);
        // The popup needs a background drawable for outside touches to dismiss it; a transparent
        // one keeps the layout's own look.
        popupWindow.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.showAtLocation(llParent, Gravity.CENTER, 0, 0);

        ImageView ivExit = (ImageView) popview.findViewById(R.id.iv_exit);
        EditText editText = (EditText) popview.findViewById(R.id.et_nick_name);
        // Prefills the field with the last known nickname, which is empty until the profile loads.
        if(!TextUtils.isEmpty(nickname)){
            editText.setText(nickname);
        }

        ImageView cancel = (ImageView) popview.findViewById(R.id.iv_clear);
        TextView tvCancel = (TextView) popview.findViewById(R.id.tv_cancel);
        TextView tvSave = (TextView) popview.findViewById(R.id.tv_save);

        ivExit.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        tvCancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Clears the field; this counts as a text change, so it also turns the save button red.
        cancel.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editText.setText("");
            }
        });

        // Any change makes save red and clickable. Nothing resets it, so one edit is enough to
        // keep it active.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                //输入变化时保存按钮变色并可点击
                tvSave.setTextColor(getResources().getColor(R.color.cFF4636));
                tvSave.setClickable(true);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tvSave.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The nickname field is overwritten before the request is sent. On a transport
                // failure it is restored from the label; empty input only shows a toast and leaves
                // the popup open.
                nickname = editText.getText().toString().trim();
                if(!TextUtils.isEmpty(nickname)){
                    updateNickname();
                    popupWindow.dismiss();
                }else{
                    ToastUtil.showToast(EditPersonDataActivity.this,getString(R.string.please_enter_your_nickname));
                }
            }
        });

        //设置背景蒙版
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.3f;
        getWindow().setAttributes(lp);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                final WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /*
    * 修改用户昵称
    */
    private void updateNickname(){
        // Posts only the nickname, unlike addBaseLayout, which also resends the birthday and
        // profession.
        HashMap<String, String> map = new HashMap<>();
        map.put("nickname",nickname);
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                Type type = new TypeToken<BaseBean<UserInfoBean>>(){}.getType();
                BaseBean<UserInfoBean> baseBean = gson.fromJson((String) response, type);
                if("0".equals(baseBean.getCode())){
                    UserInfoBean bean = baseBean.getData();
                    auditNickname = bean.getAudit_nickname();
                    // For type "2" the new nickname goes into review, so only the status label
                    // changes and the old name stays shown. Other types show the name the server
                    // returns.
                    if(userType.equals("2")){
                        setAuditStatus(tvNicknameStatus,auditNickname);
                    }else{
                        tvNickname.setText(bean.getNickname());
                    }

                }else{
                    ToastUtil.showToast(EditPersonDataActivity.this,baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object response) {
                // Rolls the field back to the displayed name, so a later addBaseLayout does not
                // resend the rejected value.
                nickname = tvNickname.getText().toString();
                ToastUtil.showToast(EditPersonDataActivity.this, String.valueOf(response));
            }
        }, "post", map, "api/User.Info/update");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled child screens change nothing here. Each request code matches the one used in
        // onClick.
        if(RESULT_OK == resultCode){
            switch (requestCode){
                case 100:
                    String imageUrl = data.getStringExtra("imageUrl");
                    // Uses the same resize query as the initial avatar load.
                    Glide.with(this).load(imageUrl + "?x-oss-process=image/resize,h_150").into(ivPortrait);
                    break;
                case 200:
                    String backgroundUrl = data.getStringExtra("backgroundUrl");
                    // Applies the rounded-corner transform built in initData3 with radius 4.
                    // Unlike the initial load, no center crop is applied.
                    Glide.with(this).load(backgroundUrl)
                            .bitmapTransform(cornerTransform)
                            .into(ivCoverBj);
                    break;
                case 103:
                    String telephoneNumber = data.getStringExtra("telephone_number");
                    if(!TextUtils.isEmpty(telephoneNumber)){
                        tvTelephone.setText(telephoneNumber);
                        // Once a number is bound, the row stops acting as a bind prompt.
                        rlBindPhone.setClickable(false);
                    }
                    break;
                case 1000:
                    String sign = data.getStringExtra("signature");
                    // An empty returned signature falls back to the "not filled" text, matching
                    // loadUserInfo.
                    if(TextUtils.isEmpty(sign)){
                        tvPersonSignatureStatus.setText(getString(R.string.un_fill_in));
                    }else{
                        tvPersonSignatureStatus.setText(sign);
                    }
                    break;

                default:
                    break;
            }
        }
    }
    /*
    * 设置出生日子
    */
    private void showBirthdayPicker() {

        // The calendar is read once here. Its date sets the latest pickable day and is also used
        // later for the age calculation.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, so adding 1 gives the 1-based month the picker and the
        // age check use.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        AppLogger.debug("davi", "year " + year);
        AppLogger.debug("davi", "month " + month);
        AppLogger.debug("davi", "day " + day);
        AppLogger.debug("davi", "hour " + hour);
        AppLogger.debug("davi", "minute " + minute);

        cn.qqtheme.framework.picker.DatePicker picker = new cn.qqtheme.framework.picker.DatePicker(this);
        picker.setCanceledOnTouchOutside(true);
        picker.setUseWeight(true);
        picker.setTopLineColor(getResources().getColor(R.color.cFF4636));
        picker.setLabelTextColor(getResources().getColor(R.color.cFF4636));
        picker.setTextColor(getResources().getColor(R.color.cFF4636), getResources().getColor(R.color.color_0XFFBBBBBB));
        picker.setTopPadding(cn.qqtheme.framework.util.ConvertUtils.toPx(this, 10));
        // The picker ends at today, so no future birth date can be chosen.
        picker.setRangeEnd(year, month, day);
        picker.setRangeStart(1900, 1, 31);
        // Reopens on the last picked date, or on the field defaults the first time.
        picker.setSelectedItem(birthYear, birthMonth, birthDay);
        picker.setResetWhileWheel(false);
        picker.setOnDatePickListener(new cn.qqtheme.framework.picker.DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year1, String month, String day) {
                // The picker hands back strings, which are parsed into the fields that seed the
                // next opening.
                birthYear = Integer.parseInt(year1);
                birthMonth = Integer.parseInt(month);
                birthDay = Integer.parseInt(day);
                // The birthday string joins the picker's own strings with dashes; this is the form
                // addBaseLayout sends.
                birthday = year1 + "-" + month + "-" + day;
                // The age starts as the difference in years and drops by one if this year's
                // birthday has not come yet. For example, a year difference of 30 with a birth
                // month after the current month gives 29; the same month with a later birth day
                // also gives 29.
                int age = year - Integer.parseInt(year1);
                int nowMonth = calendar.get(Calendar.MONTH) + 1;
                if (nowMonth < birthMonth || (nowMonth == birthMonth && calendar.get(Calendar.DAY_OF_MONTH) < birthDay)) {
                    age--;
                }
                tvAge.setText(age +"");
                // Saves the new birthday along with any nickname and profession already held.
                addBaseLayout();
            }
        });
        picker.show();
    }


    @Override
    public void finish() {
        // Every path that calls finish, including the back arrow, reports RESULT_OK to the caller,
        // whether or not anything was edited.
        setResult(RESULT_OK);
        super.finish();
    }

}
