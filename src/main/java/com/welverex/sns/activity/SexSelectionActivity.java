/*
 * Lets the user pick one of two sexes and sends the choice to the profile update endpoint. Tapping
 * an option sets gender to "1" or "2", swaps the check images and enables the confirm button. On
 * the first pick ever recorded in preferences it also shows a one-button notice dialog. Confirm
 * posts the choice through updateSex and stores gender in UserPrefs. A success code "0" opens
 * PerfectInformationActivity for "2", or otherwise caches the user info, turns on auto login and
 * opens MainActivity, and then closes this screen.
 */
package com.welverex.sns.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.UserInfoBean;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.utils.ToastUtil;
import com.welverex.sns.utils.UserInfoCache;
import com.welverex.sns.utils.UserPrefs;

import java.lang.reflect.Type;
import java.util.HashMap;

public class SexSelectionActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.rl_man)
    RelativeLayout rlMan;
    @BindView(R.id.rl_woman)
    RelativeLayout rlWoman;
    @BindView(R.id.iv_man)
    ImageView ivMan;
    @BindView(R.id.iv_woman)
    ImageView ivWoman;
    @BindView(R.id.btn)
    Button btn;

    /**
     * Starts at "0" and only the option taps assign "1" or "2"; while it is still "0", confirm
     * sends no request.
     */
    String gender = "0";
    Gson gson = new Gson();
    /**
     * Loaded in initView from the first_select_sex preference, defaulting to false; the notice
     * dialog appears only while it is false.
     */
    Boolean firstSelectSex;

    @Override
    protected void initWindow() {
        super.initWindow();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sex_selection;
    }

    @Override
    public void initView() {
        super.initView();
        UserPrefs.getInstance().getBoolean("auto_login", false);
        firstSelectSex = UserPrefs.getInstance().getBoolean("first_select_sex", false);
        rlMan.setOnClickListener(this);
        rlWoman.setOnClickListener(this);
        btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_man:
                gender = "1";
                // First pick only: the flag is written to preferences and to memory right after,
                // so later taps skip the dialog, even after the screen is reopened.
                if (!firstSelectSex){
                    addBaseLayout();
                }
                UserPrefs.getInstance().putBoolean("first_select_sex", true);
                firstSelectSex = true;
                ivMan.setImageResource(R.mipmap.man_choose);
                ivWoman.setImageResource(R.mipmap.not_choose);
                btn.setBackgroundResource(R.mipmap.sex_selection_selected_bj);
                // The confirm button is made clickable only once an option has been chosen.
                btn.setClickable(true);
                break;
            case R.id.rl_woman:
                if (!firstSelectSex){
                    addBaseLayout();
                }
                firstSelectSex = true;
                UserPrefs.getInstance().putBoolean("first_select_sex", true);
                gender = "2";
                ivWoman.setImageResource(R.mipmap.woman_choose);
                ivMan.setImageResource(R.mipmap.not_choose);
                btn.setBackgroundResource(R.mipmap.sex_selection_selected_bj);
                btn.setClickable(true);
                break;
            case R.id.btn:
                UserPrefs prefs = UserPrefs.getInstance();
                if ("1" == gender) {
                        updateSex();
                } else if ("2" == gender) {
                        updateSex();
                }

                // The choice is saved locally at once, before the server answers, and it is saved
                // even when still "0".
                prefs.putString("gender", gender);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the current gender as the sex parameter and parses the response string as a BaseBean
     * wrapping a UserInfoBean.
     */
    private void updateSex() {
        HashMap<String, String> params = new HashMap<>();
        params.put("sex", gender);

        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                // The anonymous TypeToken subclass keeps the generic argument, so Gson can build a
                // UserInfoBean inside the wrapper.
                Type type = new TypeToken<BaseBean<UserInfoBean>>() {
                }.getType();
                BaseBean<UserInfoBean> baseBean = gson.fromJson(((String) obj), type);
                if ("0".equals(baseBean.getCode())) {
                    Intent intent = new Intent();
                    // For "2" the user goes on to add more profile information, and the returned
                    // user info is not cached here. Any other value goes straight to the main
                    // screen with the user cached and auto login on.
                    if ("2".equals(gender)) {
                        intent.setClass(SexSelectionActivity.this, PerfectInformationActivity.class);
                    } else {
                        intent.setClass(SexSelectionActivity.this, MainActivity.class);
                        UserInfoCache.getInstance().saveUserInfo(baseBean.getData());
                        UserPrefs.getInstance().putBoolean("auto_login", true);
                    }
                    startActivity(intent);
                    // Finishing removes this screen, so pressing back from the next one does not
                    // return here.
                    finish();
                } else {
                    ToastUtil.showToast(SexSelectionActivity.this, baseBean.getMsg());
                }
            }

            @Override
            public void onFail(Object msg) {
                // On network failure only a fixed message is shown; the screen stays open and
                // confirm is still clickable, so the user can try again.
                ToastUtil.showToastRes(SexSelectionActivity.this, R.string.network_error);
            }
        }, "post", params, "api/User.Info/update");
    }

    /**
     * Builds a dialog from dialog_cotain_title that cannot be cancelled by back or an outside
     * touch, so only its button closes it. The title and message views are looked up but keep
     * whatever text the layout gives them.
     */
    public AlertDialog addBaseLayout() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_cotain_title, null);
        TextView title = (TextView) view.findViewById(R.id.dialog_cotain_title_title);
        TextView message = (TextView) view.findViewById(R.id.dialog_cotain_title_message);
        TextView btn = (TextView) view.findViewById(R.id.dialog_cotain_title_btn);
        mBuilder.setView(view);
        mBuilder.setCancelable(false);
        // show() both creates and displays the dialog. The button listener is attached afterwards
        // because it needs this returned dialog in order to dismiss it.
        final AlertDialog dialog = mBuilder.show();
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

}
