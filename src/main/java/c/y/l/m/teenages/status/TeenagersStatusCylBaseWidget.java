/*
 * Shows whether teenager mode is on for the current user and offers a switch button and an
 * edit-password button. onCreateContent loads the layout and looks up the four views,
 * addViewAction attaches the shared click listener, and onAfterCreate draws either the on or the
 * off state. The mode counts as on when SPManager holds a non-empty string under the user's id
 * followed by "teenages_pwd_key", and the click listener applies the same test to pick which
 * dialog the presenter's router shows. The presenter is created lazily in getPresenter and must
 * exist before onAfterCreate or a click reads it.
 */
package c.y.l.m.teenages.status;

import widget.OnNormalClickListener;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import c.y.l.m.teenages.R;

import teenagers.SealDialog;
import teenagers.TeenagersStatusContainerView;
import teenagers.TeenagersStatusView;

import teenagersdialog.TeenagersDialogForm;

import com.app.activity.BaseWidget;
import com.app.util.SPManager;

import app.view.BaseView;

/**
 * 青少年模式
 */
public class TeenagersStatusCylBaseWidget extends BaseWidget implements TeenagersStatusView {
    /**
     * Container that holds this widget, cast from the view passed to setWidgetView.
     */
    public TeenagersStatusContainerView view;
    public SealDialog presenter;

    public ImageView statusIcon; //状态标识
    public TextView statusText; //状态文本
    public TextView switchButton; //开启或关闭
    public TextView editPwdButton; //修改密码

    public TeenagersStatusCylBaseWidget(Context context) {
        super(context);
    }

    public TeenagersStatusCylBaseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TeenagersStatusCylBaseWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //设置点击事件
    @Override
    public void addViewAction() {
        switchButton.setOnClickListener(clickListener);
        editPwdButton.setOnClickListener(clickListener);
    }

    /**
     * 创建后调用
     */
    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // The key is the user id with "teenages_pwd_key" appended, so id 42 gives
        // "42teenages_pwd_key". An empty or null stored value means no password is set.
        String key = presenter.getUser().getId() + "teenages_pwd_key";
        if (TextUtils.isEmpty(SPManager.getInstance().getString(key))) {
            statusIcon.setImageResource(R.mipmap.icon_teenagers_status_no_cyl);
            statusText.setText(R.string.teenagers_status_no);
            switchButton.setText(R.string.teenagers_status_open);
            // INVISIBLE rather than GONE keeps the edit button's space in the layout, so the off
            // state hides it without shifting nearby views.
            editPwdButton.setVisibility(View.INVISIBLE);
            switchButton.setSelected(false);
        } else {
            statusIcon.setImageResource(R.mipmap.icon_teenagers_status_yes_cyl);
            statusText.setText(R.string.teenagers_status_yes);
            switchButton.setText(R.string.teenagers_status_close);
            editPwdButton.setVisibility(View.VISIBLE);
            switchButton.setSelected(true);
        }
    }

    @Override
    public void onCreateContent() {
        loadLayout(R.layout.teenagers_status_widget_cyl);
        statusIcon = (ImageView) findViewById(R.id.iv_teenagers_status);
        statusText = (TextView) findViewById(R.id.tv_teenagers_status);
        switchButton = (TextView) findViewById(R.id.tv_teenagers_status_switch);
        editPwdButton = (TextView) findViewById(R.id.tv_edit_pwd);
    }

    /**
     * 设置直接展示的容器
     *
     * @param widgetView 容器
     */
    @Override
    public void setWidgetView(BaseView widgetView) {
        super.setWidgetView(widgetView);
        // The cast requires the host view to implement TeenagersStatusContainerView; any other
        // BaseView throws ClassCastException.
        view = (TeenagersStatusContainerView) widgetView;
    }

    @Override
    public SealDialog getPresenter() {
        if (presenter == null) {
            presenter = new SealDialog(this);
        }
        return presenter;
    }

    public View.OnClickListener clickListener = new OnNormalClickListener() {
        @Override
        public void onNormalClick(View v) {
            if (v.getId() == R.id.tv_teenagers_status_switch) {
                TeenagersDialogForm dialogContent = new TeenagersDialogForm();
                String key = presenter.getUser().getId() + "teenages_pwd_key";
                // Same stored-password test as onAfterCreate: with no password the set-password
                // dialog opens, and with an existing one the close dialog opens.
                if (TextUtils.isEmpty(SPManager.getInstance().getString(key))) {
                    dialogContent.setType(TeenagersDialogForm.SET_PWD);//设置密码
                } else {
                    dialogContent.setType(TeenagersDialogForm.CLOSE_PWD);//关闭密码功能
                }
                presenter.getRouter().showTeenagersDialog(dialogContent);
            } else if (v.getId() == R.id.tv_edit_pwd) {
                TeenagersDialogForm dialogContent = new TeenagersDialogForm();
                dialogContent.setType(TeenagersDialogForm.EDIT_PWD);//修改密码
                presenter.getRouter().showTeenagersDialog(dialogContent);
            }
        }
    };
}
