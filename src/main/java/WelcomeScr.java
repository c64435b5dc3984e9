/*
 * Shows a timed splash screen: a thread repaints every 250 ms, paint shows one centered image on
 * black for the first 500 ms and the logo on white after that, and after 2000 ms the loop calls
 * stop, which ends the thread, drops both images and asks the parent MIDlet for the start screen.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class WelcomeScr extends FullCanvas implements Runnable {

    private static int MILLIS_PER_TICK = 250;
    private final BeerHouse parent;

	static Image logoImg;
    static Image upImg;

    /**
     * The loop runs only while this holds its own thread; stop clears it so the loop exits after
     * its current pass.
     */
    private volatile Thread animationThread = null;

    // true,if this canvas should repaint itself
    private boolean animate = true;
    private long ScrTime;
    private long startScrTime;


    public WelcomeScr(final BeerHouse parent) {

        // Store reference to parent
        this.parent = parent;
        logoImg = createImage("/pub1.png");
        upImg = createImage("/upmobile.png");

        // Both timings count from construction, not from start.
        ScrTime = 2000;
        startScrTime = System.currentTimeMillis();
    }

    synchronized void start() {
        animationThread = new Thread(this);
        animationThread.start();
    }

    synchronized void stop() {
        // Indicate to the thread that it should stop itself
        animationThread = null;
        upImg = null;
        logoImg = null;
        parent.splashScreenDoneRequest();
    }

    public void run() {
        final Thread currentThread = Thread.currentThread();
        try {
            while (currentThread == animationThread) {
                // Provide sanity to the thread with a sleep equatable
                // with the maximum FPS.
                long lastTime = System.currentTimeMillis();
                // After stop the same pass still repaints, so paint must cope with images already
                // set to null.
                if (lastTime >= startScrTime + ScrTime) {
                    stop();
                }

                if (animate) {
                    repaint();
                    serviceRepaints();
                }
                long timeTaken = System.currentTimeMillis() - lastTime;
                // Waits only the rest of the 250 ms period; a pass taking longer skips the wait.
                if (timeTaken < MILLIS_PER_TICK) {
                    synchronized (this) {
                        wait(MILLIS_PER_TICK - timeTaken);
                    }
                }
            }
        } catch (InterruptedException ie) {
            // Just exit the thread.
        }
    }

    private synchronized void tick() {
    }


    public void paint(Graphics g) {
        long nowTime = System.currentTimeMillis();
        if (nowTime - startScrTime < 500) {
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, getWidth(), getHeight());
            if (upImg != null) {
                g.drawImage(upImg, getWidth() / 2, getHeight() / 2,
                        Graphics.HCENTER | Graphics.VCENTER);
            }
        } else {
            g.setColor(255, 255, 255);
            g.fillRect(0, 0, getWidth(), getHeight());
            if (logoImg != null) {
                g.drawImage(logoImg, 0, 0, Graphics.LEFT | Graphics.TOP);
            }
        }
    }

    private Image createImage(String filename) {
        Image image = null;
        try {
            image = Image.createImage(filename);
        } catch (IOException e) {
            // A missing resource yields null, which paint skips.
            image = null;
        }
        return image;
    }
}
