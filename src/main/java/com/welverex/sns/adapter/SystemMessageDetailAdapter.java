/*
 * Shows system message rows, rendering rich HTML text when present and plain content otherwise,
 * and handles custom-scheme links in that text. Binding a row runs extractShareLinks, which cuts
 * the share link's title, subtitle, logo and domain into fields and into PreferenceStore. Clicking
 * a share link reloads those values and opens the share dialog; the chosen target then passes a
 * storage permission request before shareTo sends the link. The "more" scheme opens
 * OpenVipActivity, and the "vip" scheme copies an account name and shows a follow dialog.
 */
package com.welverex.sns.adapter;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.MyApplication;
import com.welverex.sns.R;
import com.welverex.sns.activity.OpenVipActivity;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.refoctbean.SystemMessageDetailBean;
import com.welverex.sns.utils.AppLogger;
import com.welverex.sns.utils.PermissionHelper;
import com.welverex.sns.utils.PreferenceStore;
import com.welverex.sns.utils.TimeFormatter;
import com.welverex.sns.utils.ToastUtil;
import com.welverex.sns.view.FollowWechatDialog;
import com.welverex.sns.view.ShareDialog;
import com.welverex.sns.view.rich.ImageDownloader;
import com.welverex.sns.view.rich.XRichText;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SystemMessageDetailAdapter extends BaseQuickAdapter<SystemMessageDetailBean, BaseViewHolder> {

    /**
     * Cast from the constructor's Activity, so callers must pass a BaseActivity or construction
     * throws ClassCastException.
     */
    private BaseActivity activity;
    private ShareDialog shareDialog;
    /**
     * One set of share fields serves every row: extractShareLinks and the link callback write
     * them, and shareTo reads them.
     */
    private String shareTitle;
    private String shareSubtitle;
    private String shareUrl;
    private String shareLogo;
    private FollowWechatDialog wechatDialog;

    public SystemMessageDetailAdapter(@Nullable List<SystemMessageDetailBean> data, Activity activity) {
        super(R.layout.system_rv_item, data);
        this.activity = (BaseActivity) activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, final SystemMessageDetailBean item) {
        // create_at must be numeric text, since Long.parseLong throws otherwise.
        helper.setText(R.id.tv_time, TimeFormatter.getInstance().formatRelativeTime(Long.parseLong(item.getCreate_at())));
        // Runs for every bound row, so the stored share values come from the most recently bound
        // row whose share link parsed.
        extractShareLinks(item.getRich_text());
        if (!TextUtils.isEmpty(item.getRich_text())) {
            XRichText xRichText = helper.getView(R.id.tv_rich);
            xRichText.callback(new XRichText.Callback() {
                @Override
                public boolean onLinkClick(String url) {
                    // Prefixes are tested in order and the first match wins; the click is always
                    // reported as handled by returning true.
                    if (url.startsWith("welverex://more")) {
                        Intent intent = new Intent(SystemMessageDetailAdapter.this.mContext, OpenVipActivity.class);
                        // The application context starts the activity, and a non-activity context
                        // needs NEW_TASK to do so.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        MyApplication.getInstance().startActivity(intent);
                    } else if (url.startsWith("welverex://share")) {
                        // Re-parses this item's text so that the values read back just after
                        // describe the clicked message, provided its link parses.
                        extractShareLinks(item.getRich_text());
                        shareTitle = PreferenceStore.getInstance().getString("share_title", "");
                        shareSubtitle = PreferenceStore.getInstance().getString("share_subtitle", "");
                        shareUrl = PreferenceStore.getInstance().getString("share_url", "");
                        shareLogo = PreferenceStore.getInstance().getString("share_logo", "");
                        showShareDialog();
                    } else if (url.startsWith("welverex://vip")) {
                        ClipboardManager clip = (ClipboardManager) MyApplication.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
                        clip.setText(PreferenceStore.getInstance().getString("official_accounts", "demo_official"));
                        // Created on the first click and reused afterwards.
                        if (wechatDialog == null) {
                            wechatDialog = new FollowWechatDialog(SystemMessageDetailAdapter.this.mContext);
                        }
                        wechatDialog.setTemplate(MyApplication.getInstance().getString(R.string.follow_tencent_number_text), 7);
                        wechatDialog.show();
                    }
                    return true;
                }

                @Override
                public void onImageClick(List<String> imageUrls, int position) {
                    super.onImageClick(imageUrls, position);
                }

                @Override
                public void onImage(XRichText.ImageHolder img) {
                    super.onImage(img);
                }
            }).imageDownloader(new ImageDownloader() {
                @Override
                public Bitmap download(String url) throws IOException {
                    return null;
                }

            }).text(item.getRich_text());
        } else {
            // Without rich text, the plain content fills the same view.
            helper.setText(R.id.tv_rich, item.getContent());
        }
        // The jump row appears only when uri_text is non-empty; its clicks go to the adapter's
        // child-click listener.
        if (!TextUtils.isEmpty(item.getUri_text())) {
            helper.getView(R.id.rl_jump).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_describe, item.getUri_text());
            helper.addOnClickListener(R.id.rl_jump);
        } else {
            helper.getView(R.id.rl_jump).setVisibility(View.GONE);
        }
    }

    private void showShareDialog() {
        // The dialog and its listener are built on first use and only shown on later calls; the
        // listener reads the share fields when a target is chosen.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(activity);
            shareDialog.setListener(new ShareDialog.Listener() {
                @Override
                public void onShareTarget(final SHARE_MEDIA media) {
                    // shareTo runs only after storage permission is granted; a denial does
                    // nothing.
                    new PermissionHelper(activity).requestStoragePermission(new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            shareTo(media);
                        }

                        @Override
                        public void onDenied() {
                        }
                    });

                }
            });
        }
        shareDialog.show();
    }

    /**
     * Returns the distinct href values of all a tags, or null for empty input. As a side effect it
     * parses the last href containing the share scheme into the fields and preferences.
     */
    public List<String> extractShareLinks(String html) {
        List<String> matchStrList = new ArrayList<String>();
        if (!TextUtils.isEmpty(html)) {
            Pattern pa = Pattern.compile("<a.*?/a>");
            Matcher ma = pa.matcher(html);
            while (ma.find()) {
                Pattern p2 = Pattern.compile("href=\"(.*?)\"");
                Matcher m2 = p2.matcher(ma.group());
                while (m2.find()) {
                    // Removes the href= prefix, but the surrounding quotes stay part of each
                    // value; values already collected are skipped.
                    String href = m2.group().replaceAll("href=|>", "");
                    if (matchStrList != null && !matchStrList.contains(href)) {
                        matchStrList.add(href);
                    }
                }
            }

            String mWelStr = null;
            for (String str : matchStrList) {
                if (str.contains("welverex://share")) {
                    mWelStr = str;
                }
            }
            AppLogger.debug("getAHref()", "mWelStr=" + mWelStr);
            // A missing marker makes substring throw and the empty catch swallows it. Preferences
            // then keep their earlier values, while fields cut before the failing step keep their
            // new ones.
            try {
                if (!TextUtils.isEmpty(mWelStr)) {
                    int indexTitle = mWelStr.indexOf("title=");
                    int indexSubTitle = mWelStr.indexOf("&sub_title=");
                    int indexLogo = mWelStr.indexOf("&logo=");
                    int indexDomain = mWelStr.indexOf("&domain=");

                    shareTitle = mWelStr.substring((indexTitle + "title=".length()), indexSubTitle);
                    shareSubtitle = mWelStr.substring((indexSubTitle + "&sub_title=".length()), indexLogo);
                    shareLogo = mWelStr.substring((indexLogo + "&logo=".length()), indexDomain);
                    shareUrl = mWelStr.substring((indexDomain + "&domain=".length()), mWelStr.length() - 1);

                    PreferenceStore.getInstance().putString("share_title", shareTitle);
                    PreferenceStore.getInstance().putString("share_subtitle", shareSubtitle);
                    PreferenceStore.getInstance().putString("share_url", shareUrl);
                    PreferenceStore.getInstance().putString("share_logo", shareLogo);
                }
            } catch (Exception e) {

            }
            return matchStrList;
        }
        return null;
    }

    /**
     * Shows a toast on the activity for success or failure; start and cancel do nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            AppLogger.debug("plat", "platform" + platform);
            ToastUtil.showToast(activity, platform + " 分享成功啦");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            ToastUtil.showToast(activity, platform + " 分享失败啦");
            AppLogger.debug("throw", "throw:" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };

    private void shareTo(SHARE_MEDIA shareMedia) {
        // Builds a web link from the current share fields, using the logo URL as both the
        // thumbnail and that thumbnail's own thumb, then shares it to the chosen platform with
        // shareListener as callback.
        UMWeb web = new UMWeb(shareUrl);
        web.setTitle(shareTitle);//标题
        UMImage thumb = new UMImage(activity, shareLogo);
        thumb.setThumb(new UMImage(activity, shareLogo));
        web.setThumb(thumb);  //缩略图
        web.setDescription(shareSubtitle);//描述
        new ShareAction(activity)
                .withMedia(web)
                .setPlatform(shareMedia)
                .setCallback(shareListener)
                .share();
    }

}
