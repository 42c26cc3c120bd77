/*
 * Draws the game screen and turns screen touches into game actions. setGameLogic must run before
 * the first draw or touch, because onDraw and onTouch read the game logic and its object and
 * hotspot services through it. The wifi field must also be set before any frame in which no active
 * hotspot object has been seen yet. doInvalidateDraw posts an empty message to a Handler created
 * on the constructing thread, and that Handler calls invalidate, so code on other threads can ask
 * for a redraw. Each onDraw writes the view size back into the game logic, counts active hotspot
 * objects, lists hotspots by their sort order, and draws the title and optional debug lines.
 */
package com.talrefen.andorDada;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

public class DrawView extends View implements OnTouchListener {
	private static final String TAG = "DrawView";
	Paint paint = new Paint();
	/**
	 * Created again at the start of every onDraw, so style and text size set during one frame do
	 * not carry over to the next.
	 */
	Paint paintings;
	public int screenWidth = 320;
	public int screenHeight = 480;

	GameObjectService gameObjectService;
	public GameLogic gameLogicObject;
	HotspotService hotspotServiceObject;
	GameObject tempObj;

	public Handler handler;

	public int fontSizeTitle = 52;
	public int fontSizeTitleStatus = 32;
	public int fontSizeMenuText = 18;
	public int fontSizeGameHUD = 14;
	public int fontSizeGameFooter = 18;
	public int fontSizeGameFooterInc = 12;
	public int fontSizeGameDebug = 9;
	public int fontSizeHotspots = 12;
	public WifiManager wifi;

	/**
	 * Time of the last blink toggle; onDraw flips flagBlink once more than 800 ms have passed
	 * since then.
	 */
	long blinkTimerMs = System.currentTimeMillis();
	boolean flagBlink = false;

