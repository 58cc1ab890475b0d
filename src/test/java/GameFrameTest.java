/*
 * Drives single game frames from the test while the canvas's own loop is held, reading state by
 * reflection and colours from the painted screen. The MIDlet starts once for the class, and each
 * test begins a fresh game through newGame. The tests cover the loading screen and first wave,
 * movement, shot timing and hits, losing a life, pausing, bombs, spread shots, the walker, wave
 * scoring and enemy fire. playUntilWave and hit set up later waves and exact numbers of hits.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Font;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class GameFrameTest extends GameHost {

    /**
     * Forty frames carry the splash through to the title, where newGame can press on.
     */
    @BeforeClass
    public static void startMidlet() throws Exception {
        startHeld();
        frames(40);
    }

    @Before
    public void startGame() throws Exception {
        // Leaves any game under way through the pause menu, so each test starts from the loading
        // screen.
        newGame();
    }

    @Test
    public void loadingScreenThenPlayerAndFirstWave() throws Exception {
        assertEquals(2, getInt("phase"));
        frames(5);
        // newGame's last press painted one frame, so six frames in all give introTimer 6.
        assertEquals(6, getInt("introTimer"));
        // the loading bar, drawn over a white screen
        int bar = 110 + 20 + Font.getFont(0, 0, 8).getHeight() + 4 + 3;
        assertEquals(0x0072bc, pixel(25, bar));
        assertEquals(0xffffff, pixel(150, bar));
        assertEquals(0xffffff, pixel(5, 5));

        // Four more frames bring introTimer to 10, by which point the player and the first wave
        // exist.
        frames(4);
        assertEquals(10, getInt("introTimer"));
        Sprite player = sprite("player");
        Sprite[] wave = sprites("bullets");
        assertEquals(1, getInt("difficulty2"));
        assertTrue(wave[0].y < 0);
        frames(1);
        // Two pixels in and 20 down on the player shows image i's colour.
        assertEquals(colour("i"), pixel(player.x + 2, player.y + 20));

        // the wave comes down into view, from behind the opening curtain
        for (int i = 0; i < 30 && wave[0].y <= getInt("curtainHeight"); i++) {
            frames(1);
        }
        assertTrue(wave[0].y > 0 && wave[0].active);
        assertEquals(colour("f3"), pixelOn(wave[0]));

        // Left alone, the first wave ends within 300 frames and difficulty2 moves to 2.
        for (int i = 0; i < 300 && getInt("difficulty2") == 1; i++) {
            frames(1);
        }
        assertEquals(2, getInt("difficulty2"));
    }

    @Test
    public void arrowsAndDigitsMoveThePlayerUntilReleased() throws Exception {
        frames(10);
        Sprite player = sprite("player");
        // Each row holds a key code and the step it must give each frame: arrow codes -1 to -4 and
        // digit codes 50, 52, 54 and 56, six pixels each.
        int[][] moves = { { -3, -6, 0 }, { 52, -6, 0 }, { -4, 6, 0 }, { 54, 6, 0 },
                { -1, 0, -6 }, { 50, 0, -6 }, { -2, 0, 6 }, { 56, 0, 6 } };
        for (int i = 0; i < moves.length; i++) {
            int x = player.x;
            int y = player.y;
            press(moves[i][0]);
            frames(1);
            // press paints one frame and frames(1) another, so the expected move is twice the
            // step, for example -3 gives x minus 12.
            assertEquals("key " + moves[i][0], x + 2 * moves[i][1], player.x);
            assertEquals("key " + moves[i][0], y + 2 * moves[i][2], player.y);
            canvas.keyReleased(moves[i][0]);
            x = player.x;
            y = player.y;
            // Once released, the player stays put for two frames.
            frames(2);
            assertEquals(x, player.x);
            assertEquals(y, player.y);
        }
    }

    @Test
    public void basicShotsFireEverySecondFrameAndThreeHitsRemoveAnEnemy() throws Exception {
        frames(10);
        Sprite[] shots = sprites("pickups");
        int launched = 0;
        boolean last = false;
        // Over ten frames each frame may add one shot, never two frames running, for five in all:
        // one every second frame.
        for (int i = 0; i < 10; i++) {
            int before = 0;
            for (int k = 0; k < shots.length; k++) {
                before += shots[k].active ? 1 : 0;
            }
            frames(1);
            int after = 0;
            for (int k = 0; k < shots.length; k++) {
                after += shots[k].active ? 1 : 0;
            }
            assertTrue(after - before <= 1);
            assertFalse(last && after > before);
            last = after > before;
            launched += after - before;
        }
        assertEquals(5, launched);

        Sprite[] wave = sprites("bullets");
        int[] hits = new int[wave.length];
        // hits keeps each enemy's counter from before the frame that first scores.
        for (int i = 0; i < 200 && getInt("score") == 0; i++) {
            for (int k = 0; k < wave.length; k++) {
                hits[k] = wave[k].counter;
            }
            frames(1);
        }
        // The first kill scores 10.
        assertEquals(10, getInt("score"));
        int removed = -1;
        for (int k = 0; k < wave.length; k++) {
            // The removed enemy is the inactive one still above the bottom edge, not one that left
            // the screen.
            if (!wave[k].active && wave[k].y < GameCanvas.screenHeight) {
                removed = k;
            }
        }
        assertTrue(removed >= 0);
        // Its counter was 2 before the last frame, so the third hit removes it.
        assertEquals(2, hits[removed]);
    }

    @Test
    public void anEnemyShotCostsALifeAndThePlayerRisesBackWithABomb() throws Exception {
        frames(10);
        Sprite player = sprite("player");
        int life = colour("life");
        // out of the first wave's way while the curtain opens
        press(-4);
        frames(45);
        canvas.keyReleased(-4);
        // Life icons stand 9 pixels apart from x 167: with three lives x 167, 158 and 149 all
        // show.
        assertEquals(life, pixel(167, 6));
        assertEquals(life, pixel(149, 6));

        // An enemy shot placed 5 pixels inside the player hits on the next frame.
        Sprite shot = sprites("chainSpritesB")[0];
        shot.active = true;
        shot.x = player.x + 5;
        shot.y = player.y + 5;
        frames(1);
        assertEquals(2, getInt("lives"));
        assertEquals(1, player.state);
        // With two lives the icons at 167 and 158 stay and the one at 149 goes.
        assertEquals(life, pixel(158, 6));
        assertFalse(life == pixel(149, 6));

        int lowest = player.y;
        // The plane stays in state 1 while it falls below the screen and rises back; lowest keeps
        // the largest y reached.
        for (int i = 0; i < 40 && player.state == 1; i++) {
            frames(1);
            lowest = Math.max(lowest, player.y);
        }
        assertTrue(lowest > GameCanvas.screenHeight);
        assertEquals(0, player.state);
        assertTrue(player.y + player.frames[0][3] < GameCanvas.screenHeight);
        // the respawn gives four bombs and drops one by itself
        assertEquals(3, getInt("ammo"));
        assertNotNull(get("bombRow"));

        int x = player.x;
        // Control is back: one press, one frame, moves left by 6.
        press(-3);
        assertEquals(x - 6, player.x);
    }

    @Test
    public void rightSoftKeyPausesAndThePauseMenuResumesOrQuits() throws Exception {
        frames(30);
        Sprite enemy = sprites("bullets")[0];
        // Key -7 pauses: ten frames later neither the enemy nor the score has changed and the
        // pause menu is drawn, its highlight at row 190.
        press(-7);
        int y = enemy.y;
        int score = getInt("score");
        frames(10);
        assertEquals(y, enemy.y);
        assertEquals(score, getInt("score"));
        assertEquals(colour("quit"), pixel(150, 185));
        assertEquals(0xf61021, pixel(GameCanvas.screenWidth - 42, 190));

        // -5 on the first entry resumes, and the enemy moves again within that frame.
        press(-5);
        assertTrue(enemy.y > y);

        press(-7);
        // -2 moves the highlight 10 pixels down to the second entry, and -5 there returns to phase
        // 1, the menu.
        press(-2);
        assertEquals(0xf61021, pixel(GameCanvas.screenWidth - 42, 200));
        press(-5);
        assertEquals(1, getInt("phase"));
    }

    @Test
    public void key5DropsABombThatClearsTheWaveOnScreen() throws Exception {
        frames(10);
        Sprite player = sprite("player");
        // the basic shots fly beside the first wave from here
        press(-4);
        frames(30);
        canvas.keyReleased(-4);
        Sprite[] wave = sprites("bullets");
        // Counts enemies on screen above the player; each is worth 10 when the bomb clears them.
        int onScreen = 0;
        for (int k = 0; k < wave.length; k++) {
            if (wave[k].active && wave[k].y >= 0 && wave[k].y < player.y) {
                onScreen++;
            }
        }
        assertTrue(onScreen > 0);
        // Key code 53 drops a bomb and takes ammo from 3 to 2.
        press(53);
        assertEquals(2, getInt("ammo"));
        // The wave array is replaced once the bomb has cleared it.
        for (int i = 0; i < 30 && get("bullets") == wave; i++) {
            frames(1);
        }
        assertEquals(10 * onScreen, getInt("score"));
        for (int i = 0; i < 30 && get("bombRow") != null; i++) {
            frames(1);
        }
        assertNull(get("bombRow"));

        // no bombs left
        set("ammo", Integer.valueOf(0));
        // With ammo 0, key 53 starts no bomb and leaves no fire request pending.
        press(53);
        assertNull(get("bombRow"));
        assertEquals(0, getInt("ammo"));
        assertFalse(((Boolean) get("fireRequested")).booleanValue());
    }

    @Test
    public void aSecondFood0TurnsOnTheSpreadShots() throws Exception {
        frames(10);
        Sprite player = sprite("player");
        Sprite food = sprites("foods")[0];
        // Food 0 is placed on the player two frames running; the two pickups bring the score to
        // 100, and the second turns on the 50 spread shots without beams.
        for (int i = 0; i < 2; i++) {
            food.active = true;
            food.x = player.x;
            food.y = player.y;
            frames(1);
        }
        assertEquals(100, getInt("score"));
        assertNull(get("beams"));
        Sprite[] spread = sprites("spreadShots");
        assertEquals(50, spread.length);
        assertEquals(1, sprites("pickups")[0].counter);

        // Up to three frames until the first spread shot is out, then one more so it is painted in
        // iball2's colour.
        for (int i = 0; i < 3 && !spread[0].active; i++) {
            frames(1);
        }
        frames(1);
        assertEquals(colour("iball2"), pixelOn(spread[0]));
        // A spread shot's first kill adds 10.
        for (int i = 0; i < 200 && getInt("score") == 100; i++) {
            frames(1);
        }
        assertEquals(110, getInt("score"));
    }

    @Test
    public void theWalkerWaitsInactiveUntilItComesInAfterTheSecondWave() throws Exception {
        frames(10);
        Sprite[] walkers = sprites("baseTiles");
        assertEquals(1, walkers.length);
        // the player dodges every enemy shot: no respawn bomb falls on the walker
        for (int i = 0; i < 1000 && walkers[0].y < 0; i++) {
            // Enemy shots are cleared each frame so the player never loses a life.
            Sprite[] shots = sprites("chainSpritesB");
            for (int k = 0; k < shots.length; k++) {
                shots[k].active = false;
            }
            play();
            // Before the third wave the walker stays inactive.
            if (getInt("difficulty2") < 3) {
                assertFalse(walkers[0].active);
            }
        }
        // Once its y reaches 0 the walker is active with enemy9's colour, and the first bouncer is
        // active too.
        assertTrue(walkers[0].active);
        assertTrue(shows(walkers[0], "enemy9"));
        assertTrue(sprites("bouncers")[0].active);
    }

    @Test
    public void theSecondWaveScoresTwentyAnEnemyAndTheThirdTakesSixHits() throws Exception {
        // In the second wave three hits remove an enemy for 20 points; in the third, three hits
        // leave it and six remove it for 10.
        playUntilWave(2);
        Sprite enemy = sprites("bullets")[0];
        int score = getInt("score");
        hit(enemy, 3);
        assertFalse(enemy.active);
        assertEquals(score + 20, getInt("score"));

        playUntilWave(3);
        enemy = sprites("bullets")[0];
        score = getInt("score");
        hit(enemy, 3);
        assertTrue(enemy.active);
        assertEquals(score, getInt("score"));
        hit(enemy, 3);
        assertFalse(enemy.active);
        assertEquals(score + 10, getInt("score"));
    }

    /** Plays on with the basic shots alone, no item reaching the plane, up to the given wave. */
    static void playUntilWave(int difficulty) throws Exception {
        // noItems each frame keeps food and extra lives away, so only the basic shots change the
        // game; 400 frames bound the wait.
        for (int i = 0; i < 400 && getInt("difficulty2") != difficulty; i++) {
            noItems();
            play();
        }
        assertEquals(difficulty, getInt("difficulty2"));
    }

    /** One frame in which n basic shots stand on the enemy, held still at the top left. */
    static void hit(Sprite enemy, int n) throws Exception {
        // The enemy is parked at 20,20 with all motion zeroed, so shots placed at 25,22 overlap
        // it.
        enemy.x = 20;
        enemy.y = 20;
        enemy.dx = 0;
        enemy.dy = 0;
        enemy.speed = 0;
        Sprite[] shots = sprites("pickups");
        // Walks down from the last shot and activates only free ones until n are placed; dy 0
        // keeps them on the enemy through the frame.
        for (int k = shots.length - 1; n > 0; k--) {
            if (!shots[k].active) {
                shots[k].active = true;
                shots[k].x = 25;
                shots[k].y = 22;
                shots[k].dy = 0;
                n--;
            }
        }
        noItems();
        set("bombRow", null); // no respawn bomb under way
        play();
    }

    @Test
    public void aNewEnemyShotLeavesTheShotsInFlightOnTheirCourse() throws Exception {
        playUntilWave(2);
        Sprite[] wave = sprites("bullets");
        Sprite[] shots = sprites("chainSpritesB");
        boolean[] inFlight = new boolean[shots.length];
        // Only the first 11 slots are set here; any further slot stays free.
        for (int k = 0; k < 11; k++) {
            inFlight[k] = k % 4 == 1 || k % 4 == 2;
        }
        int fired = 0;
        for (int i = 0; i < 300; i++) {
            // the wave held in view, left of the plane; shots falling in slots 1, 2, 5, 6, 9 and
            // 10, the others free; no respawn bomb under way
            for (int k = 0; k < wave.length; k++) {
                // Each frame the wave is put back in view, 8 pixels apart, so enemies keep firing.
                wave[k].active = true;
                wave[k].x = 8 * k;
                wave[k].y = 20;
                wave[k].dx = 0;
                wave[k].dy = 0;
                wave[k].speed = 0;
            }
            for (int k = 0; k < shots.length; k++) {
                shots[k].active = inFlight[k];
                shots[k].x = 4;
                shots[k].y = 100;
                // Every shot starts at y 100 falling 8 a frame, so a shot in flight must stand at
                // 108 after one frame.
                shots[k].dy = 8;
            }
            set("bombRow", null);
            play();
            for (int k = 0; k < shots.length; k++) {
                if (inFlight[k]) {
                    assertEquals(108, shots[k].y);
                } else if (shots[k].active) {
                    // An active shot in a free slot was fired during this frame.
                    fired++;
                }
            }
        }
        assertTrue(fired > 0);
    }
}
