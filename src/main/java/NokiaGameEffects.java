import com.nokia.mid.ui.DeviceControl;

/**
 * Game effects through Nokia's device control. Loaded by name in
 * GameScreen.makeGameEffects when DeviceControl exists.
 */
public class NokiaGameEffects extends GameEffects {

    // A short buzz, well inside the one-second hold after a crash
    void vibra() {
        DeviceControl.startVibra(80, 300);
    }
}
