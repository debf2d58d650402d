// Stand-in for the app's backend (stubs/server): draws the small placeholder files it serves. The
// kind comes from the file name (icon-, sticker-, mask-, lut-, overlay-, else a preview card);
// colours come from the name, so each file looks different but the same on every start.
package stubserver;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;

final class Images {

    static {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
    }

    private Images() {
    }

    /** The placeholder for a served path such as /img/sticker-crown.png. */
    static byte[] draw(String path) {
        String base = path.substring(path.lastIndexOf('/') + 1).replaceFirst("\\.[a-z]+$", "");
        int dash = base.indexOf('-');
        String kind = dash < 0 ? "" : base.substring(0, dash);
        String name = base.substring(dash + 1);
        Color c = colour(name);
        BufferedImage img;
        switch (kind) {
            case "lut": img = lut(name); break;
            case "sticker": img = sticker(c); break;
            case "mask": img = mask(c); break;
            case "overlay": img = overlay(c); break;
            case "icon": img = card(c, 240, 180); break;
            default: img = card(c, 160, 160); break;
        }
        return encode(img, path.endsWith(".jpg") ? "jpg" : "png");
    }

    /** A picture standing for one image behind a shared link. */
    static byte[] photo(String seed) {
        return encode(card(colour(seed), 480, 360), "jpg");
    }

    static Color colour(String name) {
        return Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.55f, 0.9f);
    }

    private static BufferedImage card(Color c, int w, int h) {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = graphics(img);
        g.setPaint(new GradientPaint(0, 0, c, w, h, c.darker()));
        g.fillRect(0, 0, w, h);
        g.setColor(new Color(255, 255, 255, 200));
        int d = Math.min(w, h) / 2;
        g.fillOval((w - d) / 2, (h - d) / 2, d, d);
        g.dispose();
        return img;
    }

    private static BufferedImage sticker(Color c) {
        BufferedImage img = new BufferedImage(256, 128, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = graphics(img);
        g.setColor(c);
        g.fillOval(8, 16, 104, 96);
        g.fillOval(144, 16, 104, 96);
        g.setColor(Color.WHITE);
        g.setStroke(new BasicStroke(6));
        g.drawOval(8, 16, 104, 96);
        g.drawOval(144, 16, 104, 96);
        g.dispose();
        return img;
    }

    /** A face mask in the face mesh's texture space: tinted cheeks on a clear ground. */
    private static BufferedImage mask(Color c) {
        BufferedImage img = new BufferedImage(512, 512, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = graphics(img);
        g.setColor(new Color(c.getRed(), c.getGreen(), c.getBlue(), 110));
        g.fillOval(90, 260, 120, 90);
        g.fillOval(302, 260, 120, 90);
        g.dispose();
        return img;
    }

    /** A light leak or texture laid over the photo. */
    private static BufferedImage overlay(Color c) {
        BufferedImage img = new BufferedImage(512, 512, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = graphics(img);
        g.setPaint(new GradientPaint(0, 0, new Color(c.getRed(), c.getGreen(), c.getBlue(), 200), 512, 512, new Color(255, 255, 255, 0)));
        g.fillRect(0, 0, 512, 512);
        g.dispose();
        return img;
    }

    /** A 512x512 colour lookup table: 8x8 tiles of 64x64, blue picks the tile, red x, green y. */
    private static BufferedImage lut(String name) {
        BufferedImage img = new BufferedImage(512, 512, BufferedImage.TYPE_INT_RGB);
        for (int b = 0; b < 64; b++) {
            for (int gr = 0; gr < 64; gr++) {
                for (int r = 0; r < 64; r++) {
                    float[] v = grade(name, r / 63f, gr / 63f, b / 63f);
                    img.setRGB((b % 8) * 64 + r, (b / 8) * 64 + gr, rgb(v[0], v[1], v[2]));
                }
            }
        }
        return img;
    }

    private static float[] grade(String name, float r, float g, float b) {
        float l = 0.299f * r + 0.587f * g + 0.114f * b;
        switch (name) {
            case "warm": return new float[]{r * 1.08f + 0.03f, g, b * 0.88f};
            case "cool": return new float[]{r * 0.9f, g, b * 1.1f + 0.03f};
            case "mono": return new float[]{l, l, l};
            case "fade": return new float[]{0.1f + 0.8f * r, 0.1f + 0.8f * g, 0.1f + 0.8f * b};
            case "peach": return new float[]{r * 1.05f + 0.04f, g * 0.97f + 0.02f, b * 0.95f + 0.03f};
            case "vivid": return new float[]{l + (r - l) * 1.4f, l + (g - l) * 1.4f, l + (b - l) * 1.4f};
            default: return new float[]{r, g, b};
        }
    }

    private static int rgb(float r, float g, float b) {
        return (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
    }

    private static int clamp(float v) {
        return Math.max(0, Math.min(255, Math.round(v * 255)));
    }

    private static Graphics2D graphics(BufferedImage img) {
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        return g;
    }

    private static byte[] encode(BufferedImage img, String format) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, format, out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A tiny MP4 file: an ftyp box and a movie header of one second with no tracks. */
    static byte[] video() {
        ByteBuffer b = ByteBuffer.allocate(24 + 8 + 108);
        b.putInt(24).put("ftyp".getBytes()).put("isom".getBytes()).putInt(512).put("isom".getBytes()).put("mp41".getBytes());
        b.putInt(8 + 108).put("moov".getBytes());
        b.putInt(108).put("mvhd".getBytes()).putInt(0);   // version 0, no flags
        b.putInt(0).putInt(0);                             // creation and modification time
        b.putInt(1000).putInt(1000);                       // time scale, duration: one second
        b.putInt(0x00010000).putShort((short) 0x0100);     // rate 1.0, volume 1.0
        b.put(new byte[10]);                               // reserved
        int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
        for (int m : matrix) {
            b.putInt(m);
        }
        b.put(new byte[24]);                               // pre-defined
        b.putInt(1);                                       // next track id
        return b.array();
    }
}
