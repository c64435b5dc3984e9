/*
 * Each test starts BeerHouse headless and drives it by the same calls a phone makes: it selects
 * menu items, presses keys and polls the display until the expected screen appears. Private game
 * state such as the beer list, a beer's dx and track, and the private tick method is reached
 * through reflection. GameScreen keeps level, score, lives and pause in static fields, so
 * assertions read them from the class. Most helpers first wait for the StartScreen, so each step
 * must return the game to the menu before the next choose call.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts BeerHouse in MicroEmulator with no window, as the phone starts it, for each test, and
 * goes through its screens as a player does.
 */
public class BeerHouseTest {

    // The keys that put the drinker on Ball tracks 0..3
    private static final int[] KEYS = {Canvas.KEY_NUM1, Canvas.KEY_NUM4, Canvas.KEY_NUM3, Canvas.KEY_NUM6};

    private BeerHouse midlet;
    private Displayable first;
    private Command back;

    @Before
    public void launch() throws Exception {
        // Records are kept in memory, and the game classes load from the test's own class path.
        Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "BeerHouse"});
        midlet = (BeerHouse) MIDletBridge.getCurrentMIDlet();
        first = waitFor(Displayable.class);
        // Passed straight to the commandAction of the instructions and record screens, as if the
        // player had pressed Back.
        back = new Command("Back", Command.BACK, 1);
    }

    @After
    public void close() {
        midlet.destroyApp(true);
    }

    @Test
    public void launchShowsSplashThenMenu() throws Exception {
        assertTrue(first instanceof WelcomeScr);
        // Menu indexes used below: 0 new game, 1 start level, 2 instructions, 3 top score, 4 exit.
        assertEquals(5, waitFor(StartScreen.class).size());
    }

    @Test
    public void startLevelCyclesAndNewGameStartsThere() throws Exception {
        StartScreen menu = waitFor(StartScreen.class);
        assertEquals("Start Level 1", menu.getString(1));
        // Starting from level 1, four selections show 2, 3, 1, 2, so the level wraps after 3 and
        // the game then starts on level 2.
        String[] shown = {"Start Level 2", "Start Level 3", "Start Level 1", "Start Level 2"};
        for (int i = 0; i < shown.length; i++) {
            choose(1);
            assertEquals(shown[i], menu.getString(1));
        }
        choose(0);
        GameScreen game = waitFor(GameScreen.class);
        assertEquals(2, GameScreen.level);
        serve(game, 0, true);
        // A caught glass scores 2 on level 2 but only 1 on level 1 (checked below).
        assertEquals(2, GameScreen.score);
    }

    @Test
    public void playScoresPausesLosesLivesAndQuits() throws Exception {
        // The beer after one that leaves the game still moves in that tick
        GameScreen board = new GameScreen(midlet);
        ((Ball) balls(board).elementAt(0)).endstatus = 3;
        Ball after = new Ball();
        balls(board).addElement(after);
        Method tick = GameScreen.class.getDeclaredMethod("tick");
        tick.setAccessible(true);
        tick.invoke(board);
        // After one tick, the beer added behind the ended one has a dx of 1.
        assertEquals(1, ((Integer) field(after, "dx")).intValue());

        choose(0);
        GameScreen game = waitFor(GameScreen.class);
        serve(game, 0, true);
        assertEquals(1, GameScreen.score);
        serve(game, 3, true);
        // A caught bottle adds 2, taking the score from 1 to 3.
        assertEquals(3, GameScreen.score);

        game.keyPressed(Canvas.KEY_NUM5);
        // Waits before dx is read, so the reading is taken after the pause has begun.
        Thread.sleep(300);
        Ball ball = nextBall(game);
        int dx = ((Integer) field(ball, "dx")).intValue();
        Thread.sleep(600);
        assertEquals(dx, ((Integer) field(ball, "dx")).intValue());
        game.keyPressed(Canvas.KEY_NUM5);
        Thread.sleep(600);
        assertTrue(((Integer) field(ball, "dx")).intValue() > dx);

        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The DeviceControl replacement prints a vibra line, so the captured output counts the
        // vibrations.
        System.setOut(new PrintStream(printed, true));
        try {
            ball = serve(game, 0, false);
            // One missed beer takes the lives from 3 to 2.
            assertEquals(2, GameScreen.lives);
            while (balls(game).contains(ball)) {
                Thread.sleep(10);
            }
            // Leaves time for any further vibra lines before the count is taken.
            Thread.sleep(200);
        } finally {
            System.setOut(out);
        }
        assertEquals(1, printed.toString().split("vibra").length - 1);

        gameOver(game);
        assertEquals(3, GameScreen.score);
        // Key 0 leaves the game, so the next choose finds the menu.
        game.keyPressed(Canvas.KEY_NUM0);

        // A game quit while paused leaves the next one unpaused
        choose(0);
        game = waitFor(GameScreen.class);
        game.keyPressed(Canvas.KEY_NUM5);
        game.keyPressed(Canvas.KEY_NUM0);
        choose(0);
        waitFor(GameScreen.class);
        // pause is static, so it would otherwise carry over into the new game.
        assertFalse(GameScreen.pause);
    }

    @Test
    public void topScoreKeepsTheBestGame() throws Exception {
        choose(0);
        GameScreen game = waitFor(GameScreen.class);
        serve(game, 3, true);
        gameOver(game);
        game.keyPressed(Canvas.KEY_NUM0);
        // A single bottle on level 1 scores 2, and the second game scores 0 without replacing that
        // record.
        assertEquals("2", topScore());

        choose(0);
        game = waitFor(GameScreen.class);
        gameOver(game);
        game.keyPressed(Canvas.KEY_NUM0);
        assertEquals("2", topScore());
    }

    @Test
    public void pauseAppStopsTheGameAndStartAppResumesIt() throws Exception {
        choose(0);
        GameScreen game = waitFor(GameScreen.class);
        midlet.pauseApp();
        Thread.sleep(2000);
        // Two seconds is enough for all beers in flight to leave once the game stops.
        assertTrue(balls(game).isEmpty());
        midlet.startApp();
        nextBall(game);
    }

    @Test
    public void instructionsGoBackAndExitEnds() throws Exception {
        choose(2);
        InstructionsScreen help = waitFor(InstructionsScreen.class);
        assertTrue(((StringItem) help.get(0)).getText().startsWith("Up Left-1"));
        help.commandAction(back, help);
        choose(4);
        // Waits up to 100 × 20 ms for the emulator to drop the MIDlet.
        for (int i = 0; MIDletBridge.getCurrentMIDlet() == midlet; i++) {
            assertTrue("BeerHouse still runs", i < 100);
            Thread.sleep(20);
        }
    }

    private <T> T waitFor(Class<T> screen) throws Exception {
        // Polls every 20 ms, 250 times, so a screen gets about five seconds to appear.
        for (int i = 0; i < 250; i++) {
            Displayable current = Display.getDisplay(midlet).getCurrent();
            if (screen.isInstance(current)) {
                return screen.cast(current);
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no " + screen.getName() + " on screen");
    }

    private void choose(int item) throws Exception {
        StartScreen menu = waitFor(StartScreen.class);
        menu.setSelectedIndex(item, true);
        // setSelectedIndex alone fires nothing, so the select command is sent the way an implicit
        // List sends it.
        menu.commandAction(List.SELECT_COMMAND, menu);
    }

    private String topScore() throws Exception {
        choose(3);
        RecordScreen record = waitFor(RecordScreen.class);
        String shown = ((StringItem) record.get(0)).getText();
        record.commandAction(back, record);
        return shown;
    }

    // The oldest beer still in play
    private Ball nextBall(GameScreen game) throws Exception {
        for (int i = 0; i < 500; i++) {
            // Takes a snapshot because the game thread adds and removes beers while this loop
            // runs.
            Object[] in_play = balls(game).toArray();
            for (int j = 0; j < in_play.length; j++) {
                if (((Ball) in_play[j]).endstatus == 0) {
                    return (Ball) in_play[j];
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no beer in play");
    }

    // Makes the next beer a glass (0) or a bottle (3), moves the drinker to its spot or away,
    // and waits until it is caught or broken.
    private Ball serve(GameScreen game, int status, boolean drink) throws Exception {
        Ball ball = nextBall(game);
        ball.status = status;
        int track = ((Integer) field(ball, "track")).intValue();
        // Missing picks the next track, e.g. a beer on track 3 gets KEY_NUM1, which is track 0.
        game.keyPressed(KEYS[drink ? track : (track + 1) % 4]);
        // Has no time limit: the loop waits until the beer is caught or broken.
        while (ball.endstatus == 0) {
            Thread.sleep(10);
        }
        return ball;
    }

    // Misses every beer until the game-over screen has been drawn, which stops the game.
    private void gameOver(GameScreen game) throws Exception {
        while (GameScreen.lives > 0) {
            serve(game, 0, false);
        }
        // Lives of -1 with no beers left marks the end of the game, and 500 × 10 ms bounds the
        // wait.
        for (int i = 0; GameScreen.lives != -1 || !balls(game).isEmpty(); i++) {
            assertTrue("no game over", i < 500);
            Thread.sleep(10);
        }
        // Gives the game-over screen time to be drawn.
        Thread.sleep(200);
    }

    private static Vector balls(GameScreen game) throws Exception {
        return (Vector) field(game, "balls");
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class, so a field inherited from a superclass
        // is not found.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
