import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

  //游戏的基本类
public class GameCanvas extends Canvas implements Runnable {

    public static int screenWidth;//游戏的宽度
    public static int screenHeight;//游戏的高度
    private static int keyLeft2;//向上按键
    private static int keyDown;//向下按钮赋值
    private static int keyLeft;//向左按键
    private static int frameCounter;//向右按键
    private static int keyFire;//攻击按键
    private static int keyFire2;//第二个确认按键
    private static int keyMenu;//菜单按键
    private static final Font smallFont = Font.getFont(0, 0, 8);
    private int fontHeight = smallFont.getHeight();
    private int frameTick = 0;//主菜单当前选中项
    public static int frameCount3 = 0;//暂停菜单当前选中项
    private Thread gameThread;//游戏线程
    private String[] helpText;
    private byte phase;//游戏的阶段性
    private int frameCount2;//主菜单打开的子页面
    private int lives;//子页面的滚动位置
    private boolean paused = false;//画面已绘制，可以响应按键
    private boolean gameOver2 = false;//游戏暂停
    public Graphics graphics;//图形
    private int frameCount = 0;
    private Image backBuffer;//屏幕外缓冲图像
    private Image back2Image2;
    private Sprite back2Sprite2;
    private Image back2Image;
    private Sprite back2Sprite;
    private Image backImage2;
    private Sprite[] backTiles;
    private Sprite boss;
    private Image digitsImage;
    private int level = 1;//游戏的级别 默认为1
    private Image imgFrame;//退出菜单的图片
    private int score = 0;//分数  初始值为0
    private int curtainHeight;
    private int bonus;
    private int lives2 = 3;//生命值为3条
    private boolean invulnerable = false;//无敌状态
    private boolean gameOver = false;//本关已通过，显示下一关
    private boolean bonusDone = false;
    private int combo = 0;//过场计时
    private Image hudImage;
    private Image levelImage;//级别图片
    private Image bombImage2;
    private Sprite cursor;
    private boolean bossActive = false;//游戏boss是否激活
    private Sprite anchor2;
    private Sprite[] bulletPattern;//跟随 anchor2 的子弹
    private int difficulty2 = 1;
    private Image backgroundImage;
    private Image imgRock;
    private boolean fireRequested = false;//请求开火
    private int ammo = 3;//弹药的数量
    private Sprite[] enemiesA;
    private Image bonusImage;
    private Sprite[] ballsGrid;
    private Image arrowImage;
    private Sprite[] enemies;
    private Image gridImage;
    private Sprite gridSprite;
    private Image dropImage;
    private Sprite player;//人的精灵
    private Image enemyImage;
    private Image ball2Image;
    private Image ball3Image;
    private Image imgFog;
    private Image backImage;
    private Image frontImage;
    private Sprite[] bullets;
    private Image ballImage;
    private Sprite[] chainSpritesB;
    private Sprite[] pickups;
    private Image cachedImage3;
    private Sprite[] foods;
    private Sprite[] altShots;
    private Sprite[] beams;
    private Sprite[] anchors;
    private Image coinImage;

    private Sprite[] baseTiles;
    private Sprite[] bouncers;
    private Sprite anchor;
    private Sprite[] bossMinions;
    private int[][] layout;
    private Image endImage;
    private Image bossSheet;//boss的图片

    private Image backImage3;
    private Sprite bigSprite;
    private int nextStage = 0;

    private boolean bossDefeated = false;
    private Image imgBrush;
    private boolean autoFire;
    private int introTimer = 0;//加载进度
    private int[] charCodes;
    private int[] ballCounts;
    private int killCount;
    private int levelTicks = 0;
    private int scrollSpeed = 0;
    private int frameIndex = 0;
    private int difficulty = 1;//玩家移动方向：0 左，1 居中，2 右
      /**
       * Draws the cursor centered over bullets[index]. A cursor frame of -1 means hidden, and
       * nothing is drawn. While hits is below 2 the frame and hits both step up; after that, frame
       * 0 jumps to 2 and any other frame steps down, so the animation cycles among frames 0 to 2.
       */
      private void followChain(int index) {
        if(this.cursor.frame != -1) {
            if(this.cursor.hits < 2) {
                ++this.cursor.frame;
                ++this.cursor.hits;
            } else if(this.cursor.frame == 0) {
                this.cursor.frame = 2;
            } else {
                --this.cursor.frame;
            }

            // Centers the cursor on the bullet: bullet center minus half the cursor's frame width
            // (frames[f][2]) and height (frames[f][3]).
            this.cursor.x = this.bullets[index].x + this.bullets[index].frames[this.bullets[index].frame][2] / 2 - this.cursor.frames[this.cursor.frame][2] / 2;
            this.cursor.y = this.bullets[index].y + this.bullets[index].frames[this.bullets[index].frame][3] / 2 - this.cursor.frames[this.cursor.frame][3] / 2;
            this.cursor.draw(this.graphics);
        }

    }

