/*
 * Shows the review status of four profile items (real-person check, avatar, cover video, album)
 * and an apply button for video goddess, filled in by bindUser from VideoGoddessPresenter. A click
 * on a row either shows a toast for a finished or pending item or opens the page that edits it,
 * and the apply button either reports a pending review or submits again. onResume asks the
 * presenter to refresh, immediately before the first bind and after one second once a user has
 * been bound. Images picked for request 15 are uploaded one by one. Confirming the tip dialog or
 * the error dialog finishes the host.
 */
package c.y.l.m.p2pvideo.videogoddess;

import goddess.VideoGoddessPresenter;
import goddess.VideoGoddessView;

import widget.ConfirmCallback;
import widget.OnNormalClickListener;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import c.y.l.m.p2pvideo.R;

import com.ansen.shape.AnsenTextView;
import com.app.activity.BaseWidget;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;
import com.app.util.PictureSelectUtil;
import com.luck.picture.lib.entity.LocalMedia;

import app.base.BasePresenter;

import dialog.AlertDialog;
import dialog.ConfirmDialog;
import alert.ConfirmDialogHelper;

import java.util.List;

public class VideoGoddessCylWidget extends BaseWidget implements VideoGoddessView {

    private User user;
    private AnsenTextView avatarStatusView;
    private AnsenTextView realAuthStatusView;
    private AnsenTextView coverVideoStatusView;
    private AnsenTextView albumStatusView;
    private VideoGoddessPresenter presenter;
    /**
     * Starts true and is cleared by the first bindUser; onResume uses it to choose the refresh
     * delay.
     */
    private boolean isFirstBind=true;

    public VideoGoddessCylWidget(Context context) {
        super(context);
    }

    public VideoGoddessCylWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoGoddessCylWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    public void addViewAction() {
        // All five views share one listener that branches on the clicked view's id.
        setViewOnClick(R.id.tv_avatar_status, clickListener);
        setViewOnClick(R.id.tv_real_auth_status, clickListener);
        setViewOnClick(R.id.tv_cover_video_status, clickListener);
        setViewOnClick(R.id.tv_album_status, clickListener);
        setViewOnClick(R.id.tv_video_goddess, clickListener);
    }

