import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Canvas that runs its own frame loop and draws the intro, title, menu, about, help and score
 * screens, each loading its images lazily on first use.
 */
public class GameCanvas extends Canvas implements Runnable {
    public static int SCREEN_WIDTH = 0;
    public static int SCREEN_HEIGHT = 0;

    private static final Font smallFont = Font.getFont(Font.FACE_SYSTEM,
                                                       Font.STYLE_PLAIN,
                                                       Font.SIZE_SMALL);
    // Data members
    private int frameTick = 0;
    private Image imgFlash;
    private Image imgHud;
    private Image imgBorder;
    private Image imgSky;
    private Image imgDown;
    private Image imgUp;
    private boolean running2;  /* when true, the loop skips updates and repaints */
    private String[] helpText; /* wrapped lines of the about/help text */
    private byte gamePhase;
    private int tick;
    private int frameCount2;
    private int lives;  /* text scroll position */
    public Graphics graphics;
    private Image back2Image;
    private Sprite back2Sprite;
    private Image imgBack;
    private Image imgMissile;
    private int curtainHeight;
    private int bonus;
    private Image imgPower;
    public static boolean running = true; /* shared */
    private Image imgTitle;
    private Sprite[] sprites;
    private int blinkCounter = 0;
    private Image imgLayer;
    private Sprite marker;
    private int[] charCodes;
    private int level = 1;
    int colorIndex = 0;

