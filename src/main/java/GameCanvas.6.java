import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GameCanvas extends Canvas implements Runnable {

	public static int screenWidth; // Ancho de la pantalla
	public static int screenHeight; // Alto de la pantalla

	public Graphics graphics;
	private Sprite boss;
	private byte phase;
	private int frameCount;
	private boolean paused = false;
	int landedUpper = 0;
	private Image backImage;
	private Image backImage2;
	private Image backImage3;

	int landedLower = 0;
	private int difficulty = 1;
	private int difficulty2 = 1;

	private int level = 1;
	private int score = 0;
	private Image digitsImage;
	private int ammo = 3;
	private Sprite cursor;
	private Sprite player;
	private Sprite[] bouncers;
	private Sprite[] baseTiles;
	private Sprite[] bullets;
	private Sprite[] chainSpritesB;
	private Image bombImage;
	private Sprite[] enemies;
	private int[][] layout;
	private int[][] bossMap;
	private int[][] crossOffsets;
	int pauseTicks = 0;
	int colIndex = 0;
	private Sprite anchor;
	private Sprite[] bossMinions;
	private boolean bonusDone = false;
	private Image hudImage;
	private Image lifeImage;
	private Image levelImage;
	private int lives = 3;
	private boolean invulnerable = false;
	private int combo = 0;
	private Thread gameThread;
	private static int keyFire;
	private Image goalImage;
	private static int frameCounter;
	private int frameCount2;
	private int introTimer = 0;
	private int[] goalPaths;
	private static int keyDown;

	/**
	 * Each enemy falls at a fixed 2 pixels per frame because dy is reset to 2 on every call,
	 * whatever was set before.
	 */
	private void updateEnemies() {
		if (enemies != null) {
			for (int i = 0; i < enemies.length; i++) {
				// Once an enemy passes 5 pixels below the bottom edge it wraps to just above the
				// top. It is placed 10 pixels plus its own frame height above the top, so it
				// re-enters fully hidden.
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
	 * Draws the score as five digits at x = 3, 15, 27, 39 and 51, a 12-pixel step. Only the last
	 * five digits show, because each place is taken modulo 10. For example, 12345 shows as
	 * 1,2,3,4,5 and 420 shows as 0,0,4,2,0. Negative scores draw nothing.
	 */
	private void drawScore() {
		// The digit sprite is built once, on first use, and then reused every frame. Frame n holds
		// the clip of digit n, so the digit value is used directly as the frame index.
		if (boss == null) {
			try {
				// Recortes de los dígitos 0-9 dentro de la imagen
				boss = new Sprite(digitsImage, 10);
				boss.frames[0][0] = 0;
				boss.frames[0][1] = 0;
				boss.frames[0][2] = 10;
				boss.frames[0][3] = 12;

				// The clip for digit 1 is narrower (6 px) than the others (10 px). The later clips
				// therefore start at uneven offsets.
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
		// With a non-negative score every digit is at least zero, so each column is painted on
		// every frame, leading zeros included.
		if (boss != null && score >= 0) {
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
	 * Icons are laid out from the right edge leftward. Each one sits width-1 pixels left of the
	 * previous, so neighbours overlap by one pixel. Lives go on row y=5 and bombs on row y=20. A
	 * zero or negative count draws no icons.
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
	 * Centres three consecutive chain sprites, index to index+2, on the anchor point and gives
	 * them all the same frame. The caller must keep index+2 inside chainSpritesB. The spawn loops
	 * keep to this by stopping at length-2.
	 */
	private void placeProjectiles(int index, int anchorX, int anchorY, int imgIndex) {
		if (bullets != null && chainSpritesB != null) {
			// The centring uses the frame the sprite holds before imgIndex is assigned below.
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
	 * Spawn patterns depend on difficulty2. Mode 2 fires a single falling shot. Modes 3, 4 and 7
	 * fire crosses of four. Mode 5 fires a two-shot fan. A random active bullet is chosen as the
	 * source, and only one that lies fully on screen can fire.
	 */
	private void spawnProjectiles() {
	    Random rand = new Random();
	    if (bullets != null && chainSpritesB != null) {
			for (int i = 0; i < chainSpritesB.length - 2 ; i++) { 
			    int r = Math.abs(rand.nextInt()) % bullets.length;
		
			    // There is a 1-in-100 chance per free slot, and the break limits this to at most
			    // one new shot per frame.
			    if (bullets[r].active && !chainSpritesB[i].active &&
			        bullets[r].x >= 0 && bullets[r].x <= (screenWidth - bullets[r].frames[bullets[r].frame][2]) &&
			        bullets[r].y >= 0 && bullets[r].y <= (screenHeight - bullets[r].frames[bullets[r].frame][3]) &&
			        Math.abs(rand.nextInt()) % 100 == 0 
			        && difficulty2 == 2) {
		
			        placeProjectiles(i,
			            bullets[r].x + bullets[r].frames[bullets[r].frame][2] / 2,
			            bullets[r].y + bullets[r].frames[bullets[r].frame][3] / 2,
			            bullets[r].shotFrame);
			        chainSpritesB[i].active = true;
			        // Only the first of the three placed sprites is activated, so this mode yields
			        // one shot moving straight down at 8 px per frame.
			        chainSpritesB[i].dy  = 8;
			        break;
			    }
		    }

		    // Distribución de proyectiles en cruz, en grupos de cuatro
		for (int i = 0; i < chainSpritesB.length / 4 && (difficulty2 == 3 || difficulty2 == 4 || difficulty2 == 7 ); i++) {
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

			// Chance is 1 in 50 per free slot. Slots i+1 and i+2 become active, and slot i stays
			// inactive. Both fall at 10 px per frame while drifting 2 px left and right.
			if (difficulty2 == 5) {
				// Dos proyectiles en abanico, uno a cada lado
				for (int i = 0; i < chainSpritesB.length - 2 ; i++) { 
				    int r = Math.abs(rand.nextInt()) % bullets.length;
			
				    if (bullets[r].active && !chainSpritesB[i].active &&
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
	
	/**
	 * Positions one chain sprite and sets its frame and velocity. It does nothing until both
	 * bullets and chainSpritesB exist.
	 */
	private void setSpawnState(
		int index,
		int x,
		int y,
		int spriteVoid,
		int dirX,
		int dirY
	) {
		if (bullets == null || chainSpritesB == null) {
			return;
		}
	
		chainSpritesB[index].x     = x;
		chainSpritesB[index].y     = y;
		chainSpritesB[index].frame  = spriteVoid;
	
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
			if (anchor == null || bossMinions == null) {
				return;
			}
		
			bossMinions[index].x     = x;
			bossMinions[index].y     = y;
		
			
			bossMinions[index].dx  = dirX;  // dirección X
			bossMinions[index].dy = dirY;  // dirección Y
		}

	/**
	 * Centres every inactive minion on the anchor and gives it the velocity from layout[i]. This
	 * requires layout to have at least as many rows as bossMinions. It waits until the anchor's
	 * bottom edge is below y=8.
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
	 * Identical in effect to attachLowerTiles.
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
	 * landedLower grows by one per active idle minion on each frame. When it first equals the
	 * group size, colIndex latches to 1 and the whole group starts moving together. Once any
	 * minion passes 80 px below the screen, the group, its layout and the counters are dropped and
	 * a new group is spawned.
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

	private void setUpperTile(int index, int x, int y, int dirX, int dirY) {
		if (baseTiles == null || bouncers == null) {
			return;
		}

		bouncers[index].x = x;
		bouncers[index].y = y;

		bouncers[index].dx = dirX; // dirección X
		bouncers[index].dy = dirY; // dirección Y
	}

	/**
	 * Each inactive bouncer is attached to a randomly chosen base tile. It is centred on that tile
	 * and given the velocity in bossMap[i]. A bouncer is skipped this frame if the chosen tile is
	 * inactive or its bottom edge is not yet below y=5.
	 */
	private void attachUpperTiles() {
	    if (baseTiles == null || bouncers == null) return;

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
	 * This follows the same latch as the lower group. landedUpper reaching the group size sets
	 * pauseTicks to 1, which lets the bouncers move. Passing 60 px below the screen rebuilds them
	 * through initSprites and clears both counters.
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
	 * The pickup check runs before the move. The bounds test after the move drops any shot whose
	 * position has left the screen area.
	 */
	private void updateProjectiles() {
		if (chainSpritesB != null) {
			for (int i = 0; i < chainSpritesB.length; i++) {
				if (chainSpritesB[i].active) {

				checkPickup(i);	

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
	 * After the last life is lost, combo acts as a tick counter driving the game-over sequence.
	 * Ticks 1 to 11 animate the cursor on the player. Ticks 12 to 19 show the game-over image, and
	 * scores are saved on tick 14. Ticks 20 to 48 show the ranking. Tick 49 resets the game and
	 * the intro state.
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
				// The image is released so that a fresh copy is loaded on the next game over.
				hudImage = null;
				drawRanking();
			} else if (combo > 48) {
				combo = 0;
				resetGame();
				paused = false;
				phase = 0;
				frameCount2 = 0;
				introTimer = 0;

			}

		}

	}

	/**
	 * A cursor frame of -1 hides the cursor. The frame steps up for the first two calls (animCount
	 * 0 and 1). After that it steps down and wraps from 0 back to 2. The cursor is kept centred on
	 * the player's current frame.
	 */
	private void moveCursor() {
		if (cursor.frame != -1) {
			if (cursor.animCount < 2) {
				cursor.frame++;
				cursor.animCount++;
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



}
