import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Game screen and worker thread. The static screen size is read by every placement and bounds
 * check below, so it must be set before loadResources or any update runs.
 */
public class GameCanvas extends Canvas implements Runnable {

    public static int screenWidth;
    public static int screenHeight;

    private static final Font smallFont = Font.getFont(0, 0, 8);

    private Thread gameThread;
    private byte runState;

    public Graphics graphics;

    private Image back2Image2;
    private Sprite back2Sprite2;
    private Image backImage3;
    private Image backImage2;
    private Sprite[] backTiles;
    private Image digitsImage;
    private int level = 1;
    private Image backImage4;
    private int colorIndex = 0;
    private int menuIndex;
    private Image bombImage2;
    private Sprite cursor;
    private Image backgroundImage;
    private boolean fireRequested = false;
    private Image bombImage;
    private Image dropImage;
    private Sprite player;
    private Image enemyImage;
    private Sprite[] bullets;
    private Image ballImage;
    private Sprite[] chainSpritesB;
    private Sprite[] pickups;
    private Image cachedImage3;
    private Sprite[] foods;
    private Sprite[] altShots;
    private Sprite[] beams;
    private Sprite[] spreadShots;
    private int[][] bossMap;
    private Sprite anchor;
    private int[][] layout;
    private int[][] crossOffsets;
    private Image imgFrame;
    private boolean autoFire;
    int score = 0;
    private int difficulty = 1;
    int frameCount = 0;
    int fireInterval = 2;

//===================================================================================================================================================================

