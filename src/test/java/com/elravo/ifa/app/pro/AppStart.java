/*
 * Runs as a JUnit test only to get a Robolectric sandbox: it starts the stub server, launches the
 * app and keeps starting whatever screen the current one opens. A screen counts as waiting for the
 * user when three seconds of looper time pass without it starting another. The last screen's
 * visible texts are then printed, and its window is drawn into a PNG file.
 */
package com.elravo.ifa.app.pro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README), not part of the test run: starts the server stand-in, launches the
 * app from its manifest, follows the screens it opens by itself until one waits for the user, then
 * prints that screen's visible texts and writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		AppRunner.server();
		System.out.println("server stand-in at " + Constant.DOMAIN);
		Activity screen = AppRunner.launch();
		while (true) {
			// Three seconds of looper time run delayed tasks, such as a timer that leaves a start
			// screen; a screen that waits longer than that before moving on is taken as the one
			// waiting for the user.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			// Only the first started intent is followed; any others stay in the queue unread.
			Intent opened = shadowOf(screen).getNextStartedActivity();
			if (opened == null) {
				break;
			}
			screen = AppRunner.start(opened);
		}

		System.out.println("screen waiting for the user: " + screen.getClass().getName());
		View root = screen.getWindow().getDecorView();
		printTexts(root);

		// The decor view is already laid out, so its size gives the bitmap size; createBitmap
		// throws if either dimension is zero.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the target directory must already
		// exist or FileOutputStream throws.
		File png = new File("target/start-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + png.getAbsolutePath());
	}

	private static void printTexts(View view) {
		// A hidden or gone view returns before its children are visited, so nothing under it is
		// printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			if (text.getText().length() > 0) {
				System.out.println("  " + text.getText());
			} else if (view instanceof EditText && text.getHint() != null) {
				System.out.println("  [" + text.getHint() + "]");
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
