import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas implements Runnable {

    /**
     * Read by every x position in loadLevel, so it must hold the real canvas width before the
     * first wave is built.
     */
    public static int screenWidth;
    /**
     * Font.getFont(0, 0, 8) is the system face, plain style, small size in MIDP terms.
     */
    private static final Font smallFont = Font.getFont(0, 0, 8);
    private byte phase;
    private int level = 1;
    private int bonus;
    /**
     * Records which difficulty branch last ran. Every branch but 8 sets it only when it actually
     * builds a wave.
     */
    private int difficulty2 = 1;
    private Image frontImage;
    private Sprite[] bullets;
    private Image backImage3;
    private int difficulty = 1;

    /**
     * Builds the enemy wave for the given difficulty and the current level into bullets. Nothing
     * is rebuilt while bullets is non-null, so the caller must set bullets to null before a new
     * wave can load. Values outside 1 to 8, 81 and 82 do nothing.
     */
    private void loadLevel(int difficulty) {
        // Any exception, including a failed image load, is printed and swallowed. loadImage runs
        // before bullets is assigned in each branch, so a load failure leaves bullets null and the
        // next call tries again.
        try {
            if (difficulty == 1) {
                if (bullets == null) {
                    // Set inside the null check, so a call that finds a wave already loaded leaves
                    // the recorded difficulty unchanged.
                    difficulty2 = 1;
                    // Levels 1 and 5 share a layout. A level outside 1 to 5 matches no branch and
                    // leaves bullets null.
                    if (level == 1 || level == 5) {
                        // frontImage is loaded only when it is null. An image left from an earlier
                        // wave is kept even if this branch would name a different file.
                        if (frontImage == null) {
                            frontImage = loadImage("f3");
                        }
                        bullets = new Sprite[5];
                        bullets[0] = new Sprite(frontImage, 1);
                        bullets[0].x = 4;
                        // Every start y is negative, so the wave begins above the visible area and
                        // enters in order of index. With a height of 10, the starts are -50, -80,
                        // -100, -120 and -140.
                        bullets[0].y = -5 * frontImage.getHeight();
                        bullets[0].speed = 4;
                        bullets[0].frame = 0;
                        bullets[1] = new Sprite(frontImage, 1);
                        // Each later sprite sits one image width further left of screenWidth / 8 -
                        // 25. With screenWidth 240 and width 20, x is 30 - 20 - 25 = -15, then
                        // -35, -55 and -75.
                        bullets[1].x = screenWidth / 8 - frontImage.getWidth() - 5 - 20;
                        bullets[1].y = -8 * frontImage.getHeight();
                        bullets[1].speed = 4;
                        bullets[1].frame = 0;
                        bullets[2] = new Sprite(frontImage, 1);
                        bullets[2].x = screenWidth / 8 - 2 * frontImage.getWidth() - 5 - 20;
                        bullets[2].y = -10 * frontImage.getHeight();
                        // The later three move at speed 3 instead of 4, so the gaps between them
                        // widen as they fall.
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
                        // Same columns as levels 1 and 5 but starting closer to the top edge, at
                        // -1, -3, -5, -7 and -9 image heights.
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
                        // The 2 passed here is the frame count for the "f7" strip, while "f3" is
                        // built with 1. A reused frontImage must match the frame count used here.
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
                        // The columns are measured from the right edge. Entries 3 and 4 start
                        // beyond screenWidth, so they begin off screen to the right.
                        bullets[0].x = screenWidth-frontImage.getWidth();
                        bullets[0].y = -frontImage.getHeight();
                        bullets[0].speed = 4;
                        bullets[0].kind = 3;
                        // Only entry 0 steps its own frame. Entries 1 to 4 below are computed from
                        // bullets[0].frame after entry 0 has been set, so they depend on entry 0
                        // being built first.
                        bullets[0].frame = (bullets[0].frame+1)%2;

                        bullets[1] = new Sprite(frontImage,2);
                        bullets[1].x = screenWidth-2*frontImage.getWidth();
                        // The extra -20 and -40 on entries 1 and 2 stagger them vertically beyond
                        // whole image heights.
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
                        // This layout adds -10 and -20 to the right-edge columns, spacing them
                        // slightly wider than in levels 1 and 4.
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
                    // All three level branches load the same "f4" file. The layout below runs for
                    // any level and relies on frontImage already being non-null.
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
                    // The x values are negative multiples of the width, so the wave starts left of
                    // the screen. dx is 5 here, opposite in sign to the -5 used in difficulty 7.
                    // With width 20, x runs -20, -40, -60, -100 and -140.
                    bullets[0].x = -frontImage.getWidth();
                    bullets[0].y = 3*frontImage.getHeight();
                    bullets[0].speed = 4;
                    bullets[0].dx = 5;
                    // The frame is taken modulo 6 to match the six frames passed to the
                    // constructor.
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
                    // This wave has only two sprites. Any code walking bullets must use
                    // bullets.length rather than assume five.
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
                        // "f2" is built with 3 frames and starts on frame 1, unlike the
                        // single-frame "f3" layout above.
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
                    // Only levels 1 to 3 choose an image. For levels 4 and 5, the layout below
                    // works only if frontImage is already loaded.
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
                    // Eight sprites in two kinds. Kind 5 is slower in the first two entries, at
                    // speed 1 and 3, and kind 2 is used for the paired rows at -6 and -9 heights.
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
                    // Centred on the whole image width. With screenWidth 240 and width 20, x is
                    // 110.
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
                    // Half the image width in from the right edge, less 10, so this sprite starts
                    // partly off the right side.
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
                    // Nine sprites in one column that alternates between two x values. With width
                    // 60, integer division gives 2*60/3 = 40 and 3*60/3 = 60.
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
                    // The gap from -8 to -14 heights splits the column into a group of six
                    // followed by a group of three.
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
                    // Seven frames. The x values advance by multiples of width / 7, so with width
                    // 70 they are 70, 100, 130, 160 and 180. The last step is two sevenths rather
                    // than three.
                    bullets[0] = new Sprite(frontImage,7);
                    bullets[0].x = frontImage.getWidth();
                    // All five start at one image height below the top, already on screen, unlike
                    // the other waves.
                    bullets[0].y = frontImage.getHeight();
                    bullets[0].speed = 4;
                    bullets[0].dx = -5;
                    bullets[0].frame = 0;

                    bullets[1] = new Sprite(frontImage,7);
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
                // Set before the null check, unlike every other branch, so it updates even when a
                // wave is already loaded.
                difficulty2 = 8;
                if (bullets==null){
                    if(frontImage==null){
                        frontImage = loadImage("f6");
                    }
                    bullets = new Sprite[11];
                    bullets[0] = new Sprite(frontImage,3);
                    // frontImage is taken as a strip of three cells, so width / 3 is one cell.
                    // With screenWidth 240 and width 54, a cell is 18 and the centre x is (240 -
                    // 18) / 2 = 111.
                    bullets[0].x = (screenWidth-frontImage.getWidth()/3)/2;
                    // Fixed pixel rows rather than multiples of the height. The rows at -200,
                    // -240, -300 and -360 hold 1, 2, 3 and 5 sprites, forming a widening wedge.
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
                    // Row three spaces its sprites two cells apart: 111 - 36, 111 and 111 + 36 in
                    // the example above.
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

                    // This runs after all eleven sprites exist and overwrites each sprite's frame
                    // rectangles, given as x, y, width and height, with fixed pixel cells for this
                    // image. If the image changes, these numbers must change with it.
                    for (int i=0;i< bullets.length;i++){
                        bullets[i].frameData[0][0] = 0; // first frame x
                        bullets[i].frameData[0][1] = 2; // first frame y
                        bullets[i].frameData[0][2] = 16; // first frame width
                        bullets[i].frameData[0][3] = 15; // first frame height



                        bullets[i].frameData[1][0] = 17; // second frame x
                        bullets[i].frameData[1][1] = 0; // second frame y
                        // The middle cell is wider and taller, at 18 by 18, than the outer two.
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
                    // The centre is computed from bullets[0].frameData[0][0] as the Sprite
                    // constructor left it. It must be read after bullets[0] is created, and every
                    // entry below reuses entry 0's value.
                    bullets[0].x = (screenWidth-bullets[0].frameData[0][0]) / 2;
                    bullets[0].y = -frontImage.getHeight();
                    bullets[0].speed = 4;
                    bullets[0].frame = 0;


                    bullets[1] = new Sprite(frontImage,1);
                    // Offsets of -30 and -60 on one side and +30 and +60 on the other, with the
                    // outer pairs starting higher, give a V shape around the centre.
                    bullets[1].x = (screenWidth-bullets[0].frameData[0][0]) / 2 - 30;
                    bullets[1].y = -3*frontImage.getHeight();
                    bullets[1].speed = 4;
                    bullets[1].frame = 0;


                    bullets[2] = new Sprite(frontImage,1);
                    bullets[2].x = (screenWidth-bullets[0].frameData[0][0]) / 2 - 60;
                    bullets[2].y = -5*frontImage.getHeight();
                    bullets[2].speed = 3;
                    bullets[2].frame = 0;



                    bullets[3] = new Sprite(frontImage,1);
                    bullets[3].x = (screenWidth-bullets[0].frameData[0][0]) / 2 + 30;
                    bullets[3].y = -3*frontImage.getHeight();
                    bullets[3].speed = 3;
                    bullets[3].frame = 0;


                    bullets[4] = new Sprite(frontImage,1);
                    bullets[4].x = (screenWidth-bullets[0].frameData[0][0]) / 2 + 60;
                    bullets[4].y = -frontImage.getHeight();
                    bullets[4].speed = 3;
                    bullets[4].frame = 0;




                }
            } else if (difficulty==82){
                if (bullets==null){
                    difficulty2 = 82;
                    if (frontImage==null){
                        frontImage = loadImage("f7");
                    }
                    bullets = new Sprite[5];
                    bullets[0] = new Sprite(frontImage,2);
                    // Same V layout as difficulty 81, but built from "f7" with 2 frames.
                    bullets[0].x = (screenWidth-bullets[0].frameData[0][0]) / 2;
                    bullets[0].y = -frontImage.getHeight();
                    bullets[0].speed = 4;
                    bullets[0].frame = 0;

                    bullets[1] = new Sprite(frontImage,2);
                    bullets[1].x = (screenWidth-bullets[0].frameData[0][0]) / 2 - 30;
                    bullets[1].y = -3*frontImage.getHeight();
                    bullets[1].speed = 4;
                    bullets[1].frame = 0;


                    bullets[2] = new Sprite(frontImage,2);
                    bullets[2].x = (screenWidth-bullets[0].frameData[0][0]) / 2 - 60;
                    bullets[2].y = -5*frontImage.getHeight();
                    bullets[2].speed = 3;
                    bullets[2].frame = 0;



                    bullets[3] = new Sprite(frontImage,2);
                    bullets[3].x = (screenWidth-bullets[0].frameData[0][0]) / 2 + 30;
                    bullets[3].y = -3*frontImage.getHeight();
                    bullets[3].speed = 3;
                    bullets[3].frame = 0;


                    bullets[4] = new Sprite(frontImage,2);
                    bullets[4].x = (screenWidth-bullets[0].frameData[0][0]) / 2 + 60;
                    bullets[4].y = -frontImage.getHeight();
                    bullets[4].speed = 3;
                    bullets[4].frame = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
