import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * The start screen of the game. This is a simple list containing
 * a set of IMPLICIT menu items for user interaction.
 */
class StartScreen extends List implements CommandListener {
    // Reference to parent

    private final BeerHouse midlet;

    /**
     * An IMPLICIT list, so selecting an item triggers commandAction.
     */
    StartScreen(BeerHouse midlet) {
        // Call the super class constructor
        super("BeerHouse", Choice.IMPLICIT);
        // Store the midlet reference
        this.midlet = midlet;
        append("New Game", null);
        append("Start Level " + midlet.start_level, null);
        append("Instructions", null);
        append("Top Score", null);
        append("Exit", null);
        setCommandListener(this);
    }

    public void commandAction(Command cmd, Displayable screen) {
        // Actions are chosen by item text, so renaming an item must be matched here. The level
        // item is matched by prefix because its text includes the number.
        String command = getString(getSelectedIndex());

        if (command.equals("New Game")) {
            midlet.startScreenNewGameRequest();
        } else if (command.indexOf("Start Level") != -1) {
            // Cycles 1→2→3→1. The item is rewritten at index 1, so "Start Level" must stay the
            // second entry.
            if (midlet.start_level == 3) {
                midlet.start_level = 1;
            } else {
                midlet.start_level = midlet.start_level + 1;
            }


            set(1, "Start Level " + midlet.start_level, null);
        } else if (command.equals("Instructions")) {
            midlet.startScreenInstructionsRequest();
        } else if (command.equals("Top Score")) {
            midlet.recordScreenRequest();
        } else if (command.equals("Exit")) {
            midlet.startScreenExitRequest();
        }
    }
}
