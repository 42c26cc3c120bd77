/*
 * Main activity. onCreate builds the game objects and wires them into GameLogic and DrawView,
 * registers a receiver for wifi scan results, sets up the buttons and starts two background loops.
 * One loop runs the game logic; the other merges scan results into the HotspotService that
 * GameLogic uses. Text-to-speech is created only after the data check succeeds, so mTts can be
 * null and every spoken confirmation checks for that. isDestroyed, set in onDestroy, ends both
 * loops, and colour changes from them go through handlers.
 */
package com.talrefen.andorDada;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Locale;

public class wardive extends Activity implements TextToSpeech.OnInitListener {

	
	private TextToSpeech mTts;
	
	Intent checkIntent;
	/**
	 * Request code sent by startTTS; onActivityResult acts only on results carrying it.
	 */
	private int MY_DATA_CHECK_CODE = 0;
	
	
	
	
	WifiManager wifi;

	WifiScanReceiver receiver;
	
	DrawView drawView;


    GameLogic gameLogicObject;

    GameObjectService gameObjectService;
    HotspotService hotspotServiceObject;
    SoundManager soundmanagerObject;
    SpeechService speechObj;

    boolean isPause = false;
    // Set at destroy; the update threads end their loops on it.
    volatile boolean isDestroyed = false;

    //Buttons
    Button guiClear;
    Button guiPlay;
    Button guiInfo;
    Button guiStory;
    Button guiInstantPoem;
    Button guiFriends;

    
    // GUI common elements
    TextView guiTextPoem;
    ScrollView guiTextPoemScrollView;
    TextView guiTextHotspots;


	 /**
	  * Launches the system activity that checks for voice data. The answer arrives later in
	  * onActivityResult, not here.
	  */
	 public void startTTS() {

        checkIntent = new Intent();
        checkIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
        startActivityForResult(checkIntent, MY_DATA_CHECK_CODE);

     }
	 
