/*
 * Keeps a pool of SoundObject players keyed by name. playSound first marks every player that is
 * not playing as inactive. It then reuses the first inactive player with the requested name, or
 * creates and appends a new one, and starts it. setContext must run before any playSound, because
 * new players are built with the stored context; it also creates the first beep player.
 */
package com.talrefen.andorDada;

import android.content.Context;

import java.util.Vector;

public class SoundManager {

	public Context cont=null; 
	public Vector  arrSoundObjects;
	/**
	 * Shared scratch field; after the search loop it holds the matching player, or the new one
	 * when none matched.
	 */
	SoundObject soundObjTemp=null;
	
	public SoundManager()
	{
		arrSoundObjects = new Vector(3,3);
	}

	public void setContext(Context icon)
	{
		cont=icon;
		// The beep object created here starts the pool, so the first beep reuses it.
		arrSoundObjects.add(addSoundObject("beep"));
	}
	
	public SoundObject addSoundObject(String soundName)
	{
		SoundObject soundObj = new SoundObject();
		soundObj.initSoundObject( cont , soundName) ;
		return soundObj;
	}
	
	public void playSound(String isoundName)
	{
		boolean found=false;
		for (int i=0; i<arrSoundObjects.size(); i++){
			soundObjTemp = ( SoundObject) arrSoundObjects.elementAt(i);
			if (!soundObjTemp.mp.isPlaying()){
				soundObjTemp.soundobjectActive=false;
			}
		}
		// Matching needs both the same name and an inactive player, so overlapping requests for
		// one sound use separate players.
		for (int i=0; i<arrSoundObjects.size(); i++){
			soundObjTemp = ( SoundObject) arrSoundObjects.elementAt(i);
			if (soundObjTemp.soundobjectName.equals(isoundName) && soundObjTemp.soundobjectActive == false)
			{
				found=true;
				break;
			}
		}
		// With no free match the pool grows; for example, a second "explosion" while the first
		// still plays adds another player.
		if (!found)
		{
			soundObjTemp = addSoundObject(isoundName);
			if (soundObjTemp != null)  arrSoundObjects.add(soundObjTemp);
		}
		if (soundObjTemp!=null){
			soundObjTemp.soundobjectActive=true;
			soundObjTemp.mp.start();
		}

	}

}
