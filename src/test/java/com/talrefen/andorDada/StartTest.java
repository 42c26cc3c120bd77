/*
 * Checks the activity's start state and that destroying it ends its update threads and unregisters
 * its receiver. The thread test tells the update threads apart by their stack frames, so that it
 * ignores threads already running before launch.
 */
package com.talrefen.andorDada;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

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

	/** The threads running wardive's update loops. */
	static Set<Thread> updateThreads() {
		Set<Thread> threads = new HashSet<Thread>();
		// A thread counts when any frame of its stack belongs to a class named like wardive's
		// Update inner classes.
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement frame : thread.getValue()) {
				if (frame.getClassName().startsWith(wardive.class.getName() + "$Update")) threads.add(thread.getKey());
			}
		}
		return threads;
	}

	@Test
	public void destroyEndsTheThreadsAndTheReceiver() throws InterruptedException {
		// Threads from activities started earlier in the same JVM may still be running, so they
		// are recorded first and removed from the count.
		Set<Thread> before = updateThreads();
		ActivityController<wardive> controller = Road.launch(PoemTest.CAFE);
		// The attack toast shows that scans have reached the receiver, so the loops are running
		// before the threads are counted.
		assertTrue(Road.waitFor(() -> ShadowToast.showedToast("+++ Cafe @ Dada! + ATTACKS +++"), 5000));
		Set<Thread> threads = updateThreads();
		threads.removeAll(before);
		// Exactly two new update threads must have started with this activity.
		assertEquals(2, threads.size());
		controller.destroy();
		for (Thread thread : threads) {
			// Each thread gets up to a second to end after destroy before it is checked.
			thread.join(1000);
			assertFalse(thread.isAlive());
		}
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
	}
}
