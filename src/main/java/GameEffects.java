/**
 * Game effects for a phone without Nokia's device control: nothing to drive.
 */
public class GameEffects {

    void vibra() {
    }
}