    /**
     * Same cursor animation and centering as followChain, but anchored to chainSpritesB[index].
     */
    private void followChainB(int index) {
        if(this.cursor.frame != -1) {
            if(this.cursor.hits < 2) {
                ++this.cursor.frame;
                ++this.cursor.hits;
            } else if(this.cursor.frame == 0) {
                this.cursor.frame = 2;
            } else {
                --this.cursor.frame;
            }

            this.cursor.x = this.chainSpritesB[index].x + this.chainSpritesB[index].frames[this.chainSpritesB[index].frame][2] / 2 - this.cursor.frames[this.cursor.frame][2] / 2;
            this.cursor.y = this.chainSpritesB[index].y + this.chainSpritesB[index].frames[this.chainSpritesB[index].frame][3] / 2 - this.cursor.frames[this.cursor.frame][3] / 2;
            this.cursor.draw(this.graphics);
        }

    }

    /**
     * Counts 20 ticks in combo, drawing bigSprite each tick, then advances nextStage and resets
     * combo; on the third stage the boss ends and 500 points are added.
     */
    private void nextWave() {
        ++this.combo;
        if(this.combo < 20) {
            this.drawBigSprite();
        } else {
            // Clears anchor2's hit count and deactivates it before the next stage starts, so a
            // stage never carries hits over.
            this.anchor2.hits = 0;
            this.anchor2.active = false;
            ++this.nextStage;
            System.out.println("FoePlay:" + this.nextStage);
            this.combo = 0;
            this.bossDefeated = false;
            if(this.nextStage == 3) {
                this.bossActive = false;
	    	System.out.println("PassGuan:" + this.gameOver);
                this.score += 500;
            }
        }

    }


    private void updateSprites(Sprite[] sprites) {
    }

