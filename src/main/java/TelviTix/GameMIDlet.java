package TelviTix;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

/*******************************************
* GameMIDlet.java:                         *
*  This class extends the MIDlet class,    *
*  and extends the basic behaviour of the  *
*  MIDlet. This includes implementation    *
*  code for the Start, Pause and Destroy   *
*  methods                                 *
********************************************/

public class GameMIDlet extends MIDlet implements CommandListener
{
    // Declare all constant commands to be used in the application
    private Command exitCommand = new Command("Exit", Command.EXIT, 99);
    private Command toggleCommand = new Command("Stop/Go", Command.SCREEN, 1);
    private Command soundOnCommand=new Command("Sound: ON", Command.SCREEN, 1);
    private Command soundOffCommand=new Command("Sound: OFF", Command.SCREEN, 1);
    private Command helpCommand = new Command("Help", Command.HELP, 2);
    private Command aboutCommand = new Command("About", Command.HELP, 30);

    // Declare an instance of the GameCanvas class
    GameCanvas canvas;
    // Declare an instance of the Display class
    Display display;

    /**********************************************************
     * This is the GameMIDlet's constructor. Typically,       *
     * one performs actions associated with class            *
     * initialisation:                                        *
     *  1) Sets up the central class for display              *
     *  2) Instantiates the GameCanvas class                 *
     *  3) So, we grab out the display class, and create     *
     *     the GameCanvas (which in turn creates the         *
     *     GameFrame class for screen refreshes and events   *
     **********************************************************/
    public GameMIDlet()
    {
        // Grab out the central Display class from our MIDlet
        display = Display.getDisplay(this);

        canvas=new GameCanvas(display);
        canvas.m_Midlet = this;
    }
    //====


	/**********************************************************
     * When the MIDlet first starts, or re-starts this code   *
     * is run                                                 *
     **********************************************************/
    public void startApp()
    {   
		// Initialise the game    
    	canvas.gameFrame.Initialise();
		// Start the game canvas
        canvas.start();       
        
    }
    //====

	/**********************************************************
     * When the MIDlet is pauses (when the user navigates     *
     * away from the app (ie phone rings etc)                 *
     **********************************************************/
    public void pauseApp()
    {
        canvas.pause();
    }
    //====

	/**********************************************************
     * When the MIDlet is destroyed (ie completely exited, or *
     * user quits altogether from the menu                    *
     **********************************************************/
    public void destroyApp(boolean unconditional)
    {
    	canvas.destroy();
    	notifyDestroyed();
    }
    //====

    /**********************************************************
     * This method is responsible for responding to events    *
     * associated with the commands an user of the MIDlet     *
     * could issue:                                           *
     *   1) When a user selects help, the canvas pauses       *
     *   2) When a user selects StopGo, the canvas pauses     *
     *      and unpauses with respect to the state of the     *
     *      paused boolean                                    *
     *   3) When a user selects Exit, we destroy the MIDlet   *
     *      altogether                                        *
     *   4) Sound ON/OFF enables or disables sound effects    *
     **********************************************************/
    public void commandAction( Command c, Displayable s )
    {   
        // If user selects StopGo, check the paused boolean
        // status, and either start or pause the app appropriately
        if( c == toggleCommand )
        {
             if (canvas.isPaused())
			{
			    canvas.start();
			}
            else
			{
			    canvas.pause();
			}
        }
        // If user selects Help, pause the game
        else if( c == helpCommand )
        {
        	canvas.pause();
        }
        // if the user selects Exit, then destroy the app altogether
        else if( c == exitCommand )
        {
            destroyApp( false );
            notifyDestroyed();
        }
        // About does nothing
        else if( c == aboutCommand )
        {
        }
        // if the user selects Sound ON
        else if( c==soundOnCommand )
        {
			//** Turn sound on
			canvas.gameFrame.m_SoundOn=true;
	        	
			//** Hide the soundON command
			canvas.removeCommand(soundOnCommand);
	        	
			//** Show the soundOFF command
			canvas.addCommand(soundOffCommand);
        }
        // if the user selects Sound OFF
        else if( c==soundOffCommand )
        {
			//** Turn sound off
			canvas.gameFrame.m_SoundOn=false;
			//** Hide the soundoff command
			canvas.removeCommand(soundOffCommand);
			//** Show the soundON command
			canvas.addCommand(soundOnCommand);
        }
    }
    
	void exitRequested()
	{
	    destroyApp(false);
	    notifyDestroyed();
	}

}
