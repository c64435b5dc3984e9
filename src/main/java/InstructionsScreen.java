import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

/**
 * The instructions screen of the game. A simple form containing some text
 * information.
 */
class InstructionsScreen extends Form implements CommandListener {
    // Reference to parent

    private final BeerHouse midlet;

    /**
     * The key list matches GameScreen.keyPressed: 1, 3, 4 and 6 choose a position and 0 quits.
     */
    public InstructionsScreen(BeerHouse aMidlet) {
        // Call the super class constructor
        super("Instructions");
        // Store the midlet reference
        midlet = aMidlet;
        // Append some instructions
        append("Up Left-1\n"+
        		"Up Right-3\n"+
        		"Down Left-4\n"+
        		"Down Right-6\n"+
        		"Exit game-0\n"+
        		"You are a guest in your favorite pub and must catch (drink up)" +
                " all glasses and bottles of beer. The player collects points " +
                "for each caught glass and bottle. " );
        
        // Initialize the commands and add the BACK command to the menu
        addCommand(new Command("Back", Command.BACK, 1));
        // Set the command listener for this screen
        setCommandListener(this);
    }

    /**
     * Back is the only command added, so every command returns to the start screen.
     */
    public void commandAction(Command command, Displayable displayable) {
        // Back to the controller...
        midlet.instructionsScreenBackRequest();
    }
}
