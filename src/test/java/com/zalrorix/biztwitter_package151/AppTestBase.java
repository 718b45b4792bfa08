package com.zalrorix.biztwitter_package151;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalrorix.biztwitter_package151.constant.Constants;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

import stub.server.StubServer;

/**
 * Starts the stub server on its data and the app as the launcher does, and waits for the replies;
 * in native graphics, which draws the start command's screenshot and decodes pictures as a device does.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected ActivityController<BizTwitter_package151> controller;
	protected BizTwitter_package151 app;

	protected static String data() throws Exception {
		return new String(Files.readAllBytes(Paths.get(StubServer.DATA)), "UTF-8");
	}

	@Before
	public void resetState() throws Exception {
		StubServer.start(data());
		Constants.netError = false;
		Constants.isLogin = false;
		Constants.mobileNum = "";
		Constants.password = "";
		Constants.positionList = null;
		BizTwitter_package151.messages.clear();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + BizTwitter_package151.class
				.getPackage().getName() + "/" + R.raw.sping), new ShadowMediaPlayer.MediaInfo(200, 0));
	}

	@After
	public void finish() {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}

	/** Starts the app and waits until the first section of channel 2 shows. */
	protected BizTwitter_package151 start() {
		controller = Robolectric.buildActivity(BizTwitter_package151.class).setup();
		app = controller.get();
		waitFor(() -> ((ViewGroup) app.findViewById(R.id.main_section_view)).getChildCount() == 7);
		return app;
	}

	/**
	 * Runs the main looper until the condition holds, for at most ten seconds, moving the clock on
	 * so that animations that repost themselves (the gallery's scrolling) come to their end.
	 */
	protected static void waitFor(BooleanSupplier condition) {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (int i = 0; i < 400; i++) {
			for (int k = 0; k < 100 && !looper.isIdle(); k++) {
				looper.runOneTask();
			}
			if (condition.getAsBoolean()) {
				return;
			}
			ShadowSystemClock.advanceBy(Duration.ofMillis(25));
			try {
				Thread.sleep(25);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		throw new AssertionError("timed out: " + texts(Constants.mainActivity.getMainLayout()));
	}

	/** Data lines for the photo's comments c1 to cCount, oldest first. */
	protected static String comments(String photo, int count) {
		StringBuilder s = new StringBuilder();
		for (int i = 1; i <= count; i++) {
			s.append("comment\tphoto=").append(photo).append("\tdetail=c").append(i).append('\n');
		}
		return s.toString();
	}

	protected void back() {
		app.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/** Every text shown under the view, in order. */
	protected static String texts(View view) {
		StringBuilder s = new StringBuilder();
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		} else if (view instanceof TextView) {
			s.append(((TextView) view).getText()).append('|');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				s.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return s.toString();
	}
}
