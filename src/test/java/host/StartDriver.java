package host;

import android.app.Activity;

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
 * arguments separated by commas, such as openMain,live or joinLantaRenById,801; the user allows the
 * permissions the app asks for) and the steps given as -Dsteps
 * (type:ID:TEXT, click:ID, back, route:ROUTE, row:ID:N, live:PHONE:TITLE, post:PHONE:TEXT, call:PHONE:PATH:FORM,
 * family:OWNER,MEMBER...:NAME (phones), separated by ';'; TEXT
 * "@code" is the sign-in code the stand-in
 * printed for the phone typed last), on a 720 x 1280 px screen; prints the front screen's texts
 * and saves its picture as target/screen.png. Run: mvn test -Dtest=StartDriver [-Droute=...] [-Dsteps=...]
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
                    front = host.click(host.id(part[1]));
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
                case "call":
                    // another client: that phone's account calls the stand-in's PATH with the form
                    // NAME=VALUE&..., a VALUE @PHONE standing for that phone's account id
                    String[] call = part[2].split(":", 2);
                    List<String> form = new ArrayList<>();
                    for (String pair : call[1].split("&")) {
                        for (String value : pair.split("=", 2)) {
                            form.add(value.startsWith("@") ? String.valueOf(AppHost.backend().state.accountFor(value.substring(1)).id) : value);
                        }
                    }
                    backend.BackendState caller = AppHost.backend().state;
                    AppHost.call(caller.newSession(caller.accountFor(part[1])), call[0], form.toArray(new String[0]));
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
                    && Arrays.stream(method.getParameterTypes()).allMatch(type -> type == String.class || type == int.class)) {
                Object[] args = parts.toArray();
                for (int i = 0; i < args.length; i++) {
                    if (method.getParameterTypes()[i] == int.class) {
                        args[i] = Integer.valueOf(parts.get(i));
                    }
                }
                method.invoke(router, args);
                return;
            }
        }
        throw new IllegalArgumentException("the router has no " + name + " taking " + parts.size() + " strings or numbers");
    }
}
