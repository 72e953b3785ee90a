/*
 * Drives real-person verification by uploading files on the network executor and then submitting
 * the resulting URLs and image keys to the server. uploadAuthFiles uploads the face file and every
 * stored auth image, joining their URLs and hashed keys into comma-separated strings.
 * uploadAndSubmit uploads a single avatar file and passes caller-supplied image strings through.
 * Both paths end in requestAuth, whose callback hides loading, copies the submitted values onto
 * the result, updates the current user's status and notifies the view. When an upload returns an
 * empty URL, loading is hidden on the main executor and nothing is submitted.
 */
package realperson;

import android.text.TextUtils;

import app.api.ApiProvider;
import app.api.ServerApi;
import app.base.BaseAppPresenter;

import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.RealPersonAuth;
import com.app.util.MLog;
import com.app.util.RSAUtil;

import executor.AppExecutors;

import java.util.ArrayList;
import java.util.List;

import mvp.BaseView;

public class RealPersonAuthPresenter extends BaseAppPresenter {

    public ServerApi realPersonApi;
    public RealPersonAuthView view;
    /**
     * Image list last used by uploadAuthFiles, reused when the same face key comes in again
     * instead of reading the stored value a second time.
     */
    public List<String> cachedImages = new ArrayList<>();
    /**
     * Face key that cachedImages belongs to; it stays null until a face upload succeeds, so the
     * first non-null key reads the stored value.
     */
    public String cachedKey;

    public RealPersonAuthPresenter(RealPersonAuthView view) {
        super();
        this.view = view;
        realPersonApi = ApiProvider.getServerApi();
    }

    /**
     * faceKey is both the argument passed to uploadFile and the cache key for the image list; the
     * caller's newAvatarOssUrl is forwarded to requestAuth without being uploaded.
     */
    public void uploadAuthFiles(final String newAvatarOssUrl, final String faceKey) {
        view.showLoading(true);
        AppExecutors.getExecutors().getNetworkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // An empty result from uploadFile counts as failure: loading is switched off on
                // the main executor and no auth request is sent.
                String fileOssUrl = ApiProvider.getConfigApi().uploadFile(faceKey, "user");
                MLog.d("uploadtrace", "fileOssUrl:" + fileOssUrl);
                if (TextUtils.isEmpty(fileOssUrl)) {
                    AppExecutors.getExecutors().getMainExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            view.showLoading(false);
                        }
                    });
                    MLog.i("uploadlog", "阿里云上传失败");
                    return;
                }
                // The stored value is cast unchecked to List<String>; when it is null, both joined
                // strings stay empty and the request still goes out.
                List<String> authImages = TextUtils.equals(cachedKey, faceKey) ? cachedImages : ((List<String>) getAppController().getStoredValue("real_person_images", true));
                cachedImages = authImages;
                cachedKey = faceKey;
                String authImagesValue = "";
                String authImagesKey = "";
                if (authImages != null) {
                    for (String imagePath : authImages) {
                        String ossValue = ApiProvider.getConfigApi().uploadFile(imagePath, "user");
                        // Every entry appends a trailing comma, so two images give "u1,u2,", and a
                        // null upload result is appended as the text null rather than skipped.
                        authImagesValue += ossValue + ",";
                        // Each key is the MD5 of the SHA-1 helper's result for the path
                        // concatenated with the current user id, so the same file yields a
                        // different key for each user.
                        String key = RSAUtil.getSha1ByFileName(imagePath) + RuntimeData.getInstance().getUserId();
                        authImagesKey += RSAUtil.md5(key) + ",";
                    }
                }
                // Runs on the network executor's thread; loading remains visible until the request
                // callback hides it.
                requestAuth(newAvatarOssUrl, fileOssUrl, authImagesValue, authImagesKey);
            }
        });
    }

    /**
     * 提交认证接口.
     *
     * @param realPersonOssUrl 真人头像的OSS地址.
     */
    public void uploadAndSubmit(final String newAvatarOssUrl, final String realPersonOssUrl, String imagePaths, String imageKeys) {
        // Unlike uploadAuthFiles, the file uploaded here is newAvatarOssUrl, and its upload result
        // replaces it as requestAuth's first argument; realPersonOssUrl and both image strings
        // pass through unchanged.
        view.showLoading(true);
        AppExecutors.getExecutors().getNetworkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String fileOssUrl = ApiProvider.getConfigApi().uploadFile(newAvatarOssUrl, "user");
                MLog.d("uploadtrace", "fileOssUrl:" + fileOssUrl);
                if (TextUtils.isEmpty(fileOssUrl)) {
                    AppExecutors.getExecutors().getMainExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            view.showLoading(false);
                        }
                    });
                    MLog.i("uploadlog", "阿里云上传失败");
                    return;
                }
                requestAuth(fileOssUrl, realPersonOssUrl, imagePaths, imageKeys);
            }
        });
    }

    /**
     * Shared final step of both upload paths; it does not show loading itself, since the callers
     * already have, and the callback hides it before checking anything.
     */
    public final void requestAuth(final String newAvatarOssUrl, final String realPersonOssUrl, String imagePaths, String imageKeys) {
        realPersonApi.verifyRealPerson(newAvatarOssUrl, realPersonOssUrl, imagePaths, imageKeys, new RequestDataCallback<RealPersonAuth>() {
            @Override
            public void dataCallback(RealPersonAuth realPersonAuth) {
                view.showLoading(false);
                // When checkCallbackData rejects the result, only the loading indicator changes
                // and the view gets no result.
                if (checkCallbackData(realPersonAuth, true)) {
                    if (realPersonAuth.isSuccess()) {
                        // The values that were submitted are copied onto the result so the view
                        // receives them together with the server's new status.
                        realPersonAuth.setNew_avatar_oss_url(newAvatarOssUrl);
                        realPersonAuth.setReal_person_oss_url(realPersonOssUrl);
                        realPersonAuth.setAuth_images(imagePaths);
                        realPersonAuth.setAuth_imageKeys(imageKeys);

                        // Update user status.
                        getCurrentUser().setReal_person_status(realPersonAuth.getReal_person_status());
                        getCurrentUser().setReal_person_status_text(realPersonAuth.getReal_person_status_text());
                        view.onAuthResult(realPersonAuth);
                    } else {
                        // A failed verification shows the server's error reason and leaves the
                        // current user's status untouched.
                        view.showToast(realPersonAuth.getError_reason());
                    }
                }
            }
        });
    }

    @Override
    public BaseView getIView() {
        return view;
    }

}
