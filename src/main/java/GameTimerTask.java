import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;

/**
 * One frame of the game: moves it on, then asks for a repaint.
 */
public class GameTimerTask extends TimerTask {

    private MainCanvas mainCanvas;
    private Canvas canvas;

    public GameTimerTask(MainCanvas mainCanvas, Canvas canvas) {
        this.mainCanvas = mainCanvas;
        this.canvas = canvas;
    }

    public void run() {
        mainCanvas.Update();
        canvas.repaint();
    }
}