     @Override
     protected void onActivityResult(int requestCode, int resultCode, Intent data)
     {

        if (requestCode == MY_DATA_CHECK_CODE)
        {
           if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS)
           {
              // success, create the TTS instance
              mTts = new TextToSpeech(this, this);
              Log.v("andor", "TextToSpeech.ok.now " + mTts);
              // Activity results are delivered after onCreate has returned, so gameLogicObject
              // exists here even though startTTS runs before it is created.
              gameLogicObject.setTextToSpeech(mTts);
              Log.v("andor", "TextToSpeech.ok.now");

           }
           else
           {
              // missing data, install it
              Intent installIntent = new Intent();
              installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
              // mTts stays null in this case, so the button handlers skip speaking.
              startActivity(installIntent);
              Log.v("andor", "TextToSpeech.missing.here");
           }
        }

     }
     
     

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		startTTS();
		
        WifiScannerExtended wifiScanExt;
		// Passed to UpdateHotspotThread, which triggers its scans and reads its list.
		wifiScanExt = new WifiScannerExtended(this);
        // Shared by GameLogic and UpdateHotspotThread. The WifiScanReceiver keeps a separate
        // instance.
        hotspotServiceObject = new HotspotService();

        Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight(); 

            gameLogicObject = new GameLogic();
            gameLogicObject.startGame();
            gameObjectService = new GameObjectService();


            soundmanagerObject = new SoundManager();
            soundmanagerObject.setContext(this);
            gameLogicObject.setGameObjectService(gameObjectService);

            gameLogicObject.setHotspotService(hotspotServiceObject);
            gameLogicObject.setSoundManager(soundmanagerObject);

            drawView = new DrawView(this);
        drawView.wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            drawView.screenWidth = width;
            drawView.screenHeight = height;
        drawView.setGameLogic(gameLogicObject);

        // The receiver reads wifi, so it is set before the registration.
        wifi = drawView.wifi;
        receiver = new WifiScanReceiver(this);
        registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));

        // Must come before the findViewById calls below, which would otherwise find no views.
        setContentView(R.layout.main);


        guiClear = (Button) findViewById(R.id.clear);
        guiClear.setOnClickListener(new OnClickListener() {

        public void onClick( View view ) {
                    	Log.v("andorDada", "clear button");
                // clearHandler was created on the main thread, so the runnable runs there. The
                // text is reset to spaces rather than being emptied.
                clearHandler.post(new Runnable() {
            	    public void run() {
            				    guiTextPoem.setText("       ");
            				    
            			        if ( mTts != null ) {
            			            String myText1 = "Clear";
            			            mTts.setLanguage(Locale.ENGLISH );
            			            mTts.speak(myText1, TextToSpeech.QUEUE_ADD, null);
            			        }
                    	
                    }

                });
        }
        });
        


        // The same field is reused, so guiClear now holds the copy button. The clear button keeps
        // the listener set above.
        guiClear = (Button) findViewById(R.id.copy);
        guiClear.setOnClickListener(new OnClickListener() {

        public void onClick( View view ) {

			    ClipboardManager clipboard = (ClipboardManager)
			        getSystemService(CLIPBOARD_SERVICE);
		        	// Copies the poem text with a fixed "AndOrDada:" first line.
		        	clipboard.setText("AndOrDada: \n" + guiTextPoem.getText());
			        if ( mTts != null ) {
			            String myText1 = "Copy to Clipboard";
			            mTts.setLanguage(Locale.ENGLISH );
			            mTts.speak(myText1, TextToSpeech.QUEUE_ADD, null);
			        }
        }
        });

        guiStory = (Button) findViewById(R.id.story);
        guiStory.setOnClickListener(new OnClickListener() {

            public void onClick( View view ) {

                guiTextPoem.setText("");
                // Sets the mode in GameLogic, then recolours the mode buttons. The poem view was
                // emptied just before this call.
                selectPoemType("story");
                if ( mTts != null ) {
                    String myText1 = "Story mode: play whole way.";
                    mTts.setLanguage(Locale.ENGLISH );
                    mTts.speak(myText1, TextToSpeech.QUEUE_ADD, null);
                }

            }
        });

        guiInstantPoem = (Button) findViewById(R.id.instantpoem);
        guiInstantPoem.setOnClickListener(new OnClickListener() {

            public void onClick( View view ) {

                guiTextPoem.setText("");
                selectPoemType("instantpoem");
                if ( mTts != null ) {
                    String myText1 = "Instant poem: only actual hotspots.";
                    mTts.setLanguage(Locale.ENGLISH );
                    mTts.speak(myText1, TextToSpeech.QUEUE_ADD, null);
                }

            }
        });



        guiPlay = (Button) findViewById(R.id.playpause);
        guiPlay.setOnClickListener(new OnClickListener() {
            public void onClick( View view ) {
                Log.v("andorDada", "pause");
                // Flips the local flag and the button image, then forwards the pause to GameLogic.
                togglePause();

            }

            });

        guiInfo = (Button) findViewById(R.id.info);
        guiInfo.setOnClickListener(new OnClickListener() {
            public void onClick( View view ) {

                // Opens the project page in whatever app handles VIEW for http links.
                Intent i = new Intent("android.intent.action.VIEW", Uri.parse("http://www.roadpoem.example/poem/"));
                startActivity(i);

            }

            });

		guiTextPoem = (TextView) findViewById(R.id.textpoem);
        guiTextPoem.setText("");
        infoAppend();
        guiTextPoemScrollView = (ScrollView) findViewById(R.id.poemScrollView);

        guiTextHotspots = (TextView) findViewById(R.id.hotspots);
        // Gives GameLogic the poem view, the hotspot view and the scroll view, so it can write
        // lines and scroll.
        gameLogicObject.setGuiElement(guiTextPoem, guiTextHotspots, guiTextPoemScrollView);


        // Thread Building
        UpdateGameLogicThread upt = new UpdateGameLogicThread();
		// The loop itself drives the activity's gameLogicObject; the service stored here is not
		// read in run.
		upt.setGameObjectService( gameObjectService );
		Thread gamelogicThread = new Thread(upt);
		gamelogicThread.start();
		
		UpdateHotspotThread updhotspots = new UpdateHotspotThread();
		// These are the same scanner and HotspotService that GameLogic was given above.
		updhotspots.setRessources( wifiScanExt, gameObjectService, hotspotServiceObject);
		Thread updateThread = new Thread(updhotspots);
		updateThread.start();
        
	// Request full-screen
	getWindow().setFlags( 
		WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
	
        // Runs last, after both buttons exist, because updateTheButtons changes their colours;
        // GameLogic starts in story mode, so the info text stays until the first line.
        updateTheButtons();
	}
	
	public void infoAppend(){
		guiTextPoem.append("andorDada is a road poem. You stroll through town and your immediate area generates a poem. Walk! And you get an endless poem. andorDada is adaptive locative Dada.");
	}
	
	
    /**
     * Starting from false, the first call sets isPause to true and shows the play image. The next
     * call shows pause again.
     */
    public void togglePause(){
        isPause = !isPause;
        if(isPause == true){
            guiPlay.setBackgroundResource(R.raw.play);
        }
        if(isPause == false){
            guiPlay.setBackgroundResource(R.raw.pause);
        }
        gameLogicObject.togglePause();
		
    }

    public void selectPoemType(String itype){
        gameLogicObject.setPoemType( itype );
        updateTheButtons();
    }

    public void updateTheButtons(){
        // Story mode sets the colours at once and again through mHandler. Instant-poem mode sets
        // them only through the post. Any other poemType leaves both buttons as they are. In story
        // mode, story turns black and instant poem turns grey rgb(185,185,185).
        if(gameLogicObject.poemType.equals("story")){
            guiStory.setTextColor(Color.BLACK);
            guiInstantPoem.setTextColor(Color.rgb(185, 185, 185));        
            mHandler.post(new Runnable() {
                public void run() {

                guiStory.setTextColor(Color.BLACK);
                guiInstantPoem.setTextColor(Color.rgb(185, 185, 185));

                }

            });
        	
        }
        if(gameLogicObject.poemType.equals("instantpoem")){
            mHandler.post(new Runnable() {
                public void run() {

                		guiStory.setTextColor(Color.rgb(185, 185, 185));
                		guiInstantPoem.setTextColor(Color.BLACK);

                }

            });
        }
    }
	

    /**
     * Created during construction on the main thread, so its runnables run on the UI thread.
     */
    private Handler clearHandler = new Handler();

	
	
	@Override
	protected void onPause() {
		super.onPause();
		// Only logs; no state is saved or released on pause.
		if ( isFinishing() ) {
	        Log.v("andorDada","onPause.isFinishing");
		}
	}

	@Override
	protected void onDestroy() {
		// Set first so both update loops stop on their next check. Then the receiver is
		// unregistered and TTS is shut down if it was created.
		isDestroyed = true;
		unregisterReceiver(receiver);
		if ( mTts != null ) {
			mTts.shutdown();
		}
		super.onDestroy();
	}

	
	/**
	 * Background loop that keeps the shared HotspotService filled from the scanner. setRessources
	 * must be called before the thread starts.
	 */
	public class UpdateHotspotThread implements Runnable{
		WifiScannerExtended wifiScanExt;
		GameObjectService gameObjectService;
		HotspotService hotspotServiceObject;
		
		public void setRessources(WifiScannerExtended iwifiScanExt, GameObjectService igameObjectService, HotspotService ihotspotServiceObject){
			gameObjectService = igameObjectService;
			wifiScanExt = iwifiScanExt;
			hotspotServiceObject = ihotspotServiceObject;
		}
		
		@Override
		public void run() {
			// Ends when the activity is destroyed. Each pass triggers a scan, waits 100 ms, then
			// merges whatever list the scanner holds, which may still be from an earlier scan.
			while(!isDestroyed){
				wifiScanExt.StartScan(); //trigger scan
				long sleepTimeInMs = 100;
		        // Any exception, an interrupt included, is caught and ignored. The loop then
		        // carries on with the next scan.
		        try {
					Thread.sleep(sleepTimeInMs);
					
					// Each entry is read from mWifiList three times, once each for BSSID, SSID and
					// level.
					for(int i=0;i<wifiScanExt.mWifiList.size();i++) {
		    			hotspotServiceObject.updateHotspotByValues(wifiScanExt.mWifiList.get(i).BSSID, wifiScanExt.mWifiList.get(i).SSID, wifiScanExt.mWifiList.get(i).level);
			        }
			        hotspotServiceObject.sortByStrength();
		        }catch (Exception e) {}
				
			}
		}
	}
	
	
	/**
	 * Calls doInvalidateDraw about every 10 ms. setDrawView must be called first, and the loop has
	 * no isDestroyed check.
	 */
	public class UpdateGraphicThread implements Runnable{
		
        DrawView drawViewIntern;

        public void setDrawView(DrawView dv){
            drawViewIntern = dv;
            
        }
		@Override
		public void run() {
			while(true){
				
				drawViewIntern.doInvalidateDraw();
				long sleepTimeInMs = 10;
		        try {
					Thread.sleep(sleepTimeInMs);
		        }catch (Exception e) {}

			}
		}
		
	}


    /**
     * The engine's init status is ignored. Callers only test mTts for null before speaking.
     */
    public void onInit(int status) {
    }

    private void speakWords(String speech) {
    }
	
	/**
	 * Created on the main thread at construction, so the colour updates posted from
	 * updateTheButtons run on the UI thread.
	 */
	private Handler mHandler = new Handler();	
    /**
     * Drives gameLogicObject.processLogic on its own thread. The stored gameObjectService is not
     * used by run.
     */
    public class UpdateGameLogicThread implements Runnable{

        GameObjectService gameObjectService;

        public void setGameObjectService(GameObjectService igameObjectService){
            gameObjectService = igameObjectService;

        }
		@Override
		public void run() {
			// Runs game logic about every 10 ms off the UI thread, until the activity is destroyed,
			// so processLogic must post any view changes through a handler.
			while(!isDestroyed){
                gameLogicObject.processLogic();

				long sleepTimeInMs = 10;
		        try {
					Thread.sleep(sleepTimeInMs);
		        }catch (Exception e) {}

			}
		}
		
	}	



}
