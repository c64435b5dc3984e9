import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/**
 * Top-level MIDlet for the game. This MIDlet also
 * acts as the controller in typical MVC-style.
 */
public class BeerHouse extends MIDlet {

    // Game screen.
    private GameScreen game = null;

    public boolean sound_yes = false;

    /**
     * Cycled 1..3 by StartScreen and copied into GameScreen.level for each new game.
     */
    public int start_level = 1;

    @Override
    public void startApp() {
        // On first start show the splash screen; otherwise restore the
        // current screen and resume the game if it was being shown.
        Displayable current = Display.getDisplay(this).getCurrent();
        // getCurrent() is null only on the first start, before any screen was set.
        if (current == null) {
            WelcomeScr welcomeScr = new WelcomeScr(this);
            Display.getDisplay(this).setCurrent(welcomeScr);
            welcomeScr.start();
        } else {
            Display.getDisplay(this).setCurrent(current);
            // pauseApp stopped the game thread, so it is restarted only if the game is the visible
            // screen. stop() also emptied its balls.
            if (game != null && current == game) {
                game.start();
            }
        }
    }

    /**
     * Stop the game when the MIDlet is paused.
     */
    public void pauseApp() {
        if (game != null) {
            game.stop();
        }
    }

    @Override
    public void destroyApp(boolean unconditional) {
        if (game != null) {
            game.stop();
        }
    }

    void exitRequested() {
        destroyApp(false);
        notifyDestroyed();
    }

    void splashScreenDoneRequest() {
        Display.getDisplay(this).setCurrent(new StartScreen(this));
    }

    /**
     * Dropping the reference keeps a later startApp from restarting a game that was quit.
     */
    void gameScreenQuitRequest() {
        game = null;
        Display.getDisplay(this).setCurrent(new StartScreen(this));
    }

    void instructionsScreenBackRequest() {
        Display.getDisplay(this).setCurrent(new StartScreen(this));
    }

    void gameOverBackRequest() {
        Display.getDisplay(this).setCurrent(new StartScreen(this));
    }

    void startScreenNewGameRequest() {
        // The thread starts before the canvas is shown; run() repaints regardless.
        game = new GameScreen(this);
        game.start();
        Display.getDisplay(this).setCurrent(game);
    }

    void startScreenInstructionsRequest() {
        Display.getDisplay(this).setCurrent(new InstructionsScreen(this));
    }

    void recordScreenRequest() {
        Display.getDisplay(this).setCurrent(new RecordScreen(this));
    }

    // Clear all objects
    void startScreenExitRequest() {
        // Emptied on exit.
        balls.removeAllElements();
        destroyApp(false);
        notifyDestroyed();
    }

    // Cleared on exit
    public final Vector balls = new Vector();

}