    /**
     * Frees the boss and bullet assets that updateLevel recreates lazily when they are null.
     */
    private void releaseResources() {
        this.bullets = null;
        this.chainSpritesB = null;
        this.imgFog = null;
        this.backImage = null;
        this.frontImage = null;
        this.ballImage = null;
        this.bossSheet = null;
        this.anchor = null;
        this.bossMinions = null;
    }
    /**
     * Per-tick level logic. ballCounts is indexed by level - 1, so level must stay in 1..5. Once
     * killCount reaches that level's count, the boss is switched on.
     */
    private void updateLevel() {
        if(this.killCount == this.ballCounts[this.level - 1]) {
            if(this.bullets != null) {
                this.baseTiles = null;
                this.bouncers = null;
            }

            this.bossActive = true;
        }

        if((this.level == 2 || this.level == 4) && this.score >= this.level * 900 + (this.level - 1) * 100) {
            if(this.nextStage == 0) {
            }
        }

        // Odd levels use the three-frame "boss1" sheet. Its x centers one frame: (screenWidth -
        // sheetWidth / 3) / 2.
        if(this.bossActive && (this.level == 1 || this.level == 3 || this.level == 5) && this.nextStage == 0) {
            ++this.levelTicks;
            this.baseTiles = null;
            this.bouncers = null;

            try {
                if(this.bossSheet == null) {
                    this.bossSheet = this.loadImage("boss1");
                }

                if(this.anchor == null) {
                    this.anchor = new Sprite(this.bossSheet, 3);
                    this.anchor.x = (screenWidth - this.bossSheet.getWidth() / 3) / 2;
                    // Starts five sheet-heights above the screen so the boss enters from the top,
                    // moving down dy pixels per update.
                    this.anchor.y = -5 * this.bossSheet.getHeight();
                    this.anchor.dy = 4;
                    this.anchor.frame = (this.anchor.frame + 1) % 3;
                    this.anchor.timer = 5;
                    this.anchor.speed = 5;
                    this.anchor.range = 30;
                    this.anchor.limit = 127;
                }

                // One minion per layout row. Frames alternate 1 and 2 by index, and minions start
                // inactive until activated elsewhere.
                if(this.bossMinions == null) {
                    this.bossMinions = new Sprite[this.layout.length];

                    for(int i = 0; i < this.bossMinions.length; ++i) {
                        this.bossMinions[i] = new Sprite(this.ballImage, 5);
                        if(i % 2 == 0) {
                            this.bossMinions[i].frame = 1;
                        } else {
                            this.bossMinions[i].frame = 2;
                        }

                        this.bossMinions[i].active = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Even levels use the single-frame "boss2" sheet, so the whole sheet width is centered.
        // Its dy is faster than the odd-level boss.
        if(this.bossActive && (this.level == 2 || this.level == 4) && this.nextStage == 0) {
            ++this.levelTicks;
            this.baseTiles = null;
            this.bouncers = null;

            try {
                if(this.bossSheet == null) {
                    this.bossSheet = this.loadImage("boss2");
                }

                if(this.anchor == null) {
                    this.anchor = new Sprite(this.bossSheet, 1);
                    this.anchor.x = (screenWidth - this.bossSheet.getWidth()) / 2;
                    this.anchor.y = -5 * this.bossSheet.getHeight();
                    this.anchor.dy = 6;
                    this.anchor.frame = 0;
                    this.anchor.timer = 0;
                    this.anchor.speed = 5;
                    this.anchor.range = 29;
                    this.anchor.limit = 58;
                }

                if(this.bossMinions == null) {
                    this.bossMinions = new Sprite[this.layout.length];

                    for(int i = 0; i < this.bossMinions.length; ++i) {
                        this.bossMinions[i] = new Sprite(this.ballImage, 5);
                        if(i % 2 == 0) {
                            this.bossMinions[i].frame = 1;
                        } else {
                            this.bossMinions[i].frame = 2;
                        }

                        this.bossMinions[i].active = false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Level-clear screen: shows the "gameLevel" image with the number of the coming level
        // (level + 1) until combo passes 30.
        if(this.gameOver) {
            this.releaseResources();
            if(this.levelImage == null) {
                this.levelImage = this.loadImage("gameLevel");
            }

            this.graphics.setFont(smallFont);
            this.graphics.setColor(255, 255, 255);
            if(this.levelImage != null && !this.bonusDone) {
                this.graphics.drawImage(this.levelImage, (screenWidth - this.levelImage.getWidth()) / 2, (screenHeight - this.levelImage.getHeight()) / 2, 0);
                this.graphics.drawString(String.valueOf(this.level + 1), (screenWidth - smallFont.stringWidth("1")) / 2, (screenHeight - this.fontHeight) / 2, 0);
            }

            ++this.combo;
            // After about 30 ticks the boss and level assets are dropped, and the level advances.
            // The level is capped at 5, so after level 5 it replays level 5 with the same
            // ballCounts entry.
            if(this.combo > 30) {
                this.gameOver = false;
                this.levelImage = null;
                this.arrowImage = null;
                this.enemies = null;
                this.bigSprite = null;
                this.endImage = null;
                this.anchor = null;
                this.bossDefeated = false;
                this.bossMinions = null;
                this.bossActive = false;
                this.anchor2 = null;
                this.bulletPattern = null;
                this.ballImage = null;
                this.imgFog = null;
                this.bossSheet = null;
                if(this.level < 5) {
                    ++this.level;
                    this.coinImage = null;
                }
                System.out.println("TTTG:" + this.level + "  guanshu");
                this.levelTicks = 0;
                this.nextStage = 0;
                this.combo = 0;
                this.killCount = 0;
                // loadResources must come after the level number and counters are reset, so it
                // builds the new level.
                this.loadResources();
            }
        }

    }


    /**
     * anchor2 falls until its next y would reach 0. Then it moves sideways one pixel per update,
     * turning back within 5 pixels of either screen edge.
     */
    private void updateFormation() {
        if(this.anchor2 != null && this.bulletPattern != null) {
            if(this.anchor2.y + this.anchor2.dy >= 0) {
                this.anchor2.dy = 0;
                this.anchor2.dx = 1;
                this.anchor2.dx = 1;
            }

            if(this.anchor2.dx + this.anchor2.x + this.anchor2.frames[this.anchor2.frame][2] >= screenWidth - 5) {
                this.anchor2.dx = -1;
            } else if(this.anchor2.dx + this.anchor2.x <= 5) {
                this.anchor2.dx = 1;
            }

            this.anchor2.update();
            this.anchor2.draw(this.graphics);

            // bulletPattern needs at least 13 entries, because indices 0, 6 and 12 are read on
            // every pass.
            for(int i = 0; i < this.bulletPattern.length; ++i) {
                // 子弹飞出屏幕后，按编号重新排到 anchor2 下方
                if(this.bulletPattern[0].y > screenHeight + 150 && this.anchor2.state == 0 || this.bulletPattern[6].y > screenHeight + 150 && this.anchor2.state == 0 || this.bulletPattern[12].y > screenHeight + 150 && this.anchor2.state == 0) {
                    if(i != 0 && i != 1 || this.anchor2.state != 0) {
                        if(i != 2 && i != 3 || this.anchor2.state != 0) {
                            if(i != 4 && i != 5 || this.anchor2.state != 0) {
                                if(i != 6 && i != 7 || this.anchor2.state != 0) {
                                    if(i != 8 && i != 9 || this.anchor2.state != 0) {
                                        if(i != 10 && i != 11 || this.anchor2.state != 0) {
                                            if(i == 12 && this.anchor2.state == 0) {
                                                this.bulletPattern[i].x = this.anchor2.x + this.anchor2.frames[this.anchor2.frame][2] / 2 - this.bulletPattern[i].frames[this.bulletPattern[i].frame][2] / 2;
                                                this.bulletPattern[i].y = this.anchor2.y + this.anchor2.frames[this.anchor2.frame][3] / 2 - this.bulletPattern[i].frames[this.bulletPattern[i].frame][3] / 2 + 20;
                                            }
                                        } else {
                                            this.bulletPattern[i].x = this.anchor2.x + this.anchor2.frames[this.anchor2.frame][2] / 2 - this.bulletPattern[i].frames[this.bulletPattern[i].frame][2] / 2 + 8;
                                            // Each pair is stacked one bullet height apart. For
                                            // example, i = 10 is offset (11 - 10) * h = h and i =
                                            // 11 is offset 0.
                                            this.bulletPattern[i].y = this.anchor2.y + this.anchor2.frames[this.anchor2.frame][3] / 2 - this.bulletPattern[i].frames[this.bulletPattern[i].frame][3] / 2 + (11 - i) * this.bulletPattern[i].frames[this.bulletPattern[i].frame][3];
                                        }
                                    } else {
                                        this.bulletPattern[i].x = this.anchor2.x + this.anchor2.frames[this.anchor2.frame][2] / 2 - this.bulletPattern[i].frames[this.bulletPattern[i].frame][2] / 2 - 8;
                                        this.bulletPattern[i].y = this.anchor2.y + this.anchor2.frames[this.anchor2.frame][3] / 2 - this.bulletPattern[i].frames[this.bulletPattern[i].frame][3] / 2 + (9 - i) * this.bulletPattern[i].frames[this.bulletPattern[i].frame][3];
                                    }
                                } else {
                                    this.bulletPattern[i].x = this.anchor2.x + this.anchor2.frames[this.anchor2.frame][2] / 2 - this.bulletPattern[i].frames[this.bulletPattern[i].frame][2] / 2;
                                    this.bulletPattern[i].y = this.anchor2.y + this.anchor2.frames[this.anchor2.frame][3] / 2 - this.bulletPattern[i].frames[this.bulletPattern[i].frame][3] / 2 + (7 - i) * this.bulletPattern[i].frames[this.bulletPattern[i].frame][3];
                                }
                            } else {
                                this.bulletPattern[i].x = this.anchor2.x + this.anchor2.frames[this.anchor2.frame][2] / 2 - this.bulletPattern[i].frames[this.bulletPattern[i].frame][2] / 2 + 8;
                                this.bulletPattern[i].y = this.anchor2.y + this.anchor2.frames[this.anchor2.frame][3] / 2 - this.bulletPattern[i].frames[this.bulletPattern[i].frame][3] / 2 + (5 - i) * this.bulletPattern[i].frames[this.bulletPattern[i].frame][3];
                            }
                        } else {
                            this.bulletPattern[i].x = this.anchor2.x + this.anchor2.frames[this.anchor2.frame][2] / 2 - this.bulletPattern[i].frames[this.bulletPattern[i].frame][2] / 2 - 8;
                            this.bulletPattern[i].y = this.anchor2.y + this.anchor2.frames[this.anchor2.frame][3] / 2 - this.bulletPattern[i].frames[this.bulletPattern[i].frame][3] / 2 + (3 - i) * this.bulletPattern[i].frames[this.bulletPattern[i].frame][3];
                        }
                    } else {
                        this.bulletPattern[i].x = this.anchor2.x + this.anchor2.frames[this.anchor2.frame][2] / 2 - this.bulletPattern[i].frames[this.bulletPattern[i].frame][2] / 2;
                        this.bulletPattern[i].y = this.anchor2.y + this.anchor2.frames[this.anchor2.frame][3] / 2 - this.bulletPattern[i].frames[this.bulletPattern[i].frame][3] / 2 + i * this.bulletPattern[i].frames[this.bulletPattern[i].frame][3];
                    }
                }

                // The hit test runs before update, so a bullet that is hit is moved off screen
                // before it is drawn.
                this.handleHit(i);
                this.bulletPattern[i].update();
                this.bulletPattern[i].draw(this.graphics);
            }

        }
    }

    /**
     * On contact with a player in state 0, the bullet is moved to screenHeight so it counts once.
     * Unless invulnerable, every third hit costs a life, sets player state 1 and resets hits.
     */
    private void handleHit(int index) {
        if(this.player != null && this.anchor2 != null && this.bulletPattern != null && this.bulletPattern[index].collidesWith(this.player) && this.player.state == 0) {
            this.bulletPattern[index].y = screenHeight;
            if(!this.invulnerable) {
                ++this.player.hits;
                if(this.player.hits >= 3) {
                    --this.lives2;
                    this.player.state = 1;
                    this.player.hits = 0;
                }
            }
        }

    }

    /**
     * Game-complete timeline driven by combo. Ticks 14 to 39 show "gamepass", tick 16 saves scores
     * exactly once, ticks 41 to 60 show the ranking, and past 60 everything resets to the title
     * phase 0.
     */
    private void updateGamePass() {
        if(this.bonusDone) {
            ++this.combo;
            // The image loads lazily inside the window in which it is shown, and it is released
            // again at reset.
            if(this.imgBrush == null && this.combo >= 14 && this.combo < 40) {
                this.imgBrush = this.loadImage("gamepass");
            }

            if(this.imgBrush != null && this.combo >= 14 && this.combo < 40) {
                this.graphics.drawImage(this.imgBrush, (screenWidth - this.imgBrush.getWidth()) / 2, (screenHeight - this.imgBrush.getHeight()) / 2, 0);
            }

            if(this.combo == 16) {
                this.saveScores();
            }

            if(this.combo > 40 && this.combo <= 60) {
                this.drawRanking();
            }

            if(this.combo > 60) {
                this.combo = 0;
                this.imgBrush = null;
                this.resetGame();
                this.paused = false;
                this.phase = 0;
                this.frameCount2 = 0;
                this.introTimer = 0;
                this.curtainHeight = screenHeight / 2;
                this.bonus = 0;
            }
        }

    }

    private void updateEvent(int value) {
    }



    private void updateTimer(int value) {
    }

    private void updateIdle() {
    }


    /**
     * Quit menu at the bottom-right corner, raised 5 px. frameCount3 0 outlines the top half and 1
     * outlines the bottom half. The double rectangle gives a 2 px red border; its fixed widths of
     * 41 and 40 do not follow the image width.
     */
    public void drawQuitButton(){
        if(this.imgFrame == null) {
            this.imgFrame = this.loadImage("quit");
        }

        this.graphics.drawImage(this.imgFrame, screenWidth - this.imgFrame.getWidth(), screenHeight - this.imgFrame.getHeight()-5, 0);
        if(frameCount3 == 0) {
            this.graphics.setColor(246, 16, 33);
            this.graphics.drawRect(screenWidth - this.imgFrame.getWidth(), screenHeight - this.imgFrame.getHeight()-5, 41, this.imgFrame.getHeight() / 2);
            this.graphics.drawRect(screenWidth - this.imgFrame.getWidth() + 1, screenHeight - this.imgFrame.getHeight() + 1-5, 40, this.imgFrame.getHeight() / 2 - 1);
        } else if(frameCount3 == 1) {
            this.graphics.setColor(246, 16, 33);
            this.graphics.drawRect(screenWidth - this.imgFrame.getWidth(), screenHeight - this.imgFrame.getHeight() + this.imgFrame.getHeight() / 2-5, 41, this.imgFrame.getHeight() / 2);
            this.graphics.drawRect(screenWidth - this.imgFrame.getWidth() + 1, screenHeight - this.imgFrame.getHeight() + this.imgFrame.getHeight() / 2 + 1-5, 40, this.imgFrame.getHeight() / 2 - 1);
        }

    }


    /**
     * Full reset for a new game. Compared with clearLevelState, it also clears killCount, anchor,
     * bossMinions, fireRequested, enemiesA, bossActive, backgroundImage and imgRock.
     */
    public void resetGame() {
        this.back2Image2 = null;
        this.back2Sprite2 = null;
        this.back2Image = null;
        this.back2Sprite = null;
        this.imgRock = null;
        this.backImage2 = null;
        this.backTiles = null;
        this.ballsGrid = null;
        this.bonusImage = null;
        this.levelTicks = 0;
        this.killCount = 0;
        this.player = null;
        this.dropImage = null;
        this.pickups = null;
        this.enemyImage = null;
        this.ball2Image = null;
        this.ball3Image = null;
        this.arrowImage = null;
        this.gridSprite = null;
        this.backgroundImage = null;
        this.imgRock = null;
        this.bullets = null;
        this.ballImage = null;
        this.chainSpritesB = null;
        this.imgFog = null;
        this.backImage = null;
        this.frontImage = null;
        this.coinImage = null;
        this.hudImage = null;
        this.foods = null;
        this.cachedImage3 = null;
        this.lives2 = 3;
        this.level = 1;
        this.score = 0;
        this.digitsImage = null;
        this.boss = null;
        this.bombImage2 = null;
        this.cursor = null;
        this.invulnerable = false;
        this.autoFire = true;
        this.altShots = null;
        this.beams = null;
        this.anchors = null;
        this.baseTiles = null;
        this.bouncers = null;
        this.difficulty2 = 3;
        this.coinImage = null;
        this.anchor = null;
        this.bossMinions = null;
        this.enemies = null;
        this.bossSheet = null;
        this.anchor2 = null;
        this.bulletPattern = null;
        this.nextStage = 0;
        this.bonusDone = false;
        this.gameOver = false;
        this.fireRequested = false;
        this.enemiesA = null;
        this.frameIndex = 0;
        this.bossActive = false;
    }

    /**
     * Like resetGame, but leaves killCount, the boss anchor and minions, bossActive,
     * fireRequested, enemiesA, backgroundImage and imgRock untouched.
     */
    private void clearLevelState() {
        this.back2Image2 = null;
        this.back2Sprite2 = null;
        this.back2Image = null;
        this.back2Sprite = null;
        this.backImage2 = null;
        this.backTiles = null;
        this.ballsGrid = null;
        this.bonusImage = null;
        this.levelTicks = 0;
        this.player = null;
        this.dropImage = null;
        this.pickups = null;
        this.enemyImage = null;
        this.ball2Image = null;
        this.ball3Image = null;
        this.arrowImage = null;
        this.gridSprite = null;
        this.bullets = null;
        this.ballImage = null;
        this.chainSpritesB = null;
        this.imgFog = null;
        this.backImage = null;
        this.frontImage = null;
        this.hudImage = null;
        this.foods = null;
        this.cachedImage3 = null;
        this.lives2 = 3;
        this.level = 1;
        this.score = 0;
        this.digitsImage = null;
        this.boss = null;
        this.bombImage2 = null;
        this.cursor = null;
        this.invulnerable = false;
        this.autoFire = true;
        this.altShots = null;
        this.beams = null;
        this.anchors = null;
        this.baseTiles = null;
        this.bouncers = null;
        this.difficulty2 = 3;
        this.coinImage = null;
        this.enemies = null;
        this.bossSheet = null;
        this.anchor2 = null;
        this.bulletPattern = null;
        this.nextStage = 0;
        this.bonusDone = false;
        this.gameOver = false;
        this.frameIndex = 0;
    }
    /**
     * Every phase draws into backBuffer through this.graphics, and the finished buffer is then
     * copied to g in one step.
     */
    public void paint(Graphics g) {
        try {
            switch(this.phase) {
                case -1:
                    this.drawFlashIntro(this.graphics);
                    break;
                case 0:
                    this.drawTitleScreen(this.graphics);
                    break;
                case 1:
                    this.drawScreen(this.graphics);
                    break;
                case 2:
                    this.drawFrame(this.graphics);
            }

            // Marks the frame as shown; keyPressed ignores keys until this is set.
            this.paused = true;
            g.setClip(0, 0, screenWidth, screenHeight);
            g.drawImage(this.backBuffer, 0, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Progress bar for introTimer 0 to 9, filled introTimer/10 of the inner width. For example,
     * with a screen 176 wide the bar is 130, so introTimer 5 fills 65 px. Anchor 17 is HCENTER |
     * TOP.
     */
    private void drawLoadingBar() {
        if(this.introTimer < 10) {
            int y = screenHeight / 2 + 20;
            this.graphics.setColor(0, 0, 0);
            this.graphics.drawString("加载中", screenWidth / 2, y, 17);
            y += this.fontHeight + 4;
            this.graphics.setColor(16777215);
            this.graphics.fillRect(23, y, screenWidth - 46, 7);
            this.graphics.setColor(29372);
            this.graphics.fillRect(24, y, this.introTimer * (screenWidth - 46) / 10, 7);
            this.graphics.setColor(0);
            this.graphics.drawRect(23, y - 1, screenWidth - 46, 8);
        }

    }

    /**
     * back2Sprite2 cycles through three frames. Each background tile that passes the bottom is put
     * back three tile heights above the bottom edge, and only tiles at least partly on screen are
     * drawn.
     */
    private void updateFallingSprites() {
        if(this.back2Sprite2 != null) {
            this.back2Sprite2.frame = (this.back2Sprite2.frame + 1) % 3;
            this.back2Sprite2.draw(this.graphics);
        }

        if(this.backImage2 != null && this.backTiles != null) {
            for(int i = 0; i < this.backTiles.length; ++i) {
                if(this.backTiles[i].y >= screenHeight) {
                    this.backTiles[i].y = screenHeight - 3 * this.backImage2.getHeight();
                }

                this.backTiles[i].update();
                if(this.backTiles[i].y <= screenHeight && this.backTiles[i].y >= -this.backImage2.getHeight()) {
                    this.backTiles[i].draw(this.graphics);
                }
            }
        }

    }

    /**
     * Frame 2 draws the left and right borders starting at y = 20, frame 0 the top row, and frame
     * 1 the bottom row. The +1 adds one more tile so a partial tile still covers the edge.
     */
    private void drawTiledBackground() {
        if(this.gridImage != null) {
            this.gridSprite.frame = 2;

            int i;
            for(i = 0; i <= screenHeight / this.gridSprite.frames[this.gridSprite.frame][3] + 1; ++i) {
                this.gridSprite.x = 0;
                this.gridSprite.y = 20 + i * this.gridSprite.frames[this.gridSprite.frame][3];
                this.gridSprite.draw(this.graphics);
            }

            this.gridSprite.frame = 2;

            for(i = 0; i <= screenHeight / this.gridSprite.frames[this.gridSprite.frame][3] + 1; ++i) {
                this.gridSprite.x = screenWidth - this.gridSprite.frames[this.gridSprite.frame][2];
                this.gridSprite.y = 20 + i * this.gridSprite.frames[this.gridSprite.frame][3];
                this.gridSprite.draw(this.graphics);
            }

            this.gridSprite.frame = 0;

            for(i = 0; i < screenWidth / this.gridSprite.frames[this.gridSprite.frame][2] + 1; ++i) {
                this.gridSprite.x = i * this.gridSprite.frames[this.gridSprite.frame][2];
                this.gridSprite.y = 0;
                this.gridSprite.draw(this.graphics);
            }

            this.gridSprite.frame = 1;

            for(i = 0; i < screenWidth / this.gridSprite.frames[this.gridSprite.frame][2] + 1; ++i) {
                this.gridSprite.x = i * this.gridSprite.frames[this.gridSprite.frame][2];
                this.gridSprite.y = screenHeight - this.gridSprite.frames[this.gridSprite.frame][3];
                this.gridSprite.draw(this.graphics);
            }

        }
    }

    /**
     * Keys count only after paint has set paused. In phase 0 any key moves on to the menu.
     */
    public void keyPressed(int keyCode) {
        try {
            if(this.paused) {
                System.out.println("keyCode: " + keyCode);
                switch(this.phase) {
                    case 0:
                        this.phase = 1;
                        break;
                    case 1:
                        this.handleMenuKey(keyCode);
                        break;
                    case 2:
                        this.handleGameKey(keyCode);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * frameTick is the main menu choice 0..4 and wraps both ways. Up and down scroll lives only on
     * sub-pages 2 and 3.
     */
    private void handleMenuKey(int keyCode) {
        if(keyCode == keyLeft2) {
            if(this.frameCount2 != 2 && this.frameCount2 != 3) {
                if(this.frameCount2 == 1) {
                }
            } else {
                --this.lives;
            }
        }

        if((keyCode == frameCounter || keyCode == keyDown) && this.frameCount2 == 0) {
            this.frameTick = (this.frameTick + 1) % 5;
        }

        if(keyCode == keyDown) {
            if(this.frameCount2 != 2 && this.frameCount2 != 3) {
                if(this.frameCount2 == 1) {
                }
            } else {
                ++this.lives;
            }
        }

        if((keyCode == keyLeft || keyCode == keyLeft2) && this.frameCount2 == 0) {
            --this.frameTick;
            if(this.frameTick < 0) {
                this.frameTick = 4;
            }
        }

        if(keyCode == keyFire || keyCode == keyFire2) {
            // Order matters here: resources and fields are reset before loadResources builds the
            // game.
            if(this.frameTick == 0) {
                this.paused = false;
                this.phase = 2;
                this.resetResources();
                this.resetFields();
                this.loadResources();
            } else if(this.frameTick == 2) {
                // Choices 1 to 3 toggle their sub-page open and closed. Closing drops helpText,
                // and lives resets the scroll position each time.
                if(this.frameCount2 == 0) {
                    this.frameCount2 = 2;
                } else {
                    this.frameCount2 = 0;
                }

                if(this.frameCount2 == 0) {
                    this.helpText = null;
                }

                this.lives = 0;
            } else if(this.frameTick == 1) {
                if(this.frameCount2 == 0) {
                    this.frameCount2 = 1;
                } else {
                    this.frameCount2 = 0;
                }

                if(this.frameCount2 == 0) {
                    this.helpText = null;
                }

                this.lives = 0;
            } else if(this.frameTick == 3) {
                if(this.frameCount2 == 0) {
                    this.frameCount2 = 3;
                } else {
                    this.frameCount2 = 0;
                }

                if(this.frameCount2 == 0) {
                    this.helpText = null;
                }

                this.lives = 0;
            } else if(this.frameTick == 4) {
                TheMIDlet.quitApp();
            }
        }

    }

    /**
     * Digit codes 50, 52, 53, 54 and 56 are the keypad keys 2, 4, 5, 6 and 8, and they work
     * alongside the mapped keys.
     */
    private void handleGameKey(int keyCode) {
        if(keyCode == keyMenu && !this.gameOver2 && !this.invulnerable && !this.bonusDone) {
            this.gameOver2 = true;
            // Replaced with a code no branch matches, so the same press that opens pause does
            // nothing more.
            keyCode = 1119;
        }

        if(this.gameOver2 && (keyCode == keyFire2 || keyCode == keyFire)) {
            // Replaced with an unused code so the confirm press is not also taken as fire.
            keyCode = 1118;
            if(frameCount3 == 0) {
                this.gameOver2 = false;
            } else if(frameCount3 == 1) {
                // "Quit" in pause resets the game and returns to the menu phase 1 with the curtain
                // half closed.
                this.resetGame();
                this.paused = false;
                this.phase = 1;
                this.frameCount2 = 0;
                this.introTimer = 0;
                this.curtainHeight = screenHeight / 2;
                this.bonus = 0;
            }
        }

        if(this.gameOver2) {
            if(keyCode == keyLeft2 || keyCode == 50) {
                // The pause menu has two entries, 0 and 1, and wraps in both directions.
                --frameCount3;
                if(frameCount3 < 0) {
                    frameCount3 = 1;
                }
            }

            if(keyCode == keyDown || keyCode == 56) {
                ++frameCount3;
                if(frameCount3 > 1) {
                    frameCount3 = 0;
                }
            }
        }

        // Moves 6 px per update while a key is held; keyReleased sets that axis back to 0.
        if(!this.gameOver2 && this.player != null && this.player.state == 0) {
            if(keyCode == keyLeft || keyCode == 52) {
                this.difficulty = 0;
                this.player.dx = -6;
            }

            if(keyCode == frameCounter || keyCode == 54) {
                this.difficulty = 2;
                this.player.dx = 6;
            }

            if(keyCode == keyLeft2 || keyCode == 50) {
                this.difficulty = 1;
                this.player.dy = -6;
            }

            if(keyCode == keyDown || keyCode == 56) {
                this.difficulty = 1;
                this.player.dy = 6;
            }
        }

        // Fire is only requested here; the shot itself happens elsewhere when fireRequested is
        // read.
        if((keyCode == 53 || keyCode == keyFire) && !this.invulnerable && this.ammo > 0 && this.player.state != 1) {
            this.fireRequested = true;
        }

    }

    /**
     * Stops movement on the released axis, but only in phase 2 with a live player in state 0.
     */
    public void keyReleased(int keyCode) {
        if(!this.paused) {
        }

        if(this.phase == 2 && this.player != null && this.player.state == 0) {
            if(keyCode != 53 && keyCode == keyFire) {
            }

            if(keyCode == keyLeft || keyCode == 52) {
                this.difficulty = 1;
                this.player.dx = 0;
            }

            if(keyCode == frameCounter || keyCode == 54) {
                this.difficulty = 1;
                this.player.dx = 0;
            }

            if(keyCode == keyLeft2 || keyCode == 50) {
                this.difficulty = 1;
                this.player.dy = 0;
            }

            if(keyCode == keyDown || keyCode == 56) {
                this.difficulty = 1;
                this.player.dy = 0;
            }
        }

    }
}
