package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;
import backend.FamilyRoutes;

/**
 * Does the Android host's part for the start driver and the tests: runs the backend stand-in,
 * starts the activities the app asks for, finishes the ones it closes, runs the main looper
 * while requests are answered, and reads or draws the front screen.
 */
public class AppHost {
    private static BackendServer backend;

    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();

    /**
     * Each test starts the app as a new process would: with no push connection, RTC session or voice
     * clip left open, and no tap remembered from an earlier test's clock (each test's clock starts anew, so
     * such a tap would read as recent and the next one as a fast click), and no shared-file folders
     * that FileProvider kept from an earlier test's app folders.
     */
    public AppHost() {
        app.click.ClickUtil.lastClickTime = 0;
        try {
            java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        app.room.RoomMessageReceiver.getInstance().disconnect();
        app.video.render.VideoManager.getInstance().destroy();
        audioengine.AudioEngine.getInstance().release();
    }

    /**
     * The backend stand-in; the app is pointed at it through the app.server.url property. Each
     * Robolectric sandbox has its own copy of this class, so each call points the property at
     * this sandbox's server.
     */
    public static synchronized BackendServer backend() {
        if (backend == null) {
            try {
                backend = new BackendServer().start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("app.server.url", backend.url());
        return backend;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Signs the app in as a new account of the stand-in (a session made on the server side, as a
     * sign-in would) and opens the home page; returns the account.
     */
    public backend.BackendState.Account signIn(String mobile) {
        backend.BackendState state = backend().state;
        backend.BackendState.Account account = state.accountFor(mobile);
        // the user as the sign-in answers it
        com.app.model.protocol.bean.User user = com.alibaba.fastjson.JSON.parseObject(
                com.alibaba.fastjson.JSON.toJSONString(account.toJson()), com.app.model.protocol.bean.User.class);
        user.setSid(state.newSession(account));
        app.api.ApiProvider.getApiRegistry().handleUser(user);
        settle();
        long end = System.currentTimeMillis() + 15000;
        while (!backend().pushSocket.isConnected(account.id) && System.currentTimeMillis() < end) {
            sleep(20);
        }
        return account;
    }

    /** A request to the stand-in as another client would send it, with that client's session. */
    public static String call(String sid, String path, String... nameValues) throws IOException {
        StringBuilder form = new StringBuilder("sid=" + sid);
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            form.append('&').append(nameValues[i]).append('=')
                    .append(java.net.URLEncoder.encode(nameValues[i + 1], "UTF-8"));
        }
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection)
                new java.net.URL(backend().url() + path).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(form.toString().getBytes("UTF-8"));
        try (java.io.InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    /** A family of the stand-in that the owner creates under the name, then each member joins. */
    public static FamilyRoutes.Family family(backend.BackendState.Account owner, String name,
            backend.BackendState.Account... members) throws IOException {
        backend.BackendState state = backend().state;
        call(state.newSession(owner), "/api/families/create", "name", name);
        FamilyRoutes.Family family = FamilyRoutes.of(backend()).familyOf(owner.id);
        for (backend.BackendState.Account member : members) {
            call(state.newSession(member), "/api/families/join", "family_id", String.valueOf(family.id));
        }
        return family;
    }

    /** Runs the main looper until the condition holds or 15 seconds passed. */
    public boolean waitFor(java.util.function.BooleanSupplier condition) {
        return waitFor(condition, 15000);
    }

    /** Runs the main looper until the condition holds or the given milliseconds passed. */
    public boolean waitFor(java.util.function.BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            sleep(20);
        }
        return false;
    }

    /** Starts the launcher activity that the manifest names and runs until the app is idle. */
    public Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        List<ResolveInfo> found = app().getPackageManager().queryIntentActivities(main, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("the manifest names no launcher");
        }
        main.setClassName(app(), found.get(0).activityInfo.name);
        start(main);
        return settle();
    }

    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> clazz = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
                for (ActivityController<? extends Activity> controller : stack) {
                    if (!controller.get().isDestroyed()) {
                        controller.get().finish();
                    }
                }
            }
            if (!stack.isEmpty() && !front().isFinishing()) {
                stack.get(stack.size() - 1).pause();
            }
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(clazz, intent).setup();
            stack.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the main looper, gives the app's background requests time to be answered, starts
     * the activities it asked for and closes the finished ones, until nothing changes for a
     * while or about 10 seconds passed. Returns the front activity.
     */
    public Activity settle() {
        long end = System.currentTimeMillis() + 10_000;
        int quiet = 0;
        while (quiet < 6 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            Intent next;
            while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
                if (next.getComponent() != null) {
                    start(next);
                    changed = true;
                }
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> controller = stack.get(i);
                if (controller.get().isFinishing() && !controller.get().isDestroyed()) {
                    boolean wasFront = i == stack.size() - 1;
                    // a result it set goes to the page under it, which started it for one
                    org.robolectric.shadows.ShadowActivity done = shadowOf(controller.get());
                    if (i > 0 && (done.getResultCode() != Activity.RESULT_CANCELED || done.getResultIntent() != null)) {
                        shadowOf(stack.get(i - 1).get()).receiveResult(controller.getIntent(), done.getResultCode(), done.getResultIntent());
                    }
                    controller.pause().stop().destroy();
                    stack.remove(i);
                    changed = true;
                    if (wasFront && !stack.isEmpty() && !front().isFinishing()) {
                        stack.get(stack.size() - 1).resume();
                    }
                }
            }
            quiet = changed || busy() ? 0 : quiet + 1;
            sleep(40);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return front();
    }

    /** True while a request of the app is on its way or the main looper has work due. */
    private static boolean busy() {
        java.util.concurrent.ExecutorService executor = com.app.model.net.HTTPCaller.Instance().executor;
        boolean requests = executor instanceof java.util.concurrent.ThreadPoolExecutor
                && ((java.util.concurrent.ThreadPoolExecutor) executor).getActiveCount() > 0;
        return requests || !shadowOf(Looper.getMainLooper()).isIdle();
    }

    /** Lets the main looper's clock run forward, so delayed work (timers) happens. */
    public void advance(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    public Activity front() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public <T extends View> T view(int id) {
        T view = front().findViewById(id);
        if (view == null) {
            throw new IllegalStateException("no view " + app().getResources().getResourceEntryName(id) + " on " + front());
        }
        return view;
    }

    /** The text of the front page's text view with this id. */
    public String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** The colour that fills the view's background in its current state (0: none). */
    public static int fill(View view) {
        android.content.res.ColorStateList color = ((android.graphics.drawable.GradientDrawable) view.getBackground().getCurrent()).getColor();
        return color == null ? 0 : color.getDefaultColor();
    }

    public int id(String name) {
        int id = app().getResources().getIdentifier(name, "id", app().getPackageName());
        if (id == 0) {
            throw new IllegalArgumentException("no id " + name);
        }
        return id;
    }

    public Activity click(int id) {
        view(id).performClick();
        return settle();
    }

    public Activity type(int id, String text) {
        EditText edit = view(id);
        edit.setText(text);
        return settle();
    }

    /** Fills the red packet form now showing (coins, shares, greeting) and sends it; the form is returned. */
    public android.app.Dialog sendRedPacket(String amount, String num, String title) {
        settle();
        android.app.Dialog form = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) form.findViewById(com.bravatro.assemble.R.id.et_amount)).setText(amount);
        ((TextView) form.findViewById(com.bravatro.assemble.R.id.et_num)).setText(num);
        ((TextView) form.findViewById(com.bravatro.assemble.R.id.et_title)).setText(title);
        form.findViewById(com.bravatro.assemble.R.id.tv_send).performClick();
        return form;
    }

    public Activity back() {
        front().onBackPressed();
        return settle();
    }

    /** The texts of the front screen's shown views, in screen order. */
    public List<String> visibleTexts() {
        List<String> texts = new ArrayList<>();
        collect(front().getWindow().getDecorView(), texts);
        return texts;
    }

    static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the front screen, at the display's size that the app lays its pages out for, into target/<name>.png. */
    public File screenshot(String name) throws IOException {
        return draw(front().getWindow().getDecorView(), name, View.MeasureSpec.EXACTLY);
    }

    /** Draws the view, measured against the display's size in the mode given, into target/<name>.png. */
    static File draw(View root, String name, int mode) throws IOException {
        int width = app().getResources().getDisplayMetrics().widthPixels;
        int height = app().getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, mode), View.MeasureSpec.makeMeasureSpec(height, mode));
        width = root.getMeasuredWidth();
        height = root.getMeasuredHeight();
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
