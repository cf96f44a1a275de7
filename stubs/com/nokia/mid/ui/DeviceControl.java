// Stand-in for the phone's Nokia UI API (com.nokia.mid.ui.DeviceControl): the phone provides the
// real class; this one lets the game build and run in MicroEmulator.
package com.nokia.mid.ui;

public class DeviceControl
{
	// The backlight: the emulator has none, so there is nothing to do
	public static void setLights(int num, int level)
	{
	}
}
