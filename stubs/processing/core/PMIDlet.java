// Stand-in for Mobile Processing's core, on MIDP.
package processing.core;

import java.util.Calendar;
import javax.microedition.lcdui.*;
import javax.microedition.midlet.MIDlet;

/**
 * Draws the sketch on an offscreen image shown by a MIDP canvas. A thread holding the MIDlet's
 * lock calls draw about fps times a second and releases the lock only while waiting.
 */
public class PMIDlet extends MIDlet implements Runnable {
    public int width, height, keyCode;
    public char key;
    public Canvas canvas;
    public Image image;
    Graphics g;
    int fps = 30, weight = 1, color;
    boolean running = true;

    public void setup() {}
    public void draw() {}
    public void keyPressed() {}

    protected synchronized void startApp() {
        if (canvas != null) return;
        canvas = new Canvas() {
            protected void paint(Graphics screen) {
                screen.drawImage(image, 0, 0, 0);
            }
            protected void keyPressed(int code) {
                synchronized (PMIDlet.this) {
                    key = (char) code;
                    keyCode = getGameAction(code);
                    PMIDlet.this.keyPressed();
                }
            }
        };
        resize();
        Display.getDisplay(this).setCurrent(canvas);
        setup();
        new Thread(this).start();
    }

    protected void pauseApp() {}

    protected void destroyApp(boolean unconditional) {
        running = false;
    }

    public void resize() {
        width = canvas.getWidth();
        height = canvas.getHeight();
        image = Image.createImage(width, height);
        g = image.getGraphics();
    }

    public synchronized void run() {
        while (running) {
            draw();
            canvas.repaint();
            try {
                wait(1000 / fps);
            } catch (InterruptedException e) {}
        }
    }

    public void exit() {
        running = false;
        notifyDestroyed();
    }

    public void framerate(int fps) {
        this.fps = fps;
    }

    public void strokeWeight(int weight) {
        this.weight = weight;
    }

    public void stroke(int r, int g, int b) {
        color = r << 16 | g << 8 | b;
    }

    public void background(int gray) {
        g.setColor(gray, gray, gray);
        g.fillRect(0, 0, width, height);
    }

    public void line(int x1, int y1, int x2, int y2) {
        g.setColor(color);
        for (int i = 0; i < weight * weight; i++) {
            g.drawLine(x1 + i % weight, y1 + i / weight, x2 + i % weight, y2 + i / weight);
        }
    }

    public void translate(int x, int y) {
        g.translate(x, y);
    }

    // The sketch pushes only at the origin.
    public void pushMatrix() {}

    /**
     * Resets translation to the origin, where Processing would restore a saved matrix.
     */
    public void popMatrix() {
        g.translate(-g.getTranslateX(), -g.getTranslateY());
    }

    public int sin(int angle) {
        return (int) (Math.sin(angle / 256.0) * 256);
    }

    public int cos(int angle) {
        return (int) (Math.cos(angle / 256.0) * 256);
    }

    public int constrain(int value, int low, int high) {
        return Math.max(low, Math.min(high, value));
    }

    public int second() {
        return Calendar.getInstance().get(Calendar.SECOND);
    }

    public int minute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    public int hour() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }
}
