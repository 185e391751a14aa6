/*
 * Stores game progress held in static GameView fields in a private app file and reads it back.
 * save() writes the fields in a fixed order to a memory buffer, XORs every byte, and stores the
 * result after a 4-byte length. load() reverses those steps and must read the same fields in the
 * same order with the same array lengths, so any change to one method needs the matching change in
 * the other. The buffer begins with the device id, and load() applies the data only when that id
 * matches the current device; otherwise it calls Screen.reset().
 */
package com.ixlenor.util;

import android.content.Context;
import android.util.Log;

import com.ixlenor.levelselect.GameView;
import com.ixlenor.levelselect.Screen;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class SaveData {

	public static void save() 
	{
		// Without an append flag, MODE_PRIVATE replaces any earlier file. try-with-resources
		// closes fos even when a write throws, whereas the explicit closes below run only on
		// success.
		try (FileOutputStream fos = GameView.activity.openFileOutput("DWar_91.rms", Context.MODE_PRIVATE)) {
			DataOutputStream dos = new DataOutputStream(fos);
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			DataOutputStream dos2 = new DataOutputStream(baos);		
			
			// device id, checked on load
			dos2.writeUTF(Utils.getDeviceId2(GameView.context));
			dos2.writeBoolean(GameView.musicOn);
			dos2.writeInt(GameView.progress);
			// These balances must parse as ints, since load() rebuilds them with String.valueOf.
			dos2.writeInt(Integer.parseInt(GameView.gold));
			dos2.writeInt(Integer.parseInt(GameView.gems));
						
			// Array lengths are not stored, so load() reads back exactly as many values as each
			// array holds at that moment.
			for (int i = 0; i < GameView.levelStars.length; i++) dos2.writeInt(GameView.levelStars[i]);
			for (int i = 0; i < GameView.warriorLevels.length; i++) dos2.writeInt(GameView.warriorLevels[i]);
			for (int i = 0; i < GameView.towerLevels.length; i++) dos2.writeInt(GameView.towerLevels[i]);
			for (int i = 0; i < GameView.forceLevels.length; i++) dos2.writeInt(GameView.forceLevels[i]);	
			for (int i = 0; i < GameView.teamIds.length; i++) dos2.writeInt(GameView.teamIds[i]);
			
			dos2.writeInt(GameView.godPick);
			dos2.writeInt(GameView.equippedTower);
			
			for (int i = 0; i < GameView.tutorialPending.length; i++) dos2.writeBoolean(GameView.tutorialPending[i]);			
			
			dos2.writeInt(GameView.lansquenetCount);
			
			for (int i = 0; i < GameView.tipsShown.length; i++) dos2.writeBoolean(GameView.tipsShown[i]);
			
			// The length written is that of the XORed payload, which is the same size as the plain
			// buffer.
			byte[] data = xorBytes(baos.toByteArray());
			dos.writeInt(data.length);
			dos.write(data);
						
			dos2.close();
			baos.close();
			dos.close();
			fos.close();			
		}
		catch (Exception e) { e.printStackTrace();}
	}
	
	/**
	 * XORs each byte in place with two constants and returns the same array. Since XOR undoes
	 * itself, one call encodes and a second call decodes.
	 */
	private static byte[] xorBytes(byte[] data) 
	{
		// simple obfuscation
		for (int i = 0; i < data.length; i++) {
			data[i] ^= 0x42;
			data[i] ^= 'X';
		}
		return data;
	}
	
	/**
	 * Returns false only when no save file exists. A save that can't be read in full leaves the
	 * state of a new game.
	 */
	public static boolean load() 
	{
		try (FileInputStream fis = GameView.activity.openFileInput("DWar_91.rms")) {
			DataInputStream dis = new DataInputStream(fis);
			
			int length = dis.readInt();
			// The length is checked against the bytes still available in the file, so a negative
			// or oversized value throws before allocating; the general catch then resets the game.
			if (length < 0 || length > dis.available())
				throw new IOException("invalid save data length: " + length);
			
			byte[] data = new byte[length];
			dis.readFully(data);		
			
			data = xorBytes(data);
			
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			DataInputStream dis2 = new DataInputStream(bais);
			
			String id = dis2.readUTF();
			String deviceId = Utils.getDeviceId2(GameView.context);
			
			// With a different device id none of the fields are read, and the rest of the buffer
			// is ignored.
			if (id.equals(deviceId))
			{
				GameView.musicOn = dis2.readBoolean();
				GameView.progress = dis2.readInt();
				// The balances are stored as ints but held in GameView as strings.
				GameView.gold = String.valueOf(dis2.readInt());
				GameView.gems = String.valueOf(dis2.readInt());
							
				for (int i = 0; i < GameView.levelStars.length; i++) 
					GameView.levelStars[i] = dis2.readInt();
				for (int i = 0; i < GameView.warriorLevels.length; i++) 
					GameView.warriorLevels[i] = dis2.readInt();
				for (int i = 0; i < GameView.towerLevels.length; i++) 
					GameView.towerLevels[i] = dis2.readInt();
				for (int i = 0; i < GameView.forceLevels.length; i++) 
					GameView.forceLevels[i] = dis2.readInt();	
				for (int i = 0; i < GameView.teamIds.length; i++)				
					GameView.teamIds[i] = dis2.readInt();	
				
				GameView.godPick = dis2.readInt();			
				
				GameView.equippedTower = dis2.readInt();
				// A saved -1 means no tower is equipped; if the first tower's level is 0 or more,
				// tower 0 is equipped instead. For example, -1 with towerLevels[0] = 2 gives 0.
				if (GameView.equippedTower == -1 && GameView.towerLevels[0] >= 0)
					GameView.equippedTower = 0;
				
				for (int i = 0; i < GameView.tutorialPending.length; i++)
					GameView.tutorialPending[i] = dis2.readBoolean();

				GameView.lansquenetCount = dis2.readInt();
				
				for (int i = 0; i < GameView.tipsShown.length; i++)
					GameView.tipsShown[i] = dis2.readBoolean();
				
			} 
			else {			
				Log.e("RMS", "rms=" + id + ", local=" + deviceId);
				Screen.reset(); // reset unless running on same device as when the game was saved
			}
		
			bais.close();
			dis2.close();
			dis.close();
			fis.close();
			
			// Returns true both after a full read and after a device mismatch that reset the game.
			return true;
		}
		catch(FileNotFoundException e)
		{
			// normal operation during first run
		}
		catch (Exception e) {e.printStackTrace(); Screen.reset(); return true;}
		
		return false;
	}

}
