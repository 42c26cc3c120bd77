package com.talrefen.andorDada;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowScanResult;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts wardive on Robolectric, fed by scan results written as "BSSID level SSID". */
class Road {

	static {
		// Robolectric 4.18.1 prints every broadcast to stderr; the scan broadcast comes each 100 ms.
		final PrintStream err = System.err;
		// Output is gathered per line so only whole lines starting with "Intent = " are dropped;
		// writes from several threads are serialized.
		System.setErr(new PrintStream(new OutputStream() {
			ByteArrayOutputStream line = new ByteArrayOutputStream();
			public synchronized void write(int b) {
				line.write(b);
				if (b != '\n') return;
				if (!line.toString().startsWith("Intent = ")) err.print(line);
				line.reset();
			}
		}, true));
	}

	/** Puts the networks into the WifiManager as its latest scan results. */
	static void scan(String... lines) {
		List<ScanResult> results = new ArrayList<ScanResult>();
		for (String line : lines) {
			// At most three parts, so an SSID may hold spaces; lines with fewer parts or starting
			// with # are skipped.
			String[] part = line.trim().split("\\s+", 3);
			if (part.length == 3 && !line.startsWith("#")) {
				// The level is taken in dBm, and 2412 is the frequency in MHz.
				results.add(ShadowScanResult.newInstance(part[2], part[0], "", Integer.parseInt(part[1]), 2412));
			}
		}
		WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi).setScanResults(results);
	}

	/** Any sound source plays for 100 ms, and the activity starts with the given networks around. */
	static ActivityController<wardive> launch(String... lines) {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
		scan(lines);
		return Robolectric.buildActivity(wardive.class).setup();
	}

	static wardive start(String... lines) {
		return launch(lines).get();
	}

	/** Answers the speech-data check that startTTS began. */
	static void speechCheck(wardive activity, int result) {
		// Takes the check intent that startTTS started, so each check can be answered only once.
		Intent check = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(check, result, new Intent());
	}

	static wardive startSpeaking(String... lines) {
		wardive activity = start(lines);
		speechCheck(activity, TextToSpeech.Engine.CHECK_VOICE_DATA_PASS);
		return activity;
	}

	/** The activity's threads run until it is destroyed: with no networks left, their scans send no broadcasts. */
	static void stop() {
		scan();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds or the time is up. */
	static boolean waitFor(BooleanSupplier condition, long millis) {
		// Uses real time, since the activity's own threads run on the wall clock; it polls every
		// 20 ms, and an interrupt ends the wait as failed.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			idle();
			if (condition.getAsBoolean()) return true;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return false;
	}
}
