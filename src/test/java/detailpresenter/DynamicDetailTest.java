/*
 * Creates a post on the test backend with one comment by a second account, signs in a third
 * account, and opens the post's detail page through the API registry to drive
 * DynamicDetailCylWidget. Helpers type and send comments through the page and collect the row
 * titles of the sheet that a long press opens. The comment count is checked in three places that
 * must agree: the backend post's comments list, the widget's comment RecyclerView, and the first
 * tab's title.
 */
package detailpresenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseActivity;
import com.app.model.form.UserForm;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.api.ApiProvider;
import backend.BackendState;
import backend.ProfileRoutes;
import c.y.l.m.dynamic.R;
import c.y.l.m.dynamic.dynamicdetail.DynamicDetailCylWidget;
import com.bravatro.assemble.activity.DynamicDetailCylActivity;
import dialogs.ActionSheetDialog;
import host.AppHost;

/** A post's detail shows the post and its comments, takes a comment, refuses an empty one, and lets one delete only one's own comment. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class DynamicDetailTest {
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    /**
     * One account writes the post and another comments through the comments API with its own new
     * session, so neither of them is the viewer signed in later.
     */
    private ProfileRoutes.Post postWithAComment(String author, String commenter) throws Exception {
        BackendState state = AppHost.backend().state;
        ProfileRoutes.Post post = ProfileRoutes.of(AppHost.backend()).addPost(state.accountFor(author).id, "今天去海边看日落");
        AppHost.call(state.newSession(state.accountFor(commenter)), "/api/dynamics/comments/create",
                "dynamic_id", String.valueOf(post.id), "content", "好美的晚霞");
        return post;
    }

    private DynamicDetailCylWidget open(ProfileRoutes.Post post) {
        ApiProvider.getApiRegistry().openDynamicDetail(new UserForm(String.valueOf(post.id), false));
        host.settle();
        assertTrue(host.front() instanceof DynamicDetailCylActivity);
        // The activity keeps its page in BaseActivity's widget field, and the cast gives access to
        // commentList and tabLayout.
        return (DynamicDetailCylWidget) ((BaseActivity) host.front()).widget;
    }

    private void send(String text) {
        // The clock moves one second ahead before each send, spacing the tap from any earlier
        // click.
        host.advance(1000);
        host.type(R.id.et_content, text);
        host.click(R.id.tv_send);
    }

    private static List<String> longPressMenu(RecyclerView comments, int row) {
        // After the long press, the sheet is the latest dialog, and its row titles are read in
        // display order.
        comments.getChildAt(row).performLongClick();
        ActionSheetDialog sheet = (ActionSheetDialog) ShadowDialog.getLatestDialog();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < sheet.itemsView.getChildCount(); i++) {
            titles.add(((TextView) sheet.itemsView.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    @Test
    public void aPostShowsItsCommentsTakesOneAndRefusesAnEmptyOne() throws Exception {
        ProfileRoutes.Post post = postWithAComment("13700000801", "13700000802");
        host.signIn("13700000803");
        DynamicDetailCylWidget page = open(post);
        assertTrue(host.visibleTexts().contains("今天去海边看日落"));
        assertTrue(host.visibleTexts().contains("好美的晚霞"));
        // the comment box carries none of the chat's menu row
        assertTrue(Collections.disjoint(host.visibleTexts(), List.of("图片", "拍照", "通话", "礼物", "常用语", "红包")));
        // A new comment goes to the front: index 0 in the backend list and the first row on
        // screen. The tab count goes from 1 to 2.
        send("我也想去");
        assertEquals(2, post.comments.size());
        assertEquals("我也想去", post.comments.get(0).content);
        assertEquals("我也想去", ((TextView) page.commentList.recyclerView.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("评论(2)", page.tabLayout.getTitleView(0).getText().toString());
        // Text made only of spaces is refused, so the backend still holds two comments.
        send("   ");
        assertEquals(2, post.comments.size());
    }

    @Test
    public void onlyOnesOwnCommentMayBeDeleted() throws Exception {
        ProfileRoutes.Post post = postWithAComment("13700000811", "13700000812");
        BackendState.Account me = host.signIn("13700000813");
        DynamicDetailCylWidget page = open(post);
        // The newest comment comes first, so row 0 is the viewer's own comment and row 1 is the
        // other commenter's.
        send("沙发");
        RecyclerView comments = page.commentList.recyclerView;
        // One's own comment offers delete and cancel, while another's offers reply, report and
        // cancel.
        assertEquals(List.of("删除", "取消"), longPressMenu(comments, 0));
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(List.of("回复", "举报", "取消"), longPressMenu(comments, 1));
        ShadowDialog.getLatestDialog().dismiss();
        // the stand-in refuses another's comment to anyone but its writer and the post's author
        String refused = AppHost.call(AppHost.backend().state.newSession(me), "/api/dynamics/comments/delete",
                "comment_id", String.valueOf(post.comments.get(1).id));
        // The response body is the assertion message, so a failure prints what the backend
        // returned.
        assertTrue(refused, refused.contains("只能删除自己的评论"));
        // The sheet for row 0 is opened again, and its first row, 删除, is clicked to delete the
        // viewer's own comment.
        longPressMenu(comments, 0);
        ((ActionSheetDialog) ShadowDialog.getLatestDialog()).itemsView.getChildAt(0).performClick();
        host.settle();
        // Only the other account's comment is left, and the list and the tab count both drop to
        // one.
        assertEquals(1, post.comments.size());
        assertEquals("好美的晚霞", post.comments.get(0).content);
        assertEquals(1, comments.getAdapter().getItemCount());
        assertEquals("评论(1)", page.tabLayout.getTitleView(0).getText().toString());
    }
}
