package familyapply;

import mvp.BaseView;

/**
 * The join applications list as its presenter sees it.
 */
public interface FamilyApplyView extends BaseView {
    /** Clears the select-all state and the selection, after a batch was handled. */
    void resetSelection();

    /** The list loaded; true when there are no applications. */
    void setEmptyState(boolean isEmpty);
}
