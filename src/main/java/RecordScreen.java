import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * The top score screen of the game. A simple form showing the
 * stored top score.
 */
class RecordScreen extends Form implements CommandListener {

    // Reference to parent
    private final BeerHouse midlet;

    public RecordScreen(BeerHouse aMidlet) {
        // Call the super class constructor
        super("Top Score");
        // Store the midlet reference
        midlet = aMidlet;
        // Append Score
		// Called with 0, unlike GameScreen.gameover, which passes the final score.
		int top_score = new Records().top_score(0);
        append(top_score + "");
        // Initialize the commands and add the BACK command to the menu
        addCommand(new Command("Back", Command.BACK, 1));
        // Set the command listener for this screen
        setCommandListener(this);
    }

    /**
     * Reuses the instructions handler, which shows a new StartScreen.
     */
    public void commandAction(Command command, Displayable displayable) {
        // Back to the controller...
        midlet.instructionsScreenBackRequest();
    }
}
