package TelviTix;

import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;

/*******************************************
* PaintTimerTask.java:                     *
*  This class extends the TimerTask class, *
*  We will use this to constantly update   *
*  the display, using the paint method     *
*  in the GameCavas                        *
********************************************/

public class PaintTimerTask extends TimerTask
{
	// The canvas to repaint
    Canvas m_Canvas;

    public PaintTimerTask( Canvas ca )
    {
    	m_Canvas = ca;
    }

    /**********************************************************
     * This method repaints the screen, using the repaint     *
     * method.                                                *
     **********************************************************/
    public void run()
    {
            m_Canvas.repaint();
    }
}
