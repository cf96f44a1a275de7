package TelviTix;

import com.nokia.mid.ui.FullCanvas;

import java.util.Timer;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;

/*******************************************
* GameCanvas.java:                         *
*  This class extends the FullCanvas       *
*  class, and extends behaviour              *
*  associated with canvas functionality    *
********************************************/

public class GameCanvas extends FullCanvas
{   
    // Declare an object of the GameFrame class
    public GameFrame gameFrame;
    
    // The central Display class, which handles the managing
    // of display data and methods
    Display display;

    // Create an object of the Timer MIDP class, so timing events can be used
    Timer paintTimer;
    
    public PaintTimerTask paintTask;
    GameMIDlet m_Midlet;
    // Declare integers for the width and height of the game canvas
    int width, height;

    // Declare an integer to buffer our Game Action (ie Fire)
    int gameActionBuf;

    // Declare a boolean to determine if the game is paused or not
    boolean paused;

    //====

    /**********************************************************
     * This is the GameCanvas's constructor. Typically,       *
     * one performs actions associated with class            *
     * initialisation:                                        *
     *  1) Shares Display data from the GameMIDlet class      *
     *  2) Instantiates the gameFrame object                *
     *  3) Creates a Timer class, so it can have periodic    *
     *     screen refreshes (otherwise known as repaints)    *
     **********************************************************/
    public GameCanvas( Display d )
    {
        // Perform central display
        display = d;
        
        // Call the gameFrame's constructor and instantiate the object
        gameFrame = new GameFrame();
        
        // Linked before Initialise and before the timer starts, so the frame has its canvas from
        // the first call on.
        gameFrame.m_TheCanvas = this;

        // Create the paintTimer
        paintTimer = new Timer();
        // Initialise completes before the paint task is scheduled, so the first timer run never
        // meets an uninitialised frame.
        gameFrame.Initialise();
		// Instantiate the paintTimerTask
        paintTask = new PaintTimerTask(this);
        // Schedule the paintTimer upon the game canvas,
        // every 60 milliseconds
        paintTimer.schedule( paintTask, 0, 60 );
        
        // As we're creating a full canvas, get the width
        // and height of the screen
        width = getWidth();
        height = getHeight();

        // Set the game to paused by default
        paused = true;
    }
    //====
    
    String msg = null;

    /**********************************************************
     * This method is repsonsibile for responding to the      *
     * paint method                                           *
     **********************************************************/
    protected void paint( Graphics g )
    {
    	// Only the clip area is cleared to black, and then the frame draws over it.
    	int clipX=g.getClipX();
    	int clipY=g.getClipY();
    	int clipW=g.getClipWidth();
    	int clipH=g.getClipHeight();
    	g.setColor(0,0,0);
    	g.fillRect(clipX, clipY, clipW, clipH);

        // Draw the gameFrame object
        gameFrame.Tick(g);
    }
    //====
    public void keyPressed(int keyCode) 
    {
			// FullCanvas reports the right soft key as -7 and the left as -6. They are checked
			// before the game-action lookup, and the left one acts as FIRE.
			if(keyCode == -7)
			{
				gameFrame.SetKeyDown(GameFrame.SOFTKEY2);
				return;
			}
			else if(keyCode == -6)
			{
				gameFrame.SetKeyDown(FIRE);
				return;
			}
      // A game action takes precedence over the raw code. Positive raw codes pass through, and
      // negative codes with no game action are dropped.
      if(getGameAction(keyCode)!=0)
      	gameFrame.SetKeyDown(getGameAction(keyCode));
      else if(keyCode>0)
      	gameFrame.SetKeyDown(keyCode);
    }
    //====
    public void keyReleased(int keyCode) 
    {
			// Mirrors keyPressed exactly, so every key down gets its matching key up.
			if(keyCode == -7)
			{
				gameFrame.SetKeyUp(GameFrame.SOFTKEY2);
				return;
			}
			else if(keyCode == -6)
			{
				gameFrame.SetKeyUp(FIRE);
				return;
			}
      if(getGameAction(keyCode)!=0)
      	gameFrame.SetKeyUp(getGameAction(keyCode));
      else if(keyCode>0)
      	gameFrame.SetKeyUp(keyCode);
    }
    //====

    // Called when the MIDlet is destroyed; nothing to release
    public void destroy() 
    {
    }

    // Method to return the paused boolean
    public boolean isPaused() 
    {
        return paused;
    }

    // Method to pause the game
    public void pause() 
    {
        // If the game isn't paused, pause it!
        if (!paused) {
            paused = true;
        }
            // Repaints even when the game was already paused.
            repaint();
    }

    // Method to start the game
    public void start() 
    {
        // Does nothing while running. Since the constructor starts paused, the first call shows
        // the canvas.
        if (paused) 
        {
            paused = false;
            display.setCurrent(this);
        }
    }
    //====
 
}
