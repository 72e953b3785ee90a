/*
 * Tests the chat input bar on its own. A fresh ChatInputCyl is mounted in an open chat page below
 * an image strip, and its callback is answered by a dynamic proxy that records sent texts as
 * first:second arguments and picked stickers by URL. The test then drives typing, the 800 ms send
 * guard, the barrage flag, keyword stickers, the phrase panel, quick replies and drafts. Drafts
 * are checked by mounting a second bar on the same page and loading the same keys.
 */
package c.y.l.m.chatinput;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.app.model.protocol.bean.EmoticonImage;
import com.app.model.protocol.bean.QuickReply;
import com.bravatro.assemble.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.AppHost;

/**
 * The chat input bar in a chat page: typed text is sent once per 800 ms, with the barrage
 * flag when the switch is on; a sticker keyword brings the stand-in's stickers; panels open;
 * quick replies show; the draft comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatInputTest {
    private final AppHost host = new AppHost();
    /**
     * One entry per onSendText call, its first two arguments joined by a colon, as in 0:你好.
     */
    private final List<String> sent = new ArrayList<>();
    /**
     * The file_url of each sticker chosen through onEmoticonSelected.
     */
    private final List<String> picked = new ArrayList<>();

    @BeforeClass
    public static void backend() {
        AppHost.backend();
    }

    private ChatInputCyl mount(Activity page) {
        ChatInputCyl input = new ChatInputCyl(page);
        LinearLayout root = new LinearLayout(page);
        root.setOrientation(LinearLayout.VERTICAL);
        RecyclerView strip = new RecyclerView(page);
        root.addView(strip);
        root.addView(input);
        page.setContentView(root);
        // The strip added above the bar is where keyword stickers appear.
        input.setRvImage(strip);
        // The proxy records only onSendText and onEmoticonSelected and returns null for every
        // method.
        input.setCallback((ChatInputCyl.ChatInputCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{ChatInputCyl.ChatInputCallback.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onSendText")) {
                        sent.add(args[0] + ":" + args[1]);
                    } else if (method.getName().equals("onEmoticonSelected")) {
                        picked.add(((EmoticonImage) args[0]).getFile_url());
                    }
                    return null;
                }));
        host.settle();
        return input;
    }

    @Test
    public void sendsSearchesStickersAndKeepsDrafts() {
        host.signIn("13700002401");
        int partner = AppHost.backend().state.accountFor("13700002402").id;
        app.api.ApiProvider.getApiRegistry().openChat(new com.app.model.form.UserForm(partner, "", ""));
        Activity page = host.settle();
        ChatInputCyl input = mount(page);

        host.type(R.id.et_content, "   ");
        assertEquals(View.GONE, input.btnSend.getVisibility());
        host.type(R.id.et_content, "你好");
        assertEquals(View.VISIBLE, input.btnSend.getVisibility());
        host.click(R.id.tv_send);
        // A second tap within 800 ms is dropped, so only one 0:你好 is recorded.
        host.click(R.id.tv_send);
        assertEquals(Arrays.asList("0:你好"), sent);
        // Moving lastClickTime back 801 ms puts the next tap past the 800 ms guard without
        // waiting.
        input.lastClickTime -= 801;
        input.setHaveSwitchButton(true);
        input.setHintTexts("说点什么", "发条弹幕");
        input.setBarrageChecked(true);
        assertEquals("发条弹幕", input.et_content.getHint().toString());
        // With the barrage switch checked, the same text goes out with 1 as its first argument.
        host.click(R.id.tv_send);
        assertEquals(Arrays.asList("0:你好", "1:你好"), sent);

        input.setEmoticonKeywords(Arrays.asList("哈哈", "晚安"));
        input.setKeyword_max_length(4);
        host.type(R.id.et_content, "哈哈");
        // Typing a listed keyword fills the strip with that keyword's stickers; two are expected
        // for 哈哈.
        assertTrue(host.waitFor(() -> input.expressionAdapter.getItemCount() == 2));
        assertEquals(View.VISIBLE, input.rv_image.getVisibility());
        // The strip is measured and laid out by hand at 1000x200 so its second child exists to
        // click.
        input.rv_image.measure(0, 0);
        input.rv_image.layout(0, 0, 1000, 200);
        input.rv_image.getChildAt(1).performClick();
        assertTrue(picked.get(0).endsWith("haha_2.gif"));

        host.click(R.id.iv_emoticon);
        assertEquals(View.VISIBLE, input.el_emoticon.getVisibility());
        input.setCanOpenUEPanelView(true);
        input.setHaveUsefulExpressions(Arrays.asList("在吗", "晚安啦"));
        host.click(R.id.atv_useful_expressions_more);
        host.settle();
        assertEquals(View.VISIBLE, input.el_useufl_expressions.getVisibility());
        // Zeroing lastClickTime clears the guard before the phrase tap.
        input.lastClickTime = 0;
        input.el_useufl_expressions.getChildAt(1).performClick();
        assertEquals("1:晚安啦", sent.get(2));

        QuickReply reply = new QuickReply();
        reply.content = "马上到";
        input.setReplyList(Arrays.asList(reply, new QuickReply()));
        assertEquals(2, input.rv_quick_replies.getAdapter().getItemCount());

        // A draft saved under keys 24 and 1 must come back in a newly mounted bar for the same
        // keys, and not for 24 and 2.
        input.loadDraft(24, 1);
        host.type(R.id.et_content, "没写完");
        input.saveDraft();
        ChatInputCyl again = mount(page);
        again.loadDraft(24, 1);
        assertEquals("没写完", ((EditText) again.getEtContent()).getText().toString());
        again.loadDraft(24, 2);
        assertEquals("", again.getEtContent().getText().toString());
    }
}
