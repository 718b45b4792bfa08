package com.zalrorix.biztwitter_package151;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;

public class StartTest extends AppTestBase {
	@Test
	public void startShowsTabsAndFirstSectionOfChannelTwo() {
		start();
		waitFor(() -> app.findViewById(R.id.listview) != null);
		ListView list = (ListView) app.findViewById(R.id.listview);
		assertEquals(3, list.getAdapter().getCount());
		String shown = texts(app.getMainLayout());
		System.out.println(shown);
		assertTrue(shown.contains("川味小馆满百减二十"));
	}
}
