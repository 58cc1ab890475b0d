import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas implements Runnable {

    // 面板的宽
    public static int screenWidth;
    // 面板的高
    public static int screenHeight;
    
    private static int keyUp;
    private static int keyDown;
    private static int keyLeft;
    private static int keyRight;
    private static int keyFire;
    private static int keyFire2;
    private static int keyRight2;
    
    // 状态序列，标识游戏当前状态
    private static final byte stateIdle = 0;
    private static final byte statePlay = 1;
    private static final byte stateOver = 2;
    private static final byte stateWin = 3;
    private static final byte statePause = 4;
    
    private static final Font smallFont = Font.getFont(Font.FACE_SYSTEM,
            Font.STYLE_PLAIN, Font.SIZE_SMALL);
    
    // 字体高
    private int fontHeight = smallFont.getHeight();
    private int frameTick = 0;
    
    public static final int STATE_NONE = 0, stateActive = 1;
    
    public static int frameCount3 = 0;
    
    private Image logoImage;
    private Image titleImage;
    private Image menuImage;
    private Image helpImage;
    private Image cursorImage;
    private Image digitImage;
    private Image frameImage;
    
    private Thread gameThread;
    
    private boolean saveData;
    
    private String[] helpText;
    
    private byte phase;
    private int tick;
    private int frameCount2;
    private int lives;
    
    private boolean paused = false;
    private boolean gameOver2 = false;
    
    public Graphics graphics;
    
    private int keyState = 0;
    // 离屏缓冲图
    private Image bufferImage;
    private Image bombImage;
    private Sprite bombSprite;
    private Image explosionImage;
    private Sprite explosionSprite;
    private Image enemyImage;
    private Image enemyShotImage;
    private Sprite[] enemies;
    private Image itemImage;
    private Sprite itemSprite;
    private Image lifeImage;
    
    private int level = 1;
    
    private Image pauseImage;
    private Image overImage;
    
    private int score = 0;
    private int curtainHeight;
    private int bonus;
    
    private Image winImage;
    private Image panelImage;
    private Image barImage;
    
    private int bombCount = 3;
    
    private boolean bossActive = false;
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
    
    private int difficulty2 = 1;
    
    private Image shotImage;
    private Image laserImage;
    private boolean laserActive = false;
    
    private int ammo = 3;
    
    private Sprite[] lasers;
    private Image missileImage;
    private Image flameImage;
    private Sprite[] missiles;
    private Image dialogImage;
    
    private String[] menuText = {
            "继      续"
            , "退      出" };
    
    public static boolean running = true;
    
    private Image supportImage;
    private Sprite supportSprite;
    private Sprite[] supportShots;
    private Image guardImage;
    private Sprite guardSprite;
    
    // 玩家
    private Image playerImage;
    private Sprite player;
    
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
    
    private int[][] bossMap;
    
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
    
    private int[] counters;
    
    // 每关的数值
    private int[] levelCounts;
    
    private int stageIndex;
    
    private int[][] enemyRoutes;
    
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
            // Negative codes like -6 and -7 are raw soft-key codes that vary by device, so
            // configureDevice replaces them per device.
            keyFire2 = -6;// 左软键
            keyRight2 = -7;// 右软键
            
            // Everything is drawn into this off-screen image through graphics, and it is sized
            // from the dimensions at construction time.
            bufferImage = Image.createImage(screenWidth, screenHeight);
            graphics = bufferImage.getGraphics();
            counters = new int[3];
            counters[0] = 0;
            counters[1] = 0;
            counters[2] = 0;
            // init runs last because it reads screenHeight and starts the game thread, which may
            // use the buffer and counters straight away.
            this.init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void init() {
        // The phase starts at -1, below every state constant, so the loop knows nothing has been
        // loaded yet.
        phase = -1;
        tick = 0;
        frameCount2 = 0;
        lives = 0;
        this.resetFields();
        this.startThread();
    }
    
    protected void hideNotify() {
        // Hiding the canvas, for example during a call, sets the same flag that resetFields clears
        // when a new game starts.
        gameOver2 = true;
    }
    
    protected void showNotify() {
    }
    
    // 按机型设置屏幕大小和按键
    private void configureDevice() {
        String localSetting = "";
        // The app property is compared without a null check, so a missing SettingName throws a
        // NullPointerException; an unknown name matches no branch and keeps the defaults.
        String remoteSetting = TheMIDlet.midlet.getAppProperty("SettingName");
        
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
            // On this device the fire key uses the raw code -5 rather than the mapped FIRE game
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
    
    private void resetFields() {
        // Five level counts: the first level gets 3 and every later level gets 4.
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
        // Half the screen height, which depends on screenWidth and screenHeight already being
        // final; calling configureDevice after this would leave it at the old value.
        curtainHeight = screenHeight / 2;
        bonus = 0;
        score = 0;
        autoFire = true;
        gameOver2 = false;
        frameCount3 = 0;
    }
    
    // 开启线程
    public void startThread() {
        // 只启动一个线程
        if (null == gameThread) {
            gameThread = new Thread(this);
            gameThread.start();
        }
    }
    
    // 随机选择一种阵型
    private void spawnRandom() {
        try {
            // Math.abs keeps the remainder non-negative for every draw except Integer.MIN_VALUE,
            // whose absolute value stays negative; that gives a remainder from -5 to 0, and 0
            // lands on case 0 while negative values fall through to default and spawn nothing.
            switch (Math.abs(new Random().nextInt()) % 6) {
            case 0:
                if (patternBalls == null && shooter != null) {
                    // Twelve offsets on a ring of radius about 8 around the shooter; for example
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
                        layout[11][0] = 6;
                        layout[11][1] = -3;
                    }
                    patternBalls = new Sprite[layout.length];
                    for (int k = 0; k < patternBalls.length; k++) {
                        patternBalls[k] = new Sprite(ballImage, 5);
                        // Even-indexed balls take frame 1 and odd-indexed balls take frame 2, so
                        // the ring alternates between two looks.
                        if (k % 2 == 0) {
                            patternBalls[k].frame = 1;
                        } else {
                            patternBalls[k].frame = 2;
                        }
                        patternBalls[k].visible = false;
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
        // Nothing is built while a formation is still live (patternBalls non-null) or there is no
        // shooter, so at most one formation exists at a time; patternBalls must be cleared
        // elsewhere before the next one can appear.
        if (patternBalls == null && shooter != null) {
            // Each shape is written only while layout is null, so a layout left over from an
            // earlier formation is reused whatever paramType asks for; layout has to be cleared
            // together with patternBalls to get a new shape.
            if (layout == null && paramType == 1) {
                // Twenty-four offsets, used in the order listed: a diamond reaching 10 out, then
                // an axis cross at 8, then the same radius-8 ring as case 0 in spawnRandom.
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
                
                layout[23][0] = 6;
                layout[23][1] = -3;
            } else if (layout == null && paramType == 2) {
                // Four axis crosses at radii 5, 7, 9 and 11, followed by the radius-8 ring, for 28
                // offsets in all.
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
                layout[27][0] = 6;
                layout[27][1] = -3;
            } else if (layout == null && paramType == 3) {
                // 阵型取决于发射者在玩家的哪一侧
                if (shooter.x >= player.x) {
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
                } else if (shooter.x < player.x) {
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
                // A half ring of radius about 4 that runs from {4, 0} through {0, 4} to {-4, 0},
                // covering only the side with positive y.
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
                // The lower radius-8 half ring plus two extra pairs near {±6, 6} and {±7, 3},
                // giving 11 offsets.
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
            
            // One ball is made per layout entry, so patternBalls.length always equals
            // layout.length, and code that indexes layout by ball index depends on that.
            try {
                // 生成怪
                patternBalls = new Sprite[layout.length];
                for (int i = 0; i < patternBalls.length; i++) {
                    patternBalls[i] = new Sprite(ballImage, 5);
                    // Every ball is created hidden with frame 2; showing and placing them is left
                    // to the update code, which adds the offsets to the shooter's position.
                    patternBalls[i].frame = 2;
                    patternBalls[i].visible = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    private void initSprites() {
        try {
            // Levels 1, 2 and 4 use the enemy9 image with 2 frames, and levels 3 and 5 use boss2
            // with 1 frame; any other level leaves bossSprites null, and the bouncer setup below
            // then throws.
            if (level == 1 || level == 2 || level == 4) {
                // The null checks mean images and sprites are loaded only the first time; they
                // must be set to null before a different level can load its own boss image.
                if (bossImage == null) {
                    bossImage = loadImage("enemy9");
                }
                if (bossSprites == null) {
                    bossSprites = new Sprite[1];
                    bossSprites[0] = new Sprite(bossImage, 2);
                    bossSprites[0].x = -20;
                    // The boss starts 12 of its own heights above the top edge, so it comes into
                    // view only after scrolling down for a while.
                    bossSprites[0].y = -12 * bossImage.getHeight();
                    bossSprites[0].layer = 3;
                }
            }
            if (level == 3 || level == 5) {
                if (bossImage == null) {
                    bossImage = loadImage("boss2");
                }
                if (bossSprites == null) {
                    bossSprites = new Sprite[1];
                    bossSprites[0] = new Sprite(bossImage, 1);
                    bossSprites[0].x = -20;
                    bossSprites[0].y = -12 * bossImage.getHeight();
                    bossSprites[0].layer = 3;
                }
            }
            if (ballImage == null) {
                ballImage = loadImage("ball");
            }
            if (bouncers == null) {
                // 弹球放在首领的中心
                bouncers = new Sprite[this.bossMap.length];
                for (int i = 0; i < bouncers.length; i++) {
                    bouncers[i] = new Sprite(ballImage, 5);
                    bouncers[i].visible = false;
                    bouncers[i].frame = 1;
                    // frames[f][2] and frames[f][3] are read as the frame's width and height, so
                    // half the boss size minus half the ball size centres the ball on the boss;
                    // for example a 40-wide boss at x = -20 and an 8-wide ball give -20 + 20 - 4 =
                    // -4.
                    bouncers[i].x = bossSprites[0].x
                            + bossSprites[0].frames[bossSprites[0].frame][2] / 2
                            - bouncers[i].frames[bouncers[i].frame][2] / 2;
                    bouncers[i].y = bossSprites[0].y
                            + bossSprites[0].frames[bossSprites[0].frame][3] / 2
                            - bouncers[i].frames[bouncers[i].frame][3] / 2;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
