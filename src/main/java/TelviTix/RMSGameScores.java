package TelviTix;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;

/*******************************************
* RMSGameScores.java:                      *
*  Keeps the hi-scores in the phone's      *
*  record store, one record a score with   *
*  its name, and loads the best three      *
********************************************/

public class RMSGameScores
{
	// The best three, best first (a slot with no score: empty name, 0)
	String nameArray[] = new String[3];
	int scoreArray[] = new int[3];

	RecordStore m_Store;

	// Open the game's record store, creating it the first time
	public RMSGameScores()
	{
		try
		{
			m_Store = RecordStore.openRecordStore("AcesHighScores", true);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// Store one score with its name
	public void saveNextValue(int score, String name)
	{
		try
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(score);
			out.writeUTF(name);
			m_Store.addRecord(bytes.toByteArray(), 0, bytes.size());
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	// Load the best three scores into nameArray and scoreArray, and print them
	public void printScores()
	{
		int nCount = 0;
		for (int i = 0; i < 3; i++)
		{
			nameArray[i] = "";
			scoreArray[i] = 0;
		}
		try
		{
			RecordEnumeration records = m_Store.enumerateRecords(null, null, false);
			while (records.hasNextElement())
			{
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(records.nextRecord()));
				int score = in.readInt();
				String name = in.readUTF();
				
				//insert it in order, moving the lower scores down
				for (int i = 0; i < 3; i++)
				{
					if (i >= nCount || score > scoreArray[i])
					{
						for (int j = 2; j > i; j--)
						{
							nameArray[j] = nameArray[j-1];
							scoreArray[j] = scoreArray[j-1];
						}
						nameArray[i] = name;
						scoreArray[i] = score;
						nCount++;
						break;
					}
				}
			}
			records.destroy();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		for (int i = 0; i < 3; i++)
			System.out.println(nameArray[i] + " " + scoreArray[i]);
	}

	// The lowest score among the best three, 0 while fewer than three are stored
	public int GetLeastValue()
	{
		printScores();
		return scoreArray[2];
	}
}
