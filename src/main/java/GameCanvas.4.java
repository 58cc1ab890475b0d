import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas implements Runnable{


    private static final Font smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    public static final int STATE_NONE = 0;
    private Thread gameThread ;
    private byte phase;
    public Graphics graphics;
    private int level = 1;
    private int score = 0;
    private int blood;
    private boolean gameOver = false;
    private boolean bonusDone = false;
    private int combo = 0;
    private Sprite cursor;
    private boolean bossActive = false;
    private Sprite anchor2;
    private int difficulty2 = 1;
    private Image backgroundImage;
    private int ammo = 3;
    private Sprite[] enemiesA;
    private Sprite player;
    private Sprite[] bullets;
    private Sprite[] pickups;
    private Sprite[] altShots;
    private Sprite[] beams;
    private Sprite[] enemies;
    private Sprite[] baseTiles;
    private Sprite anchor;
    private Sprite[] bossMinions;
    private Image endImage;
    private Image backImage3;
    private Sprite bigSprite;
    private int nextStage = 0;
    private boolean bossDefeated = false;
    private int scrollSpeed = 0;
    private int difficulty = 1;

    /**
     * Runs once per frame and resolves every hit between projectiles and targets. It updates hit
     * counters, score and the active flags, and paints the hit marks straight onto graphics.
     * graphics must be set before this is called. An early return ends the whole pass, so any
     * groups not yet checked are skipped until the next call.
     */
    private void checkCollisions() {
        new Random();

        // pickups must be non-null whenever bullets is, because it is looped without a check.
        if (player != null && bullets != null) {
            int i = 0;
            for(int j = 0; j < this.bullets.length; j++) {
                if (bullets[j].active) {
                    i++;

                    for(int k = 0; k < this.pickups.length; k++) {//check bullets and pickups collision
                        if (pickups[k].active && bullets[j].active) {
                            if (pickups[k].collides(bullets[j])) {
                                bullets[j].counter++;
                                pickups[k].active = false;
                                if (bullets[j].counter % 1 == 0) {
                                    graphics.drawImage(backgroundImage, pickups[k].x - 3, pickups[k].y - 8, 0);
                                }
                            }
                            // A bullet absorbs pickups until its own counter reaches 3. It then
                            // scores, triggers followChain and dropFood, and is removed. Its
                            // counter is reset so a reused bullet starts fresh.
                            if(bullets[j].counter >= 3){
                                bullets[j].counter = 0;
                                score += 10;
                                followChain(j);
                                dropFood(j);
                                bullets[j].active = false;
                            }
                            if (difficulty2 == 2 && bullets[j].counter >= 3) {
                                bullets[j].counter = 0;
                                score += 20;
                                followChain(j);
                                dropFood(j);
                                bullets[j].active = false;
                            }
                            if (difficulty2 == 3 && bullets[j].counter >= 6) {
                                bullets[j].counter = 0;
                                score += 10;
                                followChain(j);
                                dropFood(j);
                                bullets[j].active = false;
                            }
                        }
                    }
                    if (altShots != null) {//check bullets and altShots collision
                        for(int k = 0; k < this.altShots.length; ++k) {
                            if (altShots[k].active && bullets[j].active) {
                                if (altShots[k].collides(bullets[j])) {
                                    bullets[j].counter++;
                                    altShots[k].active = false;
                                    if (bullets[j].counter % 1 == 0) {
                                        graphics.drawImage(backgroundImage, this.altShots[k].x - 2, this.altShots[k].y - 8, 0);
                                    }
                                }
                                // Against altShots a bullet is used up after 2 hits.
                                if(bullets[j].counter >= 2){
                                    bullets[j].counter = 0;
                                    bullets[j].active = false;
                                    score += 10;
                                    followChain(j);
                                    dropFood(j);
                                }
                            }
                        }
                    }
                    if(this.enemiesA != null) {//check bullets and enemiesA collision
                        // The last two enemiesA entries are never tested here. A single overlap is
                        // enough to use up the bullet.
                        for(int k = 0; k < enemiesA.length - 2; ++k) {
                            if (enemiesA[k].collides(bullets[j]) && bullets[j].active) {
                                bullets[j].active = false;

                                score +=10;
                                followChain(j);
                                dropFood(j);
                            }
                        }
                    }
                    if (beams != null) { //check bullets and beams collision
                        for(int k = 0; k < this.beams.length; ++k) {
                            if (beams[k].active && bullets[j].active) {
                                if (beams[k].collides(bullets[j])) {
                                    bullets[j].counter++;
                                    beams[k].active = false;
                                    if (bullets[j].counter % 1 == 0) {
                                        graphics.drawImage(backgroundImage, this.beams[k].x - 3, this.beams[k].y - 8, 0);
                                    }
                                }
                                if(bullets[j].counter >= 2){
                                    bullets[j].counter = 0;
                                    bullets[j].active = false;
                                    score += 10;
                                    followChain(j);
                                    dropFood(j);
                                }
                            }
                        }
                    }

                    if (enemies != null) {//check bullets and enemies collision
                        for(int k = 0; k < enemies.length; ++k) {
                            if (enemies[k].active && bullets[j].active) {
                                if (enemies[k].collides(bullets[j])) {
                                    bullets[j].counter++;
                                    enemies[k].active = false;
                                    if (bullets[j].counter % 1 == 0) {
                                        graphics.drawImage(backgroundImage, this.enemies[k].x - 3, this.enemies[k].y - 8, 0);
                                    }
                                }
                                // Against enemies a bullet is used up after 4 hits.
                                if (bullets[j].counter >= 4) {
                                    bullets[j].counter = 0;
                                    bullets[j].active = false;
                                    score += 10;
                                    followChain(j);
                                    dropFood(j);
                                }
                            }
                        }
                    }
                }
            }
        }

        // Tile damage is counted per tile in counter. Each shot type has its own thresholds for
        // showing the effect and for destroying the tile.
        if (player != null && baseTiles != null) { //collisions check with baseTiles tiles

            for(int index = 0; index < this.baseTiles.length; ++index) {
                int j;
                for(j = 0; j < this.pickups.length; ++j) {//check pickups collision
                    if (pickups[j].active && baseTiles[index].active && pickups[j].collides(baseTiles[index])) {
                        pickups[j].active = false;
                        baseTiles[index].counter++;
                        graphics.drawImage(backgroundImage, pickups[j].x - 3, pickups[j].y, 0);
                        // Every hit rewrites the tile's damage parameters. Levels 3 and 5 use the
                        // 24–51 range, and all other levels use 6–36.
                        if (this.level != 3 && this.level != 5) {
                            baseTiles[index].damageLevel = 3;
                            baseTiles[index].damageStep = 8;
                            baseTiles[index].damageFrom = 6;
                            baseTiles[index].damageTo = 36;
                        }

                        if (this.level == 3 || this.level == 5) {
                            baseTiles[index].damageLevel = 3;
                            baseTiles[index].damageStep = 8;
                            baseTiles[index].damageFrom = 24;
                            baseTiles[index].damageTo = 51;
                        }
                        if(this.baseTiles[index].counter >= 80){

                        }
                        if (this.baseTiles[index].counter == 10) {


                        }

                        // From 130 hits on, every further pickup hit shows the effect. At 136 the
                        // tile is destroyed for 50 points and its counter is cleared.
                        if(this.baseTiles[index].counter >=130){
                            this.showEffect(index);
                        }
                        if (this.baseTiles[index].counter >= 136) {
                            this.showEffect(index);
                            this.score += 50;
                            this.baseTiles[index].counter = 0;
                            this.baseTiles[index].active = false;
                        }
                    }
                }


                if(enemiesA != null) {
                    if (ammo > 0)
                    {
                        // This runs only while ammo > 0. Each enemiesA overlap adds 10 to the tile
                        // counter, so thirteen or fourteen overlaps reach the 130/136 limits.
                        for (j = 0; j < this.enemiesA.length - 2; ++j) {
                            if (enemiesA[j].collides(baseTiles[index])) {
                                baseTiles[index].counter+=10;
                                if (baseTiles[index].counter >= 80) {
                                }
                                if (baseTiles[index].counter == 100) {

                                }
                                if(this.baseTiles[index].counter >=130){
                                    this.showEffect(index);
                                }
                                if (this.baseTiles[index].counter >= 136) {
                                    this.showEffect(index);
                                    this.score += 50;
                                    this.baseTiles[index].counter = 0;
                                    this.baseTiles[index].active = false;
                                }
                            }
                        }
                    }
                }

                if (altShots!= null) {
                    for(j = 0; j < this.altShots.length; ++j) {
                        if (altShots[j].active && baseTiles[index].active && altShots[j].collides(baseTiles[index])) {
                            altShots[j].active = false;
                            baseTiles[index].counter++;
                            graphics.drawImage(backgroundImage, altShots[j].x - 3, altShots[j].y - 2, 0);
                            if (this.level != 3 && this.level != 5) {
                                baseTiles[index].damageLevel = 3;
                                baseTiles[index].damageStep = 8;
                                baseTiles[index].damageFrom = 6;
                                baseTiles[index].damageTo = 36;
                            }

                            if (this.level == 3 || this.level == 5) {
                                // On levels 3 and 5 altShot, beam and enemy hits set damageLevel
                                // 4, whereas pickup hits set 3.
                                baseTiles[index].damageLevel = 4;
                                baseTiles[index].damageStep = 8;
                                baseTiles[index].damageFrom = 24;
                                baseTiles[index].damageTo = 51;
                            }

                            if (this.baseTiles[index].counter >= 80) {
                            }

                            if (this.baseTiles[index].counter == 100) {
                            }
                            // altShot hits show the effect from 120 on and destroy the tile at
                            // 125.
                            if(this.baseTiles[index].counter >=120){
                                this.showEffect(index);
                            }
                            if (this.baseTiles[index].counter >= 125) {
                                this.baseTiles[index].counter = 0;
                                this.baseTiles[index].active = false;
                                this.showEffect(index);
                                this.score += 50;
                            }
                        }
                    }
                }

                if(beams != null) {
                    for(j = 0; j < this.beams.length; ++j) {
                        if (beams[j].active && baseTiles[index].active && beams[j].collides(baseTiles[index])) {
                            beams[j].active = false;
                            baseTiles[index].counter++;
                            graphics.drawImage(backgroundImage, beams[j].x - 3, beams[j].y - 2, 0);
                            if (this.level != 3 && this.level != 5) {
                                this.baseTiles[index].damageLevel = 3;
                                this.baseTiles[index].damageStep = 8;
                                this.baseTiles[index].damageFrom = 6;
                                this.baseTiles[index].damageTo = 36;
                            }

                            if (this.level == 3 || this.level == 5) {
                                this.baseTiles[index].damageLevel = 4;
                                this.baseTiles[index].damageStep = 8;
                                this.baseTiles[index].damageFrom = 24;
                                this.baseTiles[index].damageTo = 51;
                            }

                            if (this.baseTiles[index].counter >= 80) {
                            }

                            if (this.baseTiles[index].counter == 100) {
                            }

                            // From 120 on, each beam hit scores 50. The hit that reaches 125 also
                            // destroys the tile for another 50, so that hit is worth 100.
                            if (baseTiles[index].counter >= 120) {
                                showEffect(index);
                                score += 50;
                            }

                            if (baseTiles[index].counter >= 125) {
                                baseTiles[index].counter = 0;
                                baseTiles[index].active = false;
                                showEffect(index);
                                score += 50;
                            }
                        }
                    }
                }

                if(enemies != null) {
                    for(j = 0; j < this.enemies.length; ++j) {
                        if (enemies[j].active && baseTiles[index].active && enemies[j].collides(baseTiles[index])) {
                            enemies[j].active = false;
                            baseTiles[index].counter++;
                            graphics.drawImage(backgroundImage, enemies[j].x - 3, enemies[j].y - 2, 0);
                            if (this.level != 3 && this.level != 5) {
                                baseTiles[index].damageLevel = 3;
                                baseTiles[index].damageStep = 8;
                                baseTiles[index].damageFrom = 6;
                                baseTiles[index].damageTo = 36;
                            }

                            if (this.level == 3 || this.level == 5) {
                                baseTiles[index].damageLevel = 4;
                                baseTiles[index].damageStep = 8;
                                baseTiles[index].damageFrom = 24;
                                baseTiles[index].damageTo = 51;
                            }
                            if (this.baseTiles[index].counter >= 80) {
                            }

                            if (this.baseTiles[index].counter == 100) {
                            }

                            // From 135 on, each enemy hit adds 1 point. The hit that reaches 140
                            // adds 200 more, so 201 in total, and destroys the tile.
                            if(baseTiles[index].counter>=135){
                                this.showEffect(index);
                                ++score;
                            }
                            if (this.baseTiles[index].counter >= 140) {
                                this.showEffect(index);
                                score += 200;
                                this.baseTiles[index].counter = 0;
                                this.baseTiles[index].active = false;
                            }
                        }
                    }
                }
            }
        }




        if (player != null && this.anchor != null) { //collisions between anchor and pickups/altShots/beams/enemies
            if (this.pickups != null) {
                for(int index = 0; index < this.pickups.length; ++index) {
                    if (this.pickups[index].active && this.anchor.active && this.pickups[index].collides(this.anchor)) {
                        ++this.anchor.counter;
                        System.out.println("boss1.state   " + this.anchor.counter);
                        this.pickups[index].active = false;
                        this.graphics.drawImage(this.backgroundImage, this.pickups[index].x - 3, this.pickups[index].y - 8, 0);
                        // These loadLevel calls fire on exact counter values. The counter rises by
                        // one per hit, so each one fires once. The same schedule is repeated for
                        // every shot type, because any of them can reach the value.
                        if (this.anchor.counter == 10) {
                            this.loadLevel(81);
                        }
                        if (this.anchor.counter == 120) {
                            this.loadLevel(82);
                        }
                        if (this.anchor.counter == 270 || this.anchor.counter == 220) {
                            this.loadLevel(81);
                        }
                        if ( level == 5 && this.anchor.counter == 500){
                            this.loadLevel(82);
                        }
                        // The hits needed to beat anchor depend on the level: 320 for levels 1–2,
                        // 480 for 3–4 and 600 for 5. On any other level anchor is never marked
                        // defeated here.
                        if ( level == 1 || level == 2){
                            if (this.anchor.counter >= 320) {
                                this.anchor.state = 1;
                                this.bossDefeated = true;
                                this.nextStage = 1;
                                // Returning right after the defeat stops all further collision
                                // checks this frame. The explosion block below then starts on the
                                // next call.
                                return;
                            }
                        }
                        if ( level == 3 || level == 4){
                            if (this.anchor.counter >= 480) {
                                this.anchor.state = 1;
                                this.bossDefeated = true;
                                this.nextStage = 1;
                                return;
                            }
                        }
                        if ( level == 5){
                            if (this.anchor.counter >= 600) {
                                this.anchor.state = 1;
                                this.bossDefeated = true;
                                this.nextStage = 1;
                                return;
                            }
                        }
                    }
                }
            }


            if (this.altShots != null) {
                for(int index = 0; index < this.altShots.length; ++index) {
                    if (this.altShots[index].active && this.anchor.active && this.altShots[index].collides(this.anchor)) {
                        ++this.anchor.counter;
                        this.altShots[index].active = false;
                        this.graphics.drawImage(this.backgroundImage, this.altShots[index].x - 3, this.altShots[index].y - 8, 0);
                        if (this.anchor.counter == 10) {
                            this.loadLevel(81);
                        }
                        if (this.anchor.counter == 120) {
                            this.loadLevel(82);
                        }
                        if (this.anchor.counter == 270 || this.anchor.counter == 220) {
                            this.loadLevel(81);
                        }
                        if (this.level == 5 && this.anchor.counter == 500) {
                            this.loadLevel(82);
                        }
                        if (this.level == 1 || this.level == 2){
                            if (this.anchor.counter >= 320) {
                                this.anchor.state = 1;
                                this.bossDefeated = true;
                                this.nextStage = 1;
                                return;
                            }
                        }
                        if ( level == 3 || level == 4){
                            if (this.anchor.counter >= 480) {
                                this.anchor.state = 1;
                                this.bossDefeated = true;
                                this.nextStage = 1;
                                return;
                            }
                        }
                        if ( level == 5){
                            if (this.anchor.counter >= 600) {
                                this.anchor.state = 1;
                                this.bossDefeated = true;
                                this.nextStage = 1;
                                return;
                            }
                        }
                    }
                }
            }

            if (this.beams != null) {
                for(int index = 0; index < this.beams.length; ++index) {
                    if (this.beams[index].active && this.anchor.active && this.beams[index].collides(this.anchor)) {
                        ++this.anchor.counter;
                        this.beams[index].active = false;
                        this.graphics.drawImage(this.backgroundImage, this.beams[index].x - 3, this.beams[index].y - 4, 0);
                        if (this.anchor.counter == 10) {
                            this.loadLevel(81);
                        }
                        if (this.anchor.counter == 120) {
                            this.loadLevel(82);
                        }
                        if (this.anchor.counter == 270 || this.anchor.counter == 220) {
                            this.loadLevel(81);
                        }
                        if (this.level == 5 && this.anchor.counter == 500) {
                            this.loadLevel(82);
                        }
                        // Beam hits on anchor set scrollSpeed by bands: below 80 it is 0, 80–148
                        // gives 1, 150–218 gives 2 and 220–299 gives 3. At exactly 149 and 219,
                        // and from 300 up, scrollSpeed is left as it was.
                        if (this.anchor.counter < 80) {
                            this.scrollSpeed = 0;
                        } else if (this.anchor.counter >= 80 && this.anchor.counter < 149) {
                            this.scrollSpeed = 1;
                        } else if (this.anchor.counter == 149) {
                        } else if (this.anchor.counter >= 150 && this.anchor.counter < 219) {
                            this.scrollSpeed = 2;
                        } else if (this.anchor.counter == 219) {
                        } else if (this.anchor.counter >= 220 && this.anchor.counter < 300) {
                            this.scrollSpeed = 3;
                        }
                        if (this.level == 1 || this.level == 2){
                            if (this.anchor.counter >= 320) {
                                this.anchor.state = 1;
                                this.bossDefeated = true;
                                this.nextStage = 1;
                                return;
                            }
                        }
                        if ( level == 3 || level == 4){
                            if (this.anchor.counter >= 480) {
                                this.anchor.state = 1;
                                this.bossDefeated = true;
                                this.nextStage = 1;
                                return;
                            }
                        }
                        if ( level == 5){
                            if (this.anchor.counter >= 600) {
                                this.anchor.state = 1;
                                this.bossDefeated = true;
                                this.nextStage = 1;
                                return;
                            }
                        }
                    }
                }

            }

            if (this.enemies != null) {
                for(int index = 0; index < this.enemies.length; ++index) {
                    if (this.enemies[index].active && this.anchor.active && this.enemies[index].collides(this.anchor)) {
                        ++this.anchor.counter;
                        this.enemies[index].active = false;
                        this.graphics.drawImage(this.backgroundImage, this.enemies[index].x - 3, this.enemies[index].y - 8, 0);
                        if (this.anchor.counter == 10) {
                            this.loadLevel(81);
                        }
                        if (this.anchor.counter == 120) {
                            this.loadLevel(82);
                        }
                        if (this.anchor.counter == 220 || this.anchor.counter == 270) {
                            this.loadLevel(81);
                        }
                        if (this.level == 5 && this.anchor.counter == 500) {
                            this.loadLevel(82);
                        }
                        // Enemy hits use different bands: below 70 gives 0, 70–178 gives 1,
                        // 180–248 gives 2 and 250–339 gives 3. At 179, 249 and from 340 up,
                        // scrollSpeed is left unchanged.
                        if (this.anchor.counter < 70) {
                            this.scrollSpeed = 0;
                        } else if (this.anchor.counter >= 70 && this.anchor.counter < 179) {
                            this.scrollSpeed = 1;
                        } else if (this.anchor.counter == 179) {
                        } else if (this.anchor.counter >= 180 && this.anchor.counter < 249) {
                            this.scrollSpeed = 2;
                        } else if (this.anchor.counter == 249) {
                        } else if (this.anchor.counter >= 250 && this.anchor.counter < 340) {
                            this.scrollSpeed = 3;
                        }
                        if (this.level == 1 || this.level == 2){
                            if (this.anchor.counter >= 320) {
                                this.anchor.state = 1;
                                this.bossDefeated = true;
                                this.nextStage = 1;
                                return;
                            }
                        }
                        if ( level == 3 || level == 4){
                            if (this.anchor.counter >= 480) {
                                this.anchor.state = 1;
                                this.bossDefeated = true;
                                this.nextStage = 1;
                                return;
                            }
                        }
                        if ( level == 5){
                            if (this.anchor.counter >= 600) {
                                this.anchor.state = 1;
                                this.bossDefeated = true;
                                this.nextStage = 1;
                                return;
                            }
                        }
                    }
                }
            }

            // explosion animation over the defeated anchor, then clean up after 15 frames
            if (this.bossDefeated && this.anchor.active && this.anchor.state == 1) {
                // The explosion image is loaded only once per defeat. It is released together with
                // bigSprite when the explosion ends.
                if (this.endImage == null) {
                    this.endImage = this.loadImage("ex");
                }

                // An exception while building or painting the explosion is printed and swallowed,
                // so the rest of the frame still runs.
                try {
                    if (this.bigSprite == null) {
                        this.bigSprite = new Sprite(this.endImage, 4);
                    }

                    if (this.bigSprite != null) {
                        if (this.bigSprite.frame != -1) {
                            // The first three calls step the frame forward and count up to 3.
                            // After that the frame steps back one per call and wraps from 0 to 3,
                            // so the explosion keeps cycling until combo runs out.
                            if (this.bigSprite.counter < 3) {
                                this.bigSprite.frame = this.bigSprite.frame + 1;
                                this.bigSprite.counter++;
                            } else if (this.bigSprite.frame == 0) {
                                this.bigSprite.frame = 3;
                            } else {
                                this.bigSprite.frame = this.bigSprite.frame - 1;
                            }
                        }

                        // Centres the explosion on the defeated anchor, using frames[f][2] as
                        // width and [3] as height. Example: anchor.x=100, anchor width 60,
                        // explosion width 20 gives 100+30-10 = 120.
                        this.bigSprite.x = this.anchor.x + this.anchor.frames[this.anchor.frame][2] / 2 - this.bigSprite.frames[this.bigSprite.frame][2] / 2;
                        this.bigSprite.y = this.anchor.y + this.anchor.frames[this.anchor.frame][3] / 2 - this.bigSprite.frames[this.bigSprite.frame][3] / 2;
                        this.bigSprite.paint(this.graphics);
                        ++this.combo;
                        // combo counts the frames the explosion has been painted. On the 16th
                        // frame the boss and its image, sprite and minions are released and the
                        // game is flagged over. combo is reset so the next boss starts from zero.
                        if (this.combo > 15) {
                            this.score += 100;
                            this.bigSprite = null;
                            this.endImage = null;
                            this.anchor.state = 0;
                            this.anchor = null;
                            this.bossDefeated = false;
                            this.bossMinions = null;
                            this.bossActive = false;
                            if (level == 1){

                                this.gameOver = true;

                            }else if(level == 5){

                                this.bonusDone = true;
                            }
                            this.scrollSpeed = 0;
                            // gameOver is set here on every level, not only level 1. Level 5 also
                            // sets bonusDone.
                            this.gameOver = true;
                            this.score += 50;
                            this.combo = 0;

                            return;
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }

        if (player != null && this.anchor2 != null) {
            int index;
            // pickups is read without a null check, so it must exist whenever anchor2 does.
            for(index = 0; index < this.pickups.length; ++index) {

                // Custom overlap test instead of collides(). The shot's centre must reach
                // anchor2's left edge, and its left edge must be no further right than anchor2's
                // right edge. Its top plus a quarter of its height must lie between anchor2's top
                // and its vertical midpoint. Only the upper half of anchor2 registers hits.
                if (this.pickups[index].active && this.anchor2.active && this.pickups[index].x + this.pickups[index].frames[this.pickups[index].frame][2] / 2 >= this.anchor2.x && this.pickups[index].x <= this.anchor2.x + this.anchor2.frames[this.anchor2.frame][2] && this.pickups[index].y + this.pickups[index].frames[this.pickups[index].frame][3] / 4 <= this.anchor2.y + this.anchor2.frames[this.anchor2.frame][3] / 2 && this.pickups[index].y >= this.anchor2.y) {
                    this.pickups[index].active = false;
                    ++this.anchor2.counter;
                    if (this.backgroundImage != null) {
                        this.graphics.drawImage(this.backgroundImage, this.pickups[index].x - 3, this.pickups[index].y - 8, 0);
                    }

                    System.out.println("laoTao.state     " + this.anchor2.counter);
                    // anchor2 needs 1000 hits in total, summed over all four shot types.
                    if (this.anchor2.counter >= 1000) {
                        this.anchor2.state = 1;
                        this.bossDefeated = true;
                    }
                }
            }

            if (this.altShots != null) {
                for(index = 0; index < this.altShots.length; ++index) {
                    if (this.altShots[index].active && this.anchor2.active && this.altShots[index].collides(this.anchor2)) {
                        this.altShots[index].active = false;
                        ++this.anchor2.counter;
                        if (this.backgroundImage != null) {
                            this.graphics.drawImage(this.backgroundImage, this.altShots[index].x - 3, this.altShots[index].y - 8, 0);
                        }

                        System.out.println("laoTao.state     " + this.anchor2.counter);
                        if (this.anchor2.counter >= 1000) {
                            this.anchor2.state = 1;
                            this.bossDefeated = true;
                        }
                    }
                }
            }

            if (this.beams != null) {
                for(index = 0; index < this.beams.length; ++index) {
                    if (this.beams[index].active && this.anchor2.active && this.beams[index].x + this.beams[index].frames[this.beams[index].frame][2] / 2 >= this.anchor2.x && this.beams[index].x <= this.anchor2.x + this.anchor2.frames[this.anchor2.frame][2] && this.beams[index].y + this.beams[index].frames[this.beams[index].frame][3] / 4 <= this.anchor2.y + this.anchor2.frames[this.anchor2.frame][3] / 2 && this.beams[index].y >= this.anchor2.y) {
                        this.beams[index].active = false;
                        ++this.anchor2.counter;
                        if (this.backgroundImage != null) {
                            this.graphics.drawImage(this.backgroundImage, this.beams[index].x - 3, this.beams[index].y - 8, 0);
                        }

                        System.out.println("laoTao.state     " + this.anchor2.counter);
                        if (this.anchor2.counter >= 1000) {
                            this.bossDefeated = true;
                            this.anchor2.state = 1;
                        }
                    }
                }
            }

            if (this.enemies != null) {
                for(index = 0; index < this.enemies.length; ++index) {
                    if (this.enemies[index].active && this.anchor2.active && this.enemies[index].x + this.enemies[index].frames[this.enemies[index].frame][2] / 2 >= this.anchor2.x && this.enemies[index].x <= this.anchor2.x + this.anchor2.frames[this.anchor2.frame][2] && this.enemies[index].y + this.enemies[index].frames[this.enemies[index].frame][3] / 4 <= this.anchor2.y + this.anchor2.frames[this.anchor2.frame][3] / 2 && this.enemies[index].y >= this.anchor2.y) {
                        this.enemies[index].active = false;
                        ++this.anchor2.counter;
                        if (this.backgroundImage != null) {
                            this.graphics.drawImage(this.backgroundImage, this.enemies[index].x - 3, this.enemies[index].y - 8, 0);
                        }

                        System.out.println("laoTao.state     " + this.anchor2.counter);
                        if (this.anchor2.counter >= 1000) {
                            this.bossDefeated = true;
                            this.anchor2.state = 1;
                        }
                    }
                }
            }

            // Once anchor2 is defeated the next wave starts at once; it gets no explosion sequence
            // like anchor has.
            if (this.bossDefeated && this.anchor2.active && this.anchor2.state == 1) {
                this.nextWave();
            }
        }
    }
    /**
     * Animates cursor over baseTiles[index]: it steps forward twice, then steps back and wraps
     * from 0 to 2. A cursor frame of -1 turns this off. index must be a valid baseTiles index.
     */
    private void showEffect(int index) {
        if (cursor.frame != -1) {
            if (cursor.counter < 2) {
                cursor.frame++;
                cursor.counter++;
            } else if (cursor.frame == 0) {
                cursor.frame = 2;
            } else {
                cursor.frame--;
            }
            // Centres cursor on the tile. Example: tile.x=40, tile width 32, cursor width 8 gives
            // 40+16-4 = 52.
            cursor.x = baseTiles[index].x + (baseTiles[index].frames[baseTiles[index].frame][2] / 2) - (cursor.frames[cursor.frame][2] / 2);
            cursor.y = baseTiles[index].y + (baseTiles[index].frames[baseTiles[index].frame][3] / 2) - (cursor.frames[cursor.frame][3] / 2);
            cursor.paint(graphics);
        }
    }

}
