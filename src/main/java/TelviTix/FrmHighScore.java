/*
 * Shows the player's score beside two images and takes a name of up to eight characters of any
 * kind. Pressing Ok stores the score and name through RMSGameScores, prints the scores and hands
 * the display back to the game canvas. Storage errors are ignored, so the canvas returns either
 * way.
 */
package TelviTix;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

/**
 * Enter name of high score
 */

public class FrmHighScore extends Form implements CommandListener{
	
	private Command cmdOK;
	private TextField txtName;
	private int scoreValue = 0;
	
	private Image logoImg = null;
	private Image scoreImg = null;
	
	private GameCanvas canvas;
	private GameMIDlet myMidlet;	
	private Display display;
	private int inputId = 0;
	

	public FrmHighScore(String title,Item[] items) {
		super(title, items);
	}

	public FrmHighScore(String title, GameCanvas canvasObject,Display displayObject, GameMIDlet myMIDletObject,int score) {
		super(title);

		this.display = displayObject;
		this.myMidlet = myMIDletObject;
		this.canvas = canvasObject;
		this.scoreValue = score;
		
		logoImg = loadImage("/TelviTix/graphics/logohappy.png");
		scoreImg =  loadImage("/TelviTix/graphics/scores.png");
		
		txtName = new TextField("Enter your name:", "", 8, TextField.ANY);
		
		
		this.append(scoreImg);
		this.append("");
		
		this.append(logoImg);
		this.append("Your Score is " + this.scoreValue);

		this.append(txtName);
		
		this.cmdOK = new Command("Ok", Command.OK,0);
		
		this.addCommand(cmdOK);
		
		this.setCommandListener(this);
		
	}
	

	/**
	 * Returns null when the resource cannot be loaded, because every exception is swallowed.
	 */
	private Image loadImage(String str){
		
		// load the image
		Image myImage = null;
		try {
			myImage = Image.createImage(str);
		} catch (Exception ex) {
		}		
		
		
		return myImage;	
		
	}

	public void commandAction(Command c, Displayable disp) {
		
		if (c == cmdOK) {
			
			
			// Save and print share one try, so a failed save also skips printing.
			try{
				RMSGameScores scores = new RMSGameScores();
				scores.saveNextValue(this.scoreValue,this.txtName.getString());
				
				scores.printScores();
			}
			catch(Exception e){
				
			}
			
			
		
			{
				// Go back to the game canvas
				display.setCurrent(this.canvas);

			}
			return;
		}
				
	}
	
}
