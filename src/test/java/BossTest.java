/*
 * Plays a whole first level on a held canvas. The boss appears once the kill count equals the
 * first entry of levelCounts, its formation is replaced after leaving the screen, and its defeat
 * leads to level 2 with the kill count back at 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BossTest extends GameHost {

    @Test
    public void theBossComesAfterTheWaveCyclesAndItsDefeatClearsTheLevel() throws Exception {
        startHeld();
        frames(40);
        // Two presses of -5 go from the title to the menu and from the menu into a game.
        press(-5);
        press(-5);
        int[] levelCounts = (int[]) get("levelCounts");
        // play() keeps lives at three, so the game lasts until every wave has passed; the 5000
        // bound only ends a stuck run.
        for (int i = 0; i < 5000 && !((Boolean) get("bossActive")).booleanValue(); i++) {
            play();
        }
        assertEquals(levelCounts[0], getInt("killCount"));
        Sprite boss = sprite("anchor");
        // The boss comes in from above, so its colour is read only once its top is on screen.
        while (boss.y < 0) {
            play();
        }
        assertTrue(shows(boss, "boss1"));

        // the formation around the boss, and a new one once it has left the screen
        Sprite[] formation = sprites("bossMinions");
        assertNotNull(formation);
        for (int i = 0; i < 500 && get("bossMinions") == formation; i++) {
            play();
        }
        assertNotNull(get("bossMinions"));
        assertTrue(get("bossMinions") != formation);

        for (int i = 0; i < 5000 && !((Boolean) get("bossDefeated")).booleanValue(); i++) {
            play();
        }
        // shots that still hit the defeated boss hold up neither its explosion nor the level clear
        for (int i = 0; i < 30 && !((Boolean) get("levelPassed")).booleanValue(); i++) {
            // Each frame, up to 30, the first basic shot is reactivated 20 pixels inside the boss
            // until levelPassed turns true.
            Sprite shot = sprites("pickups")[0];
            shot.active = true;
            shot.x = boss.x + 20;
            shot.y = boss.y + 20;
            play();
        }
        assertTrue(((Boolean) get("levelPassed")).booleanValue());
        boolean levelClear = false;
        for (int i = 0; i < 5 && !levelClear; i++) {
            play();
            // The level-clear image is found by one pixel at a quarter of the width, 5 pixels
            // above the middle row.
            levelClear = colour("gameLevel") == pixel(GameCanvas.screenWidth / 4, GameCanvas.screenHeight / 2 - 5);
        }
        assertTrue(levelClear);
        for (int i = 0; i < 40 && getInt("level") == 1; i++) {
            play();
        }
        assertEquals(2, getInt("level"));
        assertEquals(0, getInt("killCount"));
        assertEquals(2, getInt("difficulty2"));
    }
}
