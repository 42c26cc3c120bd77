/*
 * Keeps hotspots in a Vector in the order they were inserted. updateHotspotByValues matches
 * entries by id, creates one when none matches, and stores strength + 100 with the current time.
 * sortByStrength sets display order indices without moving any elements. getHotspotByOrderIndex,
 * debugToString and DrawView reach entries through those indices, so sortByStrength must run again
 * after additions before new entries appear by index.
 */
package com.talrefen.andorDada;

import java.util.Vector;

public class HotspotService {

	public Vector  arrHotspots;
	public int hotspotServiceId;
	public wardive wardiveObject;

	public HotspotService()
	{
		arrHotspots = new Vector(3,3);
		hotspotServiceId=0;
	}
	
	public void setWardiveObject(wardive iwardiveObject){
		wardiveObject=iwardiveObject;
	}
	
	/**
	 * Returns the existing entry when the id matches and null when a new one was added. Either way
	 * the stored strength is the input + 100, so -60 becomes 40.
	 */
	public Hotspot updateHotspotByValues(String id, String hname, int strength) {
		Hotspot selectedHotspot = new Hotspot();
		boolean found=false;
		Hotspot tmpObj=null;	
		for (int i = 0; i < arrHotspots.size(); i++) {
		 	tmpObj = ( Hotspot) arrHotspots.elementAt(i);
		 	// compareTo returning 0 means the strings are equal, and ""+id turns a null id into
		 	// the text "null".
		 	if (tmpObj.hotspotId.compareTo(""+id)==0){
		 		selectedHotspot=tmpObj;
		 		found=true;
		 		break;
		 	}
		}
		if (!found){
			selectedHotspot=addHotspotByValues(id,""+hname,strength); 
		}
		selectedHotspot.hotspotId=id;
		selectedHotspot.hotspotStrength=strength+100;
		selectedHotspot.hotspotLastSignal=System.currentTimeMillis();
		if (found){
			return selectedHotspot;
		}
		return null;
	}
	
	
	public Hotspot addHotspotByValues(String id, String name, int strength) {
		Hotspot hotObj = new Hotspot();
		hotObj.hotspotId=id;
		hotObj.hotspotName=""+name;
		hotObj.hotspotStrength=strength+100;
		// Pre-increment, so the first hotspot gets service id 1.
		++hotspotServiceId;
		hotObj.hotspotServiceId=hotspotServiceId;
		return addHotspotObject(hotObj);
	}

	public Hotspot addHotspotObject(Hotspot hotspotObj) {
	      arrHotspots.addElement(hotspotObj);
	     return hotspotObj;
	}

	public String debugToString(){
		String str = "";
		Hotspot tmpObj;
		for (int z = 0; z < getHotspotLength(); z++)
		{
			tmpObj = getHotspotByOrderIndex(z);
			if (tmpObj != null) {
				str=str+"\n"+ tmpObj.debugToString();
			}
		}
		return str;
	}

	/**
	 * First sets every order index to the entry's Vector position. Then, for each pair of order
	 * positions, it swaps the two indices when the entry at the first position is stronger. For
	 * example, A(10) at 0 and B(20) at 1 swap at i=1, ii=0, giving B 0 and A 1. Swaps keep the
	 * indices a permutation of 0 to n - 1.
	 */
	public void sortByStrength() {

		Hotspot tmpObj;

		for (int i = 0; i < arrHotspots.size(); i++) {
		 	tmpObj = ( Hotspot) arrHotspots.elementAt(i);
		 	tmpObj.hotspotOrderIndex=-1;
		 	tmpObj.hotspotOrderIndex=i;
		}

		for (int i = 0; i < arrHotspots.size(); i++) {
			for (int ii = 0; ii < arrHotspots.size(); ii++) {
			 	Hotspot tmpObjTemp = getHotspotByOrderIndex(i);
			 	Hotspot tmpObjTempNext = getHotspotByOrderIndex(ii);
			 	if (tmpObjTemp.hotspotStrength>tmpObjTempNext.hotspotStrength){
			 		int tmpIndex;
			 		tmpIndex = tmpObjTemp.hotspotOrderIndex;
			 		int tmpIndexSecond;
			 		tmpIndexSecond = tmpObjTempNext.hotspotOrderIndex;
			 		tmpObjTemp.hotspotOrderIndex = tmpIndexSecond;
			 		tmpObjTempNext.hotspotOrderIndex = tmpIndex;
			 	}
			}
		}

	}
	
	/**
	 * Linear search; returns null when no entry holds that index.
	 */
	public Hotspot getHotspotByOrderIndex(int index)
	{
		Hotspot tmpObj=null;
		for (int i = 0; i < arrHotspots.size(); i++) {
		 	tmpObj = ( Hotspot) arrHotspots.elementAt(i);
			if (tmpObj.hotspotOrderIndex==index){
				return tmpObj;
			}
		}
		return null;
	}
		
	public int getHotspotLength(){
		return arrHotspots.size();
	}

}
