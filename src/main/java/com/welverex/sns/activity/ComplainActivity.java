/*
 * Collects a report against a user, and optionally a room: one reason checkbox, free text and
 * pictures. It posts the report to the complain endpoint. Pictures picked through PhotoPicker go
 * into picPaths, which PicAddAdapter shows in the grid. On submit with no pictures, the form is
 * posted at once. Otherwise each picture is uploaded through OssUploader, the returned URLs
 * collect in uploadedUrls, and the form is posted once their count matches picPaths. uploadDone
 * lets a resubmit skip uploading again, and any change to the picture list clears it and the URLs.
 */
package com.welverex.sns.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.e.a.c_2;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.google.gson.Gson;
import com.welverex.sns.R;
import com.welverex.sns.adapter.PicAddAdapter;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.handler.RequestHandler;
import com.welverex.sns.picker.PhotoPicker;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.utils.OssUploader;
import com.welverex.sns.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ComplainActivity extends BaseActivity {
    @BindView(R.id.back_img)
    ImageView imgBack;
    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.pornographic_cb)
    CheckBox cbPornographic;
    @BindView(R.id.info_error_cb)
    CheckBox cbInfoError;
    @BindView(R.id.kite_cb)
    CheckBox cbKnite;
    @BindView(R.id.bad_attitude_cb)
    CheckBox cbBadAttitude;
    @BindView(R.id.input_edt)
    EditText edtInput;
    @BindView(R.id.picture_rv)
    GridView picGrid;
    @BindView(R.id.submit_btn)
    Button btnSubmit;

    /**
     * room_id、room_type为空时不传，其他都要传
     */
    private String roomType = "";
    /**
     * These are filled from intent extras in initWindow. getStringExtra gives null for a missing
     * extra, so they may be null despite the "" defaults; the TextUtils.isEmpty checks in
     * buildParams treat null like empty.
     */
    private String roomId = "";
    private String toUid = "";
    private String reportTitle = "";
    private String content = "";

    /**
     * 举报显示，以及上传的图片
     */
    private List<String> picPaths;
    private PicAddAdapter picAdapter;
    /**
     * 上传后得到的图片地址，个数和picPaths一样，或者为空
     */
    private List<String> uploadedUrls;
    private OssUploader imageUploader;
    /**
     * Set once every picture in picPaths has an uploaded URL, so a resubmit after a failed post
     * reuses uploadedUrls instead of uploading again.
     */
    private boolean uploadDone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageUploader = new OssUploader();
    }

    @Override
    protected void initWindow() {
        super.initWindow();
        roomId = getIntent().getStringExtra("roomId");
        toUid = getIntent().getStringExtra("toUid");
        roomType = getIntent().getStringExtra("roomType");
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText("举报投诉");
        // picPaths is the adapter's own backing list, so the add and delete callbacks change it in
        // place and only need notifyDataSetChanged.
        picPaths = new ArrayList<>();
        uploadedUrls = new ArrayList<>();
        picAdapter = new PicAddAdapter(this, picPaths);
        picAdapter.setListener(picAddListener);
        picGrid.setAdapter(picAdapter);
    }

    @OnTextChanged(value = R.id.input_edt, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onTextChanged(CharSequence s, int start, int before, int count) {
        // content follows the text on every change, so buildParams reads it without touching
        // edtInput.
        content = s.toString();
    }

    @OnClick(R.id.back_img)
    public void back() {
        this.finish();
    }

    @OnCheckedChanged({R.id.info_error_cb, R.id.kite_cb, R.id.bad_attitude_cb, R.id.pornographic_cb})
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Clearing all four boxes and re-checking only the one being checked keeps at most one
        // reason selected. Unchecking the selected box leaves none checked.
        cbPornographic.setChecked(false);
        cbInfoError.setChecked(false);
        cbKnite.setChecked(false);
        cbBadAttitude.setChecked(false);
        if (isChecked) {
            buttonView.setChecked(true);
        }
    }

    @OnClick(R.id.submit_btn)
    public void submitComplain() {
        if (picPaths == null || picPaths.isEmpty()) {
            addBaseLayout();
            return;
        }

        if (uploadDone) {
            //上传之后再提交
            addBaseLayout();
            return;
        }

        //先上传图片，然后提交
        showLoading();
        // URLs from an earlier attempt that did not finish are dropped, so the size comparison in
        // deliver counts only this round.
        uploadedUrls.clear();
        for (String p : picPaths) {
            // Each upload reports through the shared uploadCallback, and the form is submitted
            // from there, not here.
            imageUploader.uploadFile(p, uploadCallback);
        }
    }

    private RequestHandler uploadCallback = new RequestHandler() {
        @Override
        public void deliver(Object input, Object output, String objectKey) {
            // The object key the uploader returns is turned into the URL that is later sent in
            // images.
            String url = imageUploader.getFileUrl(objectKey);
            uploadedUrls.add(url);
            //全部添加进去了再提交
            if (uploadedUrls.size() == picPaths.size()) {
                uploadDone = true;
                addBaseLayout();
            }
        }

        @Override
        public void execute(Object input, ClientException clientException, ServiceException serviceException) {
            ToastUtil.showToastRes(ComplainActivity.this, R.string.pic_upload_fail);
            dismissLoading();
        }
    };

    private void addBaseLayout() {
        showLoading();
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                dismissLoading();
                // The body is parsed into BaseBean. Code "0" means accepted and closes the screen;
                // any other code shows the server's msg and keeps the form open for another try.
                BaseBean base = new Gson().fromJson(o.toString(), BaseBean.class);
                if ("0".equals(base.getCode())) {
                    ToastUtil.showToastRes(ComplainActivity.this, R.string.submit_success_toast);
                    finish();
                } else {
                    ToastUtil.showToast(ComplainActivity.this, base.getMsg());
                }
            }

            @Override
            public void onFail(Object o) {
                ToastUtil.showToastRes(ComplainActivity.this, R.string.submit_fail_toast);
                dismissLoading();
            }
        }, "post", buildParams(), "api/Room.Live/complain");
    }

    /**
     * Takes the reason from the checked box. The checks run in order, so the last checked box
     * would win, though the single-check rule leaves at most one.
     */
    private HashMap<String, String> buildParams() {
        if (cbPornographic.isChecked()) {
            reportTitle = cbPornographic.getText().toString();
        }
        if (cbInfoError.isChecked()) {
            reportTitle = cbInfoError.getText().toString();
        }
        if (cbKnite.isChecked()) {
            reportTitle = cbKnite.getText().toString();
        }
        if (cbBadAttitude.isChecked()) {
            reportTitle = cbBadAttitude.getText().toString();
        }

        HashMap<String, String> params = new HashMap<>();
        // room_id and room_type are sent only when non-empty, as the field comment requires.
        // to_uid, title, content and images are always sent.
        if (!TextUtils.isEmpty(roomId)) {
            params.put("room_id", roomId);
        }
        if (!TextUtils.isEmpty(roomType)) {
            params.put("room_type", roomType);
        }
        params.put("to_uid", toUid);
        params.put("title", reportTitle);
        params.put("content", content);
        params.put("images", joinPicUrls());
        return params;
    }

    /**
     * Joins uploadedUrls with commas and no trailing comma. For example, [a, b, c] gives "a,b,c",
     * and an empty or null list gives "".
     */
    private String joinPicUrls() {
        String urls = "";
        if (uploadedUrls == null || uploadedUrls.isEmpty()) {
            return urls;
        }

        for (int i = 0; i < uploadedUrls.size(); i++) {
            if (i == uploadedUrls.size() - 1) {
                urls += uploadedUrls.get(i);
            } else {
                urls += uploadedUrls.get(i) + ",";
            }
        }

        return urls;
    }

    private PicAddAdapter.PicActionListener picAddListener = new PicAddAdapter.PicActionListener() {
        @Override
        public void onDeleteClick(int position) {
            // Removing a picture invalidates the earlier upload, so the next submit uploads the
            // remaining pictures again.
            picPaths.remove(position);
            uploadDone = false;
            uploadedUrls.clear();
            picAdapter.notifyDataSetChanged();
        }

        @Override
        public void onAddClick() {
            PhotoPicker.getInstance().pickImage(ComplainActivity.this, 3, pickCallback);
        }
    };

    private PhotoPicker.PickResultListener pickCallback = new PhotoPicker.PickResultListener() {
        @Override
        public void onImageResult(c_2 result) {
            // Each selected item's j() value is appended to picPaths. New pictures reset the
            // upload state just as a deletion does.
            List<MediaBean> l = result.a();
            for (MediaBean m : l) {
                picPaths.add(m.j());
            }
            uploadDone = false;
            uploadedUrls.clear();
            picAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.complain_report_activity;
    }
}
