/*
 * Tests the DrawView's drawing and touch handling, the SoundManager's players, and the GameObject
 * and GameObjectService rules. Drawing is checked by rendering onto an off-screen bitmap canvas
 * and reading the recorded rectangles and texts back from the ShadowCanvas. Touch is checked by
 * sending ACTION_DOWN events and then reading the game status, the objects and the playing sounds.
 * Road.launch makes every media source play for 100 ms, which the sound tests use to let a player
 * finish. The last two tests build the service and the object directly, with no activity.
 */
package com.talrefen.andorDada;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCanvas;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class DrawSoundTest {

	@After
	public void stop() {
		Road.stop();
	}

	/** Draws the view once and lists its texts as "text@x,y". */
	static List<String> draw(DrawView view) {
		// The bitmap matches the view's size, so the background rectangle can be checked against
		// the full width.
		Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
		view.onDraw(canvas);
		ShadowCanvas shadow = shadowOf(canvas);
		// The first rectangle drawn is taken as the background: it must be white and reach the
		// view's right edge.
		ShadowCanvas.RectPaintHistoryEvent background = shadow.getDrawnRect(0);
		assertEquals(Color.WHITE, background.paint.getColor());
		assertEquals(view.getWidth(), (int) background.right);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < shadow.getTextHistoryCount(); i++) {
			ShadowCanvas.TextHistoryEvent text = shadow.getDrawnTextEvent(i);
			// Coordinates are cut to ints so each entry can be compared as an exact "text@x,y"
			// string.
			texts.add(text.text + "@" + (int) text.x + "," + (int) text.y);
		}
		return texts;
	}

	@Test
	public void drawShowsHotspotsTitleAndWarnings() {
		wardive activity = Road.start();
		DrawView view = activity.drawView;
		// Laying the view out at its own screen size gives it a non-zero width and height before
		// draw() builds the bitmap.
		view.layout(0, 0, view.screenWidth, view.screenHeight);
		// The hotspot list starts 260 px above the bottom, and each listed line sits 15 px lower
		// than the one before, so line n is at footer + 15 * n.
		int footer = view.screenHeight - 260;
		List<String> texts = draw(view);
		assertTrue(texts.contains("Hotspots Number:0@10," + footer));
		assertTrue(texts.contains("!!! NO HOTSPOTS FOUND !!!@0,60"));
		assertTrue(texts.contains("!!! WALK AROUND AND FIGHT THEM !!!@0,82"));
		assertTrue(texts.contains("andorDADA - contextual adaptive poem@0,18"));
		assertTrue(texts.contains("AND-OR.CH-PROJECT VERSION: " + activity.gameLogicObject.gameVersion + "@80,33"));

		// With WiFi off, the activation warning takes the place of the no-hotspots warning at the
		// same y of 60.
		view.wifi.setWifiEnabled(false);
		assertTrue(draw(view).contains("!!! PLEASE ACTIVATE YOUR WIFI !!!@0,60"));

		String[] networks = new String[18];
		for (int i = 0; i < networks.length; i++) {
			// Eighteen networks with levels -30 down to -47 and BSSIDs differing in the last byte,
			// so Net 0 is the strongest; each line uses the "BSSID level SSID" form that Road.scan
			// reads.
			networks[i] = String.format("00:00:00:00:01:%02d %d Net %d", i, -30 - i, i);
		}
		Road.scan(networks);
		// the activity's thread sorts the hotspots again each 100 ms, so a draw may fall mid-sort
		assertTrue(Road.waitFor(() -> {
			List<String> drawn = draw(view);
			return drawn.contains("Hotspots Number:18@10," + footer)
					&& drawn.contains("70% Net 0@10," + (footer + 15))
					&& drawn.contains("55% Net 15@10," + (footer + 15 * 16))
					&& drawn.contains("AND 2 MORE HOTSPOTS ... @10," + (footer + 15 * 17))
					&& !drawn.toString().contains("!!!");
		}, 10000));
	}

	static void touch(DrawView view, float x, float y) {
		// Only a down event is sent, with down time, event time and meta state all 0.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
	}

	static SoundObject playing(SoundManager sounds, String name) {
		// Returns the first player with this name that is still playing, so null means no such
		// sound is playing now.
		for (Object item : sounds.arrSoundObjects) {
			SoundObject sound = (SoundObject) item;
			if (sound.soundobjectName.equals(name) && sound.mp.isPlaying()) return sound;
		}
		return null;
	}

	@Test
	public void touchExplodesMarksAndMovesThroughTheMenu() {
		wardive activity = Road.start();
		DrawView view = activity.drawView;
		GameLogic logic = activity.gameLogicObject;
		GameObjectService objects = activity.gameObjectService;
		SoundManager sounds = activity.soundmanagerObject;

		// The first touch puts the logic in "game", plays an explosion, and adds a "touch" object
		// and a "fingerprint" object that both carry the touch's coordinates.
		touch(view, 50, 60);
		assertEquals("game", logic.status);
		assertNotNull(playing(sounds, "explosion"));
		GameObject touched = objects.getGameObjectAt(0);
		GameObject fingerprint = objects.getGameObjectAt(1);
		assertEquals("touch", touched.gameobjectType);
		assertEquals("fingerprint", fingerprint.gameobjectType);
		assertEquals(50, fingerprint.gameobjectX, 0);
		assertEquals(60, touched.gameobjectY, 0);

		// Right after menuGame, a touch adds no object and no sound while the logic is still
		// waiting.
		logic.menuGame();
		touch(view, 10, 10);
		assertEquals(2, objects.countGameObjects());
		assertEquals(2, sounds.arrSoundObjects.size());

		// Once waitingFlag clears, within 6 s, a touch plays a beep and adds two more objects, for
		// 4 in all.
		assertTrue(Road.waitFor(() -> !logic.waitingFlag, 6000));
		touch(view, 10, 10);
		assertEquals("game", logic.status);
		assertNotNull(playing(sounds, "beep"));
		assertEquals(4, objects.countGameObjects());

		// After stopGame and its wait, a touch leaves the status at "menu".
		logic.stopGame();
		assertTrue(Road.waitFor(() -> !logic.waitingFlag, 6000));
		touch(view, 10, 10);
		assertEquals("menu", logic.status);
	}

	@Test
	public void soundsOpenTheirRawFiles() {
		SoundManager sounds = Road.start().soundmanagerObject;
		String[] names = {"hit", "smallexplosion", "explosion", "gameover", "beep"};
		// Each name is paired with the raw file it must open; explosion and beep open the same
		// file.
		int[] files = {R.raw.soundboom, R.raw.soundexplosion, R.raw.sputnikloud, R.raw.soundgameover, R.raw.sputnikloud};
		for (int i = 0; i < names.length; i++) {
			sounds.playSound(names[i]);
			// The player is still inside its 100 ms play time here, so playing() finds it.
			assertEquals(files[i], shadowOf(playing(sounds, names[i]).mp).getSourceResId());
		}
	}

	@Test
	public void playSoundReusesOnlyAnIdlePlayerOfTheSameName() {
		SoundManager sounds = Road.start().soundmanagerObject;
		// The second "hit" cannot reuse the first, which is still playing, so the list holds 3
		// players after these two calls.
		sounds.playSound("hit");
		sounds.playSound("hit");
		assertEquals(3, sounds.arrSoundObjects.size());
		// Advancing the main looper 200 ms takes both "hit" players past their 100 ms, so the next
		// "hit" reuses one and the count stays at 3; "gameover" has no player of its name yet, so
		// it adds a fourth.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		sounds.playSound("hit");
		assertEquals(3, sounds.arrSoundObjects.size());
		sounds.playSound("gameover");
		assertEquals(4, sounds.arrSoundObjects.size());
	}

	@Test
	public void gameObjectServiceRules() {
		GameObjectService service = new GameObjectService();
		GameObject first = service.addGameObjectByValues("first", "hotspot", 1, 2);
		GameObject second = service.addGameObjectByValues("second", "touch", 3, 4);
		first.gameobjectStatus = "";
		first.gameobjectVx = 5;
		// The object whose status was emptied is reused instead of the list growing. It comes back
		// with status "active", velocity 0 and the next id, 3; the fourth call then gets id 4.
		GameObject reused = service.addGameObjectByValues("third", "touch", 5, 6);
		assertSame(first, reused);
		assertEquals(2, service.countGameObjects());
		assertEquals(3, reused.gameobjectId);
		assertEquals("active", reused.gameobjectStatus);
		assertEquals(0, reused.gameobjectVx, 0);
		assertEquals(4, service.addGameObjectByValues("fourth", "hotspot", 0, 0).gameobjectId);

		// freeTouchThere is true before any touch event and false after addTouchEvent.
		assertTrue(service.freeTouchThere());
		service.addTouchEvent(7, 8);
		assertFalse(service.freeTouchThere());

		// Lookups work by name, by id name, and by type together with id name; a wrong type or an
		// unknown name gives null.
		second.gameobjectIdName = "id-second";
		assertSame(second, service.getGameObjectByName("second"));
		assertSame(second, service.getGameObjectByIdName("id-second"));
		assertSame(second, service.getGameObjectByTypeAndIdName("touch", "id-second"));
		assertNull(service.getGameObjectByTypeAndIdName("hotspot", "id-second"));
		assertNull(service.getGameObjectByName("nobody"));
	}

	@Test
	public void gameObjectMovesOnlyWhileInUseAndInitStopsIt() {
		GameObject object = new GameObject();
		object.gameobjectVx = 2;
		object.gameobjectVy = 3;
		// A new object moves by its velocity, turns 0.01 on Z and counts one step. With an empty
		// status it no longer moves, but its counter still rises to 2.
		object.process();
		assertEquals(2, object.gameobjectX, 0);
		assertEquals(3, object.gameobjectY, 0);
		assertEquals(0.01f, object.gameobjectRotationZ, 0);
		object.gameobjectStatus = "";
		object.process();
		assertEquals(2, object.gameobjectX, 0);
		assertEquals(2, object.gameobjectCounter);

		object.gameobjectCounterFloat = 4;
		// init zeroes the velocity and both counters but keeps the position.
		object.init();
		assertEquals(0, object.gameobjectVx, 0);
		assertEquals(0, object.gameobjectVy, 0);
		assertEquals(0, object.gameobjectCounter);
		assertEquals(0, object.gameobjectCounterFloat, 0);
		assertEquals(2, object.gameobjectX, 0);
	}
}
