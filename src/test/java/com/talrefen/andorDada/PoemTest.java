/*
 * Tests poem writing, hotspot tracking, and the grammar and hotspot-service helpers. The activity
 * tests feed scan results in Road's "BSSID level SSID" form and poll with Road.waitFor, because
 * the activity's own threads write lines and update hotspots on their own timing. The last two
 * tests call GameLogic and HotspotService directly.
 */
package com.talrefen.andorDada;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PoemTest {

	/**
	 * A level of -40 gives 60% and -99 gives 1%; the SSID's spaces and punctuation test how names
	 * are cleaned for the poem.
	 */
	static final String CAFE = "00:00:00:00:00:01 -40 Cafe @ Dada!";
	static final String FAINT = "00:00:00:00:00:02 -99 Faint Net";

	@After
	public void stop() {
		Road.stop();
	}

	static String poem(wardive activity) {
		return activity.guiTextPoem.getText().toString();
	}

	/** Starts with a live and a faint network, then lets the faint one go out of reach. */
	static wardive startAndLoseFaint() {
		// The panel heading shows the number of known hotspots in brackets, followed by the number
		// still in reach. After the second scan drops FAINT, it still knows 2 but lists only Cafe,
		// as 1 live.
		wardive activity = Road.start(CAFE, FAINT);
		assertTrue(Road.waitFor(() -> activity.guiTextHotspots.getText().toString().equals(
				"-------- Hotspots (2): 2\nCafe @ Dada! 60%\nFaint Net 1%"), 5000));
		Road.scan(CAFE);
		assertTrue(Road.waitFor(() -> activity.guiTextHotspots.getText().toString().equals(
				"-------- Hotspots (2): 1\nCafe @ Dada! 60%"), 8000));
		return activity;
	}

	@Test
	public void hotspotPanelCountsLiveHotspotsStrongestFirst() {
		wardive activity = startAndLoseFaint();
		// The network that went out of reach keeps its object, found by BSSID, with status
		// "inactive".
		GameObject faint = activity.gameObjectService.getGameObjectByIdName("00:00:00:00:00:02");
		assertEquals("inactive", faint.gameobjectStatus);
		assertEquals("active", activity.gameObjectService.getGameObjectByIdName("00:00:00:00:00:01").gameobjectStatus);
	}

	@Test
	public void storyWritesLinesWithHotspotNames() {
		wardive activity = Road.start(CAFE);
		// Lines use the cleaned hotspot name: lower case, "@" written as "at", spaces and "!"
		// dropped. The start text is replaced.
		assertTrue(Road.waitFor(() -> poem(activity).contains("cafeatdada"), 30000));
		assertFalse(poem(activity).contains("andorDada is a road poem"));
		assertFalse(poem(activity).contains("@"));
	}

	@Test
	public void noHotspotNoLine() {
		wardive activity = Road.start();
		GameLogic logic = activity.gameLogicObject;
		// Waits until the logic has run some cycles, a counter between 1 and 999. With no hotspot,
		// the start text must still be there.
		assertTrue(Road.waitFor(() -> logic.logicCounter > 0 && logic.logicCounter < 1000, 5000));
		Road.idle();
		assertTrue(poem(activity).startsWith("andorDada is a road poem."));
	}

	@Test
	public void instantPoemTakesOnlyLiveHotspots() {
		wardive activity = startAndLoseFaint();
		Road.idle();
		activity.selectPoemType("instantpoem");
		// A split into more than 4 parts means the cleaned live name appears at least four times.
		assertTrue(Road.waitFor(() -> poem(activity).split("cafeatdada").length > 4, 40000));
		assertFalse(poem(activity).contains("faintnet"));
	}

	@Test
	public void passingSpeechCheckSpeaksEachLine() {
		wardive activity = Road.startSpeaking(CAFE);
		TextToSpeech tts = activity.gameLogicObject.mTts;
		assertNotNull(tts);
		// Waits until something has been spoken and the first spoken text is also in the poem.
		assertTrue(Road.waitFor(() -> shadowOf(tts).getSpokenTextList().size() > 0
				&& poem(activity).contains(shadowOf(tts).getSpokenTextList().get(0)), 10000));
	}

	@Test
	public void failingSpeechCheckOpensInstallAndOnlyWrites() {
		wardive activity = Road.start(CAFE);
		// A failed check starts the install-data intent and leaves mTts null, yet lines are still
		// written, so the start text goes away.
		Road.speechCheck(activity, TextToSpeech.Engine.CHECK_VOICE_DATA_FAIL);
		assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, shadowOf(activity).getNextStartedActivity().getAction());
		assertNull(activity.gameLogicObject.mTts);
		assertTrue(Road.waitFor(() -> !poem(activity).startsWith("andorDada"), 10000));
	}

	@Test
	public void knownHotspotInAScanAttacks() {
		wardive activity = Road.start(CAFE);
		// The broadcast receiver keeps its own HotspotService, apart from the activity's, and it
		// stores the strength as 60 for level -40.
		assertTrue(Road.waitFor(() -> ShadowToast.showedToast("+++ Cafe @ Dada! + ATTACKS +++"), 5000));
		assertEquals(60, activity.receiver.hotspotServiceObject.getHotspotByOrderIndex(0).hotspotStrength);
		assertNotSame(activity.hotspotServiceObject, activity.receiver.hotspotServiceObject);
	}

	@Test
	public void grammarRules() {
		GameLogic logic = new GameLogic();
		// An unknown rule gives "zzzz ... ". A rule that expands into itself stops after 80
		// expansions with a closing text.
		assertEquals("zzzz ... ", logic.parseRuleRecursive("[Nothing]", false, false, false, 0));
		logic.addRuleByValue("[Loop]", "deeper [Loop]", false, false, false);
		assertEquals("deeper ".repeat(80) + "Oh no - no more anna!", logic.parseRuleRecursive("[Loop]", false, false, false, 0).trim());

		// The flags of a query need not equal the flags given when a rule was added: (false,
		// false, false) returns only "one", and (true, true, true) returns "two" first.
		logic.addRuleByValue("[X]", "one", false, true, true);
		logic.addRuleByValue("[X]", "two", true, false, false);
		List<?> singular = logic.getRule("[X]", false, false, false);
		assertEquals(1, singular.size());
		assertEquals("one", ((Rule) singular.get(0)).ruleRightHand);
		assertEquals("two", ((Rule) logic.getRule("[X]", true, true, true).get(0)).ruleRightHand);

		// The tag picks the suffix: [P] adds "ez", [Inv] adds "ing", [Adv] adds "ly", and [N] adds
		// nothing.
		assertEquals("tasteez", logic.createCorrectName("taste", "[P]", false, false, false));
		assertEquals("tasteing", logic.createCorrectName("taste", "[Inv]", false, false, false));
		assertEquals("tastely", logic.createCorrectName("taste", "[Adv]", false, false, false));
		assertEquals("taste", logic.createCorrectName("taste", "[N]", false, false, false));

		// cleanString lowers case, joins a space before "!", "?" or "." to the word before it, and
		// drops digits and other symbols.
		assertEquals("yes! ok? end. rdxy", logic.cleanString("Yes ! Ok ? End . R2-D2_x+y"));
		assertEquals("a b", logic.replace("a    b", "  ", " "));
		// replace repeats until the pattern is gone, so runs of spaces collapse to one; replacing
		// a string with itself still returns.
		assertEquals("a", logic.replace("a", "a", "a"));
	}

	@Test
	public void hotspotServiceRules() {
		HotspotService service = new HotspotService();
		// Adding a new id returns null, and the stored strength is the level made positive. A
		// later update with the same id returns that hotspot and changes its strength but keeps
		// its first name.
		assertNull(service.updateHotspotByValues("id1", "First", -70));
		Hotspot first = service.getHotspotByOrderIndex(-1);
		assertSame(first, service.updateHotspotByValues("id1", "Renamed", -50));
		assertEquals("First", first.hotspotName);
		assertEquals(50, first.hotspotStrength);

		service.updateHotspotByValues("id2", "Weak", -90);
		service.updateHotspotByValues("id3", "Strong", -20);
		service.updateHotspotByValues("id4", "Middle", -60);
		// After sorting, index 0 is the strongest (lowest absolute level), and an index past the
		// end gives null.
		service.sortByStrength();
		assertEquals("Strong", service.getHotspotByOrderIndex(0).hotspotName);
		assertEquals("First", service.getHotspotByOrderIndex(1).hotspotName);
		assertEquals("Middle", service.getHotspotByOrderIndex(2).hotspotName);
		assertEquals("Weak", service.getHotspotByOrderIndex(3).hotspotName);
		assertNull(service.getHotspotByOrderIndex(4));
	}
}
