// Stand-in for the phone's Nokia UI API (com.nokia.mid.sound.Sound): the phone provides the
// real class; this one plays nothing, but keeps the state the game reads.
package com.nokia.mid.sound;

public class Sound
{
	private static final int SOUND_PLAYING = 0;
	public static final int SOUND_STOPPED = 1;

	private long m_Duration;
	private long m_PlayTime;
	private boolean m_Playing;

	public Sound(int freq, long duration)
	{
		init(freq, duration);
	}

	public void init(int freq, long duration)
	{
		m_Duration = duration;
		m_Playing = false;
	}

	/**
	 * Ignores loop; the real class repeats the sound, 0 meaning endlessly.
	 */
	public void play(int loop)
	{
		m_PlayTime = System.currentTimeMillis();
		m_Playing = true;
	}

	public void stop()
	{
		m_Playing = false;
	}

	// Stopped after stop(), or once the note's duration has passed since play()
	public int getState()
	{
		if (m_Playing && System.currentTimeMillis() - m_PlayTime < m_Duration)
			return SOUND_PLAYING;
		return SOUND_STOPPED;
	}
}
