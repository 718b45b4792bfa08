/*
 * Runs the app against the stub server, or offline with the server stopped first. It waits for the
 * channel list, draws the window into target/screen.png, and prints the screen texts, each tab's
 * state and the latest toast.
 */
package com.zalrorix.biztwitter_package151;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.Config;

import stub.server.StubServer;

/**
 * The start command (see README): the stub server, then the app under Robolectric; prints the
 * texts on the screen and writes target/screen.png. With -Doffline=true the server is stopped first.
 */
@Config(qualifiers = "w480dp-h800dp")
public class AppStart extends AppTestBase {
	@Test
	public void run() throws Exception {
		if (Boolean.getBoolean("offline")) {
			StubServer.stop();
		}
		start();
		// Offline, the wait ends at once instead of waiting for a list that cannot load.
		waitFor(() -> Boolean.getBoolean("offline") || app.findViewById(R.id.listview) != null);
		View screen = app.getWindow().getDecorView();
		// Measures and lays out at exactly 480×800, matching the Config qualifiers, so the drawing
		// has real sizes.
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("SCREEN: " + texts(app.getMainLayout()).replace("|", " | "));
		ViewGroup tabs = (ViewGroup) app.findViewById(R.id.main_section_view);
		StringBuilder states = new StringBuilder("TABS:");
		for (int i = 0; i < tabs.getChildCount(); i++) {
			states.append(' ').append(texts(tabs.getChildAt(i)).replace("|", ""))
					.append(tabs.getChildAt(i).hasOnClickListeners() ? "(enabled)" : "(greyed)");
		}
		System.out.println(states);
		// Null when no toast has been shown.
		System.out.println("TOAST: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
	}
}
