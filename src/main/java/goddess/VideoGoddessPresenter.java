/*
 * Drives the video goddess page. refreshStatus and applyVideoGoddess share one callback, which
 * copies the returned statuses onto the current user before binding the answer to the view.
 * uploadImage uploads the file on the io executor, hops back to the main thread, and then saves
 * the new URL as the avatar through a second request.
 */
package goddess;

import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.User;

import java.util.HashMap;
import java.util.Map;

import app.api.ApiProvider;
import app.base.BaseAppPresenter;
import app.view.BaseView;
import executor.AppExecutors;

/**
 * The video goddess application: loads the state of each requirement (avatar, real-person
 * check, cover video, album) and of the application, applies, and uploads a new avatar.
 */
public class VideoGoddessPresenter extends BaseAppPresenter {
    public final VideoGoddessView view;

    public VideoGoddessPresenter(VideoGoddessView view) {
        this.view = view;
    }

    @Override
    public BaseView getIView() {
        return view;
    }

    public void refreshStatus() {
        ApiProvider.getServerApi().loadVideoGoddess(userCallback(false));
    }

    public void applyVideoGoddess() {
        ApiProvider.getServerApi().applyVideoGoddess(userCallback(true));
    }

    /**
     * applying only picks how an error is reported; a successful answer is handled the same way
     * for both calls.
     */
    private RequestDataCallback<User> userCallback(final boolean applying) {
        return new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                if (!checkCallbackData(user, false)) {
                    return;
                }
                if (!user.isErrorNone()) {
                    // An application failure hands the whole response to the page, while a failed
                    // refresh only toasts its reason.
                    if (applying) {
                        view.onRequestError(user);
                    } else {
                        view.showToast(user.getError_reason());
                    }
                    return;
                }
                // Only the goddess and avatar statuses are copied onto the cached user, so other
                // pages reading it see the new state; the view is bound even when there is no
                // cached user.
                User current = getCurrentUser();
                if (current != null) {
                    current.setVideo_goddess_status(user.getVideo_goddess_status());
                    current.setAvatar_status(user.getAvatar_status());
                }
                view.bindUser(user);
            }
        };
    }

    /** Uploads the picture at path and makes it the avatar (to be reviewed). */
    public void uploadImage(final String path) {
        AppExecutors.getInstance().io.execute(new Runnable() {
            @Override
            public void run() {
                // uploadFile returns the URL directly, so it runs here on the io executor and not
                // on the main thread.
                final String url = ApiProvider.getConfigApi().uploadFile(path, "user");
                // The rest touches the view and starts a request, so it goes back to the main
                // thread.
                AppExecutors.getInstance().mainThread.execute(new Runnable() {
                    @Override
                    public void run() {
                        // A null or empty URL counts as a failed upload and nothing is sent.
                        if (TextUtils.isEmpty(url)) {
                            view.showToast("上传失败");
                            return;
                        }
                        Map<String, String> fields = new HashMap<>();
                        fields.put("avatar_url", url);
                        ApiProvider.getServerApi().updateUserWithParams(fields, new RequestDataCallback<User>() {
                            @Override
                            public void dataCallback(User user) {
                                if (checkCallbackData(user, true) && user.isErrorNone() && getCurrentUser() != null) {
                                    getCurrentUser().setAvatar_url(url);
                                    // The cached avatar and its status are updated locally,
                                    // without another load, before the page redraws.
                                    getCurrentUser().setAvatar_status(0);
                                    view.refreshAvatarStatus();
                                }
                            }
                        });
                    }
                });
            }
        });
    }
}
