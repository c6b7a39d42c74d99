// Part of the backend stand-in (see MarsServer): the images it serves.
package marsserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * img/&lt;name&gt;.png: a solid-colour PNG drawn on the fly, its colour taken from the name and
 * its size from a "_&lt;w&gt;x&lt;h&gt;" ending of the name (200×200 otherwise), e.g.
 * img/store_1001_640x480.png. upload/&lt;name&gt;: a file the app uploaded, as it was sent.
 */
public final class Images {

    private static final Pattern SIZE = Pattern.compile("_(\\d{1,4})x(\\d{1,4})$");
    private static final int DEFAULT_SIZE = 200;
    private static final Map<String, byte[]> CACHE = new LinkedHashMap<String, byte[]>();

    static {
        System.setProperty("java.awt.headless", "true");
    }

    private Images() {
    }

    static void register(MarsServer server) {
        server.routePrefix("img/", new MarsServer.Handler() {
            @Override
            public Object handle(Request request) {
                String name = request.path().substring("img/".length());
                int dot = name.lastIndexOf('.');
                if (dot >= 0) {
                    name = name.substring(0, dot);
                }
                if (name.isEmpty()) {
                    return Reply.notFound(request.path());
                }
                return Reply.bytes("image/png", placeholder(name));
            }
        });
        server.routePrefix("upload/", new MarsServer.Handler() {
            @Override
            public Object handle(Request request) {
                State.Upload upload = request.state().upload(request.path().substring("upload/".length()));
                if (upload == null) {
                    return Reply.notFound(request.path());
                }
                return Reply.bytes(upload.contentType, upload.bytes);
            }
        });
    }

    /** The PNG of a placeholder name (without ".png"). */
    public static synchronized byte[] placeholder(String name) {
        byte[] png = CACHE.get(name);
        if (png == null) {
            int width = DEFAULT_SIZE;
            int height = DEFAULT_SIZE;
            Matcher matcher = SIZE.matcher(name);
            if (matcher.find()) {
                width = Math.max(1, Integer.parseInt(matcher.group(1)));
                height = Math.max(1, Integer.parseInt(matcher.group(2)));
            }
            int hash = name.hashCode();
            Color color = Color.getHSBColor((hash & 0xffff) / 65536f, 0.45f, 0.85f);
            BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            g.setColor(color);
            g.fillRect(0, 0, width, height);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            png = out.toByteArray();
            if (CACHE.size() > 200) {
                CACHE.clear();
            }
            CACHE.put(name, png);
        }
        return png;
    }

    /** {width, height} of the placeholder an address img/&lt;name&gt;.png names. */
    static int[] sizeOf(String url) {
        String name = url == null ? "" : url.substring(url.lastIndexOf('/') + 1);
        Matcher matcher = SIZE.matcher(name.endsWith(".png") ? name.substring(0, name.length() - 4) : name);
        return matcher.find() ? new int[]{Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2))}
                : new int[]{DEFAULT_SIZE, DEFAULT_SIZE};
    }

    /** {width, height} of image bytes, {0, 0} when they aren't an image ImageIO reads. */
    static int[] size(byte[] bytes) {
        try {
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
            if (image != null) {
                return new int[]{image.getWidth(), image.getHeight()};
            }
        } catch (IOException | RuntimeException ignored) {
        }
        return new int[]{0, 0};
    }

    /** A content type for a file name. */
    static String typeOf(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".png")) {
            return "image/png";
        } else if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (lower.endsWith(".gif")) {
            return "image/gif";
        } else if (lower.endsWith(".webp")) {
            return "image/webp";
        }
        return "application/octet-stream";
    }
}
