/*
 * Checks the menu's text screens on a held canvas already at the menu. An entry is opened by
 * stepping menuChoice with -2 and pressing -5, and every line must fit the screen width less 18
 * pixels. Help scrolls a line per key, with each arrow drawn only while more text lies that way,
 * and -5 closes a screen, putting frameCount2 back to 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest extends GameHost {

    @BeforeClass
    public static void toTheMenu() throws Exception {
        startHeld();
        frames(40);
        press(-5);
        assertEquals(1, getInt("phase"));
    }

    /** Opens the menu entry at index, shows it for a frame and returns its lines. */
    static String[] open(int index) throws Exception {
        while (getInt("menuChoice") != index) {
            press(-2);
        }
        press(-5);
        return (String[]) get("helpText");
    }

    static void assertFits(String[] lines) {
        // Size 8 is the small font, the one the text screens use.
        Font font = Font.getFont(0, 0, 8);
        for (int i = 0; i < lines.length; i++) {
            assertTrue(lines[i], font.stringWidth(lines[i]) <= GameCanvas.SCREEN_WIDTH - 18);
        }
    }

    @Test
    public void aboutShowsItsTextWrappedToTheScreen() throws Exception {
        String[] lines = open(1);
        // frameCount2 1 marks the about screen as open.
        assertEquals(1, getInt("frameCount2"));
        assertFits(lines);
        assertEquals("示例出品方发行", lines[0]);
        assertEquals("客服电话:0000000000", lines[1]);
        // Lines after the first two are joined, since the third line may wrap over several.
        StringBuffer rest = new StringBuffer();
        for (int i = 2; i < lines.length; i++) {
            rest.append(lines[i]);
        }
        assertEquals("客服邮箱:support@mail.example", rest.toString());
        press(-5);
        assertEquals(0, getInt("frameCount2"));
    }

    @Test
    public void helpScrollsALineAtATimeAndStopsAtTheEnds() throws Exception {
        String[] lines = open(2);
        assertFits(lines);
        assertTrue(lines.length > 9);
        assertEquals("[游戏名称]", lines[0]);
        int up = colour("up");
        int down = colour("down");
        // Both arrows are read 2 pixels into their images, 15 pixels from the right edge; the down
        // arrow is 20 from the bottom and the up arrow at row 37.
        int arrowX = GameCanvas.SCREEN_WIDTH - 15 + 2;
        int downY = GameCanvas.SCREEN_HEIGHT - 20 + 2;
        assertFalse(up == pixel(arrowX, 37));
        assertEquals(down, pixel(arrowX, downY));

        press(-2);
        assertEquals(1, getInt("scrollLine"));
        assertEquals(up, pixel(arrowX, 37));
        press(-1);
        press(-1);
        assertEquals(0, getInt("scrollLine"));

        // More downs than there are lines stop at length minus 3, and the down arrow is gone.
        for (int i = 0; i < lines.length + 2; i++) {
            press(-2);
        }
        assertEquals(lines.length - 3, getInt("scrollLine"));
        assertFalse(down == pixel(arrowX, downY));
        press(-5);
        assertEquals(0, getInt("frameCount2"));
    }
}
