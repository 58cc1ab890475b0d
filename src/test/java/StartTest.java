/*
 * Starts the game without holding its loop and checks the default 176 by 220 screen, the splash
 * (phase -1) giving way to the title (phase 0), and the title and menu each painting the buffer to
 * its bottom and right edges.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class StartTest extends GameHost {

    @Test
    public void splashThenTitleThenMenuOnAKey() throws Exception {
        start("src/main/jad/Game.jad");
        assertEquals(176, GameCanvas.screenWidth);
        assertEquals(220, GameCanvas.screenHeight);
        assertEquals(176, GameCanvas.SCREEN_WIDTH);
        assertEquals(-1, getInt("phase"));
        // Polls for up to ten seconds until the splash ends.
        for (int i = 0; i < 100 && getInt("phase") == -1; i++) {
            Thread.sleep(100);
        }
        assertEquals(0, getInt("phase"));

        // the title fills the whole screen, below the title art too
        Thread.sleep(300);
        int[] p = new int[1];
        ((Image) get("bufferImage")).getRGB(p, 0, 1, 0, 218, 1, 1);
        assertEquals(0x0c0a57, p[0] & 0xffffff);

        // Key -1 on the title opens the menu at once, and the loop keeps running.
        canvas.keyPressed(-1);
        assertEquals(1, getInt("phase"));
        Thread.sleep(300);
        ((Image) get("bufferImage")).getRGB(p, 0, 1, 175, 0, 1, 1);
        assertEquals(0x070b14, p[0] & 0xffffff);
        assertTrue(GameCanvas.running);
    }
}
