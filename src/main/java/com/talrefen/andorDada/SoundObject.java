/*
 * Holds one MediaPlayer picked by a sound name. initSoundObject maps the name to a raw resource
 * and creates the player, and play starts it, so initSoundObject must run before play.
 */
package com.talrefen.andorDada;

import android.content.Context;
import android.media.MediaPlayer;

public class SoundObject {

	
	
    public boolean soundobjectActive = false;
    public String soundobjectName = "";
    public int resId = -1;
	
    MediaPlayer mp = null;
    
    void initSoundObject(Context con, String isoundName){
        // ----- init
    	soundobjectName = isoundName;
    	boolean found = false;
    	// The checks are separate ifs rather than else-ifs, but the names differ, so at most one
    	// of them matches.
    	if(isoundName.equals("hit")){
        	mp = MediaPlayer.create(con, R.raw.soundboom);
        	found = true;
    	}
    	if(isoundName.equals("smallexplosion")){
        	mp = MediaPlayer.create(con, R.raw.soundexplosion);
        	found = true;
    	}
    	if(isoundName.equals("explosion")){
        	mp = MediaPlayer.create(con, R.raw.sputnikloud);
        	found = true;
    	}
    	if(isoundName.equals("gameover")){
        	mp = MediaPlayer.create(con, R.raw.soundgameover);
        	found = true;
    	}
    	// Any unmatched name falls back to the same sound as "explosion", so mp is assigned
    	// whatever name is passed.
    	if(found == false){
        	mp = MediaPlayer.create(con, R.raw.sputnikloud);
    	}
    }
    
    void play(){
        // ----- start sound
        mp.start();
    }
	
}
