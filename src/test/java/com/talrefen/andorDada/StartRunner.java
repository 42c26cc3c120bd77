/*
 * Runs the app once for show: it reads networks from the file named by the "scan" property, starts
 * with speech on, and lets it run for "seconds" (9 by default). It then prints the poem, the
 * hotspot panel, every spoken line and the distinct toast texts, and saves the whole window as a
 * PNG, drawn in native graphics mode so real pixels are painted.
 */
package com.talrefen.andorDada;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The start: wardive on Robolectric, with the networks of stubs/wifi-scan.txt (or -Dscan=FILE)
 * as the phone's scan results. Not run by the plain test command; see the README.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRunner {

	@Test
	public void run() throws Exception {
		List<String> lines = Files.readAllLines(Paths.get(System.getProperty("scan", "stubs/wifi-scan.txt")));
		wardive activity = Road.startSpeaking(lines.toArray(new String[0]));
		long seconds = Long.parseLong(System.getProperty("seconds", "9"));
		// A condition that never holds makes waitFor just idle the main looper every 20 ms for the
		// whole time.
		Road.waitFor(() -> false, seconds * 1000);

		System.out.println("===== poem view =====\n" + activity.guiTextPoem.getText().toString().trim());
		System.out.println("===== hotspot panel =====\n" + activity.guiTextHotspots.getText());
		System.out.println("===== spoken =====");
		for (String spoken : shadowOf(activity.gameLogicObject.mTts).getSpokenTextList()) {
			System.out.println(spoken);
		}
		List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
		// A LinkedHashSet keeps toast texts in the order they were first shown and drops repeats,
		// while the header still counts every toast.
		Set<String> texts = new LinkedHashSet<String>();
		for (Toast toast : toasts) {
			texts.add("" + ((TextView) toast.getView()).getText());
		}
		System.out.println("===== toasts (" + toasts.size() + " shown) =====\n" + String.join("\n", texts));

		View window = activity.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		// Draws the whole decor view, buttons and panels included, onto the bitmap.
		window.draw(new Canvas(picture));
		// The output path can be set with the "png" property; the file is overwritten if it
		// exists.
		String png = System.getProperty("png", "target/andorDada.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("===== window saved as " + png + " =====");
	}
}
