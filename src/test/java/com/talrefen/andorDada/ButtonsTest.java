/*
 * Drives the activity's buttons under Robolectric and checks what each one shows and says. Every
 * test starts through Road.startSpeaking, so the speech-data check has already passed and
 * gameLogicObject.mTts exists for spoken() to read. Each click idles the main looper before any
 * assertion runs. After each test, stop() empties the scan results so the activity's threads send
 * no more broadcasts.
 */
package com.talrefen.andorDada;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class ButtonsTest {

	wardive activity;

	@Before
	public void start() {
		activity = Road.startSpeaking();
	}

	@After
	public void stop() {
		Road.stop();
	}

	/**
	 * Clicks the view with this id, then runs the main looper until it is idle, so work posted by
	 * the click has finished before the caller checks anything.
	 */
	void click(int id) {
		activity.findViewById(id).performClick();
		Road.idle();
	}

	List<String> spoken() {
		// Lists every text given to the TextToSpeech shadow, in order; this needs mTts to be set,
		// which startSpeaking in start() ensures.
		return shadowOf(activity.gameLogicObject.mTts).getSpokenTextList();
	}

	@Test
	public void clearBlanksThePoemAndSaysSo() {
		click(R.id.clear);
		assertEquals("", activity.guiTextPoem.getText().toString().trim());
		assertTrue(spoken().contains("Clear"));
	}

	@Test
	public void copyPutsThePoemOnTheClipboard() {
		click(R.id.copy);
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		// The clipboard holds a label line followed by the poem; the next assertion shows that
		// copying leaves the poem's start text unchanged.
		assertEquals("AndOrDada: \n" + activity.guiTextPoem.getText(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertTrue(activity.guiTextPoem.getText().toString().startsWith("andorDada is a road poem."));
		assertTrue(spoken().contains("Copy to Clipboard"));
	}

	@Test
	public void storyAndInstantPoemSwitchTheModeAndColours() {
		click(R.id.instantpoem);
		assertEquals("", activity.guiTextPoem.getText().toString().trim());
		assertEquals("instantpoem", activity.gameLogicObject.poemType);
		assertEquals(Color.BLACK, activity.guiInstantPoem.getCurrentTextColor());
		// The selected mode's button turns black and the other turns grey (185, 185, 185).
		assertEquals(Color.rgb(185, 185, 185), activity.guiStory.getCurrentTextColor());

		// The poem is filled first so the switch back to story is seen to blank a poem that is not
		// empty.
		activity.guiTextPoem.setText("a line");
		click(R.id.story);
		assertEquals("", activity.guiTextPoem.getText().toString().trim());
		assertEquals("story", activity.gameLogicObject.poemType);
		assertEquals(Color.BLACK, activity.guiStory.getCurrentTextColor());
		assertEquals(Color.rgb(185, 185, 185), activity.guiInstantPoem.getCurrentTextColor());
	}

	@Test
	public void playPauseStopsAndResumesTheLines() {
		// Generation is on at start, so the first click pauses it and shows the play image, and
		// the second click resumes it and shows pause; the image is checked by the resource id its
		// background drawable was made from.
		click(R.id.playpause);
		assertFalse(activity.gameLogicObject.isGenerating);
		assertEquals(R.raw.play, shadowOf(activity.guiPlay.getBackground()).getCreatedFromResId());
		click(R.id.playpause);
		assertTrue(activity.gameLogicObject.isGenerating);
		assertEquals(R.raw.pause, shadowOf(activity.guiPlay.getBackground()).getCreatedFromResId());
	}

	@Test
	public void infoOpensThePoemPage() {
		click(R.id.info);
		// The shadow records the started view intent instead of opening a browser, so its action
		// and data can be checked.
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.roadpoem.example/poem/", browser.getDataString());
	}
}
