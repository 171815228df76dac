/*
 * Uploads local files to OSS object storage and builds URLs for uploaded objects. initClient
 * builds the client only when a signed-in uid and token are stored. It gets credentials from a
 * signing endpoint on the app's API domain and reads endpoint, bucket and host from
 * PreferenceStore with fallbacks. uploadFile calls initClient lazily and reports a missing sign-in
 * or a missing file through the handler. Otherwise it uploads the file under a uid-and-timestamp
 * key and passes the result to RequestHandler.deliver on success or execute on failure.
 */
package com.welverex.sns.utils;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.welverex.sns.MyApplication;
import com.welverex.sns.handler.RequestHandler;

import java.io.File;

public class OssUploader {
    /**
     * Stays null until initClient succeeds, and uploadFile retries initialization while it is
     * null.
     */
    private OSS ossClient;
    private String bucketName;

    public void initClient() {
        String uid = UserPrefs.getInstance().getString("user_uid", "");
        String token = UserPrefs.getInstance().getString("user_token", "");
        // Without both values no client is built and ossClient stays null, which uploadFile
        // reports as a sign-in error.
        if (TextUtils.isEmpty(uid) || TextUtils.isEmpty(token)) {
            return;
        }

        String endpoint = "";
        // The credential provider fetches temporary credentials from this URL, which carries uid
        // and token as query parameters.
        String stsserver = PreferenceStore.getInstance().getString("apiBackUpDomain", "http://api.videochat.example") + "/api/User.File/sign?uid=" + uid + "&token=" + token;

        OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider(stsserver);

        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒
        conf.setSocketTimeout(15 * 1000); // socket超时，15秒
        conf.setMaxConcurrentRequest(5); // 最大并发请求数，5个
        conf.setMaxErrorRetry(2); // 失败后最大重试次数，2次

        endpoint = PreferenceStore.getInstance().getString("ossEndPoint", "https://oss-cn-shenzhen.aliyuncs.com");
        // bucketName is only set here, so it is valid only after initClient has built a client.
        bucketName = PreferenceStore.getInstance().getString("ossBucket", "media-bucket");
        ossClient = new OSSClient(MyApplication.getInstance(), endpoint, credentialProvider, conf);
    }

    public void uploadFile(String filename, final RequestHandler handler) {
        if (ossClient == null) {
            initClient();
        }

        String uid = UserPrefs.getInstance().getString("user_uid", "");
        if (TextUtils.isEmpty(uid) || ossClient == null) {
            // Errors go through handler.execute with a null request and a ClientException; the
            // casts on null pick which execute overload is called.
            handler.execute((PutObjectRequest) null, new ClientException("user not signed in"), (ServiceException) null);
            return;
        }

        File file = new File(filename);
        if (!file.exists()) {
            handler.execute((PutObjectRequest) null, new ClientException("file not found: " + filename), (ServiceException) null);
            return;
        }

        // 文件没有扩展名时不加后缀
        int dotIndex = file.getName().lastIndexOf(".");
        // clip.mp4 gives .mp4, and a name starting with its only dot, such as .hidden, gives the
        // whole name as suffix.
        String suffix = dotIndex >= 0 ? file.getName().substring(dotIndex) : "";
        // User 42 uploading clip.mp4 at time 123456 ms gets key 42/123456.mp4, so two uploads by
        // one user in the same millisecond with the same suffix share a key.
        final String objectKey = uid + "/" + System.currentTimeMillis() + suffix;
        final PutObjectRequest request = new PutObjectRequest(bucketName, objectKey, filename);
        request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
            }
        });

        // The upload runs asynchronously, so this method returns before either callback fires.
        ossClient.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                AppLogger.debug("onSuccess()", "1111111111");
                // objectKey is passed on so the caller can build the file's address with
                // getFileUrl.
                handler.deliver(request, result, objectKey);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                AppLogger.debug("onFailure()", "22222222222");
                // Both exceptions are forwarded as given, and either may be null depending on
                // whether the failure was local or came from the service.
                handler.execute(request, clientException, serviceException);
                // 请求异常
                if (clientException != null) {
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
            }
        });
    }

    public String getFileUrl(String objectKey) {
        String host = PreferenceStore.getInstance().getString("ossHost", "http://file.videochat.example");
        // Plain concatenation, so a host that ends with a slash yields a double slash.
        return host + "/" + objectKey;
    }
}
