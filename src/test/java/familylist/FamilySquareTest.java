package familylist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.ApiProvider;
import backend.BackendState;
import dialog.SearchDialog;
import backend.FamilyRoutes;
import c.y.l.m.family.list.FamilyListPageClyFragment;
import c.y.l.m.family.recommend.FamilyRecommendClyFragment;
import com.app.model.protocol.bean.Family;
import java.util.List;
import c.y.l.m.family.R;
import com.bravatro.assemble.activity.FamilyDetailCylActivity;
import com.bravatro.assemble.activity.FamilyListPageCylActivity;
import host.AppHost;

/** The family square shows my family and the recommended ones, finds one by name and opens a tapped one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class FamilySquareTest {
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    /** The family's place among the recommended ones (earlier tests' families are listed too). */
    private int positionOf(String name) {
        // Takes the square's first fragment, finds the recommend fragment on the pager's current
        // page, and scans its families list by name. Families created by earlier tests are listed
        // as well, so positions are compared, not taken as fixed. A missing name throws
        // AssertionError.
        FamilyListPageClyFragment square = (FamilyListPageClyFragment) ((androidx.fragment.app.FragmentActivity) host.front())
                .getSupportFragmentManager().getFragments().get(0);
        List<Family> families = ((FamilyRecommendClyFragment) square.pagerAdapter.getItem(square.viewPager.getCurrentItem())).families;
        for (int position = 0; position < families.size(); position++) {
            if (name.equals(families.get(position).getName())) {
                return position;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    private void openSquare() {
        ApiProvider.getApiRegistry().openFamilyList("");
        host.settle();
        assertTrue(host.front() instanceof FamilyListPageCylActivity);
    }

    /**
     * Every shown dialog stays in ShadowDialog's list, so the loop keeps the last SearchDialog; on
     * a later search the text goes into the newest one, not an earlier closed one.
     */
    private void search(String words) {
        host.click(R.id.iv_search);
        host.settle();
        Dialog dialog = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof SearchDialog) {
                dialog = shown;
            }
        }
        ((EditText) dialog.findViewById(R.id.et_search)).setText(words);
        dialog.findViewById(R.id.tv_search).performClick();
        host.settle();
    }

    @Test
    public void theSquareShowsMyFamilyAndTheRecommendedOnesFindsAndOpensOne() throws Exception {
        BackendState state = AppHost.backend().state;
        BackendState.Account me = host.signIn("13700000541");
        // The owner plus one joined member makes my family's count 2; the other family has only
        // its owner.
        FamilyRoutes.Family mine = AppHost.family(me, "广场之家", state.accountFor("13700000542"));
        FamilyRoutes.Family other = AppHost.family(state.accountFor("13700000543"), "星河广场会");
        openSquare();
        assertEquals("广场之家", host.text(R.id.tv_family_name));
        assertEquals("2", host.text(R.id.tv_person_number));
        assertEquals(android.view.View.GONE, host.front().findViewById(R.id.tv_create_family).getVisibility());
        RecyclerView list = host.front().findViewById(R.id.rv_families);
        // the larger family comes first among the recommended
        int shown = positionOf("星河广场会");
        assertTrue(positionOf("广场之家") < shown);
        // A search for an exact existing name opens that family's detail page directly.
        search("星河广场会");
        assertTrue(host.front() instanceof FamilyDetailCylActivity);
        assertEquals("星河广场会", host.text(R.id.tv_family_name));
        host.back();
        host.settle();
        // After going back, a name no family has gives the not-found toast and no new page.
        search("无此名字的家族");
        assertEquals("没有找到该家族", ShadowToast.getTextOfLatestToast());
        // findViewHolderForAdapterPosition is null for rows not laid out, so the list scrolls the
        // row into place first.
        list.scrollToPosition(shown);
        host.settle();
        list.findViewHolderForAdapterPosition(shown).itemView.performClick();
        host.settle();
        assertTrue(host.front() instanceof FamilyDetailCylActivity);
        assertEquals("ID:" + other.id, host.text(R.id.tv_family_id));
    }

    @Test
    public void withoutAFamilyTheCreateEntryShowsAndOpensCreation() throws Exception {
        host.signIn("13700000544");
        openSquare();
        // An account with no family gets no family card; only the create entry shows.
        assertEquals(android.view.View.GONE, host.front().findViewById(R.id.cl_family_root).getVisibility());
        assertEquals(android.view.View.VISIBLE, host.front().findViewById(R.id.tv_create_family).getVisibility());
        host.click(R.id.tv_create_family);
        host.settle();
        // The creation page is compared by its simple class name.
        assertEquals("CreateFamilyCylActivity", host.front().getClass().getSimpleName());
    }
}
