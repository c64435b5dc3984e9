import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The main game display which responds to key presses and
 * fires off appropriate events in its own 'tick' typical of
 * game loops.
 */
public class GameScreen extends FullCanvas implements Runnable {

    // Milliseconds to sleep between screen refreshes, this is
    // proportional to the level
    private static int MILLIS_PER_TICK = 50;

    // Game font
    private static final Font GAMEFONT = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    // Level Value
    static int level;
    // Starting number of lifes
    static int lives;
    // Balls density
    static int balls_w;
    // track of the newest ball
    static int new_ball_pos;
    /**
     * All game state is static and shared with Ball. The constructor resets it, so only one game
     * can run at a time.
     */
    static boolean erase;
    // If player crash  set to be true
    static boolean crashed;
    // Pause
    static boolean pause = false;

    // Player position (drink)
    static int player_pos;

    // Score Table
    static int score;
    /**
     * Ticks since the last ball was added or removed. A new ball appears when it reaches balls_w.
     */
    static int step;
    /**
     * Points per glass; a bottle counts double.
     */
    static int score_multi;
    // balls catched
    static int b_catched;

    // Balls currently in play
    private final Vector balls;      //create Vector

    // Figures
    static Image playerImg;
    static Image bannerImg;
    // Reference to parent
    private final BeerHouse parent;
    // Game effects (incl. vibration)
    private final GameEffects gameEffects;

    /**
     * volatile so the loop in run() sees start() and stop() made from other threads.
     */
    private volatile Thread animationThread = null;

    public GameScreen(BeerHouse parent) {
        balls = new Vector();

        this.parent = parent;
        // score_multi starts equal to the start level, so starting at level 3 gives 3 points per
        // glass.
        level = parent.start_level;       //Start level
        balls_w = 8;     // ticks between new balls
        b_catched = 0;      //balls catched
        player_pos = 1;     //set player to left down
        score = 0;          //clear score
        score_multi = level;  //set score multiplier to level number
        lives = 3;          //set lives to 3
        crashed = false;      //no crash yet
        pause = false;      //a game quit while paused starts unpaused
        // The first Ball rerolls its track once if it rolls 2.
        new_ball_pos = 2;     //clear balls position

        gameEffects = makeGameEffects();

        try {
            bannerImg = Image.createImage("/pub.png");
            playerImg = Image.createImage("/man_l.png");
        } catch (IOException e) {
        }

        balls.addElement(new Ball());   //add new random Ball
    }

    /**
     * Start or resume the game by starting the animation thread.
     */
    synchronized void start() {
        // Each call makes a new thread. An older thread exits on its next loop check, because it
        // no longer equals animationThread.
        animationThread = new Thread(this);
        animationThread.start();
    }

    /**
     * Stop the game. This stops the animation thread from running
     * and clears the balls.
     */
    synchronized void stop() {
        // Indicate to the thread that it should stop itself
        animationThread = null;
        // A resumed game therefore continues with no balls until step reaches balls_w.
        balls.removeAllElements();
    }

