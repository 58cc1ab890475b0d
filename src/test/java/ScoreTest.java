/*
 * Runs in name order, since each test builds on the scores saved by the one before in the same
 * record store. A game is played out by forcing enemy shots onto the player until all lives are
 * gone, with the score set just before the last hit. The ranking is read from the canvas's
 * counters array. The tests check an empty ranking, the game-over image and saved record, and that
 * a newer, higher score is listed first.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ScoreTest extends GameHost {

    static int saved;

    @BeforeClass
    public static void toTheMenu() throws Exception {
        startHeld();
        frames(40);
        press(-5);
    }

    static int[] ranking() throws Exception {
        // -2 steps to entry 3, the ranking; -5 opens it (frameCount2 3) and closes it again after
        // the scores are copied.
        while (getInt("menuChoice") != 3) {
            press(-2);
        }
        press(-5);
        assertEquals(3, getInt("frameCount2"));
        // Copied so that later games cannot change the returned scores.
        int[] top = (int[]) ((int[]) get("counters")).clone();
        press(-5);
        return top;
    }

    /** Plays a game out: enemy shots take its four lives, the last one after it has scored. */
    static void playOut(int score) throws Exception {
        while (getInt("menuChoice") != 0) {
            press(-1);
        }
        press(-5);
        withoutItems(10);
        Sprite player = sprite("player");
        // Lives go 3, 2, 1, 0 and then -1: four hits end the game, each checked one below the loop
        // value.
        for (int lives = 3; lives >= 0; lives--) {
            // A hit plane stays out of state 0 until it has risen back, so the next shot waits.
            while (player.state != 0) {
                withoutItems(1);
            }
            if (lives == 0) {
                set("score", Integer.valueOf(score));
            }
            Sprite shot = sprites("chainSpritesB")[0];
            shot.active = true;
            shot.x = player.x + 5;
            shot.y = player.y + 5;
            withoutItems(1);
            assertEquals(lives - 1, getInt("lives"));
        }
    }

    /** Frames in which no item (a life among them) reaches the player. */
    static void withoutItems(int n) throws Exception {
        for (int i = 0; i < n; i++) {
            noItems();
            frames(1);
        }
    }

    @Test
    public void a_rankingShowsZerosWhenNothingIsSaved() throws Exception {
        int[] top = ranking();
        assertEquals(0, top[0]);
        assertEquals(0, top[1]);
        assertEquals(0, top[2]);
    }

    @Test
    public void b_gameOverShowsItsImageSavesTheScoreAndReturnsToTheTitle() throws Exception {
        playOut(1234);
        // Eleven frames after the last hit the game-over image fills the screen's centre.
        withoutItems(11);
        assertEquals(colour("gameover"), pixel(GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2));
        withoutItems(1);
        // combo reads 13 here; the score is taken one frame before it is written as text to record
        // 1 of store score.
        assertEquals(13, getInt("combo"));
        int score = getInt("score");
        withoutItems(1);
        RecordStore rs = RecordStore.openRecordStore("score", false);
        saved = Integer.parseInt(new String(rs.getRecord(1)));
        rs.closeRecordStore();
        assertEquals(score, saved);
        // Frames after the score was set may add to it, hence at least 1234.
        assertTrue(saved >= 1234);
        // Thirty-five more frames return to the title with lives reset to 3.
        withoutItems(35);
        assertEquals(0, getInt("phase"));
        assertEquals(3, getInt("lives"));
        assertFalse(colour("gameover") == pixel(GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2));
        press(-5);
    }

    @Test
    public void c_rankingListsTheHigherScoreFirst() throws Exception {
        playOut(5678);
        // Forty-nine frames cover the game-over wait counted out in the previous test.
        withoutItems(49);
        assertEquals(0, getInt("phase"));
        press(-5);
        int[] top = ranking();
        // The newer, higher score leads, the earlier saved one moves to second, and the third slot
        // stays 0.
        assertTrue(top[0] >= 5678);
        assertEquals(saved, top[1]);
        assertEquals(0, top[2]);
    }
}
