/*
 * Handles wifi scan-result broadcasts for the activity. Each result is merged into this receiver's
 * own HotspotService, which is then sorted by strength. If any merge reported a hotspot, a short
 * toast names it. The scan list is read through the activity's wifi field, so that field must be
 * set before the receiver is registered.
 */
package com.talrefen.andorDada;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

public class WifiScanReceiver extends BroadcastReceiver {
    private static final String TAG = "WifiScanReceiver";
     wardive wardive;
     /**
      * Created in the constructor, so this is a separate HotspotService, not the one the activity
      * passes to GameLogic and its update thread.
      */
     public HotspotService hotspotServiceObject;
     
    public WifiScanReceiver(wardive wardive) {
            super();
            this.wardive = wardive;
            hotspotServiceObject = new HotspotService();
             
    }

    @Override
    public void onReceive(Context c, Intent intent) {
        List<ScanResult> results = wardive.wifi.getScanResults();
        ScanResult bestSignal = null;
        Hotspot newHotspot = null;
        for (ScanResult result : results) {
          if (bestSignal == null
              || WifiManager.compareSignalLevel(bestSignal.level, result.level)<0)
            bestSignal = result;

        	// A non-null return marks a hotspot worth announcing. Only the last one in the loop is
        	// kept, so with several in one scan just one is named.
        	Hotspot nhotspot = hotspotServiceObject.updateHotspotByValues(result.BSSID, result.SSID, result.level);
        	if(nhotspot!=null){
        		newHotspot = nhotspot;
        		
        	}
            
        }
        // Sorting runs once, after every result of this scan has been merged.
        hotspotServiceObject.sortByStrength();
        if(newHotspot != null){
    		Context context = wardive.getApplicationContext();
    		// A hotspot named "Cafe" gives "+++ Cafe + ATTACKS +++".
    		String message = String.format("+++ %s + ATTACKS +++", newHotspot.hotspotName);
    		// The toast's view is swapped for this TextView, so the message shows as black text on
    		// a transparent background with 10 px padding.
    		TextView tv = new TextView(context);
    		tv.setBackgroundColor(Color.TRANSPARENT);
    		tv.setTextColor(Color.BLACK);
    		tv.setPadding(10, 10, 10, 10);
    		tv.setText(message );
    		
    		Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            toast.setView(tv);
            toast.show();
    	}
    }
}
