/*
 * Runs a vertical shooter on a full-screen MIDP canvas. A worker thread ticks about every 100 ms;
 * on each tick it steps the opening curtain and forces a repaint. paint switches on phase (-1
 * splash, 0 title, 1 menu, 2 game) and draws everything into an off-screen buffer, which it then
 * copies to the screen in one step. In the game phase, drawFrame calls the wave, walker, boss,
 * formation, player, shot, collision, item, bomb and HUD routines in a fixed order. They share the
 * buffer Graphics and many fields, such as bullets, anchor, bossMinions, the shot pools and the
 * counter and state values kept on each Sprite. Key events arrive on the system thread and change
 * phase, menu choice, pause state and player velocity, which the next tick picks up. The top three
 * scores are kept in a record store named score.
 */
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Game screen and worker thread. The static screen size is read by every placement and bounds
 * check below, so it must be set before loadResources or any update runs.
 */
  //游戏的基本类
public class GameCanvas extends Canvas implements Runnable {

    // 面板的宽
    public static int screenWidth;// Ancho de la pantalla
    // 面板的高
    public static int screenHeight;// Alto de la pantalla
    
    /**
     * Key codes for up, down, left, right, fire and the two soft keys. The constructor resolves
     * them, and configureDevice may then replace them for a device profile. They are static, so
     * every canvas shares one set.
     */
    private static int keyUp;
    private static int keyDown;//向下按钮赋值
    private static int keyLeft;//向左按键
    private static int keyRight;
    private static int keyFire;//攻击按键
    private static int keyFire2;//第二个确认按键
    private static int keyRight2;
    
    // 状态序列，标识游戏当前状态
    private static final byte stateIdle = 0;
    private static final byte statePlay = 1;
    private static final byte stateOver = 2;
    private static final byte stateWin = 3;
    private static final byte statePause = 4;
    
    /**
     * Shared small system font for the menu, help pages, loading label and level banner;
     * fontHeight is taken from it for vertical placement.
     */
    private static final Font smallFont = Font.getFont(Font.FACE_SYSTEM,
            Font.STYLE_PLAIN, Font.SIZE_SMALL);
    
    // 字体高
    private int fontHeight = smallFont.getHeight();
    /**
     * Wraps within 0..4 in handleMenuKey. drawScreen highlights the matching row, and a fire key
     * acts on it.
     */
    private int menuChoice = 0;//主菜单当前选中项
    
    public static final int STATE_NONE = 0, stateActive = 1;
    
    /**
     * Choice in the pause menu, kept in 0..1 by wrapping in handleGameKey. Confirming 0 resumes,
     * and confirming 1 resets the game and returns to the menu; drawQuitButton outlines the
     * matching half of the quit image.
     */
    public static int pauseChoice = 0;//暂停菜单当前选中项
    
    private Image logoImage;
    private Image titleImage;
    private Image menuImage;
    private Image helpImage;
    private Image cursorImage;
    private Image digitImage;
    private Image frameImage;
    
    /**
     * Set once by startThread, which checks it for null, so only one run loop is ever started from
     * this canvas.
     */
    private Thread gameThread;//游戏线程
    
    private boolean saveData;
    
    /**
     * Built lazily by the about and help pages. It is set to null when a sub-page closes or
     * resetResources runs, so each page builds its own text the next time it opens.
     */
    private String[] helpText;/* wrapped lines of the about/help text */
    
    /**
     * Screen phase: -1 splash, 0 title, 1 menu, 2 game. paint draws and keyPressed reacts
     * according to it; drawFlashIntro moves it from -1 to 0, and a key press moves it from 0 to 1.
     */
    private byte phase;//游戏的阶段性
    /**
     * Frame counter for the splash in drawFlashIntro, which resets it to 0 when the splash ends.
     * run only advances the curtain while it is 0.
     */
    private int tick;
    /**
     * Menu sub-page: 0 is the main list, 1 about, 2 help and 3 ranking. handleMenuKey toggles it,
     * drawScreen draws the matching page, and drawScrollText shows scroll arrows only on page 2.
     */
    private int frameCount2;//主菜单打开的子页面
    /**
     * Index of the first wrapped line shown on a text page. drawScrollText clamps it and the
     * caller stores the clamped value back, so key presses past either end have no effect.
     */
    private int scrollLine;//子页面的滚动位置
    
    /**
     * paint sets this after drawing a frame. Phase changes clear it first, so keyPressed ignores
     * keys until the new phase has been drawn at least once.
     */
    private boolean frameShown = false;//画面已绘制，可以响应按键
    /**
     * Set by hideNotify and by the right soft key. While it is set and the loading bar has
     * finished, drawFrame leaves the last game frame in the buffer and draws only the quit menu
     * over it.
     */
    private boolean paused = false;//游戏暂停
    
    /**
     * Graphics of bufferImage. Every drawing helper writes here rather than to the Graphics that
     * paint receives, and paint copies the whole buffer at the end.
     */
    public Graphics graphics;//图形
    
    private int keyState = 0;
    // 离屏缓冲图
    private Image bufferImage;
    private Image bombImage;
    private Sprite bombSprite;
    private Image explosionImage;
    private Sprite explosionSprite;
    private Image ball1Image;
    private Image enemyShotImage;
    private Sprite[] enemies;
    private Image itemImage;
    private Sprite itemSprite;
    private Image lifeImage;
    
    /**
     * Current level, 1 to 5. updateLevel indexes levelCounts by level - 1. Level-specific branches
     * in loadResources, loadLevel, initSprites, updateLevel and checkCollisions choose images,
     * spawn layouts and hit limits from it.
     */
    private int level = 1;//游戏的级别 默认为1
    
    private Image pauseImage;
    private Image overImage;
    
    /**
     * drawScore shows only the lowest five decimal digits, with leading zeros.
     */
    private int score = 0;//分数  初始值为0
    /**
     * Height of the black band drawDurtain draws from the top. resetFields starts it at half the
     * screen height, and run shrinks it by 2 px per tick while tick is 0.
     */
    private int curtainHeight;
    /**
     * Grows by 2 with each curtain step in run. drawCurtain draws a second black band from y 80 +
     * bonus while it stays below 64.
     */
    private int bonus;
    
    private Image winImage;
    private Image panelImage;
    private Image barImage;
    
    private int bombCount = 3;
    
    /**
     * Set by updateLevel once killCount reaches the level's count. While it is set, updateLevel
     * creates the boss anchor and its minions.
     */
    private boolean bossActive = false;//游戏boss是否激活
    private boolean levelCleared = false;
    private boolean playerHit = false;
    
    private int hitTimer = 0;
    
    private Image fieldImage;
    private Image cloudImage;
    
    private int scrollY = 0;
    
    private Image wingImage;
    private Sprite wingSprite;
    private boolean wingActive = false;
    private Sprite shieldSprite;
    private Sprite[] playerShots;
    
    /**
     * Records which wave loadLevel last built: 1 to 8, or 81 and 82 for the escort drops.
     * updateStage takes its movement rules from it, spawnProjectiles its firing pattern and
     * checkCollisions its hit limits.
     */
    private int difficulty2 = 1;
    
    private Image shotImage;
    private Image laserImage;
    private boolean laserActive = false;
    
    /**
     * Bomb count. updateBomb spends one per bomb, item 2 adds one up to 3, a death in
     * checkEnemyShot or checkEnemyCollect sets it to 3, and the respawn sequence sets it to 4.
     */
    private int ammo = 3;//弹药的数量
    
    private Sprite[] lasers;
    private Image missileImage;
    private Image flameImage;
    private Sprite[] missiles;
    private Image dialogImage;
    
    private String[] menuText = {
            "继      续"
            , "退      出" };
    
    /**
     * Static loop flag read by run; while it stays true the worker keeps ticking.
     */
    public static boolean running = true;/* shared */
    
    private Image supportImage;
    private Sprite supportSprite;
    private Sprite[] supportShots;
    private Image guardImage;
    private Sprite guardSprite;
    
    // 玩家
    private Image playerImage;
    /**
     * Created by loadResources on levels 1 and 2 and kept across later levels. Its counter
     * collects hits that trigger a death, and state 1 marks the respawn sequence run by
     * updatePlayerStage.
     */
    private Sprite player;//人的精灵
    
    private Image skyImage;
    private Image groundImage;
    private Image treeImage;
    private Image rockImage;
    private Image hillImage;
    private Image waterImage;
    private Sprite[] sceneryTiles;
    
    private Image ballImage;
    
    private Sprite[] enemyBalls;
    private Sprite[] fallingBalls;
    
    private Image sparkImage;
    private Sprite[] sparks;
    private Sprite[] smokes;
    private Sprite[] debris;
    private Sprite[] flashes;
    
    private Image bossImage;
    
    private int bossHealth = 0;
    
    private Sprite[] bossSprites;
    
    /**
     * Twelve direction vectors filled in by loadResources. attachUpperTiles gives bouncer i the
     * vector at index i as its per-frame velocity, and initSprites sizes bouncers from this array.
     */
    private int[][] bossMap;
    
    /**
     * Shots fired from the walker: initSprites centres them on baseTiles[0], attachUpperTiles
     * sends them out along bossMap, and updateUpperTiles moves them and tests them against the
     * player.
     */
    private Sprite[] bouncers;
    
    // 阵型所围绕的精灵
    private Sprite shooter;
    
    // 按阵型生成的弹球
    private Sprite[] patternBalls;
    
    // 阵型中每个弹球的偏移量 {x, y}
    private int[][] layout;
    
    private Image trailImage;
    private int[][] trailPoints;
    private int trailIndex = 0;
    
    private Image starImage;
    private Image moonImage;
    private Sprite starSprite;
    
    private int blinkTick = 0;
    private boolean blinking = false;
    
    private Image warningImage;
    private Sprite warningSprite;
    
    private boolean autoFire;
    
    private int fireTick;
    
    private int pauseTicks = 0;
    
    /**
     * Top three saved scores, highest first. loadScores fills it from the record store, saveScores
     * inserts the current score and writes it back, and drawScoreScreen lists it.
     */
    private int[] counters;
    
    // 每关的数值
    private int[] levelCounts;
    
    private int stageIndex;
    
    private int[][] enemyRoutes;
    
    /**
     * Number of passes through the wave cycle completed at this level. updateStage increments it
     * when wave 8 clears, updateLevel compares it with levelCounts[level - 1], and the level-end
     * code resets it.
     */
    int killCount = 0;
    int hitCount = 0;
    int shotCount = 0;
    int comboCount = 0;
    
    private int menuIndex = 0;
    private int menuOffset = 0;
    private int helpPage = 0;
    private int speed = 1;
    
    int animFrame = 0;
    int animDelay = 2;
    int animTick = 0;
    
    private Image numberImage;
    private int loadProgress = 0;
    private Image loadingImage;
    
