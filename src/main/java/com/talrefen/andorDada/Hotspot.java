/*
 * One hotspot entry kept by HotspotService: an id used for matching, a display name, a strength
 * stored with 100 added, the time of the last update, and a display order index set by sorting.
 */
package com.talrefen.andorDada;

public class Hotspot {

	public String status;
	public int hotspotServiceId;
	public String hotspotId;
	public String hotspotName;
	public int hotspotStrength;
	public long hotspotLastSignal;
	public int hotspotOrderIndex;
	public GameObject gameObject;
	
	public Hotspot(){
		status="active";
		hotspotServiceId=-1;
		hotspotId="";
		hotspotName="";
		hotspotStrength=0;
		hotspotLastSignal=0;
		// -1 means the entry has not been sorted yet, so a lookup with any non-negative order
		// index skips it.
		hotspotOrderIndex=-1;
		// Each hotspot owns a separate GameObject, created together with it.
		gameObject=new GameObject();
	}
	
	public String debugToString(){
		// The age is the time in ms since the last signal. Before the first update the signal time
		// is 0, so the age shown is the whole current epoch time.
		return "" + hotspotServiceId + " " + hotspotStrength + "%  " + hotspotName + "  " + (System.currentTimeMillis() - hotspotLastSignal) + "ms ["+ hotspotOrderIndex + "]";
	}

	public String debugToStringExtended(){
		return "{"+hotspotServiceId+"}" + hotspotId + " " +  hotspotName + "  {" + hotspotStrength + "}  " + hotspotLastSignal + "%" +" ["+hotspotOrderIndex+"]";
	}	

}