    public void loadResources() {

        if (anchor != null) {
            System.out.println("99999&&&&&");
        }
        if (digitsImage == null) {
            digitsImage = loadImage("num");
        }
        if (backgroundImage == null) {
            backgroundImage = loadImage("pic");
        }
        if (bombImage == null) {
            bombImage = loadImage("lei");
        }
        if (bombImage2 == null) {
            bombImage2 = loadImage("zha");
        }
        if (cachedImage3 == null) {
            cachedImage3 = loadImage("food");
        }
        if (dropImage == null) {
            dropImage = loadImage("i");
        }
        if (enemyImage == null) {
            enemyImage = loadImage("iball1");
        }

        if (ballImage == null) {
            ballImage = loadImage("ball");
        }
        // twelve offsets around a circle of radius 6
        if (bossMap == null) {
            bossMap = new int[12][2];
            bossMap[0][0] = 6;
            bossMap[0][1] = 0;
            bossMap[1][0] = 5;
            bossMap[1][1] = 3;
            bossMap[2][0] = 3;
            bossMap[2][1] = 5;
            bossMap[3][0] = 0;
            bossMap[3][1] = 6;
            bossMap[4][0] = -3;
            bossMap[4][1] = 5;
            bossMap[5][0] = -5;
            bossMap[5][1] = 3;
            bossMap[6][0] = -6;
            bossMap[6][1] = 0;
            bossMap[7][0] = -5;
            bossMap[7][1] = -3;
            bossMap[8][0] = -3;
            bossMap[8][1] = -5;
            bossMap[9][0] = 0;
            bossMap[9][1] = -6;
            bossMap[10][0] = 3;
            bossMap[10][1] = -5;
            bossMap[11][0] = 4;
            bossMap[11][1] = -2;
        }
        // twelve offsets around a circle of radius 8
        if (layout == null) {
            layout = new int[12][2];
            layout[0][0] = 8;
            layout[0][1] = 0;
            layout[1][0] = 7;
            layout[1][1] = 4;
            layout[2][0] = 4;
            layout[2][1] = 7;
            layout[3][0] = 0;
            layout[3][1] = 8;
            layout[4][0] = -4;
            layout[4][1] = 7;
            layout[5][0] = -7;
            layout[5][1] = 4;
            layout[6][0] = -8;
            layout[6][1] = 0;
            layout[7][0] = -7;
            layout[7][1] = -4;
            layout[8][0] = -4;
            layout[8][1] = -7;
            layout[9][0] = 0;
            layout[9][1] = -8;
            layout[10][0] = 4;
            layout[10][1] = -7;
            layout[11][0] = 6;
            layout[11][1] = -3;
        }
        // four axis-aligned offsets of length 7
        if (crossOffsets == null) {
            crossOffsets = new int[4][2];
            crossOffsets[0][0] = 7;
            crossOffsets[0][1] = 0;
            crossOffsets[1][0] = 0;
            crossOffsets[1][1] = 7;
            crossOffsets[2][0] = -7;
            crossOffsets[2][1] = 0;
            crossOffsets[3][0] = 0;
            crossOffsets[3][1] = -7;
        }


        try {
            if (back2Image2 == null) {
                back2Image2 = loadImage("back2");
            }
            if (back2Sprite2 == null) {
                back2Sprite2 = new Sprite(back2Image2, 3);
                // The back2 sheet holds 3 frames side by side, so width / 3 is one frame. Example:
                // screen 240, image 180, frame 60, so x = (240 - 60) / 2 = 90.
                back2Sprite2.x = (GameCanvas.screenWidth - back2Image2.getWidth() / 3) / 2;
                // Placed 208 px above the bottom edge whatever the screen height.
                back2Sprite2.y = GameCanvas.screenHeight - 208;
            }
            if (backImage2 == null) {
                backImage2 = loadImage("back");
            }

            if (backTiles == null) {
                backTiles = new Sprite[3];
                for (int i = 0; i < backTiles.length; i++) {
                    backTiles[i] = new Sprite(backImage2, 1);
                    backTiles[i].x = 0;
                    // The three tiles are stacked starting one tile height above the screen: for
                    // height h, y is -h, 0 and h. With dy 2 they scroll downward.
                    backTiles[i].y = i * backImage2.getHeight() - backImage2.getHeight();
                    backTiles[i].dy = 2;
                }
            }

            // -------------------------------------------------player----------------------------------------------------
            if (level == 1) {
                if (player == null) {
                    player = new Sprite(dropImage, 1);
                    player.frame = 0;
                    // Centered on frame 0's width (frames[][2]); y puts the frame's bottom edge 5
                    // px above the screen bottom (frames[][3] is the height).
                    player.x = (GameCanvas.screenWidth - player.frames[0][2]) / 2;
                    player.y = GameCanvas.screenHeight - player.frames[0][3] - 5;
                    player.lives = 3;
                    player.hitWidth = 14;
                    player.hitHeight = 15;
                    player.type = 11;
                }

                // Levels 1 and 3 run initSprites before loadLevel; levels 2, 4 and 5 do not.
                initSprites();
                loadLevel(1);
            }
            if (level == 2) {
                if (player == null) {
                    player = new Sprite(dropImage, 1);
                    player.frame = 0;
                    // On level 2 the player starts at a fixed x of 60 instead of centered, with
                    // type 12 instead of 11.
                    player.x = 60;
                    player.y = GameCanvas.screenHeight - player.frames[player.frame][3] - 5;
                    player.lives = 3;
                    player.hitWidth = 14;
                    player.hitHeight = 15;
                    player.type = 12;
                }

                loadLevel(2);
            }
            if (level == 3) {
                initSprites();
                loadLevel(3);
            }
            if (level == 4) {
                loadLevel(4);
            }
            if (level == 5) {
                // Level 5 loads level data 6.
                loadLevel(6);
            }
            if (chainSpritesB == null) {
                // A pool of 16 hidden sprites from the 5-frame ball sheet; only index 3 starts on
                // frame 2.
                chainSpritesB = new Sprite[16];
                chainSpritesB[0] = new Sprite(ballImage, 5);
                chainSpritesB[0].visible = false;
                chainSpritesB[1] = new Sprite(ballImage, 5);
                chainSpritesB[1].visible = false;
                chainSpritesB[2] = new Sprite(ballImage, 5);
                chainSpritesB[2].visible = false;
                chainSpritesB[3] = new Sprite(ballImage, 5);
                chainSpritesB[3].frame = 2;
                chainSpritesB[3].visible = false;
                chainSpritesB[4] = new Sprite(ballImage, 5);
                chainSpritesB[4].visible = false;
                chainSpritesB[5] = new Sprite(ballImage, 5);
                chainSpritesB[5].visible = false;
                chainSpritesB[6] = new Sprite(ballImage, 5);
                chainSpritesB[6].visible = false;
                chainSpritesB[7] = new Sprite(ballImage, 5);
                chainSpritesB[7].visible = false;
                chainSpritesB[8] = new Sprite(ballImage, 5);
                chainSpritesB[8].visible = false;
                chainSpritesB[9] = new Sprite(ballImage, 5);
                chainSpritesB[9].visible = false;
                chainSpritesB[10] = new Sprite(ballImage, 5);
                chainSpritesB[10].visible = false;
                chainSpritesB[11] = new Sprite(ballImage, 5);
                chainSpritesB[11].visible = false;
                chainSpritesB[12] = new Sprite(ballImage, 5);
                chainSpritesB[12].visible = false;
                chainSpritesB[13] = new Sprite(ballImage, 5);
                chainSpritesB[13].visible = false;
                chainSpritesB[14] = new Sprite(ballImage, 5);
                chainSpritesB[14].visible = false;
                chainSpritesB[15] = new Sprite(ballImage, 5);
                chainSpritesB[15].visible = false;
            }

            if (pickups == null) {
                // A pool of 20 shots, all hidden until updateShots places one at the player.
                pickups = new Sprite[20];
                for (int i = 0; i < pickups.length; i++) {
                    pickups[i] = new Sprite(enemyImage, 1);
                    pickups[i].visible = false;
                }
            }

            if (cursor == null) {
                cursor = new Sprite(bombImage2, 3);
            }

            if (foods == null) {
                foods = new Sprite[4];
                for (int i = 0; i < foods.length; i++) {
                    foods[i] = new Sprite(cachedImage3, 5);
                    // Each of the 4 foods shows a different frame, 0..3, of the 5-frame sheet.
                    foods[i].frame = i;
                    foods[i].visible = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //===================================================================================================================================================================

    private void updatePlayer() {
        if (player != null) {
            // Top margin is screenHeight / 100 (320 gives 3). Vertical motion stops once the next
            // step would reach it.
            if (player.y + player.dy <= GameCanvas.screenHeight / 100) {
                player.dy = 0;
            }
            // The bottom margin of 3 px applies only while mode is 0; in other modes the player
            // may move below it.
            if (player.y + player.frames[0][3] + player.dy >= GameCanvas.screenHeight - 3 && player.mode == 0) {
                player.dy = 0;
            }
            if (player.x + player.dx <= 0) {
                player.dx = 0;
            }
            // The right margin is 5 px, measured from frame 0's width.
            if (player.x + player.frames[0][2] + player.dx >= GameCanvas.screenWidth - 5) {
                player.dx = 0;
            }
            player.update();
            player.draw(graphics);
        }
    }

    /**
     * The anchor moves down until y + dy reaches 3, then patrols sideways, turning at screenWidth
     * - 30 on the right and x = -20 on the left. A dy of 4 exempts it from the sideways kick and
     * the left turn.
     */
    private void updateEnemy() {
        if (anchor != null) {
            if (anchor.y + anchor.dy >= 3) {
                anchor.dy = 0;
            }
            if (anchor.dy != 4 && anchor.dx == 0) {
                anchor.dx = 1;
            }
            if (anchor.x + anchor.frames[anchor.frame][2] / 2 >= GameCanvas.screenWidth - 30) {
                anchor.dx = -1;
            }
            if (anchor.x <= -20 && anchor.dy != 4) {
                anchor.dx = 1;
            }
            anchor.update();
            anchor.draw(graphics);
        }
    }

    /**
     * Same movement rules as updateEnemy, applied to the same anchor sprite.
     */
    private void updateBoss() {
        if (anchor != null) {
            if (anchor.y + anchor.dy >= 3) {
                anchor.dy = 0;
            }
            if (anchor.dy != 4 && anchor.dx == 0) {
                anchor.dx = 1;
            }
            if (anchor.x + anchor.frames[anchor.frame][2] / 2 >= GameCanvas.screenWidth - 30) {
                anchor.dx = -1;
            }
            if (anchor.x <= -20 && anchor.dy != 4) {
                anchor.dx = 1;
            }
            anchor.update();
            anchor.draw(graphics);
        }
    }

    /**
     * At most one shot per pool is launched per call, and only on frames where frameCount is a
     * multiple of that pool's interval. Example with fireInterval 2: pickups every 2nd frame,
     * beams and spreadShots every 3rd, altShots every 4th.
     */
    private void updateShots() {
        if (player != null && pickups != null) {
            for (int i = 0; i < pickups.length; i++) {
                if (!pickups[i].visible && autoFire && pickups[i].cooldown == 0 && frameCount % fireInterval == 0) {
                    // Centers the shot on the player's current frame.
                    pickups[i].x = player.x + player.frames[player.frame][2] / 2 - pickups[i].frames[pickups[i].frame][2] / 2;
                    pickups[i].y = player.y + player.frames[player.frame][3] / 2 - pickups[i].frames[pickups[i].frame][3] / 2;
                    pickups[i].visible = true;
                    // Speed is 10 minus the shot's frame height, so shots taller than 10 px move
                    // up and shorter ones move down.
                    pickups[i].dy = -pickups[i].frames[pickups[i].frame][3] + 10;
                    break;
                }
            }

            for (int i = 0; i < pickups.length; i++) {
                if (pickups[i].visible) {
                    pickups[i].update();
                    pickups[i].draw(graphics);
                    // Shots that leave the screen are hidden, which frees their slot for the
                    // launch loop above.
                    if (pickups[i].x < 0 || pickups[i].x > GameCanvas.screenWidth || pickups[i].y < 0 || (pickups[i].y > GameCanvas.screenHeight)) {
                        pickups[i].visible = false;
                    }
                }
            }

        }

        if (player != null && altShots != null) {
            for (int i = 0; i < altShots.length; i++) {
                if (!altShots[i].visible && autoFire && altShots[i].cooldown == 0 && frameCount % (fireInterval + 2) == 0) {
                    altShots[i].x = player.x + player.frames[player.frame][2] / 2 - altShots[i].frames[altShots[i].frame][2] / 2;
                    // altShots start 3 px lower than pickups.
                    altShots[i].y = player.y + player.frames[player.frame][3] / 2 - altShots[i].frames[altShots[i].frame][3] / 2 + 3;
                    altShots[i].visible = true;
                    altShots[i].dy = -altShots[i].frames[altShots[i].frame][3] + 10;
                    break;
                }
            }

            for (int i = 0; i < altShots.length; i++) {
                // This loop updates and draws every altShot, visible or not.
                altShots[i].update();
                altShots[i].draw(graphics);
                if (altShots[i].x < -6 || altShots[i].x > GameCanvas.screenWidth || altShots[i].y < 0 || (altShots[i].y > GameCanvas.screenHeight)) {
                    altShots[i].visible = false;
                }
            }

        }

        // pairs of shots
        if (player != null && beams != null) {
            // Beams fire in pairs (i, i + 1), 5 px left and right of center. Stopping at length -
            // 1 keeps i + 1 in range; an odd last element is never used.
            for (int i = 0; i < beams.length - 1; i += 2) {
                if (!beams[i].visible && beams[i].cooldown == 0 && autoFire && frameCount % (fireInterval + 1) == 0) {
                    beams[i].x = player.x + player.frames[player.frame][2] / 2 - beams[i].frames[beams[i].frame][2] / 2 - 5;
                    beams[i].y = player.y + player.frames[player.frame][3] / 2 - beams[i].frames[beams[i].frame][3] / 2;

                    beams[i].visible = true;
                    beams[i].dy = -15;

                    // The second beam is sized from beams[i]'s frame, so both beams in a pair are
                    // expected to share a frame size.
                    beams[i + 1].x = player.x + player.frames[player.frame][2] / 2 - beams[i].frames[beams[i].frame][2] / 2 + 5;
                    beams[i + 1].y = player.y + player.frames[player.frame][3] / 2 - beams[i].frames[beams[i].frame][3] / 2;

                    beams[i + 1].visible = true;
                    beams[i + 1].dy = -15;
                    break;
                }
            }

            for (int i = 0; i < beams.length - 1; i += 2) {

                beams[i].update();
                beams[i].draw(graphics);
                beams[i + 1].update();
                beams[i + 1].draw(graphics);

                if (beams[i].x < 0 || beams[i].x > GameCanvas.screenWidth || beams[i].y < 0 || (beams[i].y > GameCanvas.screenHeight)) {
                    beams[i].visible = false;
                }
                if (beams[i + 1].x < 0 || beams[i + 1].x > GameCanvas.screenWidth || beams[i + 1].y < 0 || (beams[i + 1].y > GameCanvas.screenHeight)) {
                    beams[i + 1].visible = false;
                }
            }
        }

        // groups of five shots; firing a group ends this update
        if (player != null && spreadShots != null) {
            // spreadShots fire in groups of five, indexed i..i + 4, so the array length must be a
            // multiple of 5 for i + 4 to stay in range. Launching a group returns at once, so
            // groups after it are not updated or drawn on that frame.
            for (int i = 0; i < spreadShots.length - 1; i += 5) {
                if (!spreadShots[i].visible && autoFire && frameCount % (fireInterval + 1) == 0) {

                    spreadShots[i].x = player.x + player.frames[player.frame][2] / 2 - spreadShots[i].frames[spreadShots[i].frame][2] / 2 - 4;
                    // The formation is the center shot highest, at one frame height above the
                    // player; ±4 px at 2/3 of that height; ±8 px at 1/3 of that height.
                    spreadShots[i].y = player.y - 2 * spreadShots[i].frames[spreadShots[i].frame][3] / 3;
                    spreadShots[i].visible = true;
                    spreadShots[i].dy = -15;

                    spreadShots[i + 1].x = player.x + player.frames[player.frame][2] / 2 - spreadShots[i].frames[spreadShots[i].frame][2] / 2;
                    spreadShots[i + 1].y = player.y - spreadShots[i].frames[spreadShots[i].frame][3];
                    spreadShots[i + 1].visible = true;
                    spreadShots[i + 1].dy = -15;

                    spreadShots[i + 2].x = player.x + player.frames[player.frame][2] / 2 - spreadShots[i].frames[spreadShots[i].frame][2] / 2 + 4;
                    spreadShots[i + 2].y = player.y - 2 * spreadShots[i].frames[spreadShots[i].frame][3] / 3;
                    spreadShots[i + 2].visible = true;
                    spreadShots[i + 2].dy = -15;

                    spreadShots[i + 3].x = player.x + player.frames[player.frame][2] / 2 - spreadShots[i].frames[spreadShots[i].frame][2] / 2 - 8;
                    spreadShots[i + 3].y = player.y - spreadShots[i].frames[spreadShots[i].frame][3] / 3;
                    spreadShots[i + 3].visible = true;
                    spreadShots[i + 3].dy = -15;

                    spreadShots[i + 4].x = player.x + player.frames[player.frame][2] / 2 - spreadShots[i].frames[spreadShots[i].frame][2] / 2 + 8;
                    spreadShots[i + 4].y = player.y - spreadShots[i].frames[spreadShots[i].frame][3] / 3;
                    spreadShots[i + 4].visible = true;
                    spreadShots[i + 4].dy = -15;
                    return;
                }

                spreadShots[i].update();
                spreadShots[i].draw(graphics);
                spreadShots[i + 1].update();
                spreadShots[i + 1].draw(graphics);
                spreadShots[i + 2].update();
                spreadShots[i + 2].draw(graphics);
                spreadShots[i + 3].update();
                spreadShots[i + 3].draw(graphics);
                spreadShots[i + 4].update();
                spreadShots[i + 4].draw(graphics);

                // Only the group leader is bounds-checked, and the whole group is hidden together.
                if (spreadShots[i].x < 0 || spreadShots[i].x > GameCanvas.screenWidth || spreadShots[i].y < 0 || spreadShots[i].y > GameCanvas.screenHeight) {
                    spreadShots[i].visible = false;
                    spreadShots[i + 1].visible = false;
                    spreadShots[i + 2].visible = false;
                    spreadShots[i + 3].visible = false;
                    spreadShots[i + 4].visible = false;
                }

            }

        }

    }

    /**
     * Draws a black line from the player's center to each visible bullet that is away from the
     * screen edges.
     */
    private void drawLightning() {

        if (player != null && bullets != null) {
            // A fresh Random is drawn on every call, and an even value gates every line, so the
            // lines appear on roughly half the frames. Math.abs of Integer.MIN_VALUE stays
            // negative, but its remainder mod 2 is still 0, so the gate still works.
            int f = java.lang.Math.abs(new Random().nextInt());
            for (int i = 0; i < bullets.length; i++) {
                if (bullets[i].visible) {
                    // The bullet must be more than 10 px from the left edge, have its center below
                    // the top, and have y above screenHeight - 10.
                    if ((f % 2 == 0)
                            && bullets[i].x > 10
                            && bullets[i].x < GameCanvas.screenWidth
                            && bullets[i].y + bullets[i].frames[bullets[i].frame][3] / 2 > 0
                            && bullets[i].y < GameCanvas.screenHeight - 10) {
                        graphics.setColor(0, 0, 0);
                        graphics.drawLine(player.x + player.frames[player.frame][2] / 2,
                                player.y + player.frames[player.frame][3] / 2,
                                bullets[i].x + bullets[i].frames[bullets[i].frame][2] / 2,
                                bullets[i].y + bullets[i].frames[bullets[i].frame][3] / 2);
                    }
                }
            }
        }
    }
}
