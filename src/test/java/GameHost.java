import java.lang.reflect.Field;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/**
 * Starts TheMIDlet in MicroEmulator's Headless mode and lets a test be the frame loop: the
 * canvas's own loop is held (suspended) and the test calls paint, as run() does, into a screen
 * image it can read.
 */
public abstract class GameHost {

    static GameCanvas canvas;
    static Image screen;
    static Graphics g;

    static void start(String jad) throws Exception {
        // The system class loader lets the test see the same statics as the MIDlet, such as
        // TheMIDlet.midlet. Record stores are kept in memory.
        Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory", "--quiet",
                "--propertiesjad", jad, "TheMIDlet" });
        // Waits up to 200 times 50 ms, ten seconds, for the canvas to become current.
        for (int i = 0; i < 200 && canvas == null; i++) {
            canvas = (GameCanvas) Display.getDisplay(TheMIDlet.midlet).getCurrent();
            Thread.sleep(50);
        }
    }

    static void startHeld() throws Exception {
        start("src/main/jad/Game.jad");
        set("suspended", Boolean.TRUE);
        Thread.sleep(300);
        screen = Image.createImage(GameCanvas.screenWidth, GameCanvas.screenHeight);
        g = screen.getGraphics();
    }

    /** n passes of run(): the curtain step, the frame count, then the paint. */
    static void frames(int n) throws Exception {
        for (int i = 0; i < n; i++) {
            // As run() does, the curtain opens 2 px and the bonus grows by 2 only in frames where
            // tick is 0.
            if (getInt("curtainHeight") > 0 && getInt("tick") == 0) {
                set("curtainHeight", Integer.valueOf(getInt("curtainHeight") - 2));
                set("bonus", Integer.valueOf(getInt("bonus") + 2));
            }
            set("frameNumber", Integer.valueOf(getInt("frameNumber") + 1));
            canvas.paint(g);
        }
    }

    /** One frame, with the player's lives kept up so that a long game goes on. */
    static void play() throws Exception {
        set("lives", Integer.valueOf(3));
        frames(1);
    }

    static void press(int keyCode) throws Exception {
        // Every press also paints one frame.
        canvas.keyPressed(keyCode);
        frames(1);
    }

    /** Back to the menu (through the pause menu's 退出 from a game) and into a new game. */
    static void newGame() throws Exception {
        if (getInt("phase") == 2) {
            // a respawn under way would go on into the next game, whose reset keeps stageTicks
            for (int i = 0; i < 40 && getInt("stageTicks") != 0; i++) {
                play();
            }
            if (!((Boolean) get("paused")).booleanValue()) {
                press(-7);
            }
            // pauseChoice 1 is the quit entry.
            while (GameCanvas.pauseChoice != 1) {
                press(-2);
            }
            press(-5);
        }
        // From the title, the first press opens the menu. The last press starts the game from the
        // menu.
        if (getInt("phase") == 0) {
            press(-5);
        }
        press(-5);
    }

    /** No item (a life among them) is falling. */
    static void noItems() throws Exception {
        Sprite[] foods = sprites("foods");
        // foods may be null before a game has set it up.
        for (int k = 0; foods != null && k < foods.length; k++) {
            foods[k].active = false;
        }
    }

    static Object get(String name) throws Exception {
        // Private fields are read by name. A renamed field fails here with NoSuchFieldException.
        Field f = GameCanvas.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(canvas);
    }

    static int getInt(String name) throws Exception {
        return ((Number) get(name)).intValue();
    }

    static Sprite sprite(String name) throws Exception {
        return (Sprite) get(name);
    }

    static Sprite[] sprites(String name) throws Exception {
        return (Sprite[]) get(name);
    }

    static void set(String name, Object value) throws Exception {
        Field f = GameCanvas.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(canvas, value);
    }

    static int pixel(int x, int y) {
        int[] p = new int[1];
        screen.getRGB(p, 0, 1, x, y, 1, 1);
        // The mask drops the alpha byte, so colours compare as 0xRRGGBB.
        return p[0] & 0xffffff;
    }

    /** The colour of a placeholder image. */
    static int colour(String image) throws Exception {
        int[] p = new int[1];
        // The image's top-left pixel is taken as its colour.
        Image.createImage("/" + image + ".png").getRGB(p, 0, 1, 0, 0, 1, 1);
        return p[0] & 0xffffff;
    }

    /** Whether the sprite shows in its colour in one of the next frames (a shot may pass over it). */
    static boolean shows(Sprite s, String image) throws Exception {
        for (int i = 0; i < 5 && pixelOn(s) != colour(image); i++) {
            play();
        }
        return pixelOn(s) == colour(image);
    }

    /** The colour at the centre of a sprite's current frame. */
    static int pixelOn(Sprite s) {
        // The centre of the current frame, in screen coordinates.
        return pixel(s.x + s.frames[s.frame][2] / 2, s.y + s.frames[s.frame][3] / 2);
    }
}
