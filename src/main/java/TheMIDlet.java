/*
 * Starts the game: the constructor keeps the running instance in a static field, startApp shows a
 * single GameCanvas, and destroyApp clears GameCanvas.running to end the frame loop.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

// 手机启动的 MIDlet，显示游戏画面
public class TheMIDlet extends MIDlet {

    public static TheMIDlet midlet;

    private GameCanvas canvas;

    public TheMIDlet() {
        // Kept so that the static quitApp can reach this instance.
        midlet = this;
    }

    protected void startApp() {
        // 只创建一个画面
        if (canvas == null) {
            canvas = new GameCanvas();
        }
        Display.getDisplay(this).setCurrent(canvas);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        // 结束 run() 的帧循环
        GameCanvas.running = false;
    }

    // 退出游戏
    public static void quitApp() {
        // destroyApp runs first, so the loop flag is cleared before the platform is told the
        // MIDlet has ended.
        midlet.destroyApp(true);
        midlet.notifyDestroyed();
    }
}