    /**
     * The "game loop" thread which manages this game.
     */
    public void run() {
        // Obtain the reference to current thread
        final Thread currentThread = Thread.currentThread();
        try {
            while (currentThread == animationThread) {
                // Provide sanity to the thread with a sleep equatable
                // with the maximum FPS.
                long lastTime = System.currentTimeMillis();

                if (!pause) {
                    // If we are not pausing then tick the game loop once only
                    if (lives >= 0) {
                        tick();
                    }
                    repaint(0, 0, getWidth(), getHeight());
                    serviceRepaints();
                }

                long timeTaken = System.currentTimeMillis() - lastTime;
                // Frame pacing: at level 1 (200 ms), a 30 ms frame waits 170 ms. wait() releases
                // the monitor so synchronized start() and stop() can run.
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

    /**
     * Main logic of the game. This is executed once every 'tick' of
     * the sleeping game loop. Ticks should be used for such game logic
     * scenarios and not the paint or key(hint) events.
     */
    private synchronized void tick() {
        // The level determines the tick length and the spacing of new balls.
        switch (level) {
            // Levels above 7 match no case and keep the last values set. Catch thresholds can take
            // a game from level 3 up to 9.
            case 1:
                MILLIS_PER_TICK = 200;
                balls_w = 8;
                break;
            case 2:
                MILLIS_PER_TICK = 150;
                balls_w = 6;
                break;
            case 3:
                MILLIS_PER_TICK = 150;
                balls_w = 4;
                break;
            case 4:
                MILLIS_PER_TICK = 100;
                balls_w = 6;
                break;
            case 5:
                MILLIS_PER_TICK = 140;
                balls_w = 4;
                break;
            case 6:
                MILLIS_PER_TICK = 160;
                balls_w = 3;
                break;
            case 7:
                MILLIS_PER_TICK = 140;
                balls_w = 3;
                break;
        }

        // Animate each ball accordingly
        for (int i = 0; i < balls.size(); i++) {
            Ball ball = (Ball) balls.elementAt(i);
            ball.tick();
            // Only endstatus 2 and 3 are removed. A broken ball (1) stays until Ball.draw turns it
            // into 2.
            if (ball.endstatus > 1) {
                // ball.endstatus= empty,broken,flying out of panic,catched
                if (ball.endstatus == 2) {
                    if (ball.status != 7) {
                        crashed = true;
                    }
                } else {
                    crashed = false;
                }
                balls.removeElementAt(i);
                i--;    // the next ball moved into index i and is ticked next
                // Resetting step after a removal delays the next new ball.
                step = 0;
                if (crashed) {
                    crashed = false;
                    gameEffects.vibra();
                    try { // wait for 1 second
                        // Pauses the game for one second after a crash. The wait releases the
                        // monitor while it lasts.
                        wait(1000);
                    } catch (InterruptedException ie) {
                    }
                    // Reaching zero lives after a crash turns into -1, which paint() treats as
                    // game over.
                    if (lives == 0) {
                        lives = -1;
                    }
                }
            }
            // Once lives hits 0, the remaining balls are not ticked this round.
            if (lives == 0) {
                break;
            }
        }

        step += 1;
        // At level 1 a ball appears every 8 ticks × 200 ms = 1.6 s.
        if (step == balls_w) {
            balls.addElement(new Ball());    // add new ball
            step = 0;
        }
    }

    public void paint(Graphics g) {
        // lives == -1 is the game-over state.
        if (lives == -1) {
            // game over
            gameover(g);
        } else if (pause) {
            // pause
            drawPause(g);
        } else {
            drawGame(g);
        }
    }

    /**
     * Update the current screen of the game.
     */
    private synchronized void drawGame(Graphics g) {
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);
        // Clear screen
        g.setColor(255, 255, 255);
        g.fillRect(0, 0, getWidth(), getHeight());

        g.setFont(GAMEFONT);
        g.setColor(183, 56, 17);
        // Information in the top

        g.drawImage(bannerImg, 0, 0, Graphics.LEFT | Graphics.TOP);
        // HUD text positions are fixed pixel offsets over the pub.png banner.
        g.drawString(level + "", 23, 11, Graphics.LEFT | Graphics.TOP);
        g.drawString(" " + score, 60, 11, Graphics.RIGHT | Graphics.TOP);
        g.drawString(" " + lives, 74, 11, Graphics.RIGHT | Graphics.TOP);

        // Player image
        switch (player_pos) {
            case 0:
                dg.drawImage(playerImg, 36, 32, Graphics.LEFT | Graphics.TOP, 0);
                break;
            case 1:
                dg.drawImage(playerImg, 36, 51, Graphics.LEFT | Graphics.TOP, 0);
                break;
            case 2:
                dg.drawImage(playerImg, 44, 32, Graphics.LEFT | Graphics.TOP, DirectGraphics.FLIP_HORIZONTAL);
                break;
            case 3:
                dg.drawImage(playerImg, 44, 51, Graphics.LEFT | Graphics.TOP, DirectGraphics.FLIP_HORIZONTAL);
                break;
        }

        // Draw beers
        for (int i = 0; i < balls.size(); i++) {
            Ball ball = (Ball) balls.elementAt(i);
            ball.draw(g);
        }
    }

    void drawPause(Graphics g) {
        g.setFont(GAMEFONT);
        g.setColor(0, 0, 0);
        g.fillRect(getWidth() / 2 - 22, getHeight() / 2 - 15, 44, 22);
        g.setColor(255, 255, 128);
        g.drawRect(getWidth() / 2 - 22, getHeight() / 2 - 15, 44, 22);
        g.drawString("Pause", getWidth() / 2, getHeight() / 2 - 10, Graphics.HCENTER | Graphics.TOP);
    }

    /**
     * Handle key presses and releases. Note that this may not be with the same
     * key.
     */
    public void keyPressed(int keyCode) {
        // Keys 1, 4, 3 and 6 map to player_pos 0..3, in the same order as the Ball tracks.
        switch (keyCode) {
            case KEY_NUM0:
                // Request the parent controller to quit
                stop();
                parent.gameScreenQuitRequest();
                break;
            case KEY_NUM1:
                player_pos = 0;
                break;
            case KEY_NUM4:
                player_pos = 1;
                break;
            case KEY_NUM3:
                player_pos = 2;
                break;
            case KEY_NUM6:
                player_pos = 3;
                break;
            case KEY_NUM5:
                // With no lives left, key 5 quits to the start screen instead of toggling pause.
                if (lives <= 0) {
                    stop();
                    parent.gameScreenQuitRequest();
                } else if (!pause) {
                    pause = true;
                } else {
                    pause = false;
                }
                break;
        }

        // No repaint once lives is 0 or below, so the game-over screen is not redrawn by key
        // presses.
        if (lives > 0) {
            repaint(0, 0, getWidth(), getHeight());
            serviceRepaints();
        }
    }

    // GAME OVER screen
    void gameover(Graphics g) {
        // Called from paint(). stop() ends the run() loop after this frame.
        Records record = new Records();
        stop();
        // Slow loop
        MILLIS_PER_TICK = 1000;
        // Update top score
        int top_score = record.top_score(score);
        g.setFont(GAMEFONT);
        g.setColor(183, 56, 17);
        g.fillRect(0, 0, getWidth(), getHeight());
        // Show top score
        if (score > top_score) {
            g.setColor(255, 0, 0);
            g.drawString("New Record!", getWidth() / 2, 40, Graphics.HCENTER | Graphics.TOP);
            top_score = score;
        }
        // Show game info
        g.setColor(0, 128, 255);
        g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        g.drawString("Game Over", getWidth() / 2, 5, Graphics.HCENTER | Graphics.TOP);
        g.drawString("Your Score: " + score, 8, 17, Graphics.LEFT | Graphics.TOP);
        g.drawString("Top Score : " + top_score, 8, 27, Graphics.LEFT | Graphics.TOP);
        g.drawString("Press <0>", getWidth() / 2, getHeight() - 2, Graphics.HCENTER | Graphics.BOTTOM);
    }

    /**
     * Creates Nokia game effects when the Nokia device control API is
     * available, otherwise plain game effects.
     */
    private static GameEffects makeGameEffects() {
        // Checks for the Nokia API by name first. Any exception, including a missing class or
        // failed instantiation, falls back to plain GameEffects.
        GameEffects effects;
        try {
            Class.forName("com.nokia.mid.ui.DeviceControl");
            Class effectsClass = Class.forName("NokiaGameEffects");
            effects = (GameEffects) effectsClass.newInstance();
        } catch (Exception ex) {
            effects = new GameEffects();
        }
        return effects;
    }
}
