package ouidcore;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The app's own open-id store: the ids live in a private preferences file of the app.
 */
public class LorviRoCore {

    public static class IdHelper {

        public static class IdSource {
            public static final String PREFS = "ouid_store";

            /** Makes sure the OUID exists; returns whether it could be read back. */
            public static boolean loadOuid(Context context) {
                SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
                if (!prefs.contains("OUID")) {
                    prefs.edit().putString("OUID", UUID.randomUUID().toString()).commit();
                }
                return readValue(context, "OUID") != null;
            }

            public static String readValue(Context context, String name) {
                return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(name, null);
            }
        }
    }
}
