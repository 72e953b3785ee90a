package host;

import android.app.Activity;
import android.view.View;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.api.ApiProvider;

/**
 * Starts the program in its host: the backend stand-in, then the launcher from the manifest;
 * follows the route given as -Droute (an app:// link, or a router method and its string or number
 * arguments separated by commas, an object one as JSON, such as openMain,live, joinLantaRenById,801 or
 * openRedPacketRain,{}; the user allows the permissions the app asks for) and the steps given as -Dsteps
 * (type:ID:TEXT, click:ID, tap:TEXT, back, route:ROUTE, row:ID:N, live:PHONE:TITLE, post:PHONE:TEXT,
 * family:OWNER,MEMBER...:NAME (phones), coins:PHONE:N, call:PHONE:PATH:NAME=VALUE&..., separated by ';'; TEXT
 * "@code" is the sign-in code the stand-in
 * printed for the phone typed last), on a 720 x 1280 px screen; prints the front screen's texts
 * and saves its picture as target/screen.png, and those of a dialog shown over it as target/dialog.png. Run: mvn test -Dtest=StartDriver [-Droute=...] [-Dsteps=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w720dp-h1280dp")
public class StartDriver {

    @BeforeClass
    public static void startBackend() {
        AppHost.backend();
    }

    @Test
    public void run() throws Exception {
        AppHost host = new AppHost();
        Activity front = host.launch();
        String lastPhone = "";
        for (String step : System.getProperty("steps", "").split(";")) {
            if (step.isBlank()) {
                continue;
            }
            String[] part = step.trim().split(":", 3);
            switch (part[0]) {
                case "type":
                    String text = part[2];
                    if ("@code".equals(text)) {
                        text = AppHost.backend().state.lastCode(lastPhone);
                    } else {
                        lastPhone = text;
                    }
                    front = host.type(host.id(part[1]), text);
                    break;
                case "click":
                    host.advance(600); // the user's taps are apart, not a fast click
                    // a shown dialog takes the tap before the page under it
                    android.app.Dialog dialog = shownDialog();
                    if (dialog != null && dialog.findViewById(host.id(part[1])) != null) {
                        dialog.findViewById(host.id(part[1])).performClick();
                        front = host.settle();
                    } else {
                        front = host.click(host.id(part[1]));
                    }
                    break;
                case "tap":
                    // the shown text (on a shown dialog first), or the nearest clickable view holding it
                    android.app.Dialog over = shownDialog();
                    View shown = (over != null ? over.getWindow() : front.getWindow()).getDecorView();
                    View tapped = find(shown, part[1], false);
                    if (tapped == null) {
                        tapped = find(shown, part[1], true);
                    }
                    if (tapped == null) {
                        throw new IllegalArgumentException("no text " + part[1]);
                    }
                    while (!tapped.isClickable() && tapped.getParent() instanceof View) {
                        tapped = (View) tapped.getParent();
                    }
                    tapped.performClick();
                    front = host.settle();
                    break;
                case "coins":
                    // a test's own call: that phone's account gets the coins
                    AppHost.backend().state.addCoins(AppHost.backend().state.accountFor(part[1]).id, Integer.parseInt(part[2]));
                    break;
                case "call":
                    // another client: that phone's account asks the stand-in PATH:NAME=VALUE&...; @family is its family's id
                    backend.BackendState caller = AppHost.backend().state;
                    backend.FamilyRoutes.Family own = backend.FamilyRoutes.of(AppHost.backend()).familyOf(caller.accountFor(part[1]).id);
                    String[] request = part[2].split(":", 2);
                    List<String> values = new ArrayList<>();
                    for (String pair : request.length > 1 ? request[1].split("&") : new String[0]) {
                        for (String value : pair.replace("@family", own == null ? "0" : String.valueOf(own.id)).split("=", 2)) {
                            // @PHONE stands for that phone's account id
                            values.add(value.startsWith("@") ? String.valueOf(caller.accountFor(value.substring(1)).id) : value);
                        }
                    }
                    System.out.println("[call] " + AppHost.call(caller.newSession(caller.accountFor(part[1])), request[0], values.toArray(new String[0])));
                    front = host.settle();
                    break;
                case "back":
                    front = host.back();
                    break;
                case "live":
                    // another client: the stand-in's account of that phone goes live with the title
                    backend.BackendState state = AppHost.backend().state;
                    AppHost.call(state.newSession(state.accountFor(part[1])), "/api/lives/rooms/update", "title", part[2]);
                    break;
                case "post":
                    // another client: that phone's account posts the text
                    backend.ProfileRoutes.of(AppHost.backend()).addPost(AppHost.backend().state.accountFor(part[1]).id, part[2]);
                    break;
                case "family":
                    // a family named NAME with a cover, made by the first phone's account as the create page
                    // does, and joined by the others
                    String[] phones = part[1].split(",");
                    backend.BackendState people = AppHost.backend().state;
                    AppHost.call(people.newSession(people.accountFor(phones[0])), "/api/families/create",
                            "name", part[2], "avatar_url", backend.PictureRoutes.url("family"));
                    for (int i = 1; i < phones.length; i++) {
                        AppHost.call(people.newSession(people.accountFor(phones[i])), "/api/families/join", "family_id",
                                String.valueOf(backend.FamilyRoutes.of(AppHost.backend()).familyOf(people.accountFor(phones[0]).id).id));
                    }
                    break;
                case "route":
                    follow(step.trim().substring("route:".length()));
                    front = host.settle();
                    break;
                case "row":
                    androidx.recyclerview.widget.RecyclerView list = host.view(host.id(part[1]));
                    list.measure(1080, 1920);
                    list.layout(0, 0, 1080, 1920);
                    list.findViewHolderForAdapterPosition(Integer.parseInt(part[2])).itemView.performClick();
                    front = host.settle();
                    break;
                default:
                    throw new IllegalArgumentException("unknown step " + step);
            }
        }
        String route = System.getProperty("route", "");
        if (!route.isEmpty()) {
            follow(route);
            front = host.settle();
        }
        if (front == null) {
            System.out.println("[screen] (the app has closed its last page)");
            return;
        }
        System.out.println("[screen] " + front.getClass().getName());
        for (String text : host.visibleTexts()) {
            System.out.println("[screen]   " + text);
        }
        File picture = host.screenshot("screen");
        System.out.println("[screen] picture: " + picture.getAbsolutePath());
        android.app.Dialog dialog = shownDialog();
        if (dialog != null) {
            // the dialog over the page: its texts and its own picture
            System.out.println("[screen] dialog " + dialog.getClass().getName());
            List<String> texts = new ArrayList<>();
            AppHost.collect(dialog.getWindow().getDecorView(), texts);
            texts.forEach(text -> System.out.println("[screen]   " + text));
            System.out.println("[screen] picture: " + AppHost.draw(dialog.getWindow().getDecorView(), "dialog", View.MeasureSpec.AT_MOST).getAbsolutePath());
        }
    }

    /** The visible text view that reads text, or with prefix, the first that starts with it. */
    static View find(View view, String text, boolean prefix) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        String shown = view instanceof android.widget.TextView ? ((android.widget.TextView) view).getText().toString() : null;
        if (shown != null && (prefix ? shown.startsWith(text) : shown.equals(text))) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = find(((android.view.ViewGroup) view).getChildAt(i), text, prefix);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The dialog the app shows last, while it shows. */
    static android.app.Dialog shownDialog() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** Calls the router: handleUrl or openLink for a link, else the named method. */
    static void follow(String route) throws Exception {
        Object router = ApiProvider.getApiRegistry();
        // the user allows what the app asks for (the manifest's permissions)
        org.robolectric.Shadows.shadowOf(AppHost.app()).grantPermissions(AppHost.app().getPackageManager()
                .getPackageInfo(AppHost.app().getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        List<String> parts = new ArrayList<>(Arrays.asList(route.split(",")));
        String name = parts.remove(0);
        if (name.contains("://")) {
            for (Method method : router.getClass().getMethods()) {
                if (method.getName().equals("handleUrl") && method.getParameterCount() == 3) {
                    method.invoke(router, name, "", null);
                    return;
                }
            }
            router.getClass().getMethod("openLink", String.class).invoke(router, name);
            return;
        }
        for (Method method : router.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == parts.size()
                    && java.util.stream.IntStream.range(0, parts.size()).allMatch(i -> takes(method.getParameterTypes()[i], parts.get(i)))) {
                Object[] args = parts.toArray();
                for (int i = 0; i < args.length; i++) {
                    if (method.getParameterTypes()[i] == int.class) {
                        args[i] = Integer.valueOf(parts.get(i));
                    } else if (method.getParameterTypes()[i] != String.class) {
                        // an object argument given as JSON, such as {} for a bean with no fields set
                        args[i] = com.alibaba.fastjson.JSON.parseObject(parts.get(i), method.getParameterTypes()[i]);
                    }
                }
                method.invoke(router, args);
                return;
            }
        }
        throw new IllegalArgumentException("the router has no " + name + " taking " + parts.size() + " strings, numbers or objects");
    }

    /** A string, a number, or an object given as JSON. */
    static boolean takes(Class<?> type, String argument) {
        return type == String.class || type == int.class || !type.isPrimitive() && argument.startsWith("{");
    }
}
