/*
 * Confirmation dialog that deletes one comment: tapping the bound delete button posts the stored
 * comment id to the comment-delete endpoint through ApiManager. On a success code the dialog
 * closes itself and fires the deletion callback so the caller can react. The generated binding
 * class wires the button's click to onViewClicked, so the field and handler only work once binding
 * has run.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welverex.sns.MyApplication;
import com.welverex.sns.R;
import com.welverex.sns.bean.BaseBean;
import com.welverex.sns.bean.CountBean;
import com.welverex.sns.callback.ResultCallback;
import com.welverex.sns.callback.SimpleCallback;
import com.welverex.sns.http.ApiManager;
import com.welverex.sns.utils.ToastUtil;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 删除评论
 */
public class CommentDelDialog extends AppCompatDialog {

    @BindView(R.id.tv_delete)
    Button tvDelete;

    /**
     * Called only after the server reports success and the dialog has been dismissed; while null,
     * nobody is told about the deletion.
     */
    private SimpleCallback deleteListener;
    private String commentId;

    public void setDeleteListener(SimpleCallback deleteListener) {
        this.deleteListener = deleteListener;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    @OnClick({R.id.tv_delete})
    public void onViewClicked() {
        deleteComment();
    }

    /**
     * 删除评论
     **/
    private void deleteComment() {
        HashMap<String, Object> map = new HashMap<>();
        // Sent as the "id" form field of the POST body; the dialog sends whatever commentId holds
        // at tap time.
        map.put("id", commentId);
        ApiManager.getInstance().request(new ResultCallback() {
            @Override
            public void onFail(Object params) {
                // A transport failure only shows a toast and leaves the dialog open, so the delete
                // button can be tapped again.
                ToastUtil.showToast(MyApplication.getContext()
                        .getApplicationContext(), "发送失败，请重试！");
            }

            @Override
            public void onSuccess(Object params) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic BaseBean<CountBean> type at
                // runtime so Gson can parse into it; only the code and message are read
                // afterwards.
                Type type = new TypeToken<BaseBean<CountBean>>() {
                }.getType();
                BaseBean bean = gson.fromJson((String) params, type);
                // Code "0" is the only success value; any other code shows the server's message
                // and leaves the dialog open.
                if ("0".equals(bean.getCode())) {
                    // Guarded so a response that arrives after the dialog was already closed does
                    // not dismiss it a second time.
                    if (isShowing()) {
                        dismiss();
                    }
                    if (deleteListener != null) {
                        deleteListener.call();
                    }
                } else {
                    ToastUtil.showToast(MyApplication.getContext()
                            .getApplicationContext(), bean.getMsg());
                }
            }
        }, "post", map, "api/home.Cityvideo/commentdel");
    }

    public CommentDelDialog(Context context) {
        super(context);
    }
}
