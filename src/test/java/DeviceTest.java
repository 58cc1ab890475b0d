/*
 * Starts the game with another descriptor and checks that the screen size and the off-screen
 * buffer both take its 128 by 116 pixels.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class DeviceTest extends GameHost {

    @Test
    public void settingNameMotoC650GivesItsScreen() throws Exception {
        start("src/test/resources/MotoC650.jad");
        assertEquals(128, GameCanvas.screenWidth);
        assertEquals(116, GameCanvas.screenHeight);
        Image buffer = (Image) get("bufferImage");
        assertEquals(128, buffer.getWidth());
        assertEquals(116, buffer.getHeight());
    }
}