    /**
     * Frame loop: each pass may step the curtain animation and repaints, then sleeps for what is
     * left of a 100 ms frame. Setting the static running flag to false ends the thread after the
     * current pass.
     */
    public void run() {
        long tick1 = 0, tick2 = 0;
        while (running) {
            tick1 = System.currentTimeMillis();
            if (!running2) {
                // The curtain only advances while tick is 0. Each step takes 2 px from the top
                // strip and adds 2 to bonus, which shrinks the lower strip in drawCurtain.
                if ((curtainHeight > 0) && (tick == 0)) {
                    curtainHeight -= 2;
                    bonus += 2;
                }
        
                colorIndex ++;
                repaint();
                // Forces the pending paint to finish inside this pass, so the time measured below
                // includes drawing.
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
     * Loads "/<filename>.png" from the root of the application resources. On any failure it
     * returns null instead of throwing, so callers get null when the resource is missing.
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
     * Splash sequence driven by tick, one step per frame. Ticks 1–14 show the "m" image and ticks
     * 15–34 show "flash", both centred on white. At 100 ms frames that is about 1.4 s and 2 s.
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
            // and advances gamePhase.
            tick = 0;
            imgFlash = null;
            imgHud = null;
            gamePhase++;
        }
    }

    /**
     * Title screen: an animated three-frame sprite, the "back" image drawn twice, the "word" logo,
     * and a blinking prompt.
     */
    private void drawTitleScreen(Graphics g) {
        this.graphics.setColor(12, 10, 87);
        this.graphics.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
        
        if(back2Image == null){
            back2Image = loadImage("back2");
        }
        
        if(back2Sprite == null){
            try{
                // The "back2" sheet holds three frames side by side, so one frame is a third of
                // the image width. That width is used to centre the sprite horizontally.
                back2Sprite = new Sprite(back2Image, 3);
                back2Sprite.x = (SCREEN_WIDTH - back2Image.getWidth() / 3) / 2;
				back2Sprite.y = SCREEN_HEIGHT / 2 - back2Image.getHeight() / 2;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        if (back2Sprite != null) {
            // Cycles frames 0, 1, 2, advancing one frame per repaint.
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
		// Wraps the counter back to 0 before it can overflow into negative values.
		if(blinkCounter == Integer.MAX_VALUE)
			blinkCounter = 0;
		// The prompt is visible for 4 frames and then hidden for 4. For example, counters 0–3 draw
		// it and 4–7 skip it.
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
        // -40, -20, 0, +20 and +40 from the vertical centre. frameTick (0–4) picks the highlighted
        // row, drawn in yellow, with a "*" 13 px to its left.
        clearLevelState();
        /* 选项菜单界面 */
        g.setColor(7, 11, 20);
        g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
        
        // frameCount2 selects what is shown: 0 is the menu, 1 is about, 2 is help and 3 is the
        // score list. Any other value draws only the background.
        if (frameCount2 == 0) {
            this.graphics.setFont(smallFont);
            this.graphics.setColor(100, 0, 0);
            switch (frameTick) {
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
            // Out-of-range frameTick values leave the menu without labels.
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
     * Builds the five-frame marker from imgMissile, which must already be loaded. Each frame is
     * 55×18 px at x = 0, stacked 21 px apart (y = 1, 21, 42, 63, 84). If construction throws,
     * marker stays null.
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
        // helpText is shared with the help screen and built only while null. Clear it with
        // resetResources when switching between about and help, or the text cached first is shown
        // on both.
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

        // Up to 9 lines are drawn from y = 30. lives holds the clamped scroll position returned,
        // so scrolling past either end sticks at the limit.
        lives = drawScrollText(helpText, 30, 9, lives, smallFont, true);
    }

    /**
     * Draws the help screen.
     */
    private void drawHelpScreen(Graphics g) {
        try {
            if(helpText == null) {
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

        lives = drawScrollText(helpText, 30, 9, lives, smallFont, true);
    }

    /* Show the scores */
    private void drawScoreScreen(Graphics g) {
        // loadScores must leave at least three entries in charCodes. The first three are listed as
        // ranks 1–3.
        this.loadScores();

        // use default font
        Font f = Font.getDefaultFont();
        this.graphics.setColor(255, 255, 255);
        this.graphics.drawString("积 分 排 行 榜", SCREEN_WIDTH / 2 - f.stringWidth("积 分 排 行 榜") / 2,
                            SCREEN_HEIGHT / 2 -f.getHeight() * 3,
                            this.graphics.TOP | this.graphics.LEFT);
        // The score rows use the width of "30秒" as a fixed anchor, so the x position does not
        // depend on the score's length.
        this.graphics.drawString("(1)    " + String.valueOf(charCodes[0]) + "  分",
                            SCREEN_WIDTH/2 - f.stringWidth("30秒") / 2 - 20,
                            SCREEN_HEIGHT / 2 - f.getHeight(), this.graphics.TOP | this.graphics.LEFT);
        this.graphics.drawString("(2)    " + String.valueOf(charCodes[1]) + "  分",
                            SCREEN_WIDTH/2 - f.stringWidth("30秒") / 2 - 20,
                            SCREEN_HEIGHT / 2 , this.graphics.TOP | this.graphics.LEFT);
        this.graphics.drawString("(3)    " + String.valueOf(charCodes[2]) + "  分",
                            SCREEN_WIDTH/2 - f.stringWidth("30秒") / 2 - 20,
                            SCREEN_HEIGHT / 2 + f.getHeight(), this.graphics.TOP | this.graphics.LEFT);
    }

    /**
     * Draws up to maxLines lines of message, starting at line displayTop, and returns the start
     * line after clamping. Callers store the result so the position stays in range.
     */
    private int drawScrollText(String[] message, int top, int maxLines,
                               int displayTop, Font f, boolean drawArrows){
        int SPACING = 2;
        int displayLine = displayTop;

        this.graphics.setFont(f);

        // Clamps the start line to 0 at the top. Otherwise there is text above, so the up arrow is
        // drawn, but only on the help screen (frameCount2 == 2).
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
        // Caps the start line at length - 3. For example, 20 lines allow a start of at most 17.
        // This check runs after the lower clamp and overrides it.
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
             // Row pitch is the small font height plus 2 px, whatever font f is passed in.
             this.graphics.drawString(message[i + displayLine], 5, top + i * (smallFont.getHeight() + SPACING),
                                this.graphics.TOP | this.graphics.LEFT);
        }

        return displayLine;
    }

    /**
     * Drops cached images, sprites and text so they are reloaded on their next draw. helpText must
     * be cleared here before the other text screen builds its own.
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
     * Places the marker at (35, 110) with the frame that matches the selected item. initMenuCursor
     * must have created marker first.
     */
    private void drawMenuCursor(Graphics g){
        this.graphics.setFont(smallFont);
            this.graphics.setColor(100, 0, 0);
            
            switch (frameTick) {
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
	 * Draws two black curtain strips. The top one is curtainHeight tall. The lower one starts at
	 * 80 + bonus and is 80 - bonus tall, so its bottom edge stays at y = 160. For example, bonus
	 * 10 gives y = 90 and height 70. The lower strip stops being drawn once bonus reaches 64.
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
