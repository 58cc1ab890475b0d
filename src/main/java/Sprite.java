import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A picture strip of frames side by side, with a position, a speed and the counters that
 * GameCanvas keeps on its planes, shots, items and bosses.
 */
public class Sprite {

    private Image image;

    // 每帧在图中的区域 {x, y, 宽, 高}
    public int[][] frames;
    public int[][] frameData;

    public int x;
    public int y;
    public int dx;
    public int dy;
    // 没有 dx 和 dy 时向下移动的速度
    public int speed;
    public int frame;
    // 只有激活的精灵才绘制
    public boolean active = true;
    public int counter;
    public int state;
    public int done;
    public int shotFrame;

    public int kind;
    public int layer;
    public int type;
    public int lives;
    public int hitWidth;
    public int hitHeight;
    public int damageLevel;
    public int damageStep;
    public int damageFrom;
    public int damageTo;
    public int timer;
    public int range;
    public int limit;

    /**
     * Splits the strip into count equal frames of the full image height. Integer division drops
     * leftover columns: a 100 px strip with 3 frames gives 33 px frames at x 0, 33 and 66. A count
     * of zero throws.
     */
    public Sprite(Image image, int count) {
        this.image = image;
        int w = image.getWidth() / count;
        frames = new int[count][];
        for (int i = 0; i < count; i++) {
            frames[i] = new int[] { i * w, 0, w, image.getHeight() };
        }
        // frameData holds the same array as frames, so a change through either is seen through
        // both.
        frameData = frames;
    }

    public void update() {
        // speed is used only while both dx and dy are zero. Any non-zero velocity moves the sprite
        // instead of it.
        if (dx == 0 && dy == 0) {
            y += speed;
        } else {
            x += dx;
            y += dy;
        }
    }

    public void draw(Graphics g) {
        if (active) {
            int[] f = frames[frame];
            g.drawRegion(image, f[0], f[1], f[2], f[3], 0, x, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    public void paint(Graphics g) {
        draw(g);
    }

    /**
     * Box test on the two current frames' widths and heights, not hitWidth or hitHeight, and
     * active is not checked. Boxes that only touch at an edge do not collide.
     */
    public boolean collides(Sprite other) {
        int[] f = frames[frame];
        int[] o = other.frames[other.frame];
        return x < other.x + o[2] && other.x < x + f[2] && y < other.y + o[3] && other.y < y + f[3];
    }

    public boolean collidesWith(Sprite other) {
        return collides(other);
    }
}
