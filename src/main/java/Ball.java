/*
 * Models one moving beer item for GameScreen's loop. The constructor picks a random track and
 * sprite and places the item at that track's edge. tick moves it two pixels per call and, once,
 * settles catch or miss against GameScreen.player_pos, updating the shared score, level and lives.
 * draw renders the upright or fallen sprite and turns a miss from endstatus 1 into 2, which
 * GameScreen.tick treats as finished.
 */
import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;

import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One beer item moving along one of four tracks, numbered by track (0 and 1 start on the left,
 * 2 and 3 on the right). status picks the sprite: 3 is a bottle, any other value is a glass.
 */
public class Ball {

    private static final int TRACK_NUM = 4;

    private static Image glassImg,fallenGlassImg,bottleImg,fallenBottleImg;
    private int track;  // game-layout

    static {
        try {
            glassImg = Image.createImage("/glass0.png");
            fallenGlassImg = Image.createImage("/glass2.png");
            bottleImg = Image.createImage("/glass1.png");
            fallenBottleImg = Image.createImage("/glass3.png");
        } catch (IOException e) {
            glassImg = null;
        }
    }

    public int status;

    private int x;
    private int y;
    private int vx;
    /**
     * Counts tick calls since creation; the catch check fires only when it equals 18, so once per
     * item.
     */
    private int dx;


    // 0 = in play, 1 = broken, 2 = falling, 3 = catched
    public int endstatus;

    /**
     * track is 0..3 and status is 0..6, both from rand().
     */
    public Ball() {
        track = rand(TRACK_NUM);
        status = rand(7);

        // Rerolls once when the track repeats the previous item's track, so a repeat is less
        // likely but still possible; the result is stored for the next item.
        if (GameScreen.new_ball_pos == track) {
            track = rand(TRACK_NUM);
        }
        GameScreen.new_ball_pos = track;

        dx = 0;
        // Left tracks start at x 0 moving right, right tracks at 94 moving left; tracks 0 and 2
        // share the upper row (y 41), 1 and 3 the lower (y 61).
        switch (track) {
            case 0:
                y = 41;
                x = 0;
                vx = 2;
                break;
            case 1:
                y = 61;
                x = 0;
                vx = 2;
                break;
            case 2:
                x = 102 - 8;
                y = 41;
                vx = -2;
                break;
            case 3:
                x = 102 - 8;
                y = 61;
                vx = -2;
                break;
        }
        endstatus = 0;
    }

    /**
     * Move the ball and, when it reaches the player's spot, check
     * whether the player catches it.
     */
    public void tick() {
        // Checked before moving, so at dx 18 the item has moved 36 pixels: left tracks sit at x
        // 36, right tracks at 94 - 36 = 58.
        if (dx == 18) {
            if (track == GameScreen.player_pos) {
                GameScreen.b_catched++; //balls catched
                if (status == 3) {
                    // bottle
                    GameScreen.score += GameScreen.score_multi * 2;
                } else {
                    GameScreen.score += GameScreen.score_multi; // add to score the multiple
                }
                // Level and multiplier rise at 10, 20, 35, 55, 75 and 100 catches, and the
                // hundredth also adds a life; at start level 1 a bottle adds 2, and after the
                // tenth catch a glass adds 2.
                switch (GameScreen.b_catched) {
                    case 10:
                        GameScreen.level++;
                        GameScreen.score_multi++;
                        break;
                    case 20:
                        GameScreen.level++;
                        GameScreen.score_multi++;
                        break;
                    case 35:
                        GameScreen.level++;
                        GameScreen.score_multi++;
                        break;
                    case 55:
                        GameScreen.level++;
                        GameScreen.score_multi++;
                        break;
                    case 75:
                        GameScreen.level++;
                        GameScreen.score_multi++;
                        break;
                    case 100:
                        GameScreen.level++;
                        GameScreen.score_multi++;
                        GameScreen.lives++;
                        break;
                }
                endstatus = 3; // catched
            } else {
                // A miss costs a life and marks the item broken, except status 7, which ends as
                // falling with no life lost.
                if (status != 7) {
                    endstatus = 1; //broken
                    GameScreen.lives--; //lives -1
                } else {
                    endstatus = 2; //flying out of panic - beer not crash
                }
            }
        }
        x += vx;
        dx++;
    }

    public void draw(Graphics g) {
        DirectGraphics dg = DirectUtils.getDirectGraphics(g);

        switch (status) {
            case 3:   // beer-bottle
                if (!(endstatus == 1 || endstatus == 2)) {
                    // Left-track sprites are anchored by their right edge, right-track ones by
                    // their left edge and mirrored, so x is the leading edge either way.
                    if (track < 2) {
                        dg.drawImage(bottleImg, x, y, Graphics.RIGHT | Graphics.BOTTOM, 0);
                    } else {
                        dg.drawImage(bottleImg, x, y, Graphics.LEFT | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
                    }

                } else {
                    // Ball.tick sets 1, which GameScreen.tick does not remove, so the fallen
                    // sprite shows for one frame; marking it 2 here lets the next GameScreen.tick
                    // remove it and, for status other than 7, vibrate and pause one second.
                    endstatus = 2;
                    if (track < 2) {
                        dg.drawImage(fallenBottleImg, x + 10, y + 3, Graphics.RIGHT | Graphics.BOTTOM, 0);
                    } else {
                        dg.drawImage(fallenBottleImg, x - 10, y + 3, Graphics.LEFT | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
                    }
                }
                break;

            default: // beer-glass
                if (!(endstatus == 1 || endstatus == 2)) {
                    if (track < 2) {
                        dg.drawImage(glassImg, x, y, Graphics.RIGHT | Graphics.BOTTOM, 0);
                    } else {
                        dg.drawImage(glassImg, x, y, Graphics.LEFT | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
                    }
                } else {
                    endstatus = 2;
                    if (track < 2) {
                        dg.drawImage(fallenGlassImg, x + 10, y + 5, Graphics.RIGHT | Graphics.BOTTOM, 0);
                    } else {
                        dg.drawImage(fallenGlassImg, x - 10, y + 5, Graphics.LEFT | Graphics.BOTTOM, DirectGraphics.FLIP_HORIZONTAL);
                    }
                }
                break;
        }
    }

    private static final Random random = new Random();

    static int rand(int scale) {
        // Shifting left then unsigned right clears the sign bit, so the modulo gives 0..scale-1;
        // e.g. nextInt -5 becomes 2147483643, and 2147483643 % 4 = 3.
        return (((random.nextInt() << 1) >>> 1) % scale);
    }

}
