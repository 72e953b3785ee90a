/*
 * Callbacks SelectUsersPresenter uses to report invite success, an empty list and selection
 * changes.
 */
package selectusers;

import mvp.BaseView;

public interface SelectUsersView extends BaseView {
    /**
     * 成功后，通知界面
     */
    void onSuccess();

    /**
     * 空数据状态
     *
     * @param empty
     */
    void setEmptyState(boolean empty);

    /**
     * 发生变化
     */
    void onSelectionChanged();
}
