/*
 * Collects feedback text, an optional contact string and picked images, then posts them to
 * api/User.Info/feedback. picPaths holds the picked image paths, and PicAddAdapter shows them in
 * the grid. On submit, each path is handed to OssUploader, and each successful upload appends a
 * URL to uploadedUrls. When the URL count matches the path count, allUploaded is set and the
 * feedback is sent with the URLs joined by commas. Adding or deleting a picture clears the URLs
 * and resets allUploaded, so the next submit uploads the whole current set again.
 */
package com.welverex.sns.activity;

import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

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
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.handler.RequestHandler;
import com.welverex.sns.picker.PhotoPicker;
import com.welverex.sns.utils.OssUploader;
import com.welverex.sns.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.back_img)
    ImageView imgBack;
    @BindView(R.id.title_tv)
    TextView tvTitle;
    @BindView(R.id.feed_back_edt)
    EditText edtFeedBack;
    @BindView(R.id.pic_rv)
    GridView picGrid;
    @BindView(R.id.contact_edt)
    EditText edtContact;
    @BindView(R.id.submit_btn)
    Button btnSubmit;

    private PicAddAdapter picAdapter;
    private List<String> picPaths;
    private OssUploader uploader;
    /**
     * URLs in the order the uploads finish. The list is created on the first successful upload, so
     * it is null until then.
     */
    private List<String> uploadedUrls;
    //如果为true, 就不用上传图片了
    private boolean allUploaded;

    @Override
    public int getLayoutId() {
        return R.layout.activity_opinion_feedback;
    }

    @Override
    public void initView() {
        super.initView();
        tvTitle.setText("意见反馈");
        picPaths = new ArrayList<>();
        picAdapter = new PicAddAdapter(this, picPaths);
        picAdapter.setListener(picListener);
        picGrid.setAdapter(picAdapter);
        uploader = new OssUploader();
    }

    @OnClick(R.id.back_img)
    public void back() {
        finish();
    }

    /**
     * Sends directly when there are no pictures or the current set is already uploaded. Otherwise
     * it clears earlier URLs and starts one upload per path, and uploadListener sends the request
     * once all uploads have reported. For example, with two pictures, the second deliver brings
     * the size to 2 and triggers submitFeedback.
     */
    @OnClick(R.id.submit_btn)
    public void submit() {
        if (picPaths == null || picPaths.isEmpty() || allUploaded) {
            submitFeedback();
        } else {
            showLoading();
            if (uploadedUrls != null) {
                uploadedUrls.clear();
            }
            for (String path : picPaths) {
                uploader.uploadFile(path, uploadListener);
            }
        }
    }

    private void submitFeedback() {
        showLoading();
        ApiManager.getInstance().request(submitCallback, "post", buildFeedbackParams(),
                "api/User.Info/feedback");
    }

    /**
     * On code "0" it shows a success toast and closes. On any other code it shows the server's msg
     * and stays open. allUploaded stays true in that case, so resubmitting reuses the same URLs
     * without uploading again.
     */
    private ResultCallback submitCallback = new ResultCallback() {
        @Override
        public void onSuccess(Object response) {
            dismissLoading();

            Gson gson = new Gson();
            BaseBean baseBean = gson.fromJson((String) response, BaseBean.class);
            if ("0".equals(baseBean.getCode())) {
                ToastUtil.showToastRes(FeedbackActivity.this, R.string.submit_success_toast);
                finish();
            } else {
                ToastUtil.showToast(FeedbackActivity.this, baseBean.getMsg());
            }
        }

        @Override
        public void onFail(Object response) {
            dismissLoading();
        }
    };

    private HashMap<String, String> buildFeedbackParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("content", edtFeedBack.getText().toString());
        params.put("images", joinUploadedImages());
        // Only the contact is trimmed; the feedback content is sent exactly as typed.
        params.put("contact", edtContact.getText().toString().trim());
        return params;
    }

    /**
     * Joins with commas and no trailing separator, so [a, b, c] becomes "a,b,c". A null or empty
     * list gives an empty string.
     */
    private String joinUploadedImages() {
        String images = "";
        if (uploadedUrls == null || uploadedUrls.isEmpty()) {
            return images;
        }
        for (int i = 0; i < uploadedUrls.size(); i++) {
            if (i == uploadedUrls.size() - 1) {
                images += uploadedUrls.get(i);
            } else {
                images += uploadedUrls.get(i) + ",";
            }
        }
        return images;
    }

    /**
     * Deleting a picture discards any finished upload, because the URL list would no longer match
     * picPaths one for one.
     */
    private PicAddAdapter.PicActionListener picListener = new PicAddAdapter.PicActionListener() {
        @Override
        public void onDeleteClick(int pos) {
            picPaths.remove(pos);
            allUploaded = false;
            if (uploadedUrls != null) {
                uploadedUrls.clear();
            }
            picAdapter.notifyDataSetChanged();
        }

        @Override
        public void onAddClick() {
            PhotoPicker.getInstance().pickImage(FeedbackActivity.this, 3, pickListener);
        }
    };

    private PhotoPicker.PickResultListener pickListener = new PhotoPicker.PickResultListener() {
        @Override
        public void onImageResult(c_2 result) {

            // Appends one string per returned MediaBean to picPaths, the list the adapter
            // displays. notifyDataSetChanged below then refreshes the grid.
            for (MediaBean bean : result.a()) {
                picPaths.add(bean.j());
            }
            allUploaded = false;
            if (uploadedUrls != null) {
                uploadedUrls.clear();
            }
            picAdapter.notifyDataSetChanged();

        }
    };

    /**
     * Passed to every uploadFile call; each upload reports back through deliver on success or
     * execute on failure.
     */
    private RequestHandler uploadListener = new RequestHandler() {
        @Override
        public void deliver(Object response, Object client, String fileName) {
            // The uploader turns the uploaded file name into the URL stored for submission.
            String url = uploader.getFileUrl(fileName);
            if (uploadedUrls == null) {
                uploadedUrls = new ArrayList<>();
            }
            uploadedUrls.add(url);
            // submit once every picked image has been uploaded
            if (uploadedUrls.size() == picPaths.size()) {
                allUploaded = true;
                submitFeedback();
            }
        }

        @Override
        public void execute(Object clientEx, ClientException client, ServiceException serviceEx) {
            ToastUtil.showToastRes(FeedbackActivity.this, R.string.pic_upload_fail);
            dismissLoading();
        }
    };

}