    @Override
    public BasePresenter getPresenter() {
        if (null == presenter) {
            presenter = new VideoGoddessPresenter(this);
        }
        return presenter;
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.video_goddess_widget_cyl);
        avatarStatusView = (AnsenTextView) findViewById(R.id.tv_avatar_status);
        realAuthStatusView = (AnsenTextView) findViewById(R.id.tv_real_auth_status);
        coverVideoStatusView = (AnsenTextView) findViewById(R.id.tv_cover_video_status);
        albumStatusView = (AnsenTextView) findViewById(R.id.tv_album_status);
    }

    /**
     * 选择图片后上传
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK; cancelled or failed results are ignored.
        if (resultCode != -1) {
            return;
        }
        // Only request code 15 is handled. Each selected item is uploaded on its own, using the
        // compressed path when it is non-empty and the path otherwise.
        if (requestCode == 15) {
            List<LocalMedia> listCompressed = PictureSelectUtil.getSelectResult(data);
            for (LocalMedia media : listCompressed) {
                String path = media.getPath();
                if (!TextUtils.isEmpty(media.getCompressPath())) {
                    path = media.getCompressPath();
                }
                MLog.i("kestrel", "图片路径:" + path);
                presenter.uploadImage(path);
            }
        }
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
    }

    public void showErrorDialog(String message) {
        AlertDialog dialog = new AlertDialog(getContext(), message);
        dialog.setButtonText(getString(R.string.got_it));
        // The only button confirms, and confirming runs finish through confirmListener.
        dialog.setConfirmCallback(confirmListener);
        dialog.show();
    }

    private OnNormalClickListener clickListener = new OnNormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            // Clicks do nothing until bindUser has set the user.
            if (user == null) {
                return;
            }
            if (v.getId() == R.id.tv_avatar_status) {
                // An avatar with status 1 ignores the click with no toast; every other status
                // opens the edit page, including 0, which the auth and cover rows answer with a
                // toast.
                if (user.getAvatar_status() == 1) {
                    return;
                }
                presenter.getDataManager().openEditInfoPage();
            } else if (v.getId() == R.id.tv_real_auth_status) {
                // For example, status 2 (failed) makes showStatusToast return false, so the
                // authentication page opens; 0 or 1 only shows a toast.
                if (showStatusToast(user.getReal_person_status(), user.getReal_person_status_text())) {
                    return;
                }
                presenter.getDataManager().openMyAuthentication();
            } else if (v.getId() == R.id.tv_cover_video_status) {
                if (showStatusToast(user.getCover_status(), user.getCover_status_text())) {
                    return;
                }
                presenter.getDataManager().openCoverVideo();
            } else if (v.getId() == R.id.tv_album_status) {
                // Only status 1 shows the server's album text; a pending album (0) still opens the
                // album page.
                if(user.getAlbum_status()==1){
                    showToast(user.getAlbum_status_text());
                }else {
                    presenter.getDataManager().openMyAlbum();
                }
            } else if (v.getId() == R.id.tv_video_goddess) {
                // Reads the presenter's current user rather than the bound field; status 0 means
                // already submitted, and any other value submits again.
                if(presenter.getCurrentUser().getVideo_goddess_status()==0){
                    showToast("已提交审核，正在火速审核中");
                }else {
                    presenter.applyVideoGoddess();
                }
            }
        }
    };


    /**
     * @param status
     * @param tip
     * @return true, if the caller should hold
     */
    private boolean showStatusToast(int status, String tip) {
        // Returns true, telling the caller to stop, for 1 (fixed "done" toast) and 0 (server tip);
        // -1, 2 or any other value returns false so the caller opens a page.
        if (status == 1) {
            showToast("已完成");
            return true;
        }
        if (status == 0) {
            showToast(tip);
            return true;
        }
        return false;
    }


    @Override
    public void bindUser(User user) {
        isFirstBind=false;
        this.user = user;
        // Status 0 shows the server text and 1 hides the button; neither touches tv_top_tip. Any
        // other status shows the tip in place of the button when tips are present, else the
        // button.
        if (user.getVideo_goddess_status() == 0) {
            setText(R.id.tv_video_goddess, user.getVideo_goddess_status_text());
        } else if (user.getVideo_goddess_status() == 1) {
            setVisibility(R.id.tv_video_goddess, View.GONE);
        } else {
            if(!TextUtils.isEmpty(user.getVideo_goddess_tips())){
                setVisibility(R.id.tv_video_goddess, View.GONE);
                setVisibility(R.id.tv_top_tip, View.VISIBLE);
                setText(R.id.tv_top_tip,user.getVideo_goddess_tips());
            }else {
                setVisibility(R.id.tv_video_goddess, View.VISIBLE);
                setVisibility(R.id.tv_top_tip, View.GONE);
            }
        }

        applyStatus(user.getReal_person_status(), realAuthStatusView);
        applyStatus(user.getAvatar_status(), avatarStatusView);
        applyStatus(user.getCover_status(), coverVideoStatusView);
        applyStatus(user.getAlbum_status(), albumStatusView);

        // Shown on every bind with non-empty tips; confirming it finishes the host.
        if(!TextUtils.isEmpty(user.getVideo_goddess_tips())){
            new ConfirmDialog(getContext(),dialogListener, user.getVideo_goddess_tips(),"知道了","").show();
        }
    }

    /**
     * 根据审核状态设置文字和颜色
     */
    public void applyStatus(int serverStatus, AnsenTextView statusView) {
        // Red "未完成" is the default, kept for -1. Trace: 2 stays red with "审核失败", 0 turns orange
        // with "审核中", 1 turns grey with "已完成", and an unlisted value such as 3 turns grey but
        // keeps "未完成".
        int color = 0xffea2121;
        String statusText = "未完成";
        switch (serverStatus) {
            case 0:
                color = 0xffef972c;
                statusText = "审核中";
                break;
            case -1:
                break;
            case 1:
                color = 0xff999999;
                statusText = "已完成";
                break;
            case 2:
                statusText = "审核失败";
                break;
            default:
                color = 0xff999999;
                break;
        }
        statusView.setStrokeColor(color);
        statusView.setText(statusText);
        statusView.setTextColor(color);
        statusView.mh1();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Handler() binds to the calling thread's looper; the delay is 0 ms before the first bind
        // and 1000 ms after it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.refreshStatus();
            }
        },isFirstBind?0:1000);
    }

    /**
     * 有错误原因时弹窗提示，并将状态显示为审核中
     */
    @Override
    public void onRequestError(BaseProtocol errorResponse) {
        // A dialog appears only when a reason is given, but the apply text is set to "审核中" on
        // every error.
        if(!TextUtils.isEmpty(errorResponse.getError_reason())){
            showErrorDialog(errorResponse.getError_reason());
        }
        setText(R.id.tv_video_goddess, "审核中");
    }

    @Override
    public void refreshAvatarStatus() {
        // Updates only the avatar row, reading the presenter's current user rather than the bound
        // field.
        applyStatus(presenter.getCurrentUser().getAvatar_status(), avatarStatusView);
    }

    private ConfirmDialog.ConfirmDialogListener dialogListener=new ConfirmDialog.ConfirmDialogListener() {
        @Override
        public void onConfirm(String tag, String content) {
            finish();
        }

        @Override
        public void onCancel(String tag) {
            // Cancel is passed on to ConfirmDialogHelper with this listener and the tag.
            ConfirmDialogHelper.onCancel(this,tag);
        }

        @Override
        public void onDismiss(String tag) {

        }
    };

    private ConfirmCallback confirmListener=new ConfirmCallback() {
        @Override
        public void confirm(Dialog dialog) {
            finish();
        }
    };
}
