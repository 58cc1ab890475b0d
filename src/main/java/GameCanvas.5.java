import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas implements Runnable {

    public static int screenWidth;
    public static int screenHeight;
    private static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static final int STATE_NONE = 0;
    private Sprite player;
    private int level = 1;
    private int score = 0;
    private int lives2 = 3;
    private int ammo = 3;
    private boolean invulnerable = false;
    private Sprite[] chainSpritesB;
    private Sprite[] bullets;
    private Sprite[] foods, altShots, beams, balls2, bouncers;
    private Sprite[] baseTiles;
    private Sprite[] pickups;
    private Sprite anchor2;
    private Sprite bigSprite;
    private int difficulty2 = 1;
    private int difficulty = 1;
    private int killCount;
    private int[] ballCounts;
    private Image hudImage;
    private Image imgRock;
    private Image backImage3;
    private Image backgroundImage;
    private Image ball2Image;
    private Image ball3Image;
    private Image enemyImage;
    private Image frontImage;
    private int stageTicks = 0;
    private int frameIndex = 0;
    private int depth;
    private boolean bossActive = false;
    private boolean autoFire;
    private boolean fireRequested = false;
    private Thread gameThread;
    private int[][] layout;
    private byte phase;
    private int tick;
    private int deadEnemies = 0;
    public static int frameCount3 = 0;
    public Graphics graphics;
    private int bonus;

    private void drawBigSprite() {
        try {
            if (backImage3 == null) {
                backImage3 = loadImage("bigzha");
            }
            if (bigSprite == null) {
                bigSprite = new Sprite(backImage3, 6);
            }
            if (bigSprite != null) {
                // The first 5 calls step the frame forward. After that it steps backward and wraps
                // from 0 to 5. The 6 frames passed to the constructor must allow index 5, and a
                // frame of -1 freezes the animation.
                if (bigSprite.frame != -1) {
                    if (bigSprite.hits < 5) {
                        bigSprite.frame++;
                        bigSprite.hits++;
                    } else {
                        if (bigSprite.frame == 0) {
                            bigSprite.frame = 5;

                        } else {
                            bigSprite.frame--;
                        }
                    }

                }
                // The explosion is centred on anchor2's current frame using each sprite's frame
                // size (index 2 is width, index 3 is height). anchor2 must already be set, or the
                // NullPointerException is caught below.
                bigSprite.x = anchor2.x + anchor2.frames[anchor2.frame][2] / 2 - bigSprite.frames[bigSprite.frame][2] / 2;
                bigSprite.y = anchor2.y + anchor2.frames[anchor2.frame][3] / 2 - bigSprite.frames[bigSprite.frame][3] / 2;
                bigSprite.draw(graphics);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void dropFood(int n) {
        if (foods != null) {
            Random random = new Random();
            // Each call has a 1 in 10 chance to drop an item. One of the four foods is picked at
            // random and only used if it is not already falling. Math.abs(Integer.MIN_VALUE) stays
            // negative; that leaves a negative result from the % 10 check, which simply means no
            // drop, but a negative r from % 4 would be an out-of-range index.
            if (Math.abs(random.nextInt()) % 10 == 0) {
                int r = Math.abs(random.nextInt()) % 4;
                if (!foods[r].active) {
                    foods[r].active = true;
                    foods[r].x = bullets[n].x + bullets[n].frames[bullets[n].frame][2] / 2;
                    foods[r].y = bullets[n].y + bullets[n].frames[bullets[n].frame][3] / 2;
                    foods[r].dy = 4;
                }
            }
        }
    }


    private void updateFoods() {
        if (foods != null) {
            for (int i = 0; i < foods.length; i++) {
                if (foods[i].active) {
                    // An item that has passed the bottom edge is switched off, but it is still
                    // checked for a hit, updated and drawn for this one frame.
                    if (foods[i].y > GameCanvas.screenHeight + 5) {
                        foods[i].active = false;
                    }
                    applyFoodEffect(i);
                    foods[i].update();
                    foods[i].draw(graphics);
                }
            }
        }
    }

    /**
     * stageTicks drives the respawn after death. For ticks 1 to 5 the cursor still moves. At tick
     * 6 the plane is placed 100 px below the screen and flies up at 10 px per tick. While
     * stageTicks is 7 or 8 it stops once it reaches half the screen height plus 50. At tick 20
     * control returns with 4 ammo.
     */
    private void updatePlayerStage() {
        if (player != null) {
            if (player.dying == 1) {
                stageTicks++;
                difficulty = -1;
                if (stageTicks < 6) {
                    moveCursor();
                    autoFire = false;
                }

            }
            if (stageTicks >= 6 && stageTicks < 7) {  //auto plane up
                difficulty = -1;
                // The horizontal centring uses the frame's height (index 3) rather than its width
                // (index 2); it only centres properly when the frame is square.
                player.x = (GameCanvas.screenWidth
                        - player.frames[player.frame][3]) / 2;
                player.y = GameCanvas.screenHeight + 100;
                player.dx = 0;
                player.dy = -10;

            } else if (stageTicks >= 7 && stageTicks < 9) {
                if (player.y <= GameCanvas.screenHeight / 2 + 50) {
                    player.dy = 0;
                    autoFire = true;
                }
            }

            if (stageTicks < 20 && player.dying == 1) {
            }
            if (stageTicks >= 20 && player.dying == 1) {
                autoFire = true;
                player.dy = 0;
                difficulty = 1;
                stageTicks = 0;
                player.dying = 0;
                this.ammo = 4;
                fireRequested = true;
            }

        }
    }

    /**
     * The death block runs even when this sprite made no contact, so a hit already left in
     * player.hits from elsewhere is handled here too.
     */
    private void checkPickup(int n) {
        if (chainSpritesB[n].active && chainSpritesB[n].collidesWith(player) && player.dying == 0) {
            player.hits++;
            chainSpritesB[n].active = false;

            this.foods[0].hits = 0;
            this.foods[3].hits = 0;
        }
        // All weapon state is cleared on death: the pickup counts go back to 0 and the three shot
        // arrays are dropped, so weapons are rebuilt on the next power-up.
        if (player.hits >= 1) { //die

            player.hits = 0;
            lives2--;
            player.dying = 1;
            for (int i = 0; i < pickups.length; i++) {
                pickups[i].hits = 0;
            }
            ammo = 3;
            this.foods[0].hits = 0;
            this.foods[3].hits = 0;
            altShots = null;
            beams = null;
            balls2 = null;

        }


    }

    private void applyFoodEffect(int n) {

        if (foods[n].collidesWith(player)) {
            switch (n) {
                case 0:
                    foods[n].active = false;
                    foods[n].hits++;// count pickups
                    score += 50;
                    // foods[0] and foods[3] share the weapon progression. The first food[0] gives
                    // beams unless food[3] has already been collected twice. A second pickup of
                    // either gives balls2, and further pickups only add score.
                    if (foods[3].hits < 2) {

                        if (foods[n].hits == 1) {
                            initFoodBalls();  //first pickup: switch to beams
                            for (int i = 0; i < pickups.length; i++) {
                                pickups[i].hits = 1;
                            }
                            altShots = null;
                            balls2 = null;
                        }
                    }
                    System.out.println("Food[0]" + foods[0].hits);
                    if (foods[n].hits == 2) { //second pickup: switch to balls2
                        initBalls2();
                        for (int i = 0; i < pickups.length; i++) {
                            pickups[i].hits = 1;
                        }
                        altShots = null;
                        beams = null;
                    }


                    break;
                case 1: //life
                    foods[n].active = false;
                    foods[n].hits++;

                    if (foods[n].hits == 1) {
                        // The +1 is capped at 3. The count is reset straight away, so every pickup
                        // is treated as a first one.
                        lives2 = (lives2 + 1) > 3 ? 3 : lives2 + 1;
                        foods[n].hits = 0;
                    }
                    break;
                case 2: //ammo
                    foods[n].active = false;
                    foods[n].hits++;
                    score += 50;
                    if (foods[n].hits == 1) {
                        ammo = (ammo + 1) > 3 ? 3 : ammo + 1;
                        foods[n].hits = 0;
                    }


                    break;
                case 3://change gun pickups
                    foods[n].active = false;
                    foods[n].hits++;

                    // The first food[3] gives altShots only while food[0] has been collected fewer
                    // than twice. Pickups are set to 0 here, while the other weapon switches set
                    // them to 1.
                    if (foods[n].hits == 1 && foods[0].hits < 2) {
                        initBalls3();
                        for (int i = 0; i < pickups.length; i++) {
                            pickups[i].hits = 0;
                        }
                        beams = null;
                        balls2 = null;
                        score += 50;
                    } else if (foods[n].hits == 2) { //picked twice: switch to balls2

                        initBalls2();
                        for (int i = 0; i < pickups.length; i++) {
                            pickups[i].hits = 1;
                        }
                        altShots = null;
                        beams = null;
                        score += 50;
                    }
                    System.out.println("Food[3]" + foods[3].hits);

                    break;

            }
        }
    }

    private void initBalls3() {
        if (ball3Image == null) {
            ball3Image = loadImage("iball3");
        }
        try {
            if (altShots == null) {
                altShots = new Sprite[20];

                for (int i = 0; i < altShots.length; i++) {
                    altShots[i] = new Sprite(ball3Image, 1);
                    altShots[i].active = false;
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    private void initFoodBalls() {

        if (beams == null) {
            try {

                beams = new Sprite[40];

                for (int i = 0; i < beams.length; i++) {
                    // Beams reuse enemyImage, so that image must already be loaded; these arrays
                    // are never built with a null image.
                    beams[i] = new Sprite(enemyImage, 1);
                    beams[i].active = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initBalls2() {
        if (ball2Image == null) {
            ball2Image = loadImage("iball2");
        }
        if (balls2 == null) {
            try {
                balls2 = new Sprite[50];

                for (int i = 0; i < balls2.length; i++) {
                    balls2[i] = new Sprite(ball2Image, 1);
                    balls2[i].active = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private void checkEnemyHits() {
        //when enemy fires at player
        if (bullets != null) {
            for (int j = 0; j < bullets.length; j++) {
                // Contact costs a life directly unless the player is invulnerable. This path never
                // sets dying, so no respawn sequence starts.
                if (bullets[j].active && bullets[j].collidesWith(player) && player.dying == 0) {
                    if (!invulnerable) {
                        lives2--;
                    }

                    bullets[j].active = false;
                    followChain(j);
                }
            }

        }
    }


    private void checkEnemyCollect() {
        //when enemy fires at player
        if (bullets != null) {
            for (int j = 0; j < bullets.length; j++) {
                if (bullets[j].active && bullets[j].collidesWith(player) && player.dying == 0) {

                    player.hits++;

                    bullets[j].active = false;

                    this.foods[0].hits = 0;
                    this.foods[3].hits = 0;
                }
            }
            // Hits from this frame are added together, but any count of 1 or more costs exactly
            // one life.
            if (player.hits >= 1) { //die

                player.hits = 0;
                lives2--;
                player.dying = 1;
                for (int i = 0; i < pickups.length; i++) {
                    pickups[i].hits = 0;
                }
                ammo = 3;
                this.foods[0].hits = 0;
                this.foods[3].hits = 0;
                altShots = null;
                beams = null;
                balls2 = null;
            }

        }
    }

    private void updateWalkers() {
        try {
            if (baseTiles != null) {
                for (int i = 0; i < baseTiles.length; i++) {  //walker left to right up and down
                    if (baseTiles[i].active) {
                        // The walker falls until one more step would reach y = 30, then stops
                        // falling and starts moving right. The 35 px right margin and 25 px left
                        // margin make it sweep back and forth; the left turn is only tested once
                        // dy is 0.
                        if (baseTiles[i].y + baseTiles[i].dy >= 30) {
                            baseTiles[i].dy = 0;
                            baseTiles[i].dx = 1;
                        }
                        if (baseTiles[i].x + baseTiles[i].dx + baseTiles[i].frames[baseTiles[i].frame][2] >= GameCanvas.screenWidth - 35) {
                            baseTiles[i].dx = -1;
                        }
                        if (baseTiles[i].dy == 0 && baseTiles[i].dx + baseTiles[i].x <= 25) {
                            baseTiles[i].dx = 1;
                        }
                        // The walker's index is passed into bouncers, so bouncers must be at least
                        // as long as baseTiles. If bouncers is null, the NullPointerException is
                        // caught by the surrounding try.
                        checkSpawn(bouncers, i);

                        baseTiles[i].update();
                        baseTiles[i].draw(this.graphics);
                    }
                }
            }
        } catch (Exception e) {e.printStackTrace();
        }


    }

    /**
     * done = 1 marks a sprite that has already hurt the player, so touching it again does nothing.
     * The death test below runs on every call, whatever sprite caused the hit.
     */
    private void checkSpawn(Sprite[] sprites, int n) {
        if (sprites[n].active && sprites[n].collidesWith(player) && player.dying == 0 && sprites[n].done == 0) {
            player.hits++;
            sprites[n].done = 1;

            this.foods[0].hits = 0;
            this.foods[3].hits = 0;
        }
        // One hit is enough to start the death sequence. Unlike the other death paths, ammo is not
        // reset to 3 here.
        if (player.hits >= 1) { //start death sequence

            player.hits = 0;
            lives2--;
            player.dying = 1;
            for (int i = 0; i < pickups.length; i++) {
                pickups[i].hits = 0;
            }

            altShots = null;
            beams = null;
            balls2 = null;

        }

    }


    private void updateStage() {
        if (bullets != null) {


            if (difficulty2 == 1) { //level 1
                for (int i = 0; i < bullets.length; i++) {
                    if (bullets[i].active) {
                        bullets[i].dy = 6;

                        if (bullets[i].x + bullets[i].dx <= 5) {
                            bullets[i].dx = 6;
                        }
                        if (bullets[i].x + bullets[i].dx >= GameCanvas.screenWidth / 2 + 30 - i * 5) {
                            bullets[i].dx = -3;
                        }

                        bullets[i].update();
                        bullets[i].draw(graphics);
                        if (bullets[i].y + bullets[i].dy >= GameCanvas.screenHeight + bullets[i].frames[bullets[i].frame][3]) {
                            bullets[i].active = false;
                        }
                    }
                    if (!bullets[i].active) {
                        bullets[i].done = 1;
                    }
                }
                // Only indices 0 to 4 are summed, so this wave must hold exactly five enemies;
                // more would never count as cleared, and fewer would throw
                // ArrayIndexOutOfBoundsException.
                this.deadEnemies = bullets[0].done + bullets[1].done + bullets[2].done + bullets[3].done + bullets[4].done;
                if (this.deadEnemies == bullets.length) {
                    bullets = null;
                    frontImage = null;
                    deadEnemies = 0;
                    loadLevel(2);
                    return;

                }


            } else if (difficulty2 == 2) { //level 2
                int done = 0;
                for (int i = 0; i < bullets.length; i++) {
                    if (bullets[i].active) {
                        if (bullets[i].y + bullets[i].dy >= GameCanvas.screenHeight / 6 + i * 15) {
                            bullets[i].dy = 0;
                            bullets[i].dx = -10;
                        }
                        if (bullets[i].x + bullets[i].frames[bullets[i].frame][2] <= -10) {
                            bullets[i].active = false;
                        }
                        bullets[i].update();
                        bullets[i].draw(graphics);

                    }
                    if (!bullets[i].active) {
                        done++;
                    }
                    // This check is inside the loop, so done only reaches bullets.length on the
                    // last index. The break is needed because bullets is null after this block,
                    // and another pass would throw.
                    if (done == bullets.length) {
                        bullets = null;
                        this.frontImage = null;
                        done = 0;
                        this.loadLevel(3);
                        // Level 3 brings in the walkers, which are built on first use. Each
                        // inactive one is reset to frame 0, placed above the screen at y = -300
                        // and given dy = 3 so it drops into view.
                        if (baseTiles == null) {
                            initSprites();
                        }

                        if (baseTiles != null) {
                            for (int j = 0; j < baseTiles.length; j++) {
                                if (!baseTiles[j].active) {
                                    baseTiles[j].frame = 0;
                                    baseTiles[j].active = true;
                                    // The sprite's width is halved before it is subtracted, so x =
                                    // (screenWidth - w/2) / 2. With screenWidth 240 and w 40, x =
                                    // 110, not the centred 100.
                                    baseTiles[j].x = (GameCanvas.screenWidth - baseTiles[j].frames[baseTiles[j].frame][2] / 2) / 2;
                                    baseTiles[j].y = -300;
                                    baseTiles[j].dy = 3;
                                }
                            }

                        }


                        break;
                    }
                }


            } else if (difficulty2 == 3) { //level 3
                int done = 0;
                for (int i = 0; i < bullets.length; i++) {
                    if (bullets[i].active) {
                        if (bullets[i].x + bullets[i].dx >= GameCanvas.screenWidth / 2 + i * 10) {
                            bullets[i].dx = 0;

                            bullets[i].dy = 10;
                        }
                        if (bullets[i].y + bullets[i].dy >= GameCanvas.screenHeight + 2 * bullets[i].frames[bullets[i].frame][3]) {
                            bullets[i].active = false;
                        }
                        bullets[i].update();
                        bullets[i].draw(graphics);

                    }
                    if (!bullets[i].active) {
                        done++;
                    }
                    // bullets is set to null inside the loop, so the break must follow straight
                    // after it.
                    if (done == bullets.length) {
                        bullets = null;
                        this.frontImage = null;
                        done = 0;
                        loadLevel(4);
                        break;
                    }
                }


            } else if (difficulty2 == 4) { //level 4
                int done = 0;
                for (int i = 0; i < bullets.length; i++) {
                    if (bullets[i].active) {
                        if (bullets[i].y + bullets[i].dy >= GameCanvas.screenHeight / 8 + bullets[i].frames[bullets[i].frame][3]) {
                            bullets[i].dy = 0;
                            bullets[i].dx = 5;
                        }
                        if (bullets[i].x + bullets[i].dx >= GameCanvas.screenWidth / 2 + 30) {
                            bullets[i].dy = -10;
                            bullets[i].dx = 0;
                        }
                        if (bullets[i].y <= -2 * bullets[i].frames[bullets[i].frame][3]) {
                            bullets[i].active = false;
                        }
                        bullets[i].update();
                        bullets[i].draw(graphics);

                    }
                    if (!bullets[i].active) {
                        bullets[i].done = 1;
                    }
                }
                // Only indices 0 and 1 are summed, so this wave needs exactly two enemies before
                // the level can advance.
                deadEnemies = bullets[0].done + bullets[1].done;
                if (this.deadEnemies == bullets.length) {
                    bullets = null;
                    frontImage = null;
                    deadEnemies = 0;
                    loadLevel(6);
                    return;

                }

            } else if (difficulty2 == 5) { //level 5
                for (int i = 0; i < bullets.length; i++) {
                    if (bullets[i].active) {

                        if (bullets[i].y + bullets[i].dy >= 0) { //moving at the top so set slower dy
                            bullets[i].dy = 3;
                        }
                        if (bullets[i].y + bullets[i].dy >= 50) {
                            bullets[i].dy = 5;
                        }

                        if (bullets[i].y + bullets[i].dy >= GameCanvas.screenHeight + bullets[i].frames[bullets[i].frame][3]) {
                            bullets[i].active = false;
                        }
                        bullets[i].update();
                        bullets[i].draw(graphics);

                    }
                    if (!bullets[i].active) {
                        bullets[i].done = 1;
                    }
                }
                // Only indices 0 to 7 are summed, so this wave needs exactly eight enemies; both
                // this wave and the one before it move on to level 6.
                deadEnemies = bullets[0].done + bullets[1].done + bullets[2].done + bullets[3].done + bullets[4].done + bullets[5].done + bullets[6].done + bullets[7].done;
                if (this.deadEnemies == bullets.length) {
                    bullets = null;
                    frontImage = null;
                    deadEnemies = 0;
                    loadLevel(6);

                    return;
                }

            } else if (difficulty2 == 6) { //level 6
                int done = 0;
                for (int i = 0; i < bullets.length; i++) {
                    if (bullets[i].active) {
                        // dx is set only when the enemy is still moving straight down. Within 120
                        // px of the bottom it dives toward the player's centre at 5 px across and
                        // 8 px down.
                        if (bullets[i].y > 20 && bullets[i].dx == 0) {
                            bullets[i].dx = 3;
                        }
                        if (bullets[i].x <= bullets[i].frames[bullets[i].frame][2] * 2 - 20) {
                            bullets[i].dx = 3;

                        } else if (bullets[i].x + bullets[i].frames[bullets[i].frame][2] >= bullets[i].frames[bullets[i].frame][2] * 3 + bullets[i].frames[bullets[i].frame][2] + 20) {
                            bullets[i].dx = -3;
                        }
                        if (bullets[i].y >= GameCanvas.screenHeight - 120 && bullets[i].x + bullets[i].frames[bullets[i].frame][2] / 2 >= player.x + player.frames[player.frame][2] / 2) {
                            bullets[i].dx = -5;
                            bullets[i].dy = 8;

                        } else {
                            if (bullets[i].y >= GameCanvas.screenHeight - 120 && bullets[i].x + bullets[i].frames[bullets[i].frame][2] / 2 < player.x + player.frames[player.frame][2] / 2) {
                                bullets[i].dx = 5;
                                bullets[i].dy = 8;
                            }
                        }
                        if (bullets[i].y >= GameCanvas.screenHeight + bullets[i].frames[bullets[i].frame][3]) {
                            bullets[i].active = false;
                        }
                        bullets[i].update();
                        bullets[i].draw(graphics);

                    }
                    if (!bullets[i].active) {
                        done++;
                    }
                    if (done == bullets.length) {
                        bullets = null;
                        this.frontImage = null;
                        done = 0;
                        this.loadLevel(7);

                        break;
                    }
                }
            } else if (difficulty2 == 7) { //level 7
                int done = 0;
                for (int i = 0; i < bullets.length; i++) {
                    if (bullets[i].active) {
                        // The frame and direction change in stages as the enemy moves left and
                        // then down. The enemy is only switched off after it turns to dx 10 and
                        // leaves past the right edge.
                        if (bullets[i].x <= bullets[i].frames[bullets[i].frame][2] * 2) {
                            bullets[i].frame = 1;
                            bullets[i].dx = -4;
                            bullets[i].dy = 4;
                        }
                        if (bullets[i].x <= bullets[i].frames[bullets[i].frame][2] * 2 - 20) {
                            bullets[i].frame = 2;
                            bullets[i].dx = -4;
                            bullets[i].dy = 4;

                        }
                        if (bullets[i].x <= bullets[i].frames[bullets[i].frame][2] * 2 - 40) {
                            bullets[i].frame = 3;
                            bullets[i].dy = 4;
                        }
                        if (bullets[i].y >= bullets[i].frames[bullets[i].frame][3] + 50) {
                            bullets[i].frame = 4;
                            bullets[i].dx = 4;
                            bullets[i].dy = 4;
                        }
                        if (bullets[i].y >= bullets[i].frames[bullets[i].frame][3] + 70) {
                            bullets[i].frame = 5;
                            bullets[i].dx = 4;
                            bullets[i].dy = 4;

                        }
                        if (bullets[i].y >= bullets[i].frames[bullets[i].frame][3] + 90) {
                            bullets[i].frame = 6;
                            bullets[i].dx = 10;

                        }
                        if (bullets[i].x + bullets[i].frames[bullets[i].frame][2] >= GameCanvas.screenWidth + 20 && bullets[i].dx == 10) {
                            bullets[i].active = false;
                        }
                        bullets[i].update();
                        bullets[i].draw(graphics);

                    }
                    if (!bullets[i].active) {
                        done++;
                    }
                    // done is not reset here, unlike the other waves. That does no harm because
                    // the break leaves the loop and done is local to it.
                    if (done == bullets.length) {
                        bullets = null;
                        this.frontImage = null;
                        this.loadLevel(8);
                        break;
                    }
                }
            } else if (difficulty2 == 8) { //level 8
                int done = 0;
                for (int i = 0; i < bullets.length; i++) {
                    if (bullets[i].active) {
                        if (bullets[i].y >= GameCanvas.screenHeight / 2 - 20) {
                            bullets[i].dy = 3;
                        }
                        if ((bullets[i].y >= GameCanvas.screenHeight / 2 + 2) && (i % 2 == 0)) {
                            bullets[i].dx = -4;
                            bullets[i].dy = 6;
                            bullets[i].frame = 2;
                        } else {
                            if ((bullets[i].y >= GameCanvas.screenHeight / 2 + 2) && (i % 2 == 1)) {
                                bullets[i].dx = 4;
                                bullets[i].dy = 6;
                                bullets[i].frame = 0;
                            }
                        }

                        if (bullets[i].y > GameCanvas.screenHeight + 20) {
                            bullets[i].active = false;
                        }
                        bullets[i].update();
                        bullets[i].draw(graphics);

                    }
                    if (!bullets[i].active) {
                        done++;
                    }
                    if (done == bullets.length) {
                        bullets = null;
                        this.frontImage = null;

                        killCount++;
                        // killCount counts cleared passes of the level 8 wave. ballCounts[level -
                        // 1] caps how many times the cycle restarts at loadLevel(1), so level must
                        // stay 1 or more. Once the cap is reached, bullets stays null and nothing
                        // further runs in updateStage.
                        if (killCount < ballCounts[level - 1]) { // waves to clear at this level
                            this.loadLevel(1); //release the next wave
                        }
                        break;
                    }
                }
            } else if (difficulty2 == 81) { //level 81
                if (bullets != null) {
                    for (int i = 0; i < bullets.length; i++) {
                        if (bullets[i].active) {
                            bullets[i].dy = 10;

                            if (bullets[i].x + bullets[i].dx <= 5) {
                                bullets[i].dx = 6;
                            }
                            if (bullets[i].x + bullets[i].dx >= GameCanvas.screenWidth / 2 + 30 - i * 5) {
                                bullets[i].dx = -5;
                            }
                            bullets[i].update();
                            bullets[i].draw(graphics);
                            if (bullets[i].y >= GameCanvas.screenHeight) {
                                bullets[i].active = false;
                            }

                        }
                        if (!bullets[i].active) {
                            bullets[i].done = 1;
                        }
                    }
                    // As in level 1, this sums indices 0 to 4 and needs exactly five enemies. When
                    // they are cleared no next level is loaded, so bullets stays null until
                    // something else refills it.
                    deadEnemies = bullets[0].done + bullets[1].done + bullets[2].done + bullets[3].done + bullets[4].done;
                    if (this.deadEnemies == bullets.length) {
                        bullets = null;
                        frontImage = null;
                        deadEnemies = 0;
                        return;

                    }
                }
            } else if (difficulty2 == 82) { //level 82
                if (bullets != null) {
                    for (int i = 0; i < bullets.length; i++) {
                        if (bullets[i].active) {
                            bullets[i].dy = 10;

                            if (bullets[i].x + bullets[i].dx <= 10) {
                                bullets[i].dx = 7;
                            }
                            if (bullets[i].x + bullets[i].dx >= GameCanvas.screenWidth / 2 + 60 - i * 5) {
                                bullets[i].dx = -4;
                            }
                            bullets[i].update();
                            bullets[i].draw(graphics);
                            if (bullets[i].y >= GameCanvas.screenHeight) {
                                bullets[i].active = false;
                            }

                        }
                        if (!bullets[i].active) {
                            bullets[i].done = 1;
                        }
                    }
                    // Same rule as the level 81 wave: exactly five enemies, and clearing them
                    // loads no further level.
                    deadEnemies = bullets[0].done + bullets[1].done + bullets[2].done + bullets[3].done + bullets[4].done;
                    if (this.deadEnemies == bullets.length) {
                        bullets = null;
                        frontImage = null;
                        deadEnemies = 0;
                        return;

                    }
                }
            }


        }
    }
}
