package backend;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Part of the backend stand-in: the pictures it names (menu backgrounds, banners, avatars, covers,
 * gift icons, ...). A picture uploaded to /api/uploads is served back at the url it was given
 * (BackendServer.files); any other picture under /files/ is a plain solid placeholder, one colour
 * per kind, the kind being the longest of KINDS that its file name begins with. The colours are
 * dark enough for the white words that the app writes over some of them (the home tab's menus).
 */
public class PictureRoutes {
    /** kind -> colour (RGB) and size (width, height) of its placeholder. */
    static final Map<String, int[]> KINDS = new LinkedHashMap<>();

    static {
        KINDS.put("picture", new int[]{0x9E9E9E, 16, 16});
        KINDS.put("avatar", new int[]{0x5C8FD6, 16, 16});
        KINDS.put("family", new int[]{0x3FA37A, 16, 16});
        KINDS.put("banner", new int[]{0x3A6EA5, 36, 10});
        KINDS.put("menu_fast_video", new int[]{0x6A4BE0, 22, 13});
        KINDS.put("menu_fast_audio", new int[]{0xC83A6C, 22, 13});
        KINDS.put("menu_throw_ball", new int[]{0xC2561A, 22, 13});
        KINDS.put("menu_profile", new int[]{0x2E7D52, 22, 13});
        KINDS.put("gift", new int[]{0xE0A020, 16, 16});
        KINDS.put("ring", new int[]{0xD4AF37, 16, 16});
        KINDS.put("room_bg", new int[]{0x33415C, 9, 16});
        KINDS.put("room_decorate", new int[]{0x6B5B95, 16, 16});
        KINDS.put("air_drop", new int[]{0xE8833A, 16, 16});
        KINDS.put("cover", new int[]{0x55606E, 16, 9});
    }

    private static BackendServer server;

    static void register(BackendServer backend) {
        server = backend;
    }

    /** The url of kind's placeholder picture. */
    public static String url(String kind) {
        return server.url() + "/files/" + kind + ".png";
    }

    /** The placeholder picture for path (a png under /files/ of one of KINDS), or null. */
    static byte[] placeholder(String path) {
        if (!path.startsWith("/files/") || !path.matches(".*\\.(png|jpg|gif)")) {
            return null;
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        String kind = "picture";
        for (String each : KINDS.keySet()) {
            if (name.startsWith(each) && (kind.equals("picture") || each.length() > kind.length())) {
                kind = each;
            }
        }
        int[] colour = KINDS.get(kind);
        BufferedImage image = new BufferedImage(colour[1], colour[2], BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < colour[2]; y++) {
            for (int x = 0; x < colour[1]; x++) {
                image.setRGB(x, y, colour[0]);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