    /**
     * Picks the screen size and key codes, allocates the off-screen buffer and starts the game.
     * configureDevice must run before the buffer is created, because the buffer and its Graphics
     * are sized from the final screenWidth and screenHeight. init goes last, so the thread only
     * starts once the buffer and counters exist. Any exception is printed and leaves the canvas
     * partly set up.
     */
    public GameCanvas() {
        try {
            // setFullScreenMode(逻辑上的全屏模式，屏幕状态行要不要显示)
            this.setFullScreenMode(true);
            
            // 默认屏幕大小
            screenWidth = 176;
            screenHeight = 220;
            // 1 上
            // 6 下
            // 2 左
            // 5 右
            // 8 射击
            keyUp = getKeyCode(UP);
            keyDown = getKeyCode(DOWN);
            keyLeft = getKeyCode(LEFT);
            keyRight = getKeyCode(RIGHT);
            keyFire = getKeyCode(FIRE);
            keyFire2 = -6;// 左软键
            keyRight2 = -7;// 右软键
            // 按机型设置屏幕大小和按键
            this.configureDevice();
            // SCREEN_WIDTH and SCREEN_HEIGHT mirror the chosen size; the splash, title, menu and
            // curtain drawing read these copies.
            SCREEN_WIDTH = screenWidth;
            SCREEN_HEIGHT = screenHeight;
            
            // The buffer matches the screen exactly, so paint can copy it at (0, 0) with a clip of
            // the full screen.
            bufferImage = Image.createImage(screenWidth, screenHeight);
            graphics = bufferImage.getGraphics();
            // Three ranking slots. They stay zero until loadScores reads saved values, so an empty
            // store shows three zero scores.
            counters = new int[3];
            counters[0] = 0;
            counters[1] = 0;
            counters[2] = 0;
            // init resets the per-game fields and starts the worker thread, so nothing may follow
            // it that the first tick depends on.
            this.init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * The splash phase (-1) comes first. tick, frameCount2 and scrollLine start at zero, and
     * resetFields runs before the thread starts, so the first repaint sees a consistent state.
     */
    private void init() {
        phase = -1;
        tick = 0;
        frameCount2 = 0;
        scrollLine = 0;
        this.resetFields();
        this.startThread();
    }
    
    /**
     * Hiding the canvas sets paused. Nothing clears it on showNotify, so after returning, a game
     * in phase 2 stays on the pause menu until the player resumes.
     */
    protected void hideNotify() {
        paused = true;
    }
    
    protected void showNotify() {
    }
    
    // 按机型设置屏幕大小和按键
    private void configureDevice() {
        // Reads the SettingName application property and, for each profile name it knows, replaces
        // the screen size and the two soft-key codes. The direction and fire keys are read again
        // from getKeyCode, except in one profile that fixes fire to -5. An unknown name keeps the
        // constructor's 176x220 defaults. equals is called on the returned value, so the property
        // has to be present.
        String localSetting = "";
        String remoteSetting = TheMIDlet.midlet.getAppProperty("SettingName");
        
        // Example: a 128x116 profile gives a 128x116 buffer, and resetFields then starts
        // curtainHeight at 116 / 2 = 58.
        if (remoteSetting.equals("MotoC650")) {
            screenWidth = 128;
            screenHeight = 116;
            keyUp = getKeyCode(UP);
            keyDown = getKeyCode(DOWN);
            keyLeft = getKeyCode(LEFT);
            keyRight = getKeyCode(RIGHT);
            keyFire = getKeyCode(FIRE);
            keyFire2 = -6;
            keyRight2 = -7;
        } else if (remoteSetting.equals("K506")) {
            screenWidth = 128;
            screenHeight = 160;
            keyUp = getKeyCode(UP);
            keyDown = getKeyCode(DOWN);
            keyLeft = getKeyCode(LEFT);
            keyRight = getKeyCode(RIGHT);
            keyFire = getKeyCode(FIRE);
            keyFire2 = -6;
            keyRight2 = -7;
        } else if (remoteSetting.equals("MotoV600")) {
            screenWidth = 176;
            screenHeight = 208;
            keyUp = getKeyCode(UP);
            keyDown = getKeyCode(DOWN);
            keyLeft = getKeyCode(LEFT);
            keyRight = getKeyCode(RIGHT);
            keyFire = getKeyCode(FIRE);
            keyFire2 = 22;
            keyRight2 = 21;
        } else if (remoteSetting.equals("MotoE398")) {
            screenWidth = 176;
            screenHeight = 208;
            keyUp = getKeyCode(UP);
            keyDown = getKeyCode(DOWN);
            keyLeft = getKeyCode(LEFT);
            keyRight = getKeyCode(RIGHT);
            keyFire = getKeyCode(FIRE);
            keyFire2 = -22;
            keyRight2 = -21;
        } else if (remoteSetting.equals("MotoE375")) {
            screenWidth = 176;
            screenHeight = 208;
            keyUp = getKeyCode(UP);
            keyDown = getKeyCode(DOWN);
            keyLeft = getKeyCode(LEFT);
            keyRight = getKeyCode(RIGHT);
            keyFire = getKeyCode(FIRE);
            keyFire2 = -22;
            keyRight2 = -21;
        } else if (remoteSetting.equals("MotoV303")) {
            screenWidth = 176;
            screenHeight = 208;
            keyUp = getKeyCode(UP);
            keyDown = getKeyCode(DOWN);
            keyLeft = getKeyCode(LEFT);
            keyRight = getKeyCode(RIGHT);
            keyFire = getKeyCode(FIRE);
            keyFire2 = 22;
            keyRight2 = 21;
        } else if (remoteSetting.equals("MotoV3")) {
            screenWidth = 176;
            screenHeight = 220;
            keyUp = getKeyCode(UP);
            keyDown = getKeyCode(DOWN);
            keyLeft = getKeyCode(LEFT);
            keyRight = getKeyCode(RIGHT);
            keyFire = getKeyCode(FIRE);
            keyFire2 = -22;
            keyRight2 = -21;
        } else if (remoteSetting.equals("SEK700C")) {
            screenWidth = 176;
            screenHeight = 220;
            keyUp = getKeyCode(UP);
            keyDown = getKeyCode(DOWN);
            keyLeft = getKeyCode(LEFT);
            keyRight = getKeyCode(RIGHT);
            keyFire = getKeyCode(FIRE);
            keyFire2 = -6;
            keyRight2 = -7;
        } else if (remoteSetting.equals("PanasonicX800")) {
            screenWidth = 176;
            screenHeight = 208;
            keyUp = getKeyCode(UP);
            keyDown = getKeyCode(DOWN);
            keyLeft = getKeyCode(LEFT);
            keyRight = getKeyCode(RIGHT);
            // This profile uses a fixed fire code of -5 instead of asking getKeyCode for the FIRE
            // action.
            keyFire = -5;
            keyFire2 = -6;
            keyRight2 = -7;
        } else if (remoteSetting.equals("SamSungD508")) {
            screenWidth = 176;
            screenHeight = 220;
            keyUp = getKeyCode(UP);
            keyDown = getKeyCode(DOWN);
            keyLeft = getKeyCode(LEFT);
            keyRight = getKeyCode(RIGHT);
            keyFire = getKeyCode(FIRE);
            keyFire2 = 42;
            keyRight2 = 35;
        }
        
    }
    
    /**
     * Resets the per-game numbers and flags only. It leaves sprites and images alone; resetGame
     * and clearLevelState clear those.
     */
    private void resetFields() {
        // One entry per level. Level 1 needs 3 passes of the wave cycle before the boss arrives,
        // and each later level needs 4.
        this.levelCounts = new int[5];
        
        this.levelCounts[0] = 3;
        for (int i = 1; i < this.levelCounts.length; i++) {
            this.levelCounts[i] = 4;
        }
        running = true;
        this.saveData = false;
        tick = 0;
        pauseTicks = 0;
        level = 1;
        ammo = 3;
        difficulty2 = 1;
        // The curtain starts at half the screen height; on a 220-high screen that is 110 px, which
        // run closes in 55 ticks while tick is 0.
        curtainHeight = screenHeight / 2;
        bonus = 0;
        score = 0;
        autoFire = true;
        paused = false;
        pauseChoice = 0;
    }
    
    // 开启线程
    public void startThread() {
        // 只启动一个线程
        if (null == gameThread) {
            // The thread runs this canvas's run method, so rendering and game updates happen on it
            // while key events arrive on the system thread.
            gameThread = new Thread(this);
            gameThread.start();
        }
    }
    
    // 随机选择一种阵型
    private void spawnRandom() {
        // Picks one of six formations with equal odds from a fresh Random. Case 0 builds a 12-ball
        // ring, with frames 1 and 2 alternating, directly here; cases 1 to 5 call buildPattern.
        // Every path first checks that no formation exists (bossMinions null) and that anchor is
        // set, so a call while a formation is alive changes nothing.
        try {
            // Math.abs of Integer.MIN_VALUE is still negative; its remainder by 6 is then -2,
            // which falls to default, and nothing is built that time.
            switch (Math.abs(new Random().nextInt()) % 6) {
            case 0:
                if (bossMinions == null && anchor != null) {
                    // Twelve offsets on a ring of radius about 8 around the anchor; for example
                    // {7, 4} gives 7² + 4² = 65, close to 8² = 64.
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
                        layout[11][0] = 7;
                        layout[11][1] = -4;
                    }
                    // One ball per layout entry, all hidden. attachLowerTiles later centres them
                    // on the boss and gives each its layout entry as velocity. Even indices show
                    // frame 1 and odd indices frame 2.
                    bossMinions = new Sprite[layout.length];
                    for (int k = 0; k < bossMinions.length; k++) {
                        bossMinions[k] = new Sprite(ballImage, 5);
                        if (k % 2 == 0) {
                            bossMinions[k].frame = 1;
                        } else {
                            bossMinions[k].frame = 2;
                        }
                        bossMinions[k].active = false;
                    }
                }
                break;
            case 1:
                this.buildPattern(1);
                break;
            case 2:
                this.buildPattern(2);
                break;
            case 3:
                this.buildPattern(3);
                break;
            case 4:
                this.buildPattern(4);
                break;
            case 5:
                this.buildPattern(5);
                break;
            default:
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    // 怪组阵型
    private void buildPattern(int paramType) {
        // Nothing is built while a formation is still live (bossMinions non-null) or there is no
        // anchor, so at most one formation exists at a time; bossMinions must be cleared
        // elsewhere before the next one can appear.
        if (bossMinions == null && anchor != null) {
            // Each shape is written only while layout is null, so a layout left over from an
            // earlier formation is reused whatever paramType asks for; layout has to be cleared
            // together with bossMinions to get a new shape.
            if (layout == null && paramType == 1) {
                // Shape 1, 24 vectors. Entries 0 to 7 are mixed outer points of length up to about
                // 12, entries 8 to 11 are an axis cross of length 8, and entries 12 to 23 are the
                // same 12-point ring of radius about 8 as spawnRandom's.
                layout = new int[24][2];
                layout[0][0] = 10;
                layout[0][1] = 0;
                
                layout[1][0] = 5;
                layout[1][1] = 5;
                
                layout[2][0] = 0;
                layout[2][1] = 10;
                
                layout[3][0] = -5;
                layout[3][1] = 5;
                
                layout[4][0] = -10;
                layout[4][1] = 7;
                
                layout[5][0] = -5;
                layout[5][1] = -5;
                
                layout[6][0] = -10;
                layout[6][1] = 0;
                
                layout[7][0] = 5;
                layout[7][1] = -5;
                
                layout[8][0] = 8;
                layout[8][1] = 0;
                
                layout[9][0] = 0;
                layout[9][1] = 8;
                
                layout[10][0] = -8;
                layout[10][1] = 0;
                
                layout[11][0] = 0;
                layout[11][1] = -8;
                
                layout[12][0] = 8;
                layout[12][1] = 0;
                
                layout[13][0] = 7;
                layout[13][1] = 4;
                
                layout[14][0] = 4;
                layout[14][1] = 7;
                
                layout[15][0] = 0;
                layout[15][1] = 8;
                
                layout[16][0] = -4;
                layout[16][1] = 7;
                
                layout[17][0] = -7;
                layout[17][1] = 4;
                
                layout[18][0] = -8;
                layout[18][1] = 0;
                
                layout[19][0] = -7;
                layout[19][1] = -4;
                
                layout[20][0] = -4;
                layout[20][1] = -7;
                
                layout[21][0] = 0;
                layout[21][1] = -8;
                
                layout[22][0] = 4;
                layout[22][1] = -7;
                
                layout[23][0] = 7;
                layout[23][1] = -4;
            } else if (layout == null && paramType == 2) {
                // Shape 2, 28 vectors: four axis crosses of length 5, 7, 9 and 11 (entries 0 to
                // 15), then the 12-point ring of radius about 8.
                layout = new int[28][2];
                layout[0][0] = 5;
                layout[0][1] = 0;
                layout[1][0] = 0;
                layout[1][1] = 5;
                layout[2][0] = -5;
                layout[2][1] = 0;
                layout[3][0] = 0;
                layout[3][1] = -5;
                layout[4][0] = 7;
                layout[4][1] = 0;
                layout[5][0] = 0;
                layout[5][1] = 7;
                layout[6][0] = -7;
                layout[6][1] = 0;
                layout[7][0] = 0;
                layout[7][1] = -7;
                layout[8][0] = 9;
                layout[8][1] = 0;
                layout[9][0] = 0;
                layout[9][1] = 9;
                layout[10][0] = -9;
                layout[10][1] = 0;
                layout[11][0] = 0;
                layout[11][1] = -9;
                layout[12][0] = 11;
                layout[12][1] = 0;
                layout[13][0] = 0;
                layout[13][1] = 11;
                layout[14][0] = -11;
                layout[14][1] = 0;
                layout[15][0] = 0;
                layout[15][1] = -11;
                layout[16][0] = 8;
                layout[16][1] = 0;
                layout[17][0] = 7;
                layout[17][1] = 4;
                layout[18][0] = 4;
                layout[18][1] = 7;
                layout[19][0] = 0;
                layout[19][1] = 8;
                layout[20][0] = -4;
                layout[20][1] = 7;
                layout[21][0] = -7;
                layout[21][1] = 4;
                layout[22][0] = -8;
                layout[22][1] = 0;
                layout[23][0] = -7;
                layout[23][1] = -4;
                layout[24][0] = -4;
                layout[24][1] = -7;
                layout[25][0] = 0;
                layout[25][1] = -8;
                layout[26][0] = 4;
                layout[26][1] = -7;
                layout[27][0] = 7;
                layout[27][1] = -4;
            } else if (layout == null && paramType == 3) {
                // 阵型取决于发射者在玩家的哪一侧
                if (anchor.x >= player.x) {
                    // Anchor at or right of the player: 15 downward vectors in five columns, x
                    // from -3 to 1 and y from 5 to 8. The balls move 5 to 8 px down per frame as a
                    // tight clump that drifts slightly left.
                    layout = new int[15][2];
                    layout[0][0] = -1;
                    layout[0][1] = 5;
                    layout[1][0] = -1;
                    layout[1][1] = 6;
                    layout[2][0] = -1;
                    layout[2][1] = 7;
                    
                    layout[3][0] = 0;
                    layout[3][1] = 6;
                    layout[4][0] = 0;
                    layout[4][1] = 7;
                    layout[5][0] = 0;
                    layout[5][1] = 8;
                    
                    layout[6][0] = -2;
                    layout[6][1] = 6;
                    layout[7][0] = -2;
                    layout[7][1] = 7;
                    layout[8][0] = -2;
                    layout[8][1] = 8;
                    
                    layout[9][0] = -3;
                    layout[9][1] = 8;
                    layout[10][0] = -3;
                    layout[10][1] = 7;
                    layout[11][0] = -3;
                    layout[11][1] = 6;
                    
                    layout[12][0] = 1;
                    layout[12][1] = 8;
                    layout[13][0] = 1;
                    layout[13][1] = 6;
                    layout[14][0] = 1;
                    layout[14][1] = 7;
                } else if (anchor.x < player.x) {
                    // Anchor left of the player: 19 vectors. There are two diagonals ((4,4) to
                    // (7,7) and their mirror), a straight-down column at x 0, and two shallower
                    // diagonals ((5,4) to (8,7) and their mirror), spreading the balls down-left
                    // and down-right.
                    layout = new int[19][2];
                    layout[0][0] = 4;
                    layout[0][1] = 4;
                    layout[1][0] = 5;
                    layout[1][1] = 5;
                    layout[2][0] = 6;
                    layout[2][1] = 6;
                    layout[3][0] = 7;
                    layout[3][1] = 7;
                    
                    layout[4][0] = -4;
                    layout[4][1] = 4;
                    layout[5][0] = -5;
                    layout[5][1] = 5;
                    layout[6][0] = -6;
                    layout[6][1] = 6;
                    layout[7][0] = -7;
                    layout[7][1] = 7;
                    
                    layout[8][0] = 0;
                    layout[8][1] = 5;
                    layout[9][0] = 0;
                    layout[9][1] = 6;
                    layout[10][0] = 0;
                    layout[10][1] = 7;
                    
                    layout[11][0] = 5;
                    layout[11][1] = 4;
                    layout[12][0] = 6;
                    layout[12][1] = 5;
                    layout[13][0] = 7;
                    layout[13][1] = 6;
                    layout[14][0] = 8;
                    layout[14][1] = 7;
                    
                    layout[15][0] = -5;
                    layout[15][1] = 4;
                    layout[16][0] = -6;
                    layout[16][1] = 5;
                    layout[17][0] = -7;
                    layout[17][1] = 6;
                    layout[18][0] = -8;
                    layout[18][1] = 7;
                }
            } else if (layout == null && paramType == 4) {
                // Shape 4: 11 short vectors of length about 4 that sweep a half circle from (4,0)
                // through (0,4) to (-4,0), so the balls spread downward and sideways slowly.
                layout = new int[11][2];
                layout[0][0] = 4;
                layout[0][1] = 0;
                layout[1][0] = 4;
                layout[1][1] = 1;
                layout[2][0] = 3;
                layout[2][1] = 2;
                layout[3][0] = 2;
                layout[3][1] = 3;
                layout[4][0] = 1;
                layout[4][1] = 4;
                layout[5][0] = 0;
                layout[5][1] = 4;
                layout[6][0] = -1;
                layout[6][1] = 4;
                layout[7][0] = -2;
                layout[7][1] = 3;
                layout[8][0] = -3;
                layout[8][1] = 2;
                layout[9][0] = -4;
                layout[9][1] = 1;
                layout[10][0] = -4;
                layout[10][1] = 0;
            } else if (layout == null && paramType == 5) {
                // Shape 5: the lower half of the radius-8 ring (seven vectors from (8,0) to
                // (-8,0)), plus two pairs at (±6,6) and (±7,3).
                layout = new int[11][2];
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
                
                layout[7][0] = 6;
                layout[7][1] = 6;
                layout[8][0] = 7;
                layout[8][1] = 3;
                
                layout[9][0] = -6;
                layout[9][1] = 6;
                layout[10][0] = -7;
                layout[10][1] = 3;
            }
            
            // One ball is made per layout entry, so bossMinions.length always equals
            // layout.length, and code that indexes layout by ball index depends on that.
            try {
                // 生成怪
                bossMinions = new Sprite[layout.length];
                for (int i = 0; i < bossMinions.length; i++) {
                    bossMinions[i] = new Sprite(ballImage, 5);
                    // Every ball is created hidden with frame 2; showing and placing them is left
                    // to the update code, which adds the offsets to the anchor's position.
                    bossMinions[i].frame = 2;
                    bossMinions[i].active = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    private void initSprites() {
        try {
            // Levels 1, 2 and 4 use the enemy9 image with 2 frames, and levels 3 and 5 use boss2
            // with 1 frame; any other level leaves baseTiles null, and the bouncer setup below
            // then throws.
            if (level == 1 || level == 2 || level == 4) {
                if (bossImage == null) {
                    bossImage = loadImage("enemy9");
                }
                // The walker is built only when none exists, and always starts inactive.
                // updateStage activates it and gives it a new position when wave 2 clears.
                if (baseTiles == null) {
                    baseTiles = new Sprite[1];
                    baseTiles[0] = new Sprite(bossImage, 2);
                    baseTiles[0].x = -20;
                    // The boss starts 12 of its own heights above the top edge and waits there,
                    // inactive, until updateStage brings it in after the second wave.
                    baseTiles[0].y = -12 * bossImage.getHeight();
                    baseTiles[0].layer = 3;
                    baseTiles[0].active = false;
                }
            }
            if (level == 3 || level == 5) {
                if (bossImage == null) {
                    bossImage = loadImage("boss2");
                }
                if (baseTiles == null) {
                    baseTiles = new Sprite[1];
                    baseTiles[0] = new Sprite(bossImage, 1);
                    baseTiles[0].x = -20;
                    baseTiles[0].y = -12 * bossImage.getHeight();
                    baseTiles[0].layer = 3;
                    baseTiles[0].active = false;
                }
            }
            if (ballImage == null) {
                ballImage = loadImage("ball");
            }
            // One bouncer per bossMap direction. It is built only when the pool is null;
            // updateUpperTiles nulls it after a volley leaves the screen and calls this method to
            // rebuild it.
            if (bouncers == null) {
                // 弹球放在首领的中心
                bouncers = new Sprite[this.bossMap.length];
                for (int i = 0; i < bouncers.length; i++) {
                    bouncers[i] = new Sprite(ballImage, 5);
                    bouncers[i].active = false;
                    bouncers[i].frame = 1;
                    // Centres each bouncer on the walker. For example, with the walker at x -20, a
                    // 40-px walker frame and an 8-px ball, x = -20 + 20 - 4 = -4. y follows the
                    // same rule with frame heights.
                    bouncers[i].x = baseTiles[0].x
                            + baseTiles[0].frames[baseTiles[0].frame][2] / 2
                            - bouncers[i].frames[bouncers[i].frame][2] / 2;
                    bouncers[i].y = baseTiles[0].y
                            + baseTiles[0].frames[baseTiles[0].frame][3] / 2
                            - bouncers[i].frames[bouncers[i].frame][3] / 2;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Image frontImage;
    private Sprite[] bullets;
    private Image backImage3;
    private int difficulty = 1;//玩家移动方向：0 左，1 居中，2 右

    /**
     * Builds the enemy wave numbered by the argument (1 to 8, or 81 and 82 for the boss escort
     * drops) into bullets and records the number in difficulty2 for updateStage. It does nothing
     * while bullets is non-null. The wave image is loaded into frontImage only if that is null, so
     * callers clear frontImage together with bullets to get the new wave's image. Enemies are
     * placed above or beside the screen at staggered distances so they enter one after another.
     */
    private void loadLevel(int difficulty) {
        try {
            if (difficulty == 1) {
                if (bullets == null) {
                    difficulty2 = 1;
                    // Wave 1 on levels 1 and 5: five enemies stacked 5, 8, 10, 12 and 14 image
                    // heights above the top. x starts at 4 and then steps left by one image width
                    // from screenWidth / 8 - 25. With a 176-wide screen and a 20-px image that
                    // gives 4, -23, -43, -63 and -83, so all but the first start off the left edge
                    // and updateStage pushes them right.
                    if (level == 1 || level == 5) {
                        if (frontImage == null) {
                            frontImage = loadImage("f3");
                        }
                        bullets = new Sprite[5];
                        bullets[0] = new Sprite(frontImage, 1);
                        bullets[0].x = 4;
                        bullets[0].y = -5 * frontImage.getHeight();
                        bullets[0].speed = 4;
                        bullets[0].frame = 0;
                        bullets[1] = new Sprite(frontImage, 1);
                        bullets[1].x = screenWidth / 8 - frontImage.getWidth() - 5 - 20;
                        bullets[1].y = -8 * frontImage.getHeight();
                        bullets[1].speed = 4;
                        bullets[1].frame = 0;
                        bullets[2] = new Sprite(frontImage, 1);
                        bullets[2].x = screenWidth / 8 - 2 * frontImage.getWidth() - 5 - 20;
                        bullets[2].y = -10 * frontImage.getHeight();
                        bullets[2].speed = 3;
                        bullets[2].frame = 0;
                        bullets[3] = new Sprite(frontImage, 1);
                        bullets[3].x = screenWidth / 8 - 3 * frontImage.getWidth() - 5 - 20;
                        bullets[3].y = -12 * frontImage.getHeight();
                        bullets[3].speed = 3;
                        bullets[3].frame = 0;
                        bullets[4] = new Sprite(frontImage, 1);
                        bullets[4].x = screenWidth / 8 - 4 * frontImage.getWidth() - 5 - 20;
                        bullets[4].y = -14 * frontImage.getHeight();
                        bullets[4].speed = 3;
                        bullets[4].frame = 0;
                    } else if (level == 2) {
                        if (frontImage == null) {
                            frontImage = loadImage("f3");
                        }
                        bullets = new Sprite[5];
                        bullets[0] = new Sprite(frontImage, 1);
                        bullets[0].x = 4;
                        bullets[0].y = -frontImage.getHeight();
                        bullets[0].speed = 4;
                        bullets[0].frame = 0;
                        bullets[1] = new Sprite(frontImage, 1);
                        bullets[1].x = screenWidth / 8 - frontImage.getWidth() - 5 - 20;
                        bullets[1].y = -3 * frontImage.getHeight();
                        bullets[1].speed = 4;
                        bullets[1].frame = 0;
                        bullets[2] = new Sprite(frontImage, 1);
                        bullets[2].x = screenWidth / 8 - 2 * frontImage.getWidth() - 5 - 20;
                        bullets[2].y = -5 * frontImage.getHeight();
                        bullets[2].speed = 3;
                        bullets[2].frame = 0;
                        bullets[3] = new Sprite(frontImage, 1);
                        bullets[3].x = screenWidth / 8 - 3 * frontImage.getWidth() - 5 - 20;
                        bullets[3].y = -7 * frontImage.getHeight();
                        bullets[3].speed = 3;
                        bullets[3].frame = 0;
                        bullets[4] = new Sprite(frontImage, 1);
                        bullets[4].x = screenWidth / 8 - 4 * frontImage.getWidth() - 5 - 20;
                        bullets[4].y = -9 * frontImage.getHeight();
                        bullets[4].speed = 3;
                        bullets[4].frame = 0;
                    } else if (level == 3 || level == 4) {
                        if (frontImage == null) {
                            frontImage = loadImage("f7");
                        }
                        bullets = new Sprite[5];
                        bullets[0] = new Sprite(frontImage, 2);
                        bullets[0].x = 4;
                        bullets[0].y = -frontImage.getHeight();
                        bullets[0].speed = 4;
                        bullets[0].frame = 0;
                        bullets[1] = new Sprite(frontImage, 2);
                        bullets[1].x = screenWidth / 8 - frontImage.getWidth() - 5 - 20;
                        bullets[1].y = -3 * frontImage.getHeight();
                        bullets[1].speed = 4;
                        bullets[1].frame = 0;
                        bullets[2] = new Sprite(frontImage, 2);
                        bullets[2].x = screenWidth / 8 - 2 * frontImage.getWidth() - 5 - 20;
                        bullets[2].y = -5 * frontImage.getHeight();
                        bullets[2].speed = 3;
                        bullets[2].frame = 0;
                        bullets[3] = new Sprite(frontImage, 2);
                        bullets[3].x = screenWidth / 8 - 3 * frontImage.getWidth() - 5 - 20;
                        bullets[3].y = -7 * frontImage.getHeight();
                        bullets[3].speed = 3;
                        bullets[3].frame = 0;
                        bullets[4] = new Sprite(frontImage, 2);
                        bullets[4].x = screenWidth / 8 - 4 * frontImage.getWidth() - 5 - 20;
                        bullets[4].y = -9 * frontImage.getHeight();
                        bullets[4].speed = 3;
                        bullets[4].frame = 0;
                    }

                }
            } else if (difficulty==2){
                if (bullets == null){
                    difficulty2 = 2;
                    if (level==1||level==4){
                        if (frontImage==null){
                            frontImage = loadImage("f5");
                        }
                        bullets = new Sprite[5];
                        bullets[0] = new Sprite(frontImage,2);
                        bullets[0].x = screenWidth-frontImage.getWidth();
                        bullets[0].y = -frontImage.getHeight();
                        bullets[0].speed = 4;
                        bullets[0].kind = 3;
                        // Entries 1 to 4 take their frame from bullets[0].frame after entry 0 has
                        // been advanced, so they show the frame that follows entry 0's.
                        bullets[0].frame = (bullets[0].frame+1)%2;

                        bullets[1] = new Sprite(frontImage,2);
                        bullets[1].x = screenWidth-2*frontImage.getWidth();
                        bullets[1].y = -2*frontImage.getHeight()-20;
                        bullets[1].speed = 4;
                        bullets[1].kind = 3;
                        bullets[1].frame = (bullets[0].frame+1)%2;

                        bullets[2] = new Sprite(frontImage,2);
                        bullets[2].x = screenWidth-1*frontImage.getWidth();
                        bullets[2].y = -3*frontImage.getHeight()-40;
                        bullets[2].speed = 4;
                        bullets[2].kind = 3;
                        bullets[2].frame = (bullets[0].frame+1)%2;

                        bullets[3] = new Sprite(frontImage,2);
                        bullets[3].x = screenWidth+frontImage.getWidth();
                        bullets[3].y = -frontImage.getHeight();
                        bullets[3].speed = 4;
                        bullets[3].kind = 3;
                        bullets[3].frame = (bullets[0].frame+1)%2;

                        bullets[4] = new Sprite(frontImage,2);
                        bullets[4].x = screenWidth+3*frontImage.getWidth();
                        bullets[4].y = -2*frontImage.getHeight();
                        bullets[4].speed = 4;
                        bullets[4].kind = 3;
                        bullets[4].frame = (bullets[0].frame+1)%2;


                    } else if (level==2||level==3||level==5){
                        if (frontImage==null){
                            frontImage = loadImage("f7");
                        }
                        bullets = new Sprite[5];
                        bullets[0] = new Sprite(frontImage,2);
                        bullets[0].x = screenWidth-frontImage.getWidth();
                        bullets[0].y = -frontImage.getHeight();
                        bullets[0].speed = 4;
                        bullets[0].kind = 3;
                        bullets[0].frame = (bullets[0].frame+1)%2;

                        bullets[1] = new Sprite(frontImage,2);
                        bullets[1].x = screenWidth-2*frontImage.getWidth()-10;
                        bullets[1].y = -2*frontImage.getHeight();
                        bullets[1].speed = 4;
                        bullets[1].kind = 3;
                        bullets[1].frame = (bullets[0].frame+1)%2;

                        bullets[2] = new Sprite(frontImage,2);
                        bullets[2].x = screenWidth-3*frontImage.getWidth()-20;
                        bullets[2].y = -3*frontImage.getHeight();
                        bullets[2].speed = 4;
                        bullets[2].kind = 3;
                        bullets[2].frame = (bullets[0].frame+1)%2;

                        bullets[3] = new Sprite(frontImage,2);
                        bullets[3].x = screenWidth+frontImage.getWidth();
                        bullets[3].y = -frontImage.getHeight();
                        bullets[3].speed = 4;
                        bullets[3].kind = 3;
                        bullets[3].frame = (bullets[0].frame+1)%2;

                        bullets[4] = new Sprite(frontImage,2);
                        bullets[4].x = screenWidth+3*frontImage.getWidth();
                        bullets[4].y = -2*frontImage.getHeight();
                        bullets[4].speed = 4;
                        bullets[4].kind = 3;
                        bullets[4].frame = (bullets[0].frame+1)%2;
                    }
                }
            } else if (difficulty==3){
                if (bullets==null){
                    difficulty2 = 3;
                    if (level==1){
                        if (frontImage==null){
                            frontImage = loadImage("f4");
                        }
                    } else if (level==2){
                        if (frontImage==null){
                            frontImage = loadImage("f4");
                        }
                    } else if (level==3||level==4||level==5){
                        if (frontImage==null){
                            frontImage = loadImage("f4");
                        }
                    }
                    bullets = new Sprite[5];
                    bullets[0] = new Sprite(frontImage,6);
                    bullets[0].x = -frontImage.getWidth();
                    bullets[0].y = 3*frontImage.getHeight();
                    bullets[0].speed = 4;
                    bullets[0].dx = 5;
                    bullets[0].frame = (bullets[0].frame+1)%6;


                    bullets[1] = new Sprite(frontImage,6);
                    bullets[1].x = -2*frontImage.getWidth();
                    bullets[1].y = 2*frontImage.getHeight()+40;
                    bullets[1].speed = 4;
                    bullets[1].dx = 5;
                    bullets[1].frame = (bullets[1].frame+1)%6;


                    bullets[2] = new Sprite(frontImage,6);
                    bullets[2].x = -3*frontImage.getWidth();
                    bullets[2].y = frontImage.getHeight()+40;
                    bullets[2].speed = 4;
                    bullets[2].dx = 5;
                    bullets[2].frame = (bullets[2].frame+1)%6;


                    bullets[3] = new Sprite(frontImage,6);
                    bullets[3].x = -5*frontImage.getWidth();
                    bullets[3].y = 2*frontImage.getHeight()-30;
                    bullets[3].speed = 4;
                    bullets[3].dx = 5;
                    bullets[3].frame = (bullets[3].frame+1)%6;


                    bullets[4] = new Sprite(frontImage,6);
                    bullets[4].x = -7*frontImage.getWidth();
                    bullets[4].y = 3*frontImage.getHeight()-10;
                    bullets[4].speed = 4;
                    bullets[4].dx = 5;
                    bullets[4].frame = (bullets[4].frame+1)%6;
                }
            } else if (difficulty==4){
                if (bullets == null){
                    difficulty2 = 4;
                    if (level == 1||level == 3) {
                        if (frontImage==null){
                            frontImage = loadImage("f3");
                        }
                        bullets = new Sprite[2];
                        bullets[0] = new Sprite(frontImage,1);
                        bullets[0].x = -frontImage.getWidth();
                        bullets[0].y = -frontImage.getHeight()+40;
                        bullets[0].speed = 4;
                        bullets[0].kind = 3;
                        bullets[0].frame = 0;

                        bullets[1] = new Sprite(frontImage,1);
                        bullets[1].x = -3*frontImage.getWidth();
                        bullets[1].y = -frontImage.getHeight()+40;
                        bullets[1].speed = 4;
                        bullets[1].kind = 3;
                        bullets[1].frame = 0;
                    }
                    else if (level==2||level==4||level==5){
                        if (frontImage==null){
                            frontImage = loadImage("f2");
                        }
                        bullets = new Sprite[2];
                        bullets[0] = new Sprite(frontImage,3);
                        bullets[0].x = -frontImage.getWidth();
                        bullets[0].y = -frontImage.getHeight()+40;
                        bullets[0].speed = 4;
                        bullets[0].kind = 3;
                        bullets[0].frame = 1;

                        bullets[1] = new Sprite(frontImage,3);
                        bullets[1].x = -3*frontImage.getWidth();
                        bullets[1].y = -frontImage.getHeight()+40;
                        bullets[1].speed = 4;
                        bullets[1].kind = 3;
                        bullets[1].frame = 1;

                    }
                }
            } else if (difficulty==5){
                if (bullets==null){
                    difficulty2 = 5;
                    if (level == 1){
                        if (frontImage==null){
                            frontImage = loadImage("f3");
                        }
                    } else if (level==2){
                        if (frontImage==null){
                            frontImage = loadImage("f4");
                        }
                    } else if (level == 3) {
                        if (frontImage==null){
                            frontImage = loadImage("f4");
                        }
                    }
                    bullets = new Sprite[8];
                    bullets[0] = new Sprite(frontImage,1);
                    bullets[0].x = 2*frontImage.getWidth();
                    bullets[0].y = -frontImage.getHeight();
                    bullets[0].speed = 1;
                    bullets[0].kind = 5;
                    bullets[0].frame = 0;

                    bullets[1] = new Sprite(frontImage,1);
                    bullets[1].x = screenWidth-4*frontImage.getWidth();
                    bullets[1].y = -frontImage.getHeight();
                    bullets[1].speed = 3;
                    bullets[1].kind = 5;
                    bullets[1].frame = 0;

                    bullets[2] = new Sprite(frontImage,1);
                    bullets[2].x = (screenWidth-frontImage.getWidth())/2;
                    bullets[2].y = -3*frontImage.getHeight();
                    bullets[2].speed = 4;
                    bullets[2].kind = 5;
                    bullets[2].frame = 0;

                    bullets[3] = new Sprite(frontImage,1);
                    bullets[3].x = 2*frontImage.getWidth();
                    bullets[3].y = -6*frontImage.getHeight();
                    bullets[3].speed = 4;
                    bullets[3].kind = 2;
                    bullets[3].frame = 0;

                    bullets[4] = new Sprite(frontImage,1);
                    bullets[4].x = screenWidth-2*frontImage.getWidth();
                    bullets[4].y = -6*frontImage.getHeight();
                    bullets[4].speed = 4;
                    bullets[4].kind = 2;
                    bullets[4].frame = 0;

                    bullets[5] = new Sprite(frontImage,1);
                    bullets[5].x = frontImage.getWidth();
                    bullets[5].y = -9*frontImage.getHeight();
                    bullets[5].speed = 4;
                    bullets[5].kind = 2;
                    bullets[5].frame = 0;

                    bullets[6] = new Sprite(frontImage,1);
                    bullets[6].x = screenWidth-frontImage.getWidth()-40;
                    bullets[6].y = -9*frontImage.getHeight();
                    bullets[6].speed = 4;
                    bullets[6].kind = 2;
                    bullets[6].frame = 0;

                    bullets[7] = new Sprite(frontImage,1);
                    bullets[7].x = screenWidth-frontImage.getWidth()/2 - 10;
                    bullets[7].y = -8*frontImage.getHeight();
                    bullets[7].speed = 4;
                    bullets[7].kind = 5;
                    bullets[7].frame = 0;
                }
            } else if (difficulty==6){
                if (bullets==null){
                    difficulty2 = 6;
                    if (level ==1){
                        if(frontImage==null){
                            frontImage = loadImage("f2");
                        }
                    } else  if (level==2||level==3||level==4||level==5){
                        if (frontImage==null){
                            frontImage = loadImage("f2");
                        }
                    }
                    bullets = new Sprite[9];
                    bullets[0] = new Sprite(frontImage,3);
                    bullets[0].x = 2*frontImage.getWidth()/3;
                    bullets[0].y = -3*frontImage.getHeight();
                    bullets[0].speed = 1;
                    bullets[0].kind = 7;
                    bullets[0].frame = 1;

                    bullets[1] = new Sprite(frontImage,3);
                    bullets[1].x = 3*frontImage.getWidth()/3;
                    bullets[1].y = -4*frontImage.getHeight();
                    bullets[1].speed = 1;
                    bullets[1].kind = 7;
                    bullets[1].frame = 1;

                    bullets[2] = new Sprite(frontImage,3);
                    bullets[2].x = 2*frontImage.getWidth()/3;
                    bullets[2].y = -5*frontImage.getHeight();
                    bullets[2].speed = 1;
                    bullets[2].kind = 7;
                    bullets[2].frame = 1;

                    bullets[3] = new Sprite(frontImage,3);
                    bullets[3].x = 3*frontImage.getWidth()/3;
                    bullets[3].y = -6*frontImage.getHeight();
                    bullets[3].speed = 1;
                    bullets[3].kind = 7;
                    bullets[3].frame = 1;

                    bullets[4] = new Sprite(frontImage,3);
                    bullets[4].x = 2*frontImage.getWidth()/3;
                    bullets[4].y = -7*frontImage.getHeight();
                    bullets[4].speed = 1;
                    bullets[4].kind = 7;
                    bullets[4].frame = 1;

                    bullets[5] = new Sprite(frontImage,3);
                    bullets[5].x = 3*frontImage.getWidth()/3;
                    bullets[5].y = -8*frontImage.getHeight();
                    bullets[5].speed = 1;
                    bullets[5].kind = 7;
                    bullets[5].frame = 1;

                    bullets[6] = new Sprite(frontImage,3);
                    bullets[6].x = 2*frontImage.getWidth()/3;
                    bullets[6].y = -14*frontImage.getHeight();
                    bullets[6].speed = 1;
                    bullets[6].kind = 7;
                    bullets[6].frame = 1;

                    bullets[7] = new Sprite(frontImage,3);
                    bullets[7].x = 3*frontImage.getWidth()/3;
                    bullets[7].y = -15*frontImage.getHeight()-5;
                    bullets[7].speed = 1;
                    bullets[7].kind = 7;
                    bullets[7].frame = 1;

                    bullets[8] = new Sprite(frontImage,3);
                    bullets[8].x = 2*frontImage.getWidth()/3;
                    bullets[8].y = -16*frontImage.getHeight()-5;
                    bullets[8].speed = 1;
                    bullets[8].kind = 7;
                    bullets[8].frame = 1;
                }
            } else if (difficulty==7){
                if (bullets==null){
                    difficulty2 = 7;
                    if(level ==1||level==2||level==3||level==4||level==5){
                        if(frontImage==null){
                            frontImage = loadImage("f1");
                        }
                    }
                    bullets = new Sprite[5];
                    bullets[0] = new Sprite(frontImage,7);
                    bullets[0].x = frontImage.getWidth();
                    bullets[0].y = frontImage.getHeight();
                    bullets[0].speed = 4;
                    bullets[0].dx = -5;
                    bullets[0].frame = 0;

                    bullets[1] = new Sprite(frontImage,7);
                    // x steps by 3/7 of the sheet width (2/7 for the last step), roughly three
                    // frame widths for a seven-frame sheet. For example, a 140-px sheet gives x
                    // 140, 200, 260, 320 and 360.
                    bullets[1].x = frontImage.getWidth()+3*frontImage.getWidth()/7;
                    bullets[1].y = frontImage.getHeight();
                    bullets[1].speed = 4;
                    bullets[1].dx = -5;
                    bullets[1].frame = 0;

                    bullets[2] = new Sprite(frontImage,7);
                    bullets[2].x = frontImage.getWidth()+6*frontImage.getWidth()/7;
                    bullets[2].y = frontImage.getHeight();
                    bullets[2].speed = 4;
                    bullets[2].dx = -5;
                    bullets[2].frame = 0;

                    bullets[3] = new Sprite(frontImage,7);
                    bullets[3].x = frontImage.getWidth()+9*frontImage.getWidth()/7;
                    bullets[3].y = frontImage.getHeight();
                    bullets[3].speed = 4;
                    bullets[3].dx = -5;
                    bullets[3].frame = 0;

                    bullets[4] = new Sprite(frontImage,7);
                    bullets[4].x = frontImage.getWidth()+11*frontImage.getWidth()/7;
                    bullets[4].y = frontImage.getHeight();
                    bullets[4].speed = 4;
                    bullets[4].dx = -5;
                    bullets[4].frame = 0;
                }
            } else if (difficulty==8){
                difficulty2 = 8;
                if (bullets==null){
                    if(frontImage==null){
                        frontImage = loadImage("f6");
                    }
                    // Eleven enemies in a 1-2-3-5 arrowhead centred on the screen. The rows are at
                    // y -200, -240, -300 and -360, and the columns are spaced by one frame width
                    // (a third of the sheet width). The lead entry is kind 8, the second row kind
                    // 6 and the rest kind 5.
                    bullets = new Sprite[11];
                    bullets[0] = new Sprite(frontImage,3);
                    bullets[0].x = (screenWidth-frontImage.getWidth()/3)/2;
                    bullets[0].y = -200;
                    bullets[0].speed = 4;
                    bullets[0].kind = 8;
                    bullets[0].frame = 1;

                    bullets[1] = new Sprite(frontImage,3);
                    bullets[1].x = (screenWidth-frontImage.getWidth()/3)/2-frontImage.getWidth()/3;
                    bullets[1].y = -240;
                    bullets[1].speed = 4;
                    bullets[1].kind = 6;
                    bullets[1].frame = 1;

                    bullets[2] = new Sprite(frontImage,3);
                    bullets[2].x = (screenWidth-frontImage.getWidth()/3)/2+frontImage.getWidth()/3;
                    bullets[2].y = -240;
                    bullets[2].speed = 4;
                    bullets[2].kind = 6;
                    bullets[2].frame = 1;

                    bullets[3] = new Sprite(frontImage,3);
                    bullets[3].x = (screenWidth-frontImage.getWidth()/3)/2-2*frontImage.getWidth()/3;
                    bullets[3].y = -300;
                    bullets[3].speed = 4;
                    bullets[3].kind = 5;
                    bullets[3].frame = 1;

                    bullets[4] = new Sprite(frontImage,3);
                    bullets[4].x = (screenWidth-frontImage.getWidth()/3)/2;
                    bullets[4].y = -300;
                    bullets[4].speed = 4;
                    bullets[4].kind = 5;
                    bullets[4].frame = 1;

                    bullets[5] = new Sprite(frontImage,3);
                    bullets[5].x = (screenWidth-frontImage.getWidth()/3)/2+2*frontImage.getWidth()/3;
                    bullets[5].y = -300;
                    bullets[5].speed = 4;
                    bullets[5].kind = 5;
                    bullets[5].frame = 1;

                    bullets[6] = new Sprite(frontImage,3);
                    bullets[6].x = (screenWidth-frontImage.getWidth()/3)/2-3*frontImage.getWidth()/3;
                    bullets[6].y = -360;
                    bullets[6].speed = 4;
                    bullets[6].kind = 5;
                    bullets[6].frame = 1;

                    bullets[7] = new Sprite(frontImage,3);
                    bullets[7].x = (screenWidth-frontImage.getWidth()/3)/2-frontImage.getWidth()/3;
                    bullets[7].y = -360;
                    bullets[7].speed = 4;
                    bullets[7].kind = 5;
                    bullets[7].frame = 1;

                    bullets[8] = new Sprite(frontImage,3);
                    bullets[8].x = (screenWidth-frontImage.getWidth()/3)/2;
                    bullets[8].y = -360;
                    bullets[8].speed = 4;
                    bullets[8].kind = 5;
                    bullets[8].frame = 1;

                    bullets[9] = new Sprite(frontImage,3);
                    bullets[9].x = (screenWidth-frontImage.getWidth()/3)/2+frontImage.getWidth()/3;
                    bullets[9].y = -360;
                    bullets[9].speed = 4;
                    bullets[9].kind = 5;
                    bullets[9].frame = 1;

                    bullets[10] = new Sprite(frontImage,3);
                    bullets[10].x = (screenWidth-frontImage.getWidth()/3)/2+3*frontImage.getWidth()/3;
                    bullets[10].y = -360;
                    bullets[10].speed = 4;
                    bullets[10].kind = 5;
                    bullets[10].frame = 1;

                    // Each frameData row is {x, y, width, height}, as the comments below state.
                    // These three rows replace what the constructor set, so the three frames have
                    // different sizes (16x15, 18x18 and 17x15).
                    for (int i=0;i< bullets.length;i++){
                        bullets[i].frameData[0][0] = 0; // first frame x
                        bullets[i].frameData[0][1] = 2; // first frame y
                        bullets[i].frameData[0][2] = 16; // first frame width
                        bullets[i].frameData[0][3] = 15; // first frame height



                        bullets[i].frameData[1][0] = 17; // second frame x
                        bullets[i].frameData[1][1] = 0; // second frame y
                        bullets[i].frameData[1][2] = 18; // second frame width
                        bullets[i].frameData[1][3] = 18; // second frame height



                        bullets[i].frameData[2][0] = 35; // third frame x
                        bullets[i].frameData[2][1] = 2; // third frame y
                        bullets[i].frameData[2][2] = 17; // third frame width
                        bullets[i].frameData[2][3] = 15; // third frame height
                    }


                }
            } else if (difficulty==81){
                if (bullets==null){
                    difficulty2 = 81;
                    if(frontImage==null){
                        frontImage = loadImage("f3");
                    }
                    bullets = new Sprite[5];
                    bullets[0] = new Sprite(frontImage,1);
                    // The centre is computed from the frame width bullets[0].frameData[0][2] as the
                    // Sprite constructor left it. It must be read after bullets[0] is created, and
                    // every entry below reuses entry 0's value.
                    bullets[0].x = (screenWidth-bullets[0].frameData[0][2]) / 2;
                    bullets[0].y = -frontImage.getHeight();
                    bullets[0].speed = 4;
                    bullets[0].frame = 0;


                    bullets[1] = new Sprite(frontImage,1);
                    // Example with a 176-wide screen and a 16-px frame: the centre x is 80, and
                    // the other four are at 50, 20, 110 and 140, forming a V whose tip is lowest.
                    bullets[1].x = (screenWidth-bullets[0].frameData[0][2]) / 2 - 30;
                    bullets[1].y = -3*frontImage.getHeight();
                    bullets[1].speed = 4;
                    bullets[1].frame = 0;


                    bullets[2] = new Sprite(frontImage,1);
                    bullets[2].x = (screenWidth-bullets[0].frameData[0][2]) / 2 - 60;
                    bullets[2].y = -5*frontImage.getHeight();
                    bullets[2].speed = 3;
                    bullets[2].frame = 0;



                    bullets[3] = new Sprite(frontImage,1);
                    bullets[3].x = (screenWidth-bullets[0].frameData[0][2]) / 2 + 30;
                    bullets[3].y = -3*frontImage.getHeight();
                    bullets[3].speed = 3;
                    bullets[3].frame = 0;


                    bullets[4] = new Sprite(frontImage,1);
                    bullets[4].x = (screenWidth-bullets[0].frameData[0][2]) / 2 + 60;
                    bullets[4].y = -frontImage.getHeight();
                    bullets[4].speed = 3;
                    bullets[4].frame = 0;




                }
            } else if (difficulty==82){
                // Same V of five as wave 81, using a two-frame image.
                if (bullets==null){
                    difficulty2 = 82;
                    if (frontImage==null){
                        frontImage = loadImage("f7");
                    }
                    bullets = new Sprite[5];
                    bullets[0] = new Sprite(frontImage,2);
                    bullets[0].x = (screenWidth-bullets[0].frameData[0][2]) / 2;
                    bullets[0].y = -frontImage.getHeight();
                    bullets[0].speed = 4;
                    bullets[0].frame = 0;

                    bullets[1] = new Sprite(frontImage,2);
                    bullets[1].x = (screenWidth-bullets[0].frameData[0][2]) / 2 - 30;
                    bullets[1].y = -3*frontImage.getHeight();
                    bullets[1].speed = 4;
                    bullets[1].frame = 0;


                    bullets[2] = new Sprite(frontImage,2);
                    bullets[2].x = (screenWidth-bullets[0].frameData[0][2]) / 2 - 60;
                    bullets[2].y = -5*frontImage.getHeight();
                    bullets[2].speed = 3;
                    bullets[2].frame = 0;



                    bullets[3] = new Sprite(frontImage,2);
                    bullets[3].x = (screenWidth-bullets[0].frameData[0][2]) / 2 + 30;
                    bullets[3].y = -3*frontImage.getHeight();
                    bullets[3].speed = 3;
                    bullets[3].frame = 0;


                    bullets[4] = new Sprite(frontImage,2);
                    bullets[4].x = (screenWidth-bullets[0].frameData[0][2]) / 2 + 60;
                    bullets[4].y = -frontImage.getHeight();
                    bullets[4].speed = 3;
                    bullets[4].frame = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private byte runState;

    private Image back2Image2;
    private Sprite back2Sprite2;
    private Image backImage2;
    private Sprite[] backTiles;
    private Image digitsImage;
    private Image backImage4;
    /**
     * Incremented by run before each repaint. updateShots fires a pool only on frames where this
     * is a multiple of that pool's interval.
     */
    private int frameNumber = 0;
    private Image blastImage;
    /**
     * Three-frame burst sprite shared by every hit effect (followChain, followChainB, showEffect,
     * moveCursor). Effects in the same frame move and redraw this one sprite, and a frame of -1
     * turns all of them off.
     */
    private Sprite cursor;
    private Image backgroundImage;
    private boolean fireRequested = false;//请求开火
    private Image planeImage;
    /**
     * Pool of 16 enemy shots shared by every firing pattern in spawnProjectiles. updateProjectiles
     * moves them and checks each against the player; a bomb in updateBomb frees those it touches.
     */
    private Sprite[] chainSpritesB;
    /**
     * Pool of 20 basic player shots. Its counter field acts as a gate: updateShots relaunches only
     * shots whose counter is 0, and a beam or spread upgrade sets every counter to 1 to switch
     * this gun off.
     */
    private Sprite[] pickups;
    private Image cachedImage3;
    /**
     * Four falling items, one per frame of the food sheet. The index is the item type: 0 gives
     * beams and then spread shots, 1 a life, 2 a bomb, and 3 altShots and then spread shots. Items
     * 0 and 3 count pickups in their counter fields.
     */
    private Sprite[] foods;
    /**
     * Pool of 20 alternative player shots, built by item 3 and dropped on death or when another
     * weapon is taken.
     */
    private Sprite[] altShots;
    /**
     * Pool of 40 beam shots fired in pairs, built by the first item 0 pickup.
     */
    private Sprite[] beams;
    /**
     * Pool of 50 spread shots fired in groups of five, built by the second pickup of item 0 or
     * item 3.
     */
    private Sprite[] spreadShots;
    /**
     * The boss sprite created by updateLevel. Its counter collects player hits in checkCollisions,
     * and state 1 marks it defeated while its explosion plays.
     */
    private Sprite anchor;
    /**
     * Four axis velocities of length 7 (right, down, left, up) used by the cross-shaped enemy fire
     * in spawnProjectiles.
     */
    private int[][] crossOffsets;
    private Image imgFrame;//退出菜单的图片
    int frameCount = 0;
    /**
     * Base firing period. pickups fire every fireInterval frames, beams and spreadShots every
     * fireInterval + 1, and altShots every fireInterval + 2.
     */
    int fireInterval = 2;

//===================================================================================================================================================================

    public void loadResources() {

        if (anchor != null) {
            System.out.println("99999&&&&&");
        }
        // Every image, table and pool below is built only when its field is null. Calling this
        // again, as the level-end code in updateLevel does, rebuilds only what was cleared and
        // keeps the rest, such as the player.
        if (digitsImage == null) {
            digitsImage = loadImage("num");
        }
        if (backgroundImage == null) {
            backgroundImage = loadImage("pic");
        }
        if (bombImage == null) {
            bombImage = loadImage("lei");
        }
        if (blastImage == null) {
            blastImage = loadImage("zha");
        }
        if (cachedImage3 == null) {
            cachedImage3 = loadImage("food");
        }
        if (planeImage == null) {
            planeImage = loadImage("i");
        }
        if (ball1Image == null) {
            ball1Image = loadImage("iball1");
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
            bossMap[11][0] = 5;
            bossMap[11][1] = -3;
        }
        // twelve offsets around a circle of radius 8
        if (layout == null) {
            // This table is shared with the boss formations: updateLevel sizes bossMinions by
            // layout.length, so layout must be set before the boss appears. buildPattern and
            // spawnRandom replace it only after updateLowerTiles has set it to null.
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
            layout[11][0] = 7;
            layout[11][1] = -4;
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
                // Centred on one of its three frames. The top sits at screenHeight - 208, which is
                // 12 on a 220-high screen and 0 on a 208-high one.
                back2Sprite2 = new Sprite(back2Image2, 3);
                back2Sprite2.x = (GameCanvas.screenWidth - back2Image2.getWidth() / 3) / 2;
                back2Sprite2.y = GameCanvas.screenHeight - 208;
            }
            if (backImage2 == null) {
                backImage2 = loadImage("back");
            }

            if (backTiles == null) {
                // Three copies of the back image, stacked from one image height above the top,
                // each scrolling down 2 px per frame. updateBackground moves a copy that reaches
                // the bottom back to three heights above it, just above the other two.
                backTiles = new Sprite[3];
                for (int i = 0; i < backTiles.length; i++) {
                    backTiles[i] = new Sprite(backImage2, 1);
                    backTiles[i].x = 0;
                    backTiles[i].y = i * backImage2.getHeight() - backImage2.getHeight();
                    backTiles[i].dy = 2;
                }
            }

            // -------------------------------------------------player----------------------------------------------------
            if (level == 1) {
                // Only levels 1 and 2 create the player. The level-end code does not clear it, so
                // later levels keep the same sprite, its position and its state.
                if (player == null) {
                    player = new Sprite(planeImage, 1);
                    player.frame = 0;
                    // Centred with its bottom 5 px above the screen edge. For example, a 20x22
                    // frame on a 176x220 screen starts at (78, 193).
                    player.x = (GameCanvas.screenWidth - player.frames[0][2]) / 2;
                    player.y = GameCanvas.screenHeight - player.frames[0][3] - 5;
                    player.lives = 3;
                    player.hitWidth = 14;
                    player.hitHeight = 15;
                    player.type = 11;
                }

                // Level 1 builds the walker and bouncers before the first wave; level 2 gets them
                // from updateStage when wave 2 clears.
                initSprites();
                loadLevel(1);
            }
            if (level == 2) {
                if (player == null) {
                    player = new Sprite(planeImage, 1);
                    player.frame = 0;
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
                // Level 5 starts at wave 6, skipping waves 1 to 5.
                loadLevel(6);
            }
            // Sixteen hidden enemy shots. Entry 3 starts on frame 2 and the rest keep the
            // constructor's frame until placeProjectiles or setSpawnState sets one.
            if (chainSpritesB == null) {
                chainSpritesB = new Sprite[16];
                chainSpritesB[0] = new Sprite(ballImage, 5);
                chainSpritesB[0].active = false;
                chainSpritesB[1] = new Sprite(ballImage, 5);
                chainSpritesB[1].active = false;
                chainSpritesB[2] = new Sprite(ballImage, 5);
                chainSpritesB[2].active = false;
                chainSpritesB[3] = new Sprite(ballImage, 5);
                chainSpritesB[3].frame = 2;
                chainSpritesB[3].active = false;
                chainSpritesB[4] = new Sprite(ballImage, 5);
                chainSpritesB[4].active = false;
                chainSpritesB[5] = new Sprite(ballImage, 5);
                chainSpritesB[5].active = false;
                chainSpritesB[6] = new Sprite(ballImage, 5);
                chainSpritesB[6].active = false;
                chainSpritesB[7] = new Sprite(ballImage, 5);
                chainSpritesB[7].active = false;
                chainSpritesB[8] = new Sprite(ballImage, 5);
                chainSpritesB[8].active = false;
                chainSpritesB[9] = new Sprite(ballImage, 5);
                chainSpritesB[9].active = false;
                chainSpritesB[10] = new Sprite(ballImage, 5);
                chainSpritesB[10].active = false;
                chainSpritesB[11] = new Sprite(ballImage, 5);
                chainSpritesB[11].active = false;
                chainSpritesB[12] = new Sprite(ballImage, 5);
                chainSpritesB[12].active = false;
                chainSpritesB[13] = new Sprite(ballImage, 5);
                chainSpritesB[13].active = false;
                chainSpritesB[14] = new Sprite(ballImage, 5);
                chainSpritesB[14].active = false;
                chainSpritesB[15] = new Sprite(ballImage, 5);
                chainSpritesB[15].active = false;
            }

            // Twenty hidden basic shots, each with counter 0 so updateShots may launch them.
            if (pickups == null) {
                pickups = new Sprite[20];
                for (int i = 0; i < pickups.length; i++) {
                    pickups[i] = new Sprite(ball1Image, 1);
                    pickups[i].active = false;
                }
            }

            if (cursor == null) {
                cursor = new Sprite(blastImage, 3);
            }

            if (foods == null) {
                foods = new Sprite[4];
                for (int i = 0; i < foods.length; i++) {
                    foods[i] = new Sprite(cachedImage3, 5);
                    // Each item's picture is tied to its type index, so applyFoodEffect can switch
                    // on the index alone.
                    foods[i].frame = i;
                    foods[i].active = false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //===================================================================================================================================================================

    private void updatePlayer() {
        // Cancels any velocity component that would take the player past an edge, then moves and
        // draws it. The limits are screenHeight / 100 at the top (2 on a 220-high screen), 3 px
        // from the bottom (in state 0 only), x 0 on the left and 5 px from the right edge. The
        // tests always use frame 0's size.
        if (player != null) {
            if (player.y + player.dy <= GameCanvas.screenHeight / 100) {
                player.dy = 0;
            }
            // The bottom margin of 3 px applies only while state is 0; in other states the player
            // may move below it.
            if (player.y + player.frames[0][3] + player.dy >= GameCanvas.screenHeight - 3 && player.state == 0) {
                player.dy = 0;
            }
            if (player.x + player.dx <= 0) {
                player.dx = 0;
            }
            if (player.x + player.frames[0][2] + player.dx >= GameCanvas.screenWidth - 5) {
                player.dx = 0;
            }
            player.update();
            player.draw(graphics);
        }
    }

    /**
     * Same movement rules as updateBoss, applied to the same anchor sprite.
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
     * Moves the boss. Once the next step would reach y 3 its fall stops, and it then patrols
     * sideways at 1 px per frame between x -20 and the point where its centre is 30 px from the
     * right edge. While dy is still 4 (the entry speed of the level 1, 3 and 5 boss) it does not
     * start moving sideways; the level 2 and 4 boss, created with dy 6, starts drifting right at
     * once.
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
     * At most one shot per pool is launched per call, and only on frames where frameNumber is a
     * multiple of that pool's interval. Example with fireInterval 2: pickups every 2nd frame,
     * beams and spreadShots every 3rd, altShots every 4th.
     */
    private void updateShots() {
        if (player != null && pickups != null) {
            for (int i = 0; i < pickups.length; i++) {
                // Launches the first free basic shot whose counter is 0, centred on the player.
                // The break limits launching to one per frame.
                if (!pickups[i].active && autoFire && pickups[i].counter == 0 && frameNumber % fireInterval == 0) {
                    pickups[i].x = player.x + player.frames[player.frame][2] / 2 - pickups[i].frames[pickups[i].frame][2] / 2;
                    pickups[i].y = player.y + player.frames[player.frame][3] / 2 - pickups[i].frames[pickups[i].frame][3] / 2;
                    pickups[i].active = true;
                    // Upward speed depends on the shot's height; for example, a 16-px-tall shot
                    // gets dy = -16 + 10 = -6.
                    pickups[i].dy = -pickups[i].frames[pickups[i].frame][3] + 10;
                    break;
                }
            }

            for (int i = 0; i < pickups.length; i++) {
                if (pickups[i].active) {
                    pickups[i].update();
                    pickups[i].draw(graphics);
                    // A shot that crosses any screen edge is freed for reuse.
                    if (pickups[i].x < 0 || pickups[i].x > GameCanvas.screenWidth || pickups[i].y < 0 || (pickups[i].y > GameCanvas.screenHeight)) {
                        pickups[i].active = false;
                    }
                }
            }

        }

        if (player != null && altShots != null) {
            for (int i = 0; i < altShots.length; i++) {
                if (!altShots[i].active && autoFire && altShots[i].counter == 0 && frameNumber % (fireInterval + 2) == 0) {
                    altShots[i].x = player.x + player.frames[player.frame][2] / 2 - altShots[i].frames[altShots[i].frame][2] / 2;
                    // altShots launch like pickups but 3 px lower.
                    altShots[i].y = player.y + player.frames[player.frame][3] / 2 - altShots[i].frames[altShots[i].frame][3] / 2 + 3;
                    altShots[i].active = true;
                    altShots[i].dy = -altShots[i].frames[altShots[i].frame][3] + 10;
                    break;
                }
            }

            // This loop updates and draws every altShot without checking active, then frees any
            // that lie outside the screen.
            for (int i = 0; i < altShots.length; i++) {
                altShots[i].update();
                altShots[i].draw(graphics);
                if (altShots[i].x < -6 || altShots[i].x > GameCanvas.screenWidth || altShots[i].y < 0 || (altShots[i].y > GameCanvas.screenHeight)) {
                    altShots[i].active = false;
                }
            }

        }

        // pairs of shots
        if (player != null && beams != null) {
            for (int i = 0; i < beams.length - 1; i += 2) {
                if (!beams[i].active && beams[i].counter == 0 && autoFire && frameNumber % (fireInterval + 1) == 0) {
                    // The pair sits 5 px either side of the player's centre and both rise at 15 px
                    // per frame. The right shot's position is computed from the left shot's frame
                    // size.
                    beams[i].x = player.x + player.frames[player.frame][2] / 2 - beams[i].frames[beams[i].frame][2] / 2 - 5;
                    beams[i].y = player.y + player.frames[player.frame][3] / 2 - beams[i].frames[beams[i].frame][3] / 2;

                    beams[i].active = true;
                    beams[i].dy = -15;

                    beams[i + 1].x = player.x + player.frames[player.frame][2] / 2 - beams[i].frames[beams[i].frame][2] / 2 + 5;
                    beams[i + 1].y = player.y + player.frames[player.frame][3] / 2 - beams[i].frames[beams[i].frame][3] / 2;

                    beams[i + 1].active = true;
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
                    beams[i].active = false;
                }
                if (beams[i + 1].x < 0 || beams[i + 1].x > GameCanvas.screenWidth || beams[i + 1].y < 0 || (beams[i + 1].y > GameCanvas.screenHeight)) {
                    beams[i + 1].active = false;
                }
            }
        }

        // groups of five shots; firing a group ends this update
        if (player != null && spreadShots != null) {
            for (int i = 0; i < spreadShots.length - 1; i += 5) {
                // Only the lead slot of each group is tested, and there is no counter gate for
                // this pool. A launch sets all five shots: the centre one is highest (one shot
                // height above the player), those at ±4 px are two thirds of that, and those at ±8
                // px are one third, forming a chevron that rises at 15 px per frame.
                if (!spreadShots[i].active && autoFire && frameNumber % (fireInterval + 1) == 0) {

                    spreadShots[i].x = player.x + player.frames[player.frame][2] / 2 - spreadShots[i].frames[spreadShots[i].frame][2] / 2 - 4;
                    spreadShots[i].y = player.y - 2 * spreadShots[i].frames[spreadShots[i].frame][3] / 3;
                    spreadShots[i].active = true;
                    spreadShots[i].dy = -15;

                    spreadShots[i + 1].x = player.x + player.frames[player.frame][2] / 2 - spreadShots[i].frames[spreadShots[i].frame][2] / 2;
                    spreadShots[i + 1].y = player.y - spreadShots[i].frames[spreadShots[i].frame][3];
                    spreadShots[i + 1].active = true;
                    spreadShots[i + 1].dy = -15;

                    spreadShots[i + 2].x = player.x + player.frames[player.frame][2] / 2 - spreadShots[i].frames[spreadShots[i].frame][2] / 2 + 4;
                    spreadShots[i + 2].y = player.y - 2 * spreadShots[i].frames[spreadShots[i].frame][3] / 3;
                    spreadShots[i + 2].active = true;
                    spreadShots[i + 2].dy = -15;

                    spreadShots[i + 3].x = player.x + player.frames[player.frame][2] / 2 - spreadShots[i].frames[spreadShots[i].frame][2] / 2 - 8;
                    spreadShots[i + 3].y = player.y - spreadShots[i].frames[spreadShots[i].frame][3] / 3;
                    spreadShots[i + 3].active = true;
                    spreadShots[i + 3].dy = -15;

                    spreadShots[i + 4].x = player.x + player.frames[player.frame][2] / 2 - spreadShots[i].frames[spreadShots[i].frame][2] / 2 + 8;
                    spreadShots[i + 4].y = player.y - spreadShots[i].frames[spreadShots[i].frame][3] / 3;
                    spreadShots[i + 4].active = true;
                    spreadShots[i + 4].dy = -15;
                    // Returning on a launch skips updating this group and every later group for
                    // the rest of the frame.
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

                // Only the lead shot's position is tested; when it leaves the screen the whole
                // group is freed together.
                if (spreadShots[i].x < 0 || spreadShots[i].x > GameCanvas.screenWidth || spreadShots[i].y < 0 || spreadShots[i].y > GameCanvas.screenHeight) {
                    spreadShots[i].active = false;
                    spreadShots[i + 1].active = false;
                    spreadShots[i + 2].active = false;
                    spreadShots[i + 3].active = false;
                    spreadShots[i + 4].active = false;
                }

            }

        }

    }

    /**
     * Called while a bomb is in flight. It draws black lines from the player's centre to the
     * centre of each active enemy in bullets that lies inside the screen margins. One random
     * parity is drawn per call, so on about half the frames all lines show and on the rest none
     * do.
     */
    private void drawLightning() {

        if (player != null && bullets != null) {
            int f = java.lang.Math.abs(new Random().nextInt());
            for (int i = 0; i < bullets.length; i++) {
                if (bullets[i].active) {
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

    private int blood;
    private boolean levelPassed = false;//本关已通过，显示下一关
    private boolean bonusDone = false;
    /**
     * Frame counter shared by the boss explosion, nextWave, the level-pass banner, the game-over
     * sequence and updateGamePass. Each of them resets it to 0 when it finishes.
     */
    private int combo = 0;//过场计时
    /**
     * Second boss that moves with its bulletPattern in updateFormation. checkCollisions counts its
     * hits up to 1000.
     */
    private Sprite anchor2;
    /**
     * Bomb row created by updateBomb. It is non-null while a bomb is in flight, which keeps a
     * second bomb from starting until the row has left the top.
     */
    private Sprite[] bombRow;
    /**
     * The walker, a single sprite in this array, built by initSprites and moved by updateWalkers.
     */
    private Sprite[] baseTiles;
    /**
     * Balls of the current boss formation, one per layout entry; updateLowerTiles clears this
     * array to start the next formation.
     */
    private Sprite[] bossMinions;
    private Image endImage;
    private Sprite bigSprite;
    /**
     * Set to 1 when the boss anchor is defeated. nextWave raises it after each anchor2 defeat, and
     * updateLevel builds a boss only while it is 0.
     */
    private int nextStage = 0;
    private boolean bossDefeated = false;
    /**
     * Set from the boss's hit count in bands by the beam and spread hit tests, and reset to 0 when
     * the boss is destroyed.
     */
    private int scrollSpeed = 0;

    /**
     * Runs every hit test for the frame in four blocks: enemies in bullets against each player
     * shot pool and the bomb row, then the walker against the same, then the boss anchor with its
     * explosion and clean-up, then the second boss anchor2. A target's counter gathers hits across
     * all shot types, and the target is removed only when the count reaches the limit of the block
     * being checked. Each removal scores, plays the burst and may drop an item. Each hit also
     * draws the spark image at the shot's position straight into the buffer.
     */
    private void checkCollisions() {
        new Random();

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
                            // Outside waves 2 and 3, a bullet absorbs pickups until its own
                            // counter reaches 3. It then scores, triggers followChain and
                            // dropFood, and is removed. Its counter is reset so a reused bullet
                            // starts fresh. Waves 2 and 3 have their own rules below.
                            if(difficulty2 != 2 && difficulty2 != 3 && bullets[j].counter >= 3){
                                bullets[j].counter = 0;
                                score += 10;
                                followChain(j);
                                dropFood(j);
                                bullets[j].active = false;
                            }
                            // Wave 2 enemies also need 3 hits but score 20.
                            if (difficulty2 == 2 && bullets[j].counter >= 3) {
                                bullets[j].counter = 0;
                                score += 20;
                                followChain(j);
                                dropFood(j);
                                bullets[j].active = false;
                            }
                            // Wave 3 enemies need 6 hits and score 10.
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
                                // The counter is shared across shot types, so one earlier pickup
                                // hit plus one altShot hit already reaches 2 and destroys the
                                // enemy here. The test runs for every active altShot, whether or
                                // not it touched.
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
                    if(this.bombRow != null) {//check bullets and bombRow collision
                        // The last two bombRow entries are never tested here. A single overlap is
                        // enough to use up the bullet.
                        for(int k = 0; k < bombRow.length - 2; ++k) {
                            if (bombRow[k].collides(bullets[j]) && bullets[j].active) {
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

                    if (spreadShots != null) {//check bullets and spreadShots collision
                        for(int k = 0; k < spreadShots.length; ++k) {
                            if (spreadShots[k].active && bullets[j].active) {
                                if (spreadShots[k].collides(bullets[j])) {
                                    bullets[j].counter++;
                                    spreadShots[k].active = false;
                                    if (bullets[j].counter % 1 == 0) {
                                        graphics.drawImage(backgroundImage, this.spreadShots[k].x - 3, this.spreadShots[k].y - 8, 0);
                                    }
                                }
                                // Against spreadShots a bullet is used up after 4 hits.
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

        // Walker block. Each shot hit adds 1 to the walker's counter and sets its damage fields,
        // and each bomb overlap adds 10. Pickups destroy it at 136, altShots and beams at 125, and
        // spread shots at 140. From a few hits below each limit, showEffect plays on every further
        // hit. Because the counter is shared, hits from different pools add up toward whichever
        // limit is checked next.
        if (player != null && baseTiles != null) { //collisions check with baseTiles tiles

            for(int index = 0; index < this.baseTiles.length; ++index) {
                int j;
                for(j = 0; j < this.pickups.length; ++j) {//check pickups collision
                    if (pickups[j].active && baseTiles[index].active && pickups[j].collides(baseTiles[index])) {
                        pickups[j].active = false;
                        baseTiles[index].counter++;
                        graphics.drawImage(backgroundImage, pickups[j].x - 3, pickups[j].y, 0);
                        // The damage fields are set on every hit. Levels 3 and 5, whose walker
                        // uses the boss2 image, get the range 24 to 51 and all other levels 6 to
                        // 36. Pickup hits use damageLevel 3 on every level, while the other pools
                        // use 4 on levels 3 and 5.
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

                        if(this.baseTiles[index].counter >=130){
                            this.showEffect(index);
                        }
                        // Example: a walker at 135 takes one more pickup hit and reaches 136. The
                        // burst plays, 50 points are scored, and the walker is reset to 0 and
                        // hidden.
                        if (this.baseTiles[index].counter >= 136) {
                            this.showEffect(index);
                            this.score += 50;
                            this.baseTiles[index].counter = 0;
                            this.baseTiles[index].active = false;
                        }
                    }
                }


                if(bombRow != null) {
                    if (ammo > 0)
                    {
                        // This runs only while ammo > 0. Each bombRow overlap with an active tile
                        // adds 10 to its counter, so thirteen or fourteen overlaps reach the 130/136
                        // limits.
                        for (j = 0; j < this.bombRow.length - 2; ++j) {
                            if (baseTiles[index].active && bombRow[j].collides(baseTiles[index])) {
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
                                baseTiles[index].damageLevel = 4;
                                baseTiles[index].damageStep = 8;
                                baseTiles[index].damageFrom = 24;
                                baseTiles[index].damageTo = 51;
                            }

                            if (this.baseTiles[index].counter >= 80) {
                            }

                            if (this.baseTiles[index].counter == 100) {
                            }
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

                            // Beams score 50 on each hit from 120 onward. A walker taken from 119
                            // to 125 by beams scores 5 × 50 for the hits at 120 to 124 and then 50
                            // + 50 on the hit that destroys it, 350 in all.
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

                if(spreadShots != null) {
                    for(j = 0; j < this.spreadShots.length; ++j) {
                        if (spreadShots[j].active && baseTiles[index].active && spreadShots[j].collides(baseTiles[index])) {
                            spreadShots[j].active = false;
                            baseTiles[index].counter++;
                            graphics.drawImage(backgroundImage, spreadShots[j].x - 3, spreadShots[j].y - 2, 0);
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

                            // Spread hits from 135 on add 1 point each, and the hit that reaches
                            // 140 adds 200 more before the walker is hidden.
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




        if (player != null && this.anchor != null) { //collisions between anchor and pickups/altShots/beams/spreadShots
            if (this.pickups != null) {
                for(int index = 0; index < this.pickups.length; ++index) {
                    // Only an active boss in state 0 takes hits; each one adds 1 to its counter.
                    // Some counts start escort waves through loadLevel: 10, 220 and 270 start wave
                    // 81, and 120 (and 500 on level 5) start wave 82. loadLevel builds the wave
                    // only if bullets is null at that moment.
                    if (this.pickups[index].active && this.anchor.active && this.anchor.state == 0 && this.pickups[index].collides(this.anchor)) {
                        ++this.anchor.counter;
                        System.out.println("boss1.state   " + this.anchor.counter);
                        this.pickups[index].active = false;
                        this.graphics.drawImage(this.backgroundImage, this.pickups[index].x - 3, this.pickups[index].y - 8, 0);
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
                        // Defeat limits: 320 hits on levels 1 and 2, 480 on levels 3 and 4, and
                        // 600 on level 5.
                        if ( level == 1 || level == 2){
                            if (this.anchor.counter >= 320) {
                                this.anchor.state = 1;
                                this.bossDefeated = true;
                                this.nextStage = 1;
                                // Returning right after the defeat stops all further collision
                                // checks this frame. The explosion block below then starts on the
                                // next call; the defeated anchor (state 1) takes no more hits.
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
                    if (this.altShots[index].active && this.anchor.active && this.anchor.state == 0 && this.altShots[index].collides(this.anchor)) {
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
                    if (this.beams[index].active && this.anchor.active && this.anchor.state == 0 && this.beams[index].collides(this.anchor)) {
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
                        // scrollSpeed follows the hit count in bands: under 80 gives 0, 80 to 148
                        // gives 1, 150 to 218 gives 2, and 220 to 299 gives 3. Counts of 149, 219
                        // and 300 or more leave it unchanged.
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

            if (this.spreadShots != null) {
                for(int index = 0; index < this.spreadShots.length; ++index) {
                    if (this.spreadShots[index].active && this.anchor.active && this.anchor.state == 0 && this.spreadShots[index].collides(this.anchor)) {
                        ++this.anchor.counter;
                        this.spreadShots[index].active = false;
                        this.graphics.drawImage(this.backgroundImage, this.spreadShots[index].x - 3, this.spreadShots[index].y - 8, 0);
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
                        // Spread hits use their own bands: under 70 gives 0, 70 to 178 gives 1,
                        // 180 to 248 gives 2, and 250 to 339 gives 3. Counts of 179, 249 and 340
                        // or more leave it unchanged.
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
                if (this.endImage == null) {
                    this.endImage = this.loadImage("ex");
                }

                try {
                    if (this.bigSprite == null) {
                        this.bigSprite = new Sprite(this.endImage, 4);
                    }

                    if (this.bigSprite != null) {
                        // A frame of -1 stops the animation. Otherwise the frame steps up for the
                        // first three calls (counter 0 to 2), then steps down and wraps from 0 to
                        // 3, so it cycles within 0 to 3 while staying centred on the boss.
                        if (this.bigSprite.frame != -1) {
                            if (this.bigSprite.counter < 3) {
                                this.bigSprite.frame = this.bigSprite.frame + 1;
                                this.bigSprite.counter++;
                            } else if (this.bigSprite.frame == 0) {
                                this.bigSprite.frame = 3;
                            } else {
                                this.bigSprite.frame = this.bigSprite.frame - 1;
                            }
                        }

                        this.bigSprite.x = this.anchor.x + this.anchor.frames[this.anchor.frame][2] / 2 - this.bigSprite.frames[this.bigSprite.frame][2] / 2;
                        this.bigSprite.y = this.anchor.y + this.anchor.frames[this.anchor.frame][3] / 2 - this.bigSprite.frames[this.bigSprite.frame][3] / 2;
                        this.bigSprite.paint(this.graphics);
                        // combo counts explosion frames. On the 16th call the boss, its minions
                        // and its images are cleared and 150 points are scored in total.
                        // levelPassed is set so updateLevel shows the level banner next.
                        ++this.combo;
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

                                this.levelPassed = true;

                            }else if(level == 5){

                                this.bonusDone = true;
                            }
                            this.scrollSpeed = 0;
                            // levelPassed is set here on every level, not only level 1. Level 5
                            // also sets bonusDone.
                            this.levelPassed = true;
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

        // Second-boss block. Hits count toward 1000. pickups, beams and spreadShots use their own
        // overlap test, while altShots use collides. At that limit the boss is marked defeated and
        // nextWave takes over.
        if (player != null && this.anchor2 != null) {
            int index;
            for(index = 0; index < this.pickups.length; ++index) {

                // The test requires three things: the shot's horizontal midpoint is at or right of
                // anchor2's left edge, the shot's left edge is at or left of anchor2's right edge,
                // and the shot's top is between anchor2's top and anchor2's vertical midpoint less
                // a quarter of the shot's height.
                if (this.pickups[index].active && this.anchor2.active && this.pickups[index].x + this.pickups[index].frames[this.pickups[index].frame][2] / 2 >= this.anchor2.x && this.pickups[index].x <= this.anchor2.x + this.anchor2.frames[this.anchor2.frame][2] && this.pickups[index].y + this.pickups[index].frames[this.pickups[index].frame][3] / 4 <= this.anchor2.y + this.anchor2.frames[this.anchor2.frame][3] / 2 && this.pickups[index].y >= this.anchor2.y) {
                    this.pickups[index].active = false;
                    ++this.anchor2.counter;
                    if (this.backgroundImage != null) {
                        this.graphics.drawImage(this.backgroundImage, this.pickups[index].x - 3, this.pickups[index].y - 8, 0);
                    }

                    System.out.println("laoTao.state     " + this.anchor2.counter);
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

            if (this.spreadShots != null) {
                for(index = 0; index < this.spreadShots.length; ++index) {
                    if (this.spreadShots[index].active && this.anchor2.active && this.spreadShots[index].x + this.spreadShots[index].frames[this.spreadShots[index].frame][2] / 2 >= this.anchor2.x && this.spreadShots[index].x <= this.anchor2.x + this.anchor2.frames[this.anchor2.frame][2] && this.spreadShots[index].y + this.spreadShots[index].frames[this.spreadShots[index].frame][3] / 4 <= this.anchor2.y + this.anchor2.frames[this.anchor2.frame][3] / 2 && this.spreadShots[index].y >= this.anchor2.y) {
                        this.spreadShots[index].active = false;
                        ++this.anchor2.counter;
                        if (this.backgroundImage != null) {
                            this.graphics.drawImage(this.backgroundImage, this.spreadShots[index].x - 3, this.spreadShots[index].y - 8, 0);
                        }

                        System.out.println("laoTao.state     " + this.anchor2.counter);
                        if (this.anchor2.counter >= 1000) {
                            this.bossDefeated = true;
                            this.anchor2.state = 1;
                        }
                    }
                }
            }

            // While anchor2 is defeated, nextWave runs each frame to play its explosion and then
            // reset it.
            if (this.bossDefeated && this.anchor2.active && this.anchor2.state == 1) {
                this.nextWave();
            }
        }
    }
    /**
     * Advances the shared burst with the same frame stepping as moveCursor and draws it centred on
     * walker baseTiles[index]. A cursor frame of -1 draws nothing.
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
            cursor.x = baseTiles[index].x + (baseTiles[index].frames[baseTiles[index].frame][2] / 2) - (cursor.frames[cursor.frame][2] / 2);
            cursor.y = baseTiles[index].y + (baseTiles[index].frames[baseTiles[index].frame][3] / 2) - (cursor.frames[cursor.frame][3] / 2);
            cursor.paint(graphics);
        }
    }

    /**
     * Starts at 3. drawLives shows one icon per life, and updateDeath starts game over only once
     * this drops below 0, so the game ends on the fourth life lost.
     */
    private int lives = 3;//生命值为3条
    /**
     * Set by updateDeath once the game is over. handleGameKey then ignores pause and bomb keys,
     * and checkEnemyHits and handleHit stop costing lives.
     */
    private boolean invulnerable = false;//无敌状态
    private Sprite[] balls2;
    private int[] ballCounts;
    private Image hudImage;
    private Image imgRock;
    private Image ball2Image;
    private Image ball3Image;
    /**
     * Counts frames of the respawn sequence in updatePlayerStage and returns to 0 when control is
     * restored.
     */
    private int stageTicks = 0;
    private int frameIndex = 0;
    private int depth;
    /**
     * Sum of the done flags of the current wave. updateStage compares it with bullets.length to
     * know when the wave has cleared.
     */
    private int deadEnemies = 0;

    /**
     * Loads the six-frame bigzha explosion on first use and plays it centred on anchor2. Frames
     * step up for the first five calls, then step down and wrap from 0 to 5. bigSprite is the same
     * field the boss explosion in checkCollisions uses, and the sprite is only created when that
     * field is null.
     */
    private void drawBigSprite() {
        try {
            if (backImage3 == null) {
                backImage3 = loadImage("bigzha");
            }
            if (bigSprite == null) {
                bigSprite = new Sprite(backImage3, 6);
            }
            if (bigSprite != null) {
                if (bigSprite.frame != -1) {
                    if (bigSprite.counter < 5) {
                        bigSprite.frame++;
                        bigSprite.counter++;
                    } else {
                        if (bigSprite.frame == 0) {
                            bigSprite.frame = 5;

                        } else {
                            bigSprite.frame--;
                        }
                    }

                }
                bigSprite.x = anchor2.x + anchor2.frames[anchor2.frame][2] / 2 - bigSprite.frames[bigSprite.frame][2] / 2;
                bigSprite.y = anchor2.y + anchor2.frames[anchor2.frame][3] / 2 - bigSprite.frames[bigSprite.frame][3] / 2;
                bigSprite.draw(graphics);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Drops one item at random, with a 1-in-10 chance per call, from the centre of enemy
     * bullets[n], falling at 4 px per frame. If the chosen item is already falling, nothing drops.
     * n indexes bullets, so the enemy must still be in the array when this runs.
     */
    private void dropFood(int n) {
        if (foods != null) {
            Random random = new Random();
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


    /**
     * Frees each active item once it is more than 5 px below the screen, applies its effect if it
     * touches the player, then moves and draws it.
     */
    private void updateFoods() {
        if (foods != null) {
            for (int i = 0; i < foods.length; i++) {
                if (foods[i].active) {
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
     * Runs the respawn sequence while player.state is 1, counting frames in stageTicks. For the
     * first five frames the burst plays on the player and auto-fire stops. At frame 6 the player
     * is placed 100 px below the screen, moving up at 10 px per frame. On frames 7 and 8 it stops
     * if it has risen to screenHeight / 2 + 50 (160 on a 220-high screen). At frame 20 control
     * returns in state 0.
     */
    private void updatePlayerStage() {
        if (player != null) {
            if (player.state == 1) {
                stageTicks++;
                difficulty = -1;
                if (stageTicks < 6) {
                    moveCursor();
                    autoFire = false;
                }

            }
            // difficulty -1 marks the player direction as none during the respawn.
            if (stageTicks >= 6 && stageTicks < 7) {  //auto plane up
                difficulty = -1;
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

            if (stageTicks < 20 && player.state == 1) {
            }
            if (stageTicks >= 20 && player.state == 1) {
                autoFire = true;
                player.dy = 0;
                difficulty = 1;
                stageTicks = 0;
                player.state = 0;
                this.ammo = 4;
                // Requesting a bomb here makes updateBomb launch one on the first controllable
                // frame, spending one of the 4 ammo just given.
                fireRequested = true;
            }

        }
    }

    /**
     * The death block runs even when this sprite made no contact, so a hit already left in
     * player.counter from elsewhere is handled here too.
     */
    private void checkEnemyShot(int n) {
        if (chainSpritesB[n].active && chainSpritesB[n].collidesWith(player) && player.state == 0) {
            player.counter++;
            chainSpritesB[n].active = false;

            // Any hit resets the pickup counts of items 0 and 3, so the weapon upgrades start
            // over.
            this.foods[0].counter = 0;
            this.foods[3].counter = 0;
        }
        if (player.counter >= 1) { //die

            // Death: one life is lost, and state 1 starts the respawn sequence. Every pickup
            // counter returns to 0 so the basic gun fires again, ammo returns to 3, and the
            // upgraded pools are dropped.
            player.counter = 0;
            lives--;
            player.state = 1;
            for (int i = 0; i < pickups.length; i++) {
                pickups[i].counter = 0;
            }
            ammo = 3;
            this.foods[0].counter = 0;
            this.foods[3].counter = 0;
            altShots = null;
            beams = null;
            spreadShots = null;

        }


    }

    /**
     * Applies item n when it touches the player. The item is hidden, its counter raised and its
     * effect chosen by index.
     */
    private void applyFoodEffect(int n) {

        if (foods[n].collidesWith(player)) {
            switch (n) {
                case 0:
                    foods[n].active = false;
                    foods[n].counter++;// count pickups
                    score += 50;
                    // foods[0] and foods[3] share the weapon progression. The first food[0] gives
                    // beams unless food[3] has already been collected twice. A second pickup of
                    // either gives spreadShots, and further pickups only add score.
                    if (foods[3].counter < 2) {

                        if (foods[n].counter == 1) {
                            initBalls1();  //first pickup: switch to beams
                            for (int i = 0; i < pickups.length; i++) {
                                pickups[i].counter = 1;
                            }
                            altShots = null;
                            spreadShots = null;
                        }
                    }
                    System.out.println("Food[0]" + foods[0].counter);
                    if (foods[n].counter == 2) { //second pickup: switch to spreadShots
                        initBalls2();
                        for (int i = 0; i < pickups.length; i++) {
                            pickups[i].counter = 1;
                        }
                        altShots = null;
                        beams = null;
                    }


                    break;
                case 1: //life
                    foods[n].active = false;
                    foods[n].counter++;

                    // Item 1 adds a life up to 3 and resets its own counter at once, so every life
                    // pickup counts.
                    if (foods[n].counter == 1) {
                        lives = (lives + 1) > 3 ? 3 : lives + 1;
                        foods[n].counter = 0;
                    }
                    break;
                case 2: //ammo
                    foods[n].active = false;
                    foods[n].counter++;
                    score += 50;
                    if (foods[n].counter == 1) {
                        // Item 2 adds one bomb up to 3, scores 50 and resets its counter in the
                        // same way.
                        ammo = (ammo + 1) > 3 ? 3 : ammo + 1;
                        foods[n].counter = 0;
                    }


                    break;
                case 3://change gun pickups
                    foods[n].active = false;
                    foods[n].counter++;

                    // Item 3 switches to altShots on its first pickup, but only while item 0 has
                    // been collected fewer than 2 times. Pickup counters go to 0 here, so the
                    // basic gun keeps firing alongside altShots.
                    if (foods[n].counter == 1 && foods[0].counter < 2) {
                        initBalls3();
                        for (int i = 0; i < pickups.length; i++) {
                            pickups[i].counter = 0;
                        }
                        beams = null;
                        spreadShots = null;
                        score += 50;
                    } else if (foods[n].counter == 2) { //picked twice: switch to spreadShots

                        initBalls2();
                        for (int i = 0; i < pickups.length; i++) {
                            pickups[i].counter = 1;
                        }
                        altShots = null;
                        beams = null;
                        score += 50;
                    }
                    System.out.println("Food[3]" + foods[3].counter);

                    break;

            }
        }
    }

    /**
     * Builds the 20-shot altShots pool from the iball3 image if the pool is missing; an existing
     * pool is kept.
     */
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

    private void initBalls1() {

        if (beams == null) {
            try {

                beams = new Sprite[40];

                for (int i = 0; i < beams.length; i++) {
                    // Beams reuse ball1Image, so that image must already be loaded; these arrays
                    // are never built with a null image.
                    beams[i] = new Sprite(ball1Image, 1);
                    beams[i].active = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds 50 hidden spread shots from the iball2 image, which updateShots launches as ten
     * groups of five.
     */
    private void initBalls2() {
        if (ball2Image == null) {
            ball2Image = loadImage("iball2");
        }
        if (spreadShots == null) {
            try {
                spreadShots = new Sprite[50];

                for (int i = 0; i < spreadShots.length; i++) {
                    spreadShots[i] = new Sprite(ball2Image, 1);
                    spreadShots[i].active = false;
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
                // sets state, so no respawn sequence starts.
                if (bullets[j].active && bullets[j].collidesWith(player) && player.state == 0) {
                    if (!invulnerable) {
                        lives--;
                    }

                    bullets[j].active = false;
                    // followChain plays the burst at the enemy that touched the player; the enemy
                    // is gone either way.
                    followChain(j);
                }
            }

        }
    }


    /**
     * Called every frame from drawFrame. Contact with an active enemy in bullets hides it and
     * counts a hit on the player. The death block then works like checkEnemyShot's, so it also
     * handles a hit left in player.counter by another test this frame.
     */
    private void checkEnemyCollect() {
        //when enemy fires at player
        if (bullets != null) {
            for (int j = 0; j < bullets.length; j++) {
                if (bullets[j].active && bullets[j].collidesWith(player) && player.state == 0) {

                    player.counter++;

                    bullets[j].active = false;

                    this.foods[0].counter = 0;
                    this.foods[3].counter = 0;
                }
            }
            if (player.counter >= 1) { //die

                player.counter = 0;
                lives--;
                player.state = 1;
                for (int i = 0; i < pickups.length; i++) {
                    pickups[i].counter = 0;
                }
                ammo = 3;
                this.foods[0].counter = 0;
                this.foods[3].counter = 0;
                altShots = null;
                beams = null;
                spreadShots = null;
            }

        }
    }

    /**
     * Moves the walker. It falls until its next step would reach y 30, then patrols at 1 px per
     * frame between x 25 and 35 px short of the right edge. Each frame, checkSpawn also tests the
     * bouncer with the same index against the player.
     */
    private void updateWalkers() {
        try {
            if (baseTiles != null) {
                for (int i = 0; i < baseTiles.length; i++) {  //walker left to right up and down
                    if (baseTiles[i].active) {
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
     * Tests sprites[n] against a player in state 0. done = 1 marks the sprite so it counts at most
     * once. The death block that follows works like checkEnemyShot's but leaves ammo unchanged.
     */
    private void checkSpawn(Sprite[] sprites, int n) {
        if (sprites[n].active && sprites[n].collidesWith(player) && player.state == 0 && sprites[n].done == 0) {
            player.counter++;
            sprites[n].done = 1;

            this.foods[0].counter = 0;
            this.foods[3].counter = 0;
        }
        if (player.counter >= 1) { //start death sequence

            player.counter = 0;
            lives--;
            player.state = 1;
            for (int i = 0; i < pickups.length; i++) {
                pickups[i].counter = 0;
            }

            altShots = null;
            beams = null;
            spreadShots = null;

        }

    }


    /**
     * Moves the live wave by the rules for difficulty2 and draws each enemy. When every enemy is
     * inactive, it clears bullets and frontImage and loads the next wave: 1 to 2 to 3 to 4 to 6 to
     * 7 to 8, and after 8 back to 1 until killCount reaches the level's count. Waves 5 and 4 both
     * lead to 6, and waves 81 and 82 load nothing after them. An enemy becomes inactive by leaving
     * the screen or by being shot.
     */
    private void updateStage() {
        if (bullets != null) {


            if (difficulty2 == 1) { //level 1
                for (int i = 0; i < bullets.length; i++) {
                    if (bullets[i].active) {
                        // Wave 1 falls at 6 px per frame and bounces sideways: it moves right at 6
                        // once near x 5 and left at 3 at a limit 5 px further left for each index.
                        // On a 176-wide screen the limits are 118, 113, 108, 103 and 98.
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
                        // A done flag is never cleared within a wave, and the sum below adds
                        // exactly five entries, which matches the size of wave 1.
                        bullets[i].done = 1;
                    }
                }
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
                        // Wave 2 enemies stop at y = screenHeight / 6 + 15 × index, which is 36,
                        // 51, 66, 81 and 96 on a 220-high screen. They then fly left at 10 px per
                        // frame and are freed once fully past x -10.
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
                        // done counts inactive enemies in this pass, so it can only equal
                        // bullets.length at the last index, after every enemy has been visited.
                        done++;
                    }
                    if (done == bullets.length) {
                        bullets = null;
                        this.frontImage = null;
                        done = 0;
                        this.loadLevel(3);
                        // Clearing wave 2 also brings in the walker. initSprites builds it if
                        // needed, and each inactive walker is placed at x (screenWidth - half its
                        // frame width) / 2 and dropped from y -300 at 3 px per frame.
                        if (baseTiles == null) {
                            initSprites();
                        }

                        if (baseTiles != null) {
                            for (int j = 0; j < baseTiles.length; j++) {
                                if (!baseTiles[j].active) {
                                    baseTiles[j].frame = 0;
                                    baseTiles[j].active = true;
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
                        // Wave 3 enemies run right until they pass screenWidth / 2 + 10 × index,
                        // then fall at 10 px per frame until two of their heights below the
                        // screen.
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
                        // Wave 4 enemies are freed two heights above the top; the sum below adds
                        // the done flags of its two entries.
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
                // The sum adds all eight done flags of wave 5.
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
                        // A wave 6 enemy that is not yet moving sideways starts right at 3 px per
                        // frame below y 20. It then weaves between x = 2 frame widths - 20 and x =
                        // 3 frame widths + 20. Within 120 px of the bottom it dives at dy 8 and dx
                        // ±5 toward the player's side of centre.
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
                        // The thresholds are tested in order, each using the current frame's size.
                        // Near the left edge the enemy turns down-left at (-4, 4) through frames 1
                        // to 3. From a frame height + 50 and + 70 it goes down-right at (4, 4) in
                        // frames 4 and 5, and from + 90 frame 6 speeds dx to 10.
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
                        // Only an enemy on its final run (dx 10) is freed at the right edge, once
                        // it is 20 px past it.
                        if (bullets[i].x + bullets[i].frames[bullets[i].frame][2] >= GameCanvas.screenWidth + 20 && bullets[i].dx == 10) {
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
                        this.loadLevel(8);
                        break;
                    }
                }
            } else if (difficulty2 == 8) { //level 8
                int done = 0;
                for (int i = 0; i < bullets.length; i++) {
                    if (bullets[i].active) {
                        // Wave 8 slows to 3 px per frame from screenHeight / 2 - 20. Past the
                        // middle + 2, even indices peel off down-left at (-4, 6) with frame 2 and
                        // odd indices down-right at (4, 6) with frame 0.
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
                        // killCount counts cleared passes of the level 8 wave. levelCounts[level -
                        // 1] caps how many times the cycle restarts at loadLevel(1), so level must
                        // stay 1 or more. Once the cap is reached, bullets stays null and nothing
                        // further runs in updateStage.
                        if (killCount < levelCounts[level - 1]) { // waves to clear at this level
                            this.loadLevel(1); //release the next wave
                        }
                        break;
                    }
                }
            } else if (difficulty2 == 81) { //level 81
                if (bullets != null) {
                    for (int i = 0; i < bullets.length; i++) {
                        if (bullets[i].active) {
                            // Wave 81 bounces like wave 1 but falls at 10 px per frame and returns
                            // left at 5, and it is freed on reaching the bottom edge.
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

                            // Wave 82 uses bounds of 10 and screenWidth / 2 + 60 - 5 × index,
                            // moves right at 7 and left at 4, and falls at 10 px per frame.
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

	/**
	 * Ten-frame digit sprite for the score, built from digitsImage by drawScore. Frame k shows
	 * digit k.
	 */
	private Sprite boss;
	/**
	 * Counts active bouncer updates in updateUpperTiles. When it reaches bouncers.length,
	 * pauseTicks is set to 1 and the bouncers start moving.
	 */
	int landedUpper = 0;
	private Image backImage;

	/**
	 * Counts active formation-ball updates in updateLowerTiles. When it reaches the ball count,
	 * colIndex lets the balls move.
	 */
	int landedLower = 0;

	/**
	 * Set to 1 by updateLowerTiles when landedLower reaches the ball count; while it is 0 the
	 * balls are neither moved nor drawn. It is reset with each new formation.
	 */
	int colIndex = 0;
	private Image levelImage;//级别图片
	private Image goalImage;
	private static int frameCounter;//向右按键
	/**
	 * drawFrame shows the loading bar while this is below 10 and counts it up once per frame. It
	 * is reset to 0 whenever a game ends or is quit.
	 */
	private int introTimer = 0;//加载进度
	private int[] goalPaths;

	/**
	 * Scrolls each sprite in enemies down at 2 px per frame and puts it back just above the top
	 * once it is more than 5 px below the screen.
	 */
	private void updateEnemies() {
		if (enemies != null) {
			for (int i = 0; i < enemies.length; i++) {
				if (enemies[i].y > GameCanvas.screenHeight + 5) {
					enemies[i].y = -10 - enemies[i].frames[0][3];
				}
				enemies[i].dy = 2;
				enemies[i].update();
				enemies[i].paint(graphics);
			}
		}
	}

	/**
	 * Draws score as five digit images along y 1 at x 3, 15, 27, 39 and 51, using the digit
	 * sprite, whose frame rectangles are set once. Each digit is (score / 10^k) % 10, so leading
	 * zeros show. Some branches repaint a digit at the same place, which leaves the result
	 * unchanged.
	 */
	private void drawScore() {
		if (boss == null) {
			try {
				// Recortes de los dígitos 0-9 dentro de la imagen
				boss = new Sprite(digitsImage, 10);
				boss.frames[0][0] = 0;
				boss.frames[0][1] = 0;
				boss.frames[0][2] = 10;
				boss.frames[0][3] = 12;

				boss.frames[1][0] = 10;
				boss.frames[1][1] = 0;
				boss.frames[1][2] = 6;
				boss.frames[1][3] = 12;

				boss.frames[2][0] = 16;
				boss.frames[2][1] = 0;
				boss.frames[2][2] = 10;
				boss.frames[2][3] = 12;

				boss.frames[3][0] = 26;
				boss.frames[3][1] = 0;
				boss.frames[3][2] = 10;
				boss.frames[3][3] = 12;

				boss.frames[4][0] = 36;
				boss.frames[4][1] = 0;
				boss.frames[4][2] = 10;
				boss.frames[4][3] = 12;

				boss.frames[5][0] = 48;
				boss.frames[5][1] = 0;
				boss.frames[5][2] = 10;
				boss.frames[5][3] = 12;

				boss.frames[6][0] = 58;
				boss.frames[6][1] = 0;
				boss.frames[6][2] = 10;
				boss.frames[6][3] = 12;

				boss.frames[7][0] = 68;
				boss.frames[7][1] = 0;
				boss.frames[7][2] = 10;
				boss.frames[7][3] = 12;

				boss.frames[8][0] = 78;
				boss.frames[8][1] = 0;
				boss.frames[8][2] = 10;
				boss.frames[8][3] = 12;

				boss.frames[9][0] = 90;
				boss.frames[9][1] = 0;
				boss.frames[9][2] = 10;
				boss.frames[9][3] = 12;

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (boss != null && score >= 0) {
			// Example: a score of 1230 draws 0, 1, 2, 3, 0; a score of 123456 shows only 23456.
			int ten_thousands = (score / 10000) % 10;
			int thousands = (score / 1000) % 10;
			int hundreds = (score / 100) % 10;
			int tens = (score / 10) % 10;
			int units = score % 10;

			if (ten_thousands >= 0) {
				boss.frame = ten_thousands;
				boss.x = 3;
				boss.y = 1;
				boss.paint(graphics);
			}

			if (ten_thousands > 0 && thousands >= 0) {
				boss.frame = thousands;
				boss.x = 15;
				boss.y = 1;
				boss.paint(graphics);
			}

			if (thousands >= 0) {
				boss.frame = thousands;
				boss.x = 15;
				boss.y = 1;
				boss.paint(graphics);
			}

			if (thousands > 0 && hundreds >= 0) {
				boss.frame = hundreds;
				boss.x = 27;
				boss.y = 1;
				boss.paint(graphics);
			} else if (hundreds >= 0) {
				boss.frame = hundreds;
				boss.x = 27;
				boss.y = 1;
				boss.paint(graphics);
			}

			if (hundreds > 0 && tens >= 0) {
				boss.frame = tens;
				boss.x = 39;
				boss.y = 1;
				boss.paint(graphics);
			} else if (thousands > 0 && hundreds == 0 && tens == 0) {
				boss.frame = tens;
				boss.x = 39;
				boss.y = 1;
				boss.paint(graphics);
			}

			if (tens >= 0) {
				boss.frame = tens;
				boss.x = 39;
				boss.y = 1;
				boss.paint(graphics);
			}

			if (tens > 0 && units >= 0) {
				boss.frame = units;
				boss.x = 51;
				boss.y = 1;
				boss.paint(graphics);
			} else if (units >= 0) {
				boss.frame = units;
				boss.x = 51;
				boss.y = 1;
				boss.paint(graphics);
			}

		}
	}

	/**
	 * Draws one life icon per remaining life along y 5 and one bomb icon per bomb along y 20. The
	 * first icon is 10 px left of the right edge, and each next one steps left by the icon width
	 * less 1; with 8-px icons on a 176-wide screen they sit at 166, 159 and 152. A negative life
	 * count draws nothing.
	 */
	private void drawLives() {
		// Dibujar vidas y bombas en la esquina superior derecha
		if (lifeImage == null) {
			lifeImage = loadImage("life"); // cargamos imagen de vida
		}

		if (lifeImage != null) {
			for (int i = 0; i < lives; i++) {
				graphics.drawImage(lifeImage, GameCanvas.screenWidth - i * lifeImage.getWidth() - 10 + i * 1, 5, 0);
			}
		}

		if (bombImage != null) {
			for (int i = 0; i < ammo; i++) {
				graphics.drawImage(bombImage, GameCanvas.screenWidth - i * bombImage.getWidth() - 10 + i * 1, 20, 0);
			}
		}
	}

	/**
	 * Centres three consecutive enemy shots, index to index + 2, on (anchorX, anchorY) and gives
	 * them frame imgIndex. Each shot is centred by the size of its frame before imgIndex is
	 * applied. The caller sets which shots are active and their speeds; loops that run to
	 * chainSpritesB.length - 2 keep index + 2 in range.
	 */
	private void placeProjectiles(int index, int anchorX, int anchorY, int imgIndex) {
		if (bullets != null && chainSpritesB != null) {
			chainSpritesB[index].x = anchorX - chainSpritesB[index].frames[chainSpritesB[index].frame][2] / 2;
			chainSpritesB[index].y = anchorY - chainSpritesB[index].frames[chainSpritesB[index].frame][3] / 2;
			chainSpritesB[index].frame = imgIndex;

			chainSpritesB[index + 1].x = anchorX - (chainSpritesB[index + 1].frames[chainSpritesB[index + 1].frame][2]) / 2;
			chainSpritesB[index + 1].y = anchorY - (chainSpritesB[index + 1].frames[chainSpritesB[index + 1].frame][3]) / 2;
			chainSpritesB[index + 1].frame = imgIndex;

			chainSpritesB[index + 2].x = anchorX - (chainSpritesB[index + 2].frames[chainSpritesB[index + 2].frame][2]) / 2;
			chainSpritesB[index + 2].y = anchorY - (chainSpritesB[index + 2].frames[chainSpritesB[index + 2].frame][3]) / 2;
			chainSpritesB[index + 2].frame = imgIndex;
		}
	}

	/**
	 * Lets a random enemy fire from the chainSpritesB pool, with one pattern per wave: a single
	 * straight shot in wave 2, four-way crosses in waves 3, 4 and 7, and a two-shot fan in wave 5.
	 * The chosen enemy must be active and fully on screen, and each pattern needs all of its slots
	 * free before it fires.
	 */
	private void spawnProjectiles() {
	    Random rand = new Random();
	    if (bullets != null && chainSpritesB != null) {
			// In wave 2 only slot i becomes active, falling at 8 px per frame; slots i+1 and i+2
			// are moved to the same point but stay hidden.
			for (int i = 0; i < chainSpritesB.length - 2 ; i++) { 
			    int r = Math.abs(rand.nextInt()) % bullets.length;
		
			    // There is a 1-in-100 chance per slot whose three sprites are all free, since
			    // placeProjectiles moves all three, and the break limits this to at most one new
			    // shot per frame.
			    if (bullets[r].active && !chainSpritesB[i].active && !chainSpritesB[i + 1].active && !chainSpritesB[i + 2].active &&
			        bullets[r].x >= 0 && bullets[r].x <= (screenWidth - bullets[r].frames[bullets[r].frame][2]) &&
			        bullets[r].y >= 0 && bullets[r].y <= (screenHeight - bullets[r].frames[bullets[r].frame][3]) &&
			        Math.abs(rand.nextInt()) % 100 == 0 
			        && difficulty2 == 2) {
		
			        placeProjectiles(i,
			            bullets[r].x + bullets[r].frames[bullets[r].frame][2] / 2,
			            bullets[r].y + bullets[r].frames[bullets[r].frame][3] / 2,
			            bullets[r].shotFrame);
			        chainSpritesB[i].active = true;
			        chainSpritesB[i].dy  = 8;
			        break;
			    }
		    }

		    // Distribución de proyectiles en cruz, en grupos de cuatro
		for (int i = 0; i < chainSpritesB.length / 4 && (difficulty2 == 3 || difficulty2 == 4 || difficulty2 == 7 ); i++) {
		    // Four groups of four slots (0 to 3, 4 to 7, 8 to 11, 12 to 15). Each free group fires
		    // with a 1-in-2 chance, from 2 px left of and 3 px above the enemy's centre. Its shots
		    // travel right, down, left and up at 7 px per frame, one per crossOffsets entry.
		    int r = Math.abs(rand.nextInt()) % bullets.length;

		    if(i==0){
		    if (bullets[r].active && !chainSpritesB[i].active &&!chainSpritesB[i+1].active 
		    &&!chainSpritesB[i+2].active 
		    &&!chainSpritesB[i+3].active 
		        && bullets[r].x >= 0 && bullets[r].x <= (screenWidth - bullets[r].frames[bullets[r].frame][2])
		        && bullets[r].y >= 0 && bullets[r].y <= (screenHeight - bullets[r].frames[bullets[r].frame][3])
		        && Math.abs(rand.nextInt()) % 2 == 0) {

		        setSpawnState(i,
		            bullets[r].x + bullets[r].frames[bullets[r].frame][2] / 2 -2,
		            bullets[r].y + bullets[r].frames[bullets[r].frame][3] / 2 -3,bullets[r].shotFrame, crossOffsets[i][0], crossOffsets[i][1]);
		        chainSpritesB[i].active = true;
		        setSpawnState(i+1,
		            bullets[r].x + bullets[r].frames[bullets[r].frame][2] / 2 -2 ,
		            bullets[r].y + bullets[r].frames[bullets[r].frame][3] / 2 -3,bullets[r].shotFrame, crossOffsets[i+1][0], crossOffsets[i+1][1]);
		        chainSpritesB[i+1].active = true;
		        setSpawnState(i+2,
		            bullets[r].x + bullets[r].frames[bullets[r].frame][2] / 2 -2 ,
		            bullets[r].y + bullets[r].frames[bullets[r].frame][3] / 2 -3,bullets[r].shotFrame, crossOffsets[i+2][0], crossOffsets[i+2][1]);
		        chainSpritesB[i+2].active = true;
		        setSpawnState(i+3,
		            bullets[r].x + bullets[r].frames[bullets[r].frame][2] / 2 -2 ,
		            bullets[r].y + bullets[r].frames[bullets[r].frame][3] / 2 -3,bullets[r].shotFrame, crossOffsets[i+3][0], crossOffsets[i+3][1]);
		        chainSpritesB[i+3].active = true;
		    }} else if(i==1) {

		    if (bullets[r].active && !chainSpritesB[4*i].active &&!chainSpritesB[4*i+1].active 
		    &&!chainSpritesB[4*i+2].active 
		    &&!chainSpritesB[4*i+3].active 
		        && bullets[r].x >= 0 && bullets[r].x <= (screenWidth - bullets[r].frames[bullets[r].frame][2])
		        && bullets[r].y >= 0 && bullets[r].y <= (screenHeight - bullets[r].frames[bullets[r].frame][3])
		        && Math.abs(rand.nextInt()) % 2 == 0) {

		        setSpawnState(4*i,
		            bullets[r].x + bullets[r].frames[bullets[r].frame][2] / 2 -2,
		            bullets[r].y + bullets[r].frames[bullets[r].frame][3] / 2 -3,bullets[r].shotFrame, crossOffsets[0][0], crossOffsets[0][1]);
		        chainSpritesB[4*i].active = true;
		        setSpawnState(4*i+1,
		            bullets[r].x + bullets[r].frames[bullets[r].frame][2] / 2 -2,
		            bullets[r].y + bullets[r].frames[bullets[r].frame][3] / 2 -3,bullets[r].shotFrame, crossOffsets[1][0], crossOffsets[1][1]);
		        chainSpritesB[4*i+1].active = true;
		        setSpawnState(4*i+2,
		            bullets[r].x + bullets[r].frames[bullets[r].frame][2] / 2 -2,
		            bullets[r].y + bullets[r].frames[bullets[r].frame][3] / 2 -3,bullets[r].shotFrame, crossOffsets[2][0], crossOffsets[2][1]);
		        chainSpritesB[4*i+2].active = true;
		        setSpawnState(4*i+3,
		            bullets[r].x + bullets[r].frames[bullets[r].frame][2] / 2 -2,
		            bullets[r].y + bullets[r].frames[bullets[r].frame][3] / 2 -3,bullets[r].shotFrame, crossOffsets[3][0], crossOffsets[3][1]);
		        chainSpritesB[4*i+3].active = true;
		    }} else if(i==2) {

		    if (bullets[r].active && !chainSpritesB[4*i].active &&!chainSpritesB[4*i+1].active 
		    &&!chainSpritesB[4*i+2].active 
		    &&!chainSpritesB[4*i+3].active 
		        && bullets[r].x >= 0 && bullets[r].x <= (screenWidth - bullets[r].frames[bullets[r].frame][2])
		        && bullets[r].y >= 0 && bullets[r].y <= (screenHeight - bullets[r].frames[bullets[r].frame][3])
		        && Math.abs(rand.nextInt()) % 2 == 0) {

		        setSpawnState(4*i,
		            bullets[r].x + bullets[r].frames[bullets[r].frame][2] / 2 -2,
		            bullets[r].y + bullets[r].frames[bullets[r].frame][3] / 2 -3,bullets[r].shotFrame, crossOffsets[0][0], crossOffsets[0][1]);
		        chainSpritesB[4*i].active = true;
		        setSpawnState(4*i+1,
		            bullets[r].x + bullets[r].frames[bullets[r].frame][2] / 2 -2,
		            bullets[r].y + bullets[r].frames[bullets[r].frame][3] / 2 -3,bullets[r].shotFrame, crossOffsets[1][0], crossOffsets[1][1]);
		        chainSpritesB[4*i+1].active = true;
		        setSpawnState(4*i+2,
		            bullets[r].x + bullets[r].frames[bullets[r].frame][2] / 2 -2,
		            bullets[r].y + bullets[r].frames[bullets[r].frame][3] / 2 -3,bullets[r].shotFrame, crossOffsets[2][0], crossOffsets[2][1]);
		        chainSpritesB[4*i+2].active = true;
		        setSpawnState(4*i+3,
		            bullets[r].x + bullets[r].frames[bullets[r].frame][2] / 2 -2,
		            bullets[r].y + bullets[r].frames[bullets[r].frame][3] / 2 -3,bullets[r].shotFrame, crossOffsets[3][0], crossOffsets[3][1]);
		        chainSpritesB[4*i+3].active = true;
		    }} else if(i==3) {
		    
		    if (bullets[r].active && !chainSpritesB[4*i].active &&!chainSpritesB[4*i+1].active 
		    &&!chainSpritesB[4*i+2].active 
		    &&!chainSpritesB[4*i+3].active 
		        && bullets[r].x >= 0 && bullets[r].x <= (screenWidth - bullets[r].frames[bullets[r].frame][2])
		        && bullets[r].y >= 0 && bullets[r].y <= (screenHeight - bullets[r].frames[bullets[r].frame][3])
		        && Math.abs(rand.nextInt()) % 2 == 0) {

		        setSpawnState(4*i,
		            bullets[r].x + bullets[r].frames[bullets[r].frame][2] / 2 -2,
		            bullets[r].y + bullets[r].frames[bullets[r].frame][3] / 2 -3,bullets[r].shotFrame, crossOffsets[0][0], crossOffsets[0][1]);
		        chainSpritesB[4*i].active = true;
		        setSpawnState(4*i+1,
		            bullets[r].x + bullets[r].frames[bullets[r].frame][2] / 2 -2 ,
		            bullets[r].y + bullets[r].frames[bullets[r].frame][3] / 2 -3,bullets[r].shotFrame, crossOffsets[1][0], crossOffsets[1][1]);
		        chainSpritesB[4*i+1].active = true;
		        setSpawnState(4*i+2,
		            bullets[r].x + bullets[r].frames[bullets[r].frame][2] / 2 -2 ,
		            bullets[r].y + bullets[r].frames[bullets[r].frame][3] / 2 -3,bullets[r].shotFrame, crossOffsets[2][0], crossOffsets[2][1]);
		        chainSpritesB[4*i+2].active = true;
		        setSpawnState(4*i+3,
		            bullets[r].x + bullets[r].frames[bullets[r].frame][2] / 2 -2 ,
		            bullets[r].y + bullets[r].frames[bullets[r].frame][3] / 2 -3,bullets[r].shotFrame, crossOffsets[3][0], crossOffsets[3][1]);
		        chainSpritesB[4*i+3].active = true;
		    }} 
		
		}

			// Chance is 1 in 50 per slot whose three sprites are all free. Slots i+1 and i+2
			// become active, and slot i stays inactive. Both fall at 10 px per frame while
			// drifting 2 px left and right.
			if (difficulty2 == 5) {
				// Dos proyectiles en abanico, uno a cada lado
				for (int i = 0; i < chainSpritesB.length - 2 ; i++) { 
				    int r = Math.abs(rand.nextInt()) % bullets.length;
			
				    if (bullets[r].active && !chainSpritesB[i].active && !chainSpritesB[i + 1].active && !chainSpritesB[i + 2].active &&
				        bullets[r].x >= 0 && bullets[r].x <= (screenWidth - bullets[r].frames[bullets[r].frame][2]) &&
				        bullets[r].y >= 0 && bullets[r].y <= (screenHeight - bullets[r].frames[bullets[r].frame][3]) &&
				        Math.abs(rand.nextInt()) % 50 == 0) {
			
				        placeProjectiles(i,
				            bullets[r].x + bullets[r].frames[bullets[r].frame][2] / 2,
				            bullets[r].y + bullets[r].frames[bullets[r].frame][3] / 2,
				            bullets[r].shotFrame);
				        chainSpritesB[i+1].active = true;
				        chainSpritesB[i+2].active = true;
				        chainSpritesB[i+1].dy = 10;
				        chainSpritesB[i+1].dx  = -2;
				        chainSpritesB[i+2].dy = 10;
				        chainSpritesB[i+2].dx = 2;
				        break;
				    }
			    }
			}
	    } 
	}
	
	private void setSpawnState(
		int index,
		int x,
		int y,
		int frame,
		int dirX,
		int dirY
	) {
		// Places one pooled enemy shot and sets its frame and velocity. The caller activates it.
		if (bullets == null || chainSpritesB == null) {
			return;
		}
	
		chainSpritesB[index].x     = x;
		chainSpritesB[index].y     = y;
		chainSpritesB[index].frame  = frame;
	
		chainSpritesB[index].dx  = dirX;  // dirección X
		chainSpritesB[index].dy = dirY;  // dirección Y
	}
	
	private void setLowerTile(
			int index,
			int x,
			int y,
			int dirX,
			int dirY
		) {
			// Places one formation ball and sets its velocity without changing its frame; the
			// callers pass a layout entry as the velocity.
			if (anchor == null || bossMinions == null) {
				return;
			}
		
			bossMinions[index].x     = x;
			bossMinions[index].y     = y;
		
			
			bossMinions[index].dx  = dirX;  // dirección X
			bossMinions[index].dy = dirY;  // dirección Y
		}

	/**
	 * Each frame, every hidden formation ball is placed at the boss's centre with its layout entry
	 * as velocity and then shown, once the boss's bottom edge is below y 8. Balls are not hidden
	 * again elsewhere, so each formation is placed once and then flies as a set until
	 * updateLowerTiles replaces it.
	 */
	private void attachLowerTiles() {
		if (anchor == null || bossMinions == null) {
			return;
		}

		for (int i = 0; i < bossMinions.length; i++) {
			if (!bossMinions[i].active && anchor.active && (anchor.y + anchor.frames[anchor.frame][3]) > 8) {

				// centrar sobre el ancla
				setLowerTile(i,
						anchor.x + anchor.frames[anchor.frame][2] / 2
								- bossMinions[i].frames[bossMinions[i].frame][2] / 2,
						anchor.y + anchor.frames[anchor.frame][3] / 2
								- bossMinions[i].frames[bossMinions[i].frame][3] / 2,layout[i][0],layout[i][1]);

				bossMinions[i].active = true;
			}
		}
	}

	/**
	 * Same placement rule as attachLowerTiles.
	 */
	private void alignLowerTiles() {
		if (anchor == null || bossMinions == null) {
			return;
		}

		for (int i = 0; i < bossMinions.length; i++) {
			if (!bossMinions[i].active && anchor.active && (anchor.y + anchor.frames[anchor.frame][3]) > 8) {

				// centrar sobre el ancla
				setLowerTile(i,
						anchor.x + anchor.frames[anchor.frame][2] / 2
								- bossMinions[i].frames[bossMinions[i].frame][2] / 2,
						anchor.y + anchor.frames[anchor.frame][3] / 2
								- bossMinions[i].frames[bossMinions[i].frame][3] / 2,layout[i][0],layout[i][1]);

				bossMinions[i].active = true;
			}
		}
	}

	/**
	 * Moves the formation balls, testing each against the player. landedLower grows by one per
	 * active ball per frame, and the balls start moving once it reaches the ball count. With 12
	 * balls all shown by attachLowerTiles earlier in the same frame, they start on that first
	 * frame. When any ball's next step passes screenHeight + 80, the formation and its layout are
	 * dropped and spawnRandom picks the next one.
	 */
	private void updateLowerTiles() {
		if (anchor == null || bossMinions == null) {
			return;
		}
		for (int i = 0; i < bossMinions.length; i++) {
			if (bossMinions[i].active && bossMinions[i].state == 0) {

				landedLower++;

				checkSpawn(bossMinions, i);

				// Al completar el contador empiezan a moverse
				if (landedLower == bossMinions.length) {
					colIndex = 1;
				}

				if (colIndex == 1) {
					bossMinions[i].update();
					bossMinions[i].paint(graphics);
				}

				// Al salir por abajo se libera el grupo y se genera otro
				if (bossMinions[i].y + bossMinions[i].dy >= GameCanvas.screenHeight + 80) {
					bossMinions = null;
					layout = null;
					spawnRandom();
					landedLower = 0;
					colIndex = 0;
				}
			}
		}

	}

	/**
	 * Places one bouncer and sets its velocity; attachUpperTiles passes a bossMap vector.
	 */
	private void setUpperTile(int index, int x, int y, int dirX, int dirY) {
		if (baseTiles == null || bouncers == null) {
			return;
		}

		bouncers[index].x = x;
		bouncers[index].y = y;

		bouncers[index].dx = dirX; // dirección X
		bouncers[index].dy = dirY; // dirección Y
	}

	private void attachUpperTiles() {
	    if (baseTiles == null || bouncers == null) return;

	    // The walker pool has one entry, so the random parent is always baseTiles[0]. Each hidden
	    // bouncer is centred on it with its bossMap vector once the walker's bottom edge is below
	    // y 5.
	    Random rand = new Random();

	    for (int i = 0; i < bouncers.length; i++) {
	        // Elegir un padre aleatorio (puede ser cualquiera)
	        int r = Math.abs(rand.nextInt()) % baseTiles.length;

	        // Condiciones de pegado:
	        // - hijo no usado
	        // - padre activo
	        // - padre por debajo de cierta distancia
	        if (!bouncers[i].active
	                && baseTiles[r].active
	                && (baseTiles[r].y + baseTiles[r].frames[baseTiles[r].frame][3]) > 5) {

	            setUpperTile(i,
	                    baseTiles[r].x + baseTiles[r].frames[baseTiles[r].frame][2] / 2
	                            - bouncers[i].frames[bouncers[i].frame][2] / 2,
	                    baseTiles[r].y + baseTiles[r].frames[baseTiles[r].frame][3] / 2
	                            - bouncers[i].frames[bouncers[i].frame][3] / 2,
	                    bossMap[i][0], bossMap[i][1]);

	            bouncers[i].active = true;
	        }
	    }
	}


	
	/**
	 * Works like updateLowerTiles for the bouncers, with pauseTicks as the start flag. When a
	 * bouncer's next step passes screenHeight + 60, the pool is dropped, initSprites rebuilds it
	 * at the walker's centre, and both counters reset so the next volley waits again.
	 */
	private void updateUpperTiles() {
		// ------- UPPER -------
		if (baseTiles != null && bouncers != null) {
			for (int i = 0; i < bouncers.length; i++) {

				if (bouncers[i].active && bouncers[i].state == 0) {

					checkSpawn(bouncers, i);

					landedUpper++;
					if (landedUpper == bouncers.length) {
						pauseTicks = 1;
					}
					if (pauseTicks == 1) {

						bouncers[i].update();
						bouncers[i].paint(graphics);
					}

					if (bouncers[i].y+ bouncers[i].dy >= GameCanvas.screenHeight + 60) {

						bouncers = null;
						initSprites();
						landedUpper = 0;
						pauseTicks = 0;
					}
				}

			}
		}
	}

	/**
	 * Moves each active enemy shot after testing it against the player, and frees it once it
	 * crosses any screen edge.
	 */
	private void updateProjectiles() {
		if (chainSpritesB != null) {
			for (int i = 0; i < chainSpritesB.length; i++) {
				if (chainSpritesB[i].active) {

				checkEnemyShot(i);	

					chainSpritesB[i].update();
					chainSpritesB[i].paint(graphics);

					// Desactivar si se sale de la pantalla
					if (chainSpritesB[i].x < 0 || chainSpritesB[i].x > GameCanvas.screenWidth
							|| chainSpritesB[i].y < 0 || chainSpritesB[i].y > GameCanvas.screenHeight) {
						chainSpritesB[i].active = false;
					}
				}
			}
		}
	}

	/**
	 * Game-over sequence, timed by combo once lives drops below 0. invulnerable is set first.
	 * Frames 1 to 11 play the burst on the player, frames 12 to 19 show the gameover image, frame
	 * 14 saves the score, and frames 20 to 48 show the ranking. Frame 49 resets the game and
	 * returns to the title (phase 0).
	 */
	private void updateDeath() {
		if (lives < 0) {
			invulnerable = true;

			combo++;

			if (combo < 12) {
				moveCursor();

			} else if (combo >= 12 && combo < 20) {
				if (hudImage == null) {
					hudImage = loadImage("gameover");
				}

				if (hudImage != null) {
					graphics.drawImage(hudImage, (GameCanvas.screenWidth - hudImage.getWidth()) / 2,
							(GameCanvas.screenHeight - hudImage.getHeight()) / 2, 0);
				}

			}
			if (combo == 14) {
				saveScores();
			} else if (combo >= 20 && combo <= 48) {
				hudImage = null;
				drawScoreScreen(graphics);
			} else if (combo > 48) {
				combo = 0;
				resetGame();
				frameShown = false;
				phase = 0;
				frameCount2 = 0;
				introTimer = 0;

			}

		}

	}

	/**
	 * A cursor frame of -1 hides the cursor. The frame steps up for the first two calls (counter
	 * 0 and 1). After that it steps down and wraps from 0 back to 2. The cursor is kept centred on
	 * the player's current frame.
	 */
	private void moveCursor() {
		if (cursor.frame != -1) {
			if (cursor.counter < 2) {
				cursor.frame++;
				cursor.counter++;
			} else {
				if (cursor.frame == 0) {
					cursor.frame = 2;
				} else {
					cursor.frame--;
				}

			}

			cursor.x = player.x + player.frames[player.frame][2] / 2 - cursor.frames[cursor.frame][2] / 2;
			cursor.y = player.y + player.frames[player.frame][3] / 2 - cursor.frames[cursor.frame][3] / 2;
			cursor.paint(graphics);
		}

	}



    private static int keyLeft2;//向上按键
    private static int keyMenu;//菜单按键
    private Image backBuffer;//屏幕外缓冲图像
    private Image back2Image;
    private Sprite back2Sprite;
    private Sprite[] bulletPattern;//跟随 anchor2 的子弹
    private Image bonusImage;
    private Sprite[] ballsGrid;
    private Image arrowImage;
    private Image gridImage;
    private Sprite gridSprite;
    private Image imgFog;
    private Sprite[] anchors;
    private Image coinImage;

    private Image bossSheet;//boss的图片

    private Image imgBrush;
    private int[] charCodes;
    /**
     * Counts frames with the boss active; the level-end code and resetGame set it back to 0.
     */
    private int levelTicks = 0;
      /**
       * Draws the cursor centered over bullets[index]. A cursor frame of -1 means hidden, and
       * nothing is drawn. While counter is below 2 the frame and counter both step up; after that, frame
       * 0 jumps to 2 and any other frame steps down, so the animation cycles among frames 0 to 2.
       */
      private void followChain(int index) {
        if(this.cursor.frame != -1) {
            if(this.cursor.counter < 2) {
                ++this.cursor.frame;
                ++this.cursor.counter;
            } else if(this.cursor.frame == 0) {
                this.cursor.frame = 2;
            } else {
                --this.cursor.frame;
            }

            this.cursor.x = this.bullets[index].x + this.bullets[index].frames[this.bullets[index].frame][2] / 2 - this.cursor.frames[this.cursor.frame][2] / 2;
            this.cursor.y = this.bullets[index].y + this.bullets[index].frames[this.bullets[index].frame][3] / 2 - this.cursor.frames[this.cursor.frame][3] / 2;
            this.cursor.draw(this.graphics);
        }

    }

    /**
     * Same burst as followChain, centred on enemy shot chainSpritesB[index]. updateBomb calls it
     * for each shot a bomb clears.
     */
    private void followChainB(int index) {
        if(this.cursor.frame != -1) {
            if(this.cursor.counter < 2) {
                ++this.cursor.frame;
                ++this.cursor.counter;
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
     * Runs after anchor2 is defeated. The big explosion plays while combo is below 20; then
     * anchor2 is reset and hidden, nextStage advances and combo returns to 0. When nextStage
     * reaches 3 the boss phase ends with a 500-point bonus.
     */
    private void nextWave() {
        ++this.combo;
        if(this.combo < 20) {
            this.drawBigSprite();
        } else {
            this.anchor2.counter = 0;
            this.anchor2.active = false;
            ++this.nextStage;
            System.out.println("FoePlay:" + this.nextStage);
            this.combo = 0;
            this.bossDefeated = false;
            if(this.nextStage == 3) {
                this.bossActive = false;
	    	System.out.println("PassGuan:" + this.levelPassed);
                this.score += 500;
            }
        }

    }


    private void updateSprites(Sprite[] sprites) {
    }

    /**
     * Drops the live wave, the enemy shots, the boss, its formation and their images so they are
     * loaded fresh. updateLevel calls this on every frame while the level banner shows.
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
     * Per-tick level logic. levelCounts is indexed by level - 1, so level must stay in 1..5. Once
     * killCount reaches that level's count, the boss is switched on.
     */
    private void updateLevel() {
        // Example: on level 1, levelCounts[0] is 3, so the boss turns on after the third pass of
        // the wave cycle. If a wave is still live at that moment, the walker and its bouncers are
        // removed.
        if(this.killCount == this.levelCounts[this.level - 1]) {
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

        // Levels 1, 3 and 5 use the three-frame boss1 sheet, entering from five sheet heights
        // above the top at 4 px per frame. While the boss is active the walker and bouncers are
        // cleared every frame. bossMinions is sized by layout, which must already be set.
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
                    // Centred on one frame: with a 176-wide screen and a 60-wide sheet, x = (176 -
                    // 20) / 2 = 78.
                    this.anchor.x = (screenWidth - this.bossSheet.getWidth() / 3) / 2;
                    this.anchor.y = -5 * this.bossSheet.getHeight();
                    this.anchor.dy = 4;
                    this.anchor.frame = (this.anchor.frame + 1) % 3;
                    this.anchor.timer = 5;
                    this.anchor.speed = 5;
                    this.anchor.range = 30;
                    this.anchor.limit = 127;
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

        // Levels 2 and 4 use the single-frame boss2 image, entering at 6 px per frame.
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

        // While levelPassed is set, resources are released every frame, and the banner with the
        // next level number is drawn centred unless bonusDone is set.
        if(this.levelPassed) {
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
            // levelCounts entry.
            if(this.combo > 30) {
                this.levelPassed = false;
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
                this.loadResources();
            }
        }

    }


    /**
     * Brings anchor2 in from the top, then patrols it at 1 px per frame between 5 px from either
     * side. It also steers at least 13 bullets: when bullet 0, 6 or 12 is more than 150 px below
     * the screen and anchor2 is in state 0, they are restacked under anchor2. Pairs 0–1 and 6–7 go
     * in a centred column, 2–3 and 8–9 8 px to the left and 4–5 and 10–11 8 px to the right,
     * spaced by bullet height, with bullet 12 20 px below its centre. Every bullet is then tested,
     * moved and drawn.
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

                this.handleHit(i);
                this.bulletPattern[i].update();
                this.bulletPattern[i].draw(this.graphics);
            }

        }
    }

    /**
     * On contact with a player in state 0, the bullet is moved to screenHeight so it counts once.
     * Unless invulnerable, every third hit costs a life, sets player state 1 and resets counter.
     */
    private void handleHit(int index) {
        if(this.player != null && this.anchor2 != null && this.bulletPattern != null && this.bulletPattern[index].collidesWith(this.player) && this.player.state == 0) {
            this.bulletPattern[index].y = screenHeight;
            if(!this.invulnerable) {
                ++this.player.counter;
                if(this.player.counter >= 3) {
                    --this.lives;
                    this.player.state = 1;
                    this.player.counter = 0;
                }
            }
        }

    }

    /**
     * Ending after the final level (bonusDone), timed by combo. The gamepass image shows from
     * frame 14 to 39 and the score is saved at 16. The ranking shows from 41 to 60, and after
     * frame 60 a full reset returns to the title with the curtain restored.
     */
    private void updateGamePass() {
        if(this.bonusDone) {
            ++this.combo;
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
                this.drawScoreScreen(this.graphics);
            }

            if(this.combo > 60) {
                this.combo = 0;
                this.imgBrush = null;
                this.resetGame();
                this.frameShown = false;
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
     * Quit menu at the bottom-right corner, raised 5 px. pauseChoice 0 outlines the top half and 1
     * outlines the bottom half. The double rectangle gives a 2 px red border; its fixed widths of
     * 41 and 40 do not follow the image width.
     */
    public void drawQuitButton(){
        if(this.imgFrame == null) {
            this.imgFrame = this.loadImage("quit");
        }

        this.graphics.drawImage(this.imgFrame, screenWidth - this.imgFrame.getWidth(), screenHeight - this.imgFrame.getHeight()-5, 0);
        if(pauseChoice == 0) {
            this.graphics.setColor(246, 16, 33);
            this.graphics.drawRect(screenWidth - this.imgFrame.getWidth(), screenHeight - this.imgFrame.getHeight()-5, 41, this.imgFrame.getHeight() / 2);
            this.graphics.drawRect(screenWidth - this.imgFrame.getWidth() + 1, screenHeight - this.imgFrame.getHeight() + 1-5, 40, this.imgFrame.getHeight() / 2 - 1);
        } else if(pauseChoice == 1) {
            this.graphics.setColor(246, 16, 33);
            this.graphics.drawRect(screenWidth - this.imgFrame.getWidth(), screenHeight - this.imgFrame.getHeight() + this.imgFrame.getHeight() / 2-5, 41, this.imgFrame.getHeight() / 2);
            this.graphics.drawRect(screenWidth - this.imgFrame.getWidth() + 1, screenHeight - this.imgFrame.getHeight() + this.imgFrame.getHeight() / 2 + 1-5, 40, this.imgFrame.getHeight() / 2 - 1);
        }

    }


    /**
     * Full reset for a new game. Compared with clearLevelState, it also clears killCount, anchor,
     * bossMinions, fireRequested, bombRow, bossActive, backgroundImage and imgRock.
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
        this.planeImage = null;
        this.pickups = null;
        this.ball1Image = null;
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
        this.lives = 3;
        this.level = 1;
        this.score = 0;
        this.digitsImage = null;
        this.boss = null;
        this.blastImage = null;
        this.cursor = null;
        this.invulnerable = false;
        this.autoFire = true;
        this.altShots = null;
        this.beams = null;
        this.spreadShots = null;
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
        this.levelPassed = false;
        this.fireRequested = false;
        this.bombRow = null;
        this.frameIndex = 0;
        this.bossActive = false;
    }

    /**
     * Like resetGame, but leaves killCount, the boss anchor and minions, bossActive,
     * fireRequested, bombRow, backgroundImage and imgRock untouched.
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
        this.planeImage = null;
        this.pickups = null;
        this.ball1Image = null;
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
        this.lives = 3;
        this.level = 1;
        this.score = 0;
        this.digitsImage = null;
        this.boss = null;
        this.blastImage = null;
        this.cursor = null;
        this.invulnerable = false;
        this.autoFire = true;
        this.altShots = null;
        this.beams = null;
        this.spreadShots = null;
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
        this.levelPassed = false;
        this.frameIndex = 0;
    }
    /**
     * Every phase draws into bufferImage through this.graphics, and the finished buffer is then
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

            this.frameShown = true;
            // The clip is set to the whole screen so the buffer copy covers every pixel, whatever
            // clip g arrived with.
            g.setClip(0, 0, screenWidth, screenHeight);
            g.drawImage(this.bufferImage, 0, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * One frame of a game: the loading bar for the first ten frames, then the background, waves,
     * walkers, boss, player, shots, items, bomb and HUD. While paused nothing moves and the pause
     * menu shows over the last frame.
     */
    private void drawFrame(Graphics g) {
        // While paused, the buffer still holds the last game frame, so only the quit menu is drawn
        // over it.
        if(this.paused && this.introTimer >= 10) {
            this.drawQuitButton();
        } else {
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, screenWidth, screenHeight);
            if(this.introTimer < 10) {
                this.drawLoadingBar();
                ++this.introTimer;
                return;
            }
            // The order sets both layering and timing. The background comes first, then waves and
            // their shots, the walker, the boss and formations, and the player with its shots.
            // Only then come collisions, items, the bomb and the HUD, so hit tests use this
            // frame's positions and the HUD is drawn on top.
            this.updateBackground();
            this.drawTiledBackground();
            this.updateStage();
            this.spawnProjectiles();
            this.updateProjectiles();
            this.updateWalkers();
            this.attachUpperTiles();
            this.updateUpperTiles();
            this.updateLevel();
            this.updateBoss();
            this.attachLowerTiles();
            this.updateLowerTiles();
            this.updateFormation();
            this.updateEnemies();
            this.updatePlayerStage();
            this.updatePlayer();
            this.updateShots();
            this.checkCollisions();
            this.checkEnemyCollect();
            this.updateFoods();
            this.updateBomb();
            this.drawScore();
            this.drawLives();
            this.updateDeath();
            this.updateGamePass();
        }
        // The curtain is drawn on every game frame, paused or not, so the opening reveal keeps
        // playing.
        this.drawCurtain();
    }

    /**
     * 发雷: a requested bomb becomes a row of bombs across the screen that rises from the player,
     * clearing the enemy shots it touches, until it has left the top of the screen.
     */
    private void updateBomb() {
        if(this.fireRequested && this.ammo > 0 && this.bombRow == null && this.player != null) {
            --this.ammo;
            this.fireRequested = false;
            // Enough bombs to span the width: screenWidth / bomb width + 1, for example 176 / 16 +
            // 1 = 12. All start at the player's y and rise at 10 px per frame.
            this.bombRow = new Sprite[screenWidth / this.bombImage.getWidth() + 1];
            for(int i = 0; i < this.bombRow.length; ++i) {
                this.bombRow[i] = new Sprite(this.bombImage, 1);
                this.bombRow[i].x = i * this.bombImage.getWidth();
                this.bombRow[i].y = this.player.y;
                this.bombRow[i].dy = -10;
            }
        }

        if(this.bombRow != null) {
            for(int i = 0; i < this.bombRow.length; ++i) {
                this.bombRow[i].update();
                this.bombRow[i].draw(this.graphics);
                for(int j = 0; this.chainSpritesB != null && j < this.chainSpritesB.length; ++j) {
                    if(this.chainSpritesB[j].active && this.bombRow[i].collides(this.chainSpritesB[j])) {
                        this.chainSpritesB[j].active = false;
                        this.followChainB(j);
                    }
                }
            }
            this.drawLightning();
            // All bombs move together, so bomb 0 stands for the row; the row is dropped once it is
            // fully above the top, which lets a new bomb start.
            if(this.bombRow[0].y + this.bombImage.getHeight() < 0) {
                this.bombRow = null;
            }
        }
    }

    /**
     * Progress bar for introTimer 0 to 9, filled introTimer/10 of the inner width. For example,
     * with a screen 176 wide the bar is 130, so introTimer 5 fills 65 px.
     */
    private void drawLoadingBar() {
        if(this.introTimer < 10) {
            int y = screenHeight / 2 + 20;
            this.graphics.setColor(0, 0, 0);
            this.graphics.drawString("加载中", screenWidth / 2, y, Graphics.HCENTER | Graphics.TOP);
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
     * Animates the back2 sprite through its three frames and scrolls the three back tiles. A tile
     * at or past the bottom jumps to three heights above the bottom, just above the other two, and
     * tiles are drawn only while they overlap the screen.
     */
    private void updateBackground() {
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
     * Draws a tiled border with gridSprite when gridImage is set: frame 2 down both sides from y
     * 20, frame 0 across the top and frame 1 across the bottom. Each loop draws one extra tile so
     * a partial tile at the end is still covered.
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
     * Keys count only after paint has set frameShown. In phase 0 any key moves on to the menu.
     */
    public void keyPressed(int keyCode) {
        try {
            if(this.frameShown) {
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
     * menuChoice is the main menu choice 0..4 and wraps both ways. Up and down move scrollLine only
     * on sub-pages 2 and 3.
     */
    private void handleMenuKey(int keyCode) {
        if(keyCode == keyUp) {
            if(this.frameCount2 != 2 && this.frameCount2 != 3) {
                if(this.frameCount2 == 1) {
                }
            } else {
                --this.scrollLine;
            }
        }

        if((keyCode == keyRight || keyCode == keyDown) && this.frameCount2 == 0) {
            this.menuChoice = (this.menuChoice + 1) % 5;
        }

        if(keyCode == keyDown) {
            if(this.frameCount2 != 2 && this.frameCount2 != 3) {
                if(this.frameCount2 == 1) {
                }
            } else {
                ++this.scrollLine;
            }
        }

        if((keyCode == keyLeft || keyCode == keyUp) && this.frameCount2 == 0) {
            --this.menuChoice;
            if(this.menuChoice < 0) {
                this.menuChoice = 4;
            }
        }

        if(keyCode == keyFire || keyCode == keyFire2) {
            if(this.menuChoice == 0) {
                this.frameShown = false;
                this.phase = 2;
                // Starting a game releases the menu images, resets the counters and loads level 1.
                // frameShown is cleared so keys are ignored until the first game frame has been
                // painted.
                this.resetResources();
                this.resetFields();
                this.loadResources();
            } else if(this.menuChoice == 2) {
                // Choices 1 to 3 toggle their sub-page open and closed. Closing drops helpText,
                // and the scroll position scrollLine is reset each time.
                if(this.frameCount2 == 0) {
                    this.frameCount2 = 2;
                } else {
                    this.frameCount2 = 0;
                }

                if(this.frameCount2 == 0) {
                    this.helpText = null;
                }

                this.scrollLine = 0;
            } else if(this.menuChoice == 1) {
                if(this.frameCount2 == 0) {
                    this.frameCount2 = 1;
                } else {
                    this.frameCount2 = 0;
                }

                if(this.frameCount2 == 0) {
                    this.helpText = null;
                }

                this.scrollLine = 0;
            } else if(this.menuChoice == 3) {
                if(this.frameCount2 == 0) {
                    this.frameCount2 = 3;
                } else {
                    this.frameCount2 = 0;
                }

                if(this.frameCount2 == 0) {
                    this.helpText = null;
                }

                this.scrollLine = 0;
            } else if(this.menuChoice == 4) {
                // Quitting goes through the MIDlet and ends the application.
                TheMIDlet.quitApp();
            }
        }

    }

    /**
     * Handles keys during play. The right soft key pauses. While paused, fire keys confirm the
     * highlighted choice and up or down move it. Otherwise arrow or number keys set the player's
     * velocity to 6 px per frame on that axis and record the direction, and fire or 5 requests a
     * bomb.
     */
    private void handleGameKey(int keyCode) {
        if(keyCode == keyRight2 && !this.paused && !this.invulnerable && !this.bonusDone) {
            this.paused = true;
            // keyCode is replaced with a value no other branch tests, so the same press is not
            // also read as a menu or move key below.
            keyCode = 1119;
        }

        if(this.paused && (keyCode == keyFire2 || keyCode == keyFire)) {
            keyCode = 1118;
            if(pauseChoice == 0) {
                this.paused = false;
            } else if(pauseChoice == 1) {
                // Quit: a full reset returns to the main menu with the curtain and lower band
                // restored.
                this.resetGame();
                this.frameShown = false;
                this.phase = 1;
                this.frameCount2 = 0;
                this.introTimer = 0;
                this.curtainHeight = screenHeight / 2;
                this.bonus = 0;
            }
        }

        if(this.paused) {
            if(keyCode == keyUp || keyCode == KEY_NUM2) {
                --pauseChoice;
                if(pauseChoice < 0) {
                    pauseChoice = 1;
                }
            }

            if(keyCode == keyDown || keyCode == KEY_NUM8) {
                ++pauseChoice;
                if(pauseChoice > 1) {
                    pauseChoice = 0;
                }
            }
        }

        if(!this.paused && this.player != null && this.player.state == 0) {
            if(keyCode == keyLeft || keyCode == KEY_NUM4) {
                this.difficulty = 0;
                this.player.dx = -6;
            }

            if(keyCode == keyRight || keyCode == KEY_NUM6) {
                this.difficulty = 2;
                this.player.dx = 6;
            }

            if(keyCode == keyUp || keyCode == KEY_NUM2) {
                this.difficulty = 1;
                this.player.dy = -6;
            }

            if(keyCode == keyDown || keyCode == KEY_NUM8) {
                this.difficulty = 1;
                this.player.dy = 6;
            }
        }

        // player is read here without a null check, so this path expects a player to exist
        // whenever phase is 2.
        if((keyCode == KEY_NUM5 || keyCode == keyFire) && !this.invulnerable && this.ammo > 0 && this.player.state != 1) {
            this.fireRequested = true;
        }

    }

    /**
     * Releasing a direction key stops movement on that axis and sets the recorded direction back
     * to centre (1). This only happens in phase 2 with the player in state 0.
     */
    public void keyReleased(int keyCode) {
        if(!this.frameShown) {
        }

        if(this.phase == 2 && this.player != null && this.player.state == 0) {
            if(keyCode != KEY_NUM5 && keyCode == keyFire) {
            }

            if(keyCode == keyLeft || keyCode == KEY_NUM4) {
                this.difficulty = 1;
                this.player.dx = 0;
            }

            if(keyCode == keyRight || keyCode == KEY_NUM6) {
                this.difficulty = 1;
                this.player.dx = 0;
            }

            if(keyCode == keyUp || keyCode == KEY_NUM2) {
                this.difficulty = 1;
                this.player.dy = 0;
            }

            if(keyCode == keyDown || keyCode == KEY_NUM8) {
                this.difficulty = 1;
                this.player.dy = 0;
            }
        }

    }

    /**
     * Copies of the screen size chosen in the constructor; the splash, title, menu and curtain
     * drawing read these.
     */
    public static int SCREEN_WIDTH = 0;
    public static int SCREEN_HEIGHT = 0;

    // Data members
    private Image imgFlash;
    private Image imgHud;
    private Image imgBorder;
    private Image imgSky;
    private Image imgDown;
    private Image imgUp;
    private boolean suspended;  /* when true, the loop skips updates and repaints */
    private byte gamePhase;
    private Image imgBack;
    private Image imgMissile;
    private Image imgPower;
    private Image imgTitle;
    private Sprite[] sprites;
    private int blinkCounter = 0;
    private Image imgLayer;
    private Sprite marker;

    /**
     * Worker loop. On each tick, unless suspended, it steps the curtain while tick is 0, counts
     * frameNumber and forces a synchronous repaint. It then sleeps for what is left of 100 ms: a
     * tick that took 30 ms sleeps 70 ms, and one that took longer than 100 ms does not sleep.
     */
    public void run() {
        long tick1 = 0, tick2 = 0;
        while (running) {
            tick1 = System.currentTimeMillis();
            if (!suspended) {
                // Each step closes the top band by 2 px and moves the lower band down by 2, until
                // curtainHeight reaches 0.
                if ((curtainHeight > 0) && (tick == 0)) {
                    curtainHeight -= 2;
                    bonus += 2;
                }
        
                frameNumber ++;
                // serviceRepaints waits until paint has run, so the frame's drawing is included in
                // the time measured below.
                repaint();
                serviceRepaints();
            }
            
            tick2 = System.currentTimeMillis();

            try {
                /* Wait between screen updates */
                Thread.sleep((100 - (tick2 - tick1)) > 0 ?
                             (100 - (tick2 - tick1)) : 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Loads /name.png from the application's resources and returns null on any failure after
     * logging it. Callers that draw the result or build a Sprite from it need it to be non-null.
     */
    private Image loadImage(String filename){
        Image i;
        System.out.println("load image " + filename + " !");
        try{
            i = Image.createImage("/" + filename + ".png");
        }catch(Exception ioe){
            System.out.println("load image " + filename + " error !");
            return null;
        }
        return i;
    }

    /**
     * Splash phase: the m image for the first 14 frames and the flash image for the next 20, each
     * centred on a white screen; at frame 35 the phase moves on.
     */
    private void drawFlashIntro(Graphics g) {
        if(null == imgFlash){
            imgFlash = loadImage("flash");
        }
        if(null == imgHud){
            imgHud = loadImage("m");
        }
        tick++;
        if (tick < 15) {
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            
            g.drawImage(imgHud,
                        (SCREEN_WIDTH - imgHud.getWidth()) / 2,
                        (SCREEN_HEIGHT - imgHud.getHeight()) / 2,
                        g.TOP | g.LEFT);
        } else if (tick < 35) {
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
            
            g.drawImage(imgFlash,
                        (SCREEN_WIDTH - imgFlash.getWidth()) / 2,
                        (SCREEN_HEIGHT - imgFlash.getHeight()) / 2,
                        g.TOP | g.LEFT);
        } else {
            // Resets tick for the next phase, drops both splash images so they can be reclaimed,
            // and advances phase.
            tick = 0;
            imgFlash = null;
            imgHud = null;
            phase++;
        }
    }

    /**
     * Title phase: a dark blue fill, the three-frame back2 sprite centred and animated, the back
     * image at y -67 and 105, the word image a third of the way down, and a prompt near the
     * bottom.
     */
    private void drawTitleScreen(Graphics g) {
        this.graphics.setColor(12, 10, 87);
        this.graphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
        
        if(back2Image == null){
            back2Image = loadImage("back2");
        }
        
        if(back2Sprite == null){
            try{
                back2Sprite = new Sprite(back2Image, 3);
                back2Sprite.x = (SCREEN_WIDTH - back2Image.getWidth() / 3) / 2;
				back2Sprite.y = SCREEN_HEIGHT / 2 - back2Image.getHeight() / 2;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        if (back2Sprite != null) {
            back2Sprite.frame = (back2Sprite.frame + 1) % 3;
            back2Sprite.draw(this.graphics);
        }
                
        if(imgBack == null){
            imgBack = loadImage("back");
        }
        
        if (imgBack != null) {
            this.graphics.drawImage(imgBack,
                                    SCREEN_WIDTH / 2 - imgBack.getWidth() / 2, -67,
                                    this.graphics.TOP | this.graphics.LEFT);
            this.graphics.drawImage(imgBack,
                                    SCREEN_WIDTH / 2 - imgBack.getWidth() / 2, 105,
                               this.graphics.TOP | this.graphics.LEFT);
        }
        
        if(imgPower == null){
            imgPower = loadImage("word");
        }
        
        this.graphics.drawImage(imgPower,
                                SCREEN_WIDTH / 2 - imgPower.getWidth() / 2, 
                                SCREEN_HEIGHT / 3 - 10,
			                    this.graphics.TOP | this.graphics.LEFT);
		
        this.graphics.setColor(255, 255, 255);
        this.graphics.setFont(smallFont);
        
		blinkCounter++;
		if(blinkCounter == Integer.MAX_VALUE)
			blinkCounter = 0;
		// The prompt shows for four frames and hides for four, since blinkCounter / 4 alternates
		// between even and odd.
		if(blinkCounter / 4 % 2 == 0)
        this.graphics.drawString("任意键继续",
                            (SCREEN_WIDTH - smallFont.stringWidth("任意键继续")) / 2,
                            SCREEN_HEIGHT - smallFont.getHeight() - 10,
                          this.graphics.TOP | this.graphics.LEFT);
    }

    /**
     * Draws the main menu (start, about, help, ranking, quit) or, when a
     * sub-screen is selected, the about, help or score screen.
     */
    private void drawScreen(Graphics g) {
        // Every item is left-aligned at the x of the first label. Rows sit 20 px apart, at offsets
        // -40, -20, 0, +20 and +40 from the vertical centre. menuChoice (0–4) picks the highlighted
        // row, drawn in yellow, with a "*" 13 px to its left.
        clearLevelState();
        /* 选项菜单界面 */
        g.setColor(7, 11, 20);
        g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
        
        if (frameCount2 == 0) {
            this.graphics.setFont(smallFont);
            this.graphics.setColor(100, 0, 0);
            switch (menuChoice) {
            case 0:
                this.graphics.setColor(233, 236, 18);
                this.graphics.drawString("游 戏 开 始",
                                   (SCREEN_WIDTH - smallFont.stringWidth("游 戏 开 始")) / 2,
                                   (SCREEN_HEIGHT - smallFont.getHeight()) / 2 - 40,
                                   this.graphics.TOP | this.graphics.LEFT);
                /* cursor */
                this.graphics.drawString("*", 
                                   (SCREEN_WIDTH - smallFont.stringWidth("游 戏 开 始")) / 2 - 13,
                                   (SCREEN_HEIGHT - smallFont.getHeight()) / 2 - 40 + 2, 
                                   this.graphics.TOP | this.graphics.LEFT);
                this.graphics.setColor(255, 255, 255);
                this.graphics.drawString("关 于 信 息",
                                   (SCREEN_WIDTH - smallFont.stringWidth("游 戏 开 始")) / 2,
                                   (SCREEN_HEIGHT - smallFont.getHeight()) / 2 - 20,
                                   this.graphics.TOP | this.graphics.LEFT);
                this.graphics.drawString("游 戏 帮 助",
                                   (SCREEN_WIDTH - smallFont.stringWidth("游 戏 开 始")) / 2,
                                   (SCREEN_HEIGHT - smallFont.getHeight()) / 2,
                                   this.graphics.TOP | this.graphics.LEFT);
                this.graphics.drawString("游 戏 排 行",
                                   (SCREEN_WIDTH - smallFont.stringWidth("游 戏 开 始")) / 2,
                                   (SCREEN_HEIGHT - smallFont.getHeight()) / 2 + 20,
                                   this.graphics.TOP | this.graphics.LEFT);
                this.graphics.drawString("游 戏 退 出",
                                   (SCREEN_WIDTH - smallFont.stringWidth("游 戏 开 始")) / 2,
                                   (SCREEN_HEIGHT - smallFont.getHeight()) / 2 + 40,
                                   this.graphics.TOP | this.graphics.LEFT);
                break;
            case 1:
                this.graphics.setColor(255, 255, 255);
                this.graphics.drawString("游 戏 开 始",
                                   (SCREEN_WIDTH - smallFont.stringWidth("游 戏 开 始")) / 2,
                                   (SCREEN_HEIGHT - smallFont.getHeight()) / 2 - 40,
                                   this.graphics.TOP | this.graphics.LEFT);
                this.graphics.setColor(233, 236, 18);
                this.graphics.drawString("关 于 信 息",
                                   (SCREEN_WIDTH - smallFont.stringWidth("游 戏 开 始")) / 2,
                                   (SCREEN_HEIGHT - smallFont.getHeight()) / 2 - 20,
                                   this.graphics.TOP | this.graphics.LEFT);
                this.graphics.drawString("*",
                                   (SCREEN_WIDTH - smallFont.stringWidth("游 戏 开 始")) / 2 - 13,
                                   (SCREEN_HEIGHT - smallFont.getHeight()) / 2 - 20 + 2,
                                   this.graphics.TOP | this.graphics.LEFT);
                this.graphics.setColor(255, 255, 255);
                this.graphics.drawString("游 戏 帮 助",
                                   (SCREEN_WIDTH - smallFont.stringWidth("游 戏 开 始")) / 2,
                                   (SCREEN_HEIGHT - smallFont.getHeight()) / 2,
                                   this.graphics.TOP | this.graphics.LEFT);
                this.graphics.drawString("游 戏 排 行",
                                   (SCREEN_WIDTH - smallFont.stringWidth("游 戏 开 始")) / 2,
                                   (SCREEN_HEIGHT - smallFont.getHeight()) / 2 + 20,
                                   this.graphics.TOP | this.graphics.LEFT);    
                this.graphics.drawString("游 戏 退 出",
                                   (SCREEN_WIDTH - smallFont.stringWidth("游 戏 开 始")) / 2,
                                   (SCREEN_HEIGHT - smallFont.getHeight()) / 2 + 40,
                                   this.graphics.TOP | this.graphics.LEFT);
                break;
            case 2:
                this.graphics.setColor(255, 255, 255);
                this.graphics.drawString("游 戏 开 始",
                                   (SCREEN_WIDTH - smallFont.stringWidth("游 戏 开 始")) / 2,
                                   (SCREEN_HEIGHT - smallFont.getHeight()) / 2 - 40,
                                   this.graphics.TOP | this.graphics.LEFT);
	            this.graphics.drawString("关 于 信 息",
                                   (SCREEN_WIDTH - smallFont.stringWidth("游 戏 开 始")) / 2,
                                   (SCREEN_HEIGHT - smallFont.getHeight()) / 2 - 20,
                                   this.graphics.TOP | this.graphics.LEFT);
                this.graphics.setColor(233, 236, 18);
                this.graphics.drawString("游 戏 帮 助",
                                   (SCREEN_WIDTH - smallFont.stringWidth("游 戏 开 始")) / 2,
                                   (SCREEN_HEIGHT - smallFont.getHeight()) / 2,
                                   this.graphics.TOP | this.graphics.LEFT);	
	            /* cursor */
                this.graphics.drawString("*",
                                   (SCREEN_WIDTH - smallFont.stringWidth("游 戏 开 始")) / 2 - 13,
                                   (SCREEN_HEIGHT - smallFont.getHeight()) / 2+3,
			                       this.graphics.TOP | this.graphics.LEFT);
					
                this.graphics.setColor(255, 255, 255);			    
				this.graphics.drawString("游 戏 排 行",
                                   (SCREEN_WIDTH - smallFont.stringWidth("游 戏 开 始")) / 2,
                                   (SCREEN_HEIGHT - smallFont.getHeight()) / 2 + 20,
				                   this.graphics.TOP | this.graphics.LEFT);
                this.graphics.drawString("游 戏 退 出",
                                   (SCREEN_WIDTH - smallFont.stringWidth("游 戏 开 始")) / 2,
                                   (SCREEN_HEIGHT - smallFont.getHeight()) / 2 + 40,
				                   this.graphics.TOP | this.graphics.LEFT);
                break;
				
            case 3:
                this.graphics.setColor(255, 255, 255);
                this.graphics.drawString("游 戏 开 始",
                                     (SCREEN_WIDTH - smallFont.stringWidth("游 戏 开 始")) / 2,
                                     (SCREEN_HEIGHT - smallFont.getHeight()) / 2 - 40,
                                     this.graphics.TOP | this.graphics.LEFT);
                this.graphics.drawString("关 于 信 息",
                                     (SCREEN_WIDTH - smallFont.stringWidth("游 戏 开 始")) / 2,
                                   (SCREEN_HEIGHT - smallFont.getHeight()) / 2 - 20,
                                     this.graphics.TOP | this.graphics.LEFT);
                this.graphics.drawString("游 戏 帮 助",
                                   (SCREEN_WIDTH - smallFont.stringWidth("游 戏 开 始")) / 2,
                                   (SCREEN_HEIGHT - smallFont.getHeight()) / 2,
                                   this.graphics.TOP | this.graphics.LEFT);
                this.graphics.setColor(233, 236, 18);
                this.graphics.drawString("游 戏 排 行",
                                   (SCREEN_WIDTH - smallFont.stringWidth("游 戏 开 始")) / 2,
                                   (SCREEN_HEIGHT - smallFont.getHeight()) / 2 + 20,
                                   this.graphics.TOP | this.graphics.LEFT);
                /* cursor */
                this.graphics.drawString("*",
                                   (SCREEN_WIDTH - smallFont.stringWidth("游 戏 开 始")) / 2 - 13,
                                   (SCREEN_HEIGHT - smallFont.getHeight()) / 2+20+2,
                                   this.graphics.TOP | this.graphics.LEFT);
                this.graphics.setColor(255, 255, 255);
                this.graphics.drawString("游 戏 退 出",
                                   (SCREEN_WIDTH - smallFont.stringWidth("游 戏 开 始")) / 2,
                                   (SCREEN_HEIGHT - smallFont.getHeight()) / 2 + 40,
                                   this.graphics.TOP | this.graphics.LEFT);
                break;
                
            case 4:
                this.graphics.setColor(255, 255, 255);
                this.graphics.drawString("游 戏 开 始",
                                   (SCREEN_WIDTH - smallFont.stringWidth("游 戏 开 始")) / 2,
                                   (SCREEN_HEIGHT - smallFont.getHeight()) / 2 - 40,
                                   g.TOP | g.LEFT);
                this.graphics.drawString("关 于 信 息",
                                   (SCREEN_WIDTH - smallFont.stringWidth("游 戏 开 始")) / 2,
                                   (SCREEN_HEIGHT - smallFont.getHeight()) / 2 - 20,
                                   this.graphics.TOP | this.graphics.LEFT);
                this.graphics.drawString("游 戏 帮 助",
                                   (SCREEN_WIDTH - smallFont.stringWidth("游 戏 开 始")) / 2,
                                   (SCREEN_HEIGHT - smallFont.getHeight()) / 2,
                                   this.graphics.TOP | this.graphics.LEFT);
                this.graphics.drawString("游 戏 排 行",
                                   (SCREEN_WIDTH - smallFont.stringWidth("游 戏 开 始")) / 2,
                                   (SCREEN_HEIGHT - smallFont.getHeight()) / 2 + 20,
                                   this.graphics.TOP | this.graphics.LEFT);
                this.graphics.setColor(233, 236, 18);
                this.graphics.drawString("游 戏 退 出",
                                   (SCREEN_WIDTH - smallFont.stringWidth("游 戏 开 始")) / 2,
                                   (SCREEN_HEIGHT - smallFont.getHeight()) / 2 + 40,
                                   this.graphics.TOP | this.graphics.LEFT);
                /* cursor */
                this.graphics.drawString("*",
                                   (SCREEN_WIDTH - smallFont.stringWidth("游 戏 开 始")) / 2 - 13,
                                   (SCREEN_HEIGHT - smallFont.getHeight()) / 2 + 40 + 2,
                                   this.graphics.TOP | this.graphics.LEFT);
                break;
            // Out-of-range menuChoice values leave the menu without labels.
            default:
                break;
            }		
        } else if (frameCount2 == 1) {
            drawAboutScreen(g); 
		} else if (frameCount2 == 2) {
            drawHelpScreen(g); 
		} else if (frameCount2 == 3) {
		    drawScoreScreen(g);
        }
    }

    /**
     * Builds a five-frame marker from imgMissile. Each frame is 55x18 at x 0, and frames are
     * stacked 21 px apart from y 1. drawMenuCursor shows the frame that matches menuChoice.
     */
    private void initMenuCursor() {
        if (marker == null) {
            try {
                marker = new Sprite(imgMissile, 5);
                marker.frameData[0][0] = 0;
                marker.frameData[0][1] = 1;
                marker.frameData[0][2] = 55;
                marker.frameData[0][3] = 18;
                marker.frameData[1][0] = 0;
                marker.frameData[1][1] = 21;
                marker.frameData[1][2] = 55;
                marker.frameData[1][3] = 18;
                marker.frameData[2][0] = 0;
                marker.frameData[2][1] = 42;
                marker.frameData[2][2] = 55;
                marker.frameData[2][3] = 18;
                marker.frameData[3][0] = 0;
                marker.frameData[3][1] = 63;
                marker.frameData[3][2] = 55;
                marker.frameData[3][3] = 18;
                marker.frameData[4][0] = 0;
                marker.frameData[4][1] = 84;
                marker.frameData[4][2] = 55;
                marker.frameData[4][3] = 18;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Draws the about screen.
     */
    private void drawAboutScreen(Graphics g) {
	    this.graphics.setColor(1, 1, 1);
        this.graphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
        this.graphics.setFont(smallFont);
        
        this.graphics.setColor(100, 100, 255);
        this.graphics.drawString("关于信息",
                            SCREEN_WIDTH/2 - smallFont.stringWidth("帮助信息")/2,
                            8,
                            this.graphics.TOP | this.graphics.LEFT);
        this.graphics.drawString("____________",
                            SCREEN_WIDTH/2 - smallFont.stringWidth("____________")/2,
                            13,
                            this.graphics.TOP | this.graphics.LEFT);
        try {
            if(helpText == null) {
                helpText = wrapText("示例出品方发行\n" +
                                    "客服电话:0000000000\n" +
                                    "客服邮箱:support@mail.example\n", 
                                    SCREEN_WIDTH - 18, smallFont);
            }          
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Up to 9 lines are drawn from y = 30. scrollLine holds the clamped scroll position
        // returned, so scrolling past either end sticks at the limit.
        scrollLine = drawScrollText(helpText, 30, 9, scrollLine, smallFont, true);
    }

    /**
     * Draws the help screen.
     */
    private void drawHelpScreen(Graphics g) {
        try {
            if(helpText == null) {
                // The help text is built once and kept in helpText until the page closes; wrapText
                // splits it to the screen width less 18 px.
                String s= "[游戏名称]\n雷霆行动\n";
                s += "[游戏介绍]\n战争的硝烟继续蔓延。昔日霓光流彩的现代都市已成为永远的记忆。霸占人类眼球的是滚滚上升的浓烟，遮盖了蔚蓝的天空，而硝烟的恶臭则充盈着人类的嗅觉系统。善良的人们想重建美好的家园，一场维护和平的战争即将上演。正义能否战胜邪恶呢？期待您的加入。";
                s += "\n[基本规则]\n";
                s+="1.通过方向键移动主人公飞行.\n";
                s+="2.打掉敌机后会加分数或得到相应奖励";
                s += "\n[操作指南]\n";
                s += "1.数字键4(左):向左移动\n2.数字键6(右):向右移动\n3.数字键2(上):向上移动\n4.数字键8(下):向下移动\n5.数字键5:发雷\n";
                helpText = wrapText(s, SCREEN_WIDTH - 18, smallFont);    
            }       
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.graphics.setFont(smallFont);

        this.graphics.setColor(100, 100, 255);
        this.graphics.drawString("帮助信息",
                            SCREEN_WIDTH/2 - smallFont.stringWidth("帮助信息")/2,
                            8,
                            this.graphics.TOP | this.graphics.LEFT);
        this.graphics.drawString("____________",
                            SCREEN_WIDTH/2 - smallFont.stringWidth("____________")/2,
                            13,
                            this.graphics.TOP | this.graphics.LEFT);

        scrollLine = drawScrollText(helpText, 30, 9, scrollLine, smallFont, true);
    }

    /* Show the scores */
    private void drawScoreScreen(Graphics g) {
        // loadScores must leave at least three entries in counters. The first three are listed as
        // ranks 1–3.
        this.loadScores();

        // use default font
        Font f = Font.getDefaultFont();
        this.graphics.setColor(255, 255, 255);
        this.graphics.drawString("积 分 排 行 榜", SCREEN_WIDTH / 2 - f.stringWidth("积 分 排 行 榜") / 2,
                            SCREEN_HEIGHT / 2 -f.getHeight() * 3,
                            this.graphics.TOP | this.graphics.LEFT);
        this.graphics.drawString("(1)    " + String.valueOf(counters[0]) + "  分",
                            SCREEN_WIDTH/2 - f.stringWidth("30秒") / 2 - 20,
                            SCREEN_HEIGHT / 2 - f.getHeight(), this.graphics.TOP | this.graphics.LEFT);
        this.graphics.drawString("(2)    " + String.valueOf(counters[1]) + "  分",
                            SCREEN_WIDTH/2 - f.stringWidth("30秒") / 2 - 20,
                            SCREEN_HEIGHT / 2 , this.graphics.TOP | this.graphics.LEFT);
        this.graphics.drawString("(3)    " + String.valueOf(counters[2]) + "  分",
                            SCREEN_WIDTH/2 - f.stringWidth("30秒") / 2 - 20,
                            SCREEN_HEIGHT / 2 + f.getHeight(), this.graphics.TOP | this.graphics.LEFT);
    }

    /**
     * Fills counters with the top three scores from the record store; zeros stay where nothing
     * has been saved.
     */
    private void loadScores() {
        try {
            RecordStore rs = RecordStore.openRecordStore("score", true);
            // Record IDs 1 to 3 are read in order, which matches how saveScores writes them. A
            // record that is not a number makes parseInt throw, which ends the reading and is
            // logged.
            for (int i = 0; i < counters.length && i < rs.getNumRecords(); i++) {
                counters[i] = Integer.parseInt(new String(rs.getRecord(i + 1)));
            }
            rs.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Puts the score of this game into the top three, in order, and saves them */
    private void saveScores() {
        // Inserts score into the sorted top three by carrying the displaced value down. With
        // counters {500, 300, 100} and score 400, the pass gives {500, 400, 300} and 100 drops
        // out.
        this.loadScores();
        int s = score;
        for (int i = 0; i < counters.length; i++) {
            if (s > counters[i]) {
                int t = counters[i];
                counters[i] = s;
                s = t;
            }
        }
        try {
            RecordStore rs = RecordStore.openRecordStore("score", true);
            for (int i = 0; i < counters.length; i++) {
                byte[] b = String.valueOf(counters[i]).getBytes();
                // Existing records are overwritten and missing ones appended, so record i + 1
                // always holds rank i.
                if (i < rs.getNumRecords()) {
                    rs.setRecord(i + 1, b, 0, b.length);
                } else {
                    rs.addRecord(b, 0, b.length);
                }
            }
            rs.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Breaks text into lines at each '\n' and wherever the next character would pass width in
     * font.
     */
    private String[] wrapText(String text, int width, Font font) {
        Vector lines = new Vector();
        StringBuffer line = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\n') {
                lines.addElement(line.toString());
                line.setLength(0);
                continue;
            }
            // The length check keeps a character wider than the limit from producing an empty
            // line; it starts a line of its own instead. Example: with width 158, a line already
            // 150 px wide and a 12-px character, the line is ended and the character begins the
            // next.
            if (line.length() > 0 && font.stringWidth(line.toString()) + font.charWidth(c) > width) {
                lines.addElement(line.toString());
                line.setLength(0);
            }
            line.append(c);
        }
        if (line.length() > 0) {
            lines.addElement(line.toString());
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    /**
     * Clamps displayTop to 0..message.length - 3 and draws up to maxLines lines from top, each
     * font height + 2 px apart. It returns the clamped value for the caller to store. Up and down
     * arrows are drawn only on the help page (frameCount2 2) when there is more text in that
     * direction.
     */
    private int drawScrollText(String[] message, int top, int maxLines,
                               int displayTop, Font f, boolean drawArrows){
        int SPACING = 2;
        int displayLine = displayTop;

        this.graphics.setFont(f);

        if (displayLine <= 0) {
            displayLine = 0;
        } else if (drawArrows) {
            if(imgUp == null){
                imgUp = loadImage("up");
            }
            // Draw up arrows
            if(frameCount2 == 2){
                this.graphics.drawImage(imgUp, SCREEN_WIDTH - 15, 35,
                                        this.graphics.TOP | this.graphics.LEFT);
            }
        }
        if (displayLine >= message.length - 1 - 2) {
            displayLine = message.length - 1 - 2;
        } else if (drawArrows) {
            if(imgDown == null){
                imgDown = loadImage("down");
            }
            // Draw down arrows
            if(frameCount2 == 2){
                this.graphics.drawImage(imgDown, SCREEN_WIDTH - 15, SCREEN_HEIGHT - 20,
                                  this.graphics.TOP | this.graphics.LEFT);
            }

        }

        this.graphics.setColor(255, 255, 255);
        for (int i = 0; (i < maxLines) && ((i + displayLine) < message.length); i++) {
             this.graphics.drawString(message[i + displayLine], 5, top + i * (smallFont.getHeight() + SPACING),
                                this.graphics.TOP | this.graphics.LEFT);
        }

        return displayLine;
    }

    /**
     * Drops the menu and title images and the help text so they load again when next needed;
     * handleMenuKey calls this when a game starts.
     */
    public void resetResources(){
        helpText = null;
        imgDown = null;
        imgUp = null;
        imgBorder = null;
        imgSky = null;
        marker = null;
        imgMissile = null;
        imgPower = null;
        imgBack = null;
        back2Image = null;
        back2Sprite = null;
    }

    /**
     * Draws the marker at (35, 110) with the frame for menuChoice. marker must already exist,
     * which initMenuCursor provides.
     */
    private void drawMenuCursor(Graphics g){
        this.graphics.setFont(smallFont);
            this.graphics.setColor(100, 0, 0);
            
            switch (menuChoice) {
            case 0:
                marker.frame = 0;
                marker.x = 35;
                marker.y = 110;
                marker.draw(this.graphics);
                break;
            case 1:
                marker.frame = 1;
                marker.x = 35;
                marker.y = 110;
                marker.draw(this.graphics);
                break;
            case 2:
                marker.frame = 2;
                marker.x = 35;
                marker.y = 110;
                marker.draw(this.graphics);
                break;
            case 3:
                marker.frame = 3;
                marker.x = 35;
                marker.y = 110;
                marker.draw(this.graphics);
                break;
            case 4:
                marker.frame = 4;
                marker.x = 35;
                marker.y = 110;
                marker.draw(this.graphics);
                break;
            default:
                break;
            }
    }
	
	/**
	 * Draws the opening curtain: a black band from the top, curtainHeight tall, and, while bonus
	 * is under 64, a band from y 80 + bonus that is 80 - bonus tall. For example, at bonus 20 the
	 * lower band covers y 100 to 160.
	 */
	private void drawCurtain() {
        this.graphics.setColor(0, 0, 0);
		if (curtainHeight != 0) {
                    this.graphics.fillRect(0, 0, SCREEN_WIDTH, curtainHeight);
                }
		if (bonus < 64) {
                    this.graphics.fillRect(0, 80 + bonus, SCREEN_WIDTH, 80 - bonus);
                }
    }
}
