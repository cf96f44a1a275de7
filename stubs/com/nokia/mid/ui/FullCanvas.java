// Stand-in for the phone's Nokia UI API (com.nokia.mid.ui.FullCanvas): the phone provides the
// real class; this one lets the game build and run in MicroEmulator.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas
{
	// A full canvas covers the whole screen, so the soft keys reach keyPressed (-6, -7)
	protected FullCanvas()
	{
		setFullScreenMode(true);
	}
}
