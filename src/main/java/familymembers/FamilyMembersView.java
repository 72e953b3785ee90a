package familymembers;

import mvp.BaseView;

/**
 * 伪MVP中的V
 *
 */
public interface FamilyMembersView extends BaseView {
    /**
     * 空数据状态
     *
     * @param isEmpty
     */
    void setEmptyState(boolean isEmpty);
}
