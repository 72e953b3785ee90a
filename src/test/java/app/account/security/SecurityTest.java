package app.account.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Menu;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.api.ApiProvider;
import host.AppHost;
import recycler.ViewHolder;

/**
 * J69: the account security menus show the bind state of mobile and WeChat; binding WeChat through
 * the presenter updates the row; a row's click reaches the view.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {
    private final AppHost host = new AppHost();
    private final List<Object> heard = new ArrayList<>();

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    private class Screen implements SecurityView {
        public void navigateToMenu(Menu menu) { heard.add(menu.getUrl()); }
        public void onUserUpdated() { heard.add("updated"); }
        public void showToast(String msg) { heard.add(msg); }
        public void showToast(int resId) { }
        public void showProgress() { }
        public void hideProgress() { }
        public void startRequestData() { }
        public void requestDataFinish() { }
    }

    private String state(SecurityMenuAdapter adapter, ViewHolder row, int position) {
        adapter.onBindViewHolder(row, position);
        TextView state = row.itemView.findViewById(host.id("tv_state"));
        return state.getVisibility() == View.VISIBLE ? state.getText().toString() : "";
    }

    /** Takes the signed-in user again from the server, as it is now. */
    private void refresh() {
        RuntimeData.getInstance().getUser().setAccount_security_menus(null);
        ApiProvider.getServerApi().fetchLoggedUser(new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                ApiProvider.getApiRegistry().signIn(user);
            }
        });
        assertTrue(host.waitFor(() -> RuntimeData.getInstance().getUser().getAccount_security_menus() != null));
    }

    @Test
    public void menusShowTheBindStateAndFollowAnUpdate() {
        host.signIn("13600000071");
        refresh();
        SecurityPresenter presenter = new SecurityPresenter(new Screen());
        SecurityMenuAdapter adapter = new SecurityMenuAdapter(presenter);
        assertEquals(3, adapter.getItemCount());
        ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(host.front()), 0);
        assertEquals("13600000071", state(adapter, row, 0));
        assertEquals("未绑定", state(adapter, row, 1));
        assertEquals("", state(adapter, row, 2));

        presenter.updateUser("weixin_nickname", "小明", "");
        assertTrue(host.waitFor(() -> heard.contains("updated")));
        assertEquals("小明", presenter.getCurrentUser().getWeixin_nickname());
        refresh();
        assertEquals("小明", state(adapter, row, 1));
        row.itemView.performClick();
        assertEquals("app://users/bind_weixin", heard.get(heard.size() - 1));
    }
}
