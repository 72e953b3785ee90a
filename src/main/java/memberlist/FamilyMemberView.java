package memberlist;

import mvp.BaseView;

/**
 * The member management list as its presenter sees it.
 */
public interface FamilyMemberView extends BaseView {
    /** A row (position) or the whole list (-1) changed; isEmpty when no member is left. */
    void onDataChanged(int position, boolean isEmpty);

    /** A member's row was tapped: offer what the signed-in user may do to that member. */
    void showMemberMenu(int position);

    /** The signed-in user handed the leadership over and is now a plain member. */
    void onQuitFamily();
}
