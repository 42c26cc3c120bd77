package com.talrefen.andorDada;

import static org.junit.Assert.*;

import android.graphics.Color;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@After
	public void stop() {
		Road.stop();
	}

	@Test
	public void startShowsInfoTextInStoryMode() {
		wardive activity = Road.start();
		assertEquals("andorDada is a road poem. You stroll through town and your immediate area generates a poem. Walk! And you get an endless poem. andorDada is adaptive locative Dada.",
				activity.guiTextPoem.getText().toString());
		assertEquals("story", activity.gameLogicObject.poemType);
		assertEquals(Color.BLACK, activity.guiStory.getCurrentTextColor());
		assertEquals(Color.rgb(185, 185, 185), activity.guiInstantPoem.getCurrentTextColor());
	}
}