	/**
	 * Set to true by the first active hotspot object onDraw finds and never reset in this class,
	 * so after that the no-hotspots warning is no longer drawn.
	 */
	private boolean flagFirstHotspotFound = false;

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Touches are ignored while the game logic is waiting, but the method still returns true,
		// so the event counts as handled.
		if (gameLogicObject.waitingFlag == false) {
			// Only ACTION_DOWN does anything; move and up events fall through.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				gameLogicObject.soundmanagerObject.playSound("explosion");
				// In "menu" a tap starts the game and in "gameover" it returns to the menu; in any
				// other status the tap only plays the explosion sound and may add a touch.
				if (gameLogicObject.status.equals("menu")) {
					gameLogicObject.startGame();
					gameLogicObject.soundmanagerObject.playSound("beep");
				} else if (gameLogicObject.status.equals("gameover")) {
					gameLogicObject.menuGame();
					gameLogicObject.soundmanagerObject.playSound("beep");
				}
				// freeTouchThere returns false once three or more touch objects are active. Each
				// accepted tap adds a touch object and also a fingerprint object with an empty
				// name at the same point.
				if (gameObjectService.freeTouchThere() == true) {
					gameObjectService.addTouchEvent(event.getX(), event.getY());
					gameObjectService.addGameObjectByValues("", "fingerprint", event.getX(), event.getY());
				}
			}
		}
		return true;
	}

	/**
	 * The message carries no data; its only effect is that the Handler calls invalidate on its own
	 * thread.
	 */
	public void doInvalidateDraw() {
		Message message = new Message();
		handler.sendMessage(message);
		return;
	}

	/**
	 * Caches both services from the game logic, so it must be called again if the game logic
	 * object is replaced.
	 */
	public void setGameLogic(GameLogic igameLogicObject) {
		gameLogicObject = igameLogicObject;
		gameObjectService = gameLogicObject.gameobjectServiceObject;
		hotspotServiceObject = gameLogicObject.hotspotServiceObject;
	}

	@SuppressLint("HandlerLeak")
	public DrawView(Context context) {
		super(context);
		setFocusable(true);
		setFocusableInTouchMode(true);
		this.setOnTouchListener(this);
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		// A Handler built without a Looper argument uses the constructing thread's Looper, which
		// is normally the UI thread for a View.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				invalidate();
			}
		};
	}

	@Override
	public void onDraw(Canvas canvas) {
		// The game logic reads these sizes, so it always sees the size from the most recent frame.
		screenWidth = getWidth();
		screenHeight = getHeight();
		gameLogicObject.screenSizeWidth = screenWidth;
		gameLogicObject.screenSizeHeight = screenHeight;
		if (System.currentTimeMillis() - blinkTimerMs > 800) {
			blinkTimerMs = System.currentTimeMillis();
			flagBlink = !flagBlink;
		}
		paint.setColor(Color.WHITE);
		paintings = new Paint();
		paintings.setColor(Color.WHITE);
		// Fills the whole view with white, which wipes out the previous frame.
		canvas.drawRect(0, 0, screenWidth, screenHeight, paintings);
		paintings.setColor(Color.BLACK);
		paintings.setTextSize(fontSizeHotspots);
		paintings.setColor(0xDDDDDDDD);
		int tempI;
		int numberHotspots = 0;
		for (tempI = 0; tempI < gameObjectService.countGameObjects(); tempI++) {
			GameObject tempHotspot = gameObjectService.getGameObjectAt(tempI);
			if (tempHotspot != null) {
				if (tempHotspot.gameobjectType.equals("hotspot")) {
					if (tempHotspot.gameobjectStatus.equals("active")) {
						flagFirstHotspotFound = true;
						numberHotspots++;
					}
				}
			}
		}
		int positionLeft = 10;
		// The footer block starts 260 px above the bottom, so its seventeen lines, 15 px apart,
		// stay on the screen.
		int positionBlockFooter = screenHeight - 260;
		canvas.drawText("" + 
				"Hotspots Number:" + numberHotspots, positionLeft, positionBlockFooter, paintings);
		// Hotspots are fetched by order index, not by Vector position. Before sortByStrength has
		// run, every order index is -1, so each lookup returns null and no lines are drawn.
		if (hotspotServiceObject.getHotspotLength() > 0) {
			for (tempI = 0; tempI < hotspotServiceObject.getHotspotLength(); tempI++) {
				Hotspot tmpObj = hotspotServiceObject.getHotspotByOrderIndex(tempI);
				if (tmpObj != null) {
					if (tmpObj.hotspotStrength>0) {
						String strLine = "" + tmpObj.hotspotStrength + "% " + tmpObj.hotspotName;
						int range =15;
						// Sixteen lines are drawn normally (indices 0 to 15). At index 16 a
						// summary line is drawn and the loop stops. For example, 20 hotspots give
						// "AND 4 MORE". Entries with zero strength are skipped but still count
						// toward the index.
						if (tempI > range) {
							strLine = "AND " + (hotspotServiceObject.getHotspotLength() - range - 1) + " MORE HOTSPOTS ... ";
						}
						// Line y is 15 × (index + 1) below the header. For a 480 px screen the
						// header sits at 220, index 0 at 235 and the summary line at index 16 at
						// 475.
						canvas.drawText("" + strLine, positionLeft,15 * (tempI+1) + positionBlockFooter, paintings);
						if (tempI > range) {
							break;
						}
					}
				}
			}
		}
		paintings.setTextSize(fontSizeGameHUD);
		if (!flagFirstHotspotFound) {
			paintings.setTextSize(fontSizeTitle);
			paintings.setColor(Color.RED);
			// Only this last setTextSize takes effect, so both warning lines are drawn at
			// fontSizeMenuText in red.
			paintings.setTextSize(fontSizeMenuText);
			String strDesc = "!!! NO HOTSPOTS FOUND !!!";
			String strDesc1 = "!!! WALK AROUND AND FIGHT THEM !!!";
			// When Wi-Fi is off, the second line is blanked and the first asks the user to turn
			// Wi-Fi on.
			if (!wifi.isWifiEnabled()) {
				strDesc = "!!! PLEASE ACTIVATE YOUR WIFI !!!";
				strDesc1 = "";
			}
			// Both lines go below the title.
			canvas.drawText("" + strDesc, 0, 60, paintings);
			canvas.drawText("" + strDesc1, 0, 82, paintings);
		}
		

		canvas.drawText("" + gameLogicObject.strDebug, 0, 200, paintings);
		
		int startY =18;
		paintings.setTextSize(fontSizeGameFooter);
		String logo1 = "andorDADA - contextual adaptive poem";
		canvas.drawText("" + logo1, 0, startY, paintings);
		paintings.setStyle(Paint.Style.STROKE);
		// Nine rings centred at (30, startY) with radii o² + 15, that is 15, 16, 19 and so on up
		// to 79. The STROKE style stays on for the rest of this frame's text.
		for (int o = 0; o < 9; o++) {
			canvas.drawCircle(30, startY, o * o + 15, paintings);
		}
		paintings.setTextSize(fontSizeGameFooterInc);
		String logo = "AND-OR.CH-PROJECT VERSION: " + gameLogicObject.gameVersion;
		canvas.drawText("" + logo, 80, 33, paintings);

		// draw game objects's Debug :-)
		if (gameLogicObject.debugGameObjectsInDraw) {
			paintings.setTextSize(fontSizeGameDebug);
			for (tempI = 0; tempI < gameObjectService.countGameObjects(); tempI++) {
				tempObj = gameObjectService.getGameObjectAt(tempI);
				if (tempObj != null) {
					String strLine = "" + tempObj.gameobjectStatus + ":" + tempObj.gameobjectName + ":" + tempObj.gameobjectType + ":" + tempObj.gameobjectStrength + "[" + tempObj.gameobjectIdName + "]";
					// Object lines start at y 30 and are 15 px apart, in the same order as the
					// object Vector.
					canvas.drawText("" + strLine, 120, 15 * tempI + 30, paintings);
				}
			}
			
			for (int i=0; i<gameLogicObject.soundmanagerObject.arrSoundObjects.size(); i++){
				SoundObject soundObjTemp = (SoundObject) gameLogicObject.soundmanagerObject.arrSoundObjects.elementAt(i);
				String strLine= "" + i + " - " + soundObjTemp.soundobjectActive + ": " + soundObjTemp.soundobjectName + " ";
				// Each sound line is also written to the log on every frame while debugging is on.
				Log.d("and-or", "" + strLine);
				// tempI continues from the game-object loop, so sound lines are placed after the
				// object lines, 15 px apart.
				tempI++;
				canvas.drawText("" + strLine, 120, 15 * tempI + 30, paintings);
			}
			
		}
	}

	/**
	 * Draws a triangle around the object's position. Radius = 2 × strength + 10, and any strength
	 * above 100 is cut to 80. For example, strength 50 gives 110 and strength 150 gives 170. The
	 * radius is stored back in gameobjectRadius.
	 */
	void drawGameObject(String str, Canvas canv, GameObject enemyObj, Paint paintX) {
		Point2D pointObj0;
		Point2D pointObj1;
		Point2D pointObj2;
		float strength = enemyObj.gameobjectStrength;
		if (strength > 100f) {
			strength = 80;
		}
		int radius = ( int) (2 * strength);
		radius = radius + 10;
		enemyObj.gameobjectRadius = radius;
		float alpha = enemyObj.gameobjectRotationZ;
		pointObj0 = getXFromRotation(alpha, radius);
		// Adding 2.0933335 rad twice spaces the three corners about a third of a turn apart, which
		// makes an equilateral triangle that turns with gameobjectRotationZ.
		alpha = alpha + 2.0933335f;
		pointObj1 = getXFromRotation(alpha, radius);
		alpha = alpha + 2.0933335f;
		pointObj2 = getXFromRotation(alpha, radius);
		int posX = ( int) enemyObj.gameobjectX;
		int posY = ( int) enemyObj.gameobjectY;
		canv.drawLine(pointObj0.getIntX() + posX, pointObj0.getIntY() + posY, pointObj1.getIntX() + posX, pointObj1.getIntY() + posY, paintX);
		canv.drawLine(pointObj1.getIntX() + posX, pointObj1.getIntY() + posY, pointObj2.getIntX() + posX, pointObj2.getIntY() + posY, paintX);
		canv.drawLine(pointObj0.getIntX() + posX, pointObj0.getIntY() + posY, pointObj2.getIntX() + posX, pointObj2.getIntY() + posY, paintX);
	}

	/**
	 * Draws three short chords, each from a corner to the point 1.5 rad further along the same
	 * circle. The circle grows with the object's float counter. For example, strength 5 and
	 * counter 2.5 give radius (5 + 2.5) × 4 + 10 = 50.
	 */
	void drawGameObjectExplosion(String str, Canvas canv, GameObject enemyObj, Paint paintX) {
		Point2D pointObj0;
		Point2D pointObj00;
		Point2D pointObj1;
		Point2D pointObj11;
		Point2D pointObj2;
		Point2D pointObj22;
		float strength = enemyObj.gameobjectStrength;
		float multiplicator = 1.5f;
		int radius = ( int) ((strength + enemyObj.gameobjectCounterFloat) * 4);
		radius = radius + 10;
		float alpha = enemyObj.gameobjectRotationZ;
		pointObj0 = getXFromRotation(alpha, radius);
		pointObj00 = getXFromRotation(alpha + multiplicator, radius);
		alpha = alpha + 2.0933335f;
		pointObj1 = getXFromRotation(alpha, radius);
		pointObj11 = getXFromRotation(alpha + multiplicator, radius);
		alpha = alpha + 2.0933335f;
		pointObj2 = getXFromRotation(alpha, radius);
		pointObj22 = getXFromRotation(alpha + multiplicator, radius);
		int posX = ( int) enemyObj.gameobjectX;
		int posY = ( int) enemyObj.gameobjectY;
		canv.drawLine(pointObj0.getIntX() + posX, pointObj0.getIntY() + posY, pointObj00.getIntX() + posX, pointObj00.getIntY() + posY, paintX);
		canv.drawLine(pointObj1.getIntX() + posX, pointObj1.getIntY() + posY, pointObj11.getIntX() + posX, pointObj11.getIntY() + posY, paintX);
		canv.drawLine(pointObj2.getIntX() + posX, pointObj2.getIntY() + posY, pointObj22.getIntX() + posX, pointObj22.getIntY() + posY, paintX);
		// A non-empty str adds the hotspot name at size 16, 30 px left of and above the centre. It
		// also turns paintX black, and that colour stays on paintX after the call.
		if (!str.equals("")) {
			paintX.setColor(Color.BLACK);
			if (!gameLogicObject.status.equals("game")) {
				paintings.setColor(0xAAAAAAAA);
			}

			paintX.setTextSize(16);
			canv.drawText("" + enemyObj.gameobjectHotspotName, enemyObj.gameobjectX - 30, enemyObj.gameobjectY - 30, paintX);
		}
	}

	/**
	 * x uses sine and y uses cosine, so angle 0 points straight down on the canvas, where y grows
	 * downward.
	 */
	Point2D getXFromRotation(float alpha, float radius) {
		Point2D px = new Point2D();
		px.x = (float) Math.sin(alpha) * radius;
		px.y = (float) Math.cos(alpha) * radius;
		return px;
	}

	class Point2D {
		public float x = 0;
		public float y = 0;

		/**
		 * Cuts the fraction toward zero but still returns a float, so callers get whole-number
		 * pixel offsets.
		 */
		float getIntX() {
			return (int) x;
		}

		float getIntY() {
			return (int) y;
		}
	}
}
