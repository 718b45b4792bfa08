/*
 * Shows a map view and gives it the name plus the latitude and longitude string arrays from the
 * starting intent's extras.
 */
package com.zalrorix.biztwitter_package151.map;

import android.app.Activity;
import android.os.Bundle;

import com.zalrorix.biztwitter_package151.R;

import stub.map.PointMapView;

/**
 * 地图: 在地图上标出公司的位置 (extras: name, lats, lngs)
 */
public class Map extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map);
		PointMapView mapView = (PointMapView) findViewById(R.id.map_view);
		// A missing extra comes back as null and is passed on as null.
		mapView.setPoints(getIntent().getStringExtra("name"), getIntent().getStringArrayExtra("lats"), getIntent()
				.getStringArrayExtra("lngs"));
	}
}
