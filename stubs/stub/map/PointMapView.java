/*
 * Stand-in for the map renderer behind the map tab, which is not rebuilt here: a plain view that
 * marks the given points, scaled to their bounds, with the place's name.
 */
package stub.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class PointMapView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String name = "";
	private double[] lats = new double[0];
	private double[] lngs = new double[0];

	public PointMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPoints(String name, String[] lats, String[] lngs) {
		this.name = name;
		this.lats = new double[lats.length];
		this.lngs = new double[lngs.length];
		for (int i = 0; i < lats.length; i++) {
			this.lats[i] = Double.parseDouble(lats[i]);
			this.lngs[i] = Double.parseDouble(lngs[i]);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(Color.rgb(232, 240, 220));
		double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE, minLng = Double.MAX_VALUE, maxLng = -Double.MAX_VALUE;
		for (int i = 0; i < lats.length; i++) {
			minLat = Math.min(minLat, lats[i]);
			maxLat = Math.max(maxLat, lats[i]);
			minLng = Math.min(minLng, lngs[i]);
			maxLng = Math.max(maxLng, lngs[i]);
		}
		float margin = 40, w = getWidth() - 2 * margin, h = getHeight() - 2 * margin;
		paint.setTextSize(24);
		for (int i = 0; i < lats.length; i++) {
			float x = margin + (float) (maxLng > minLng ? (lngs[i] - minLng) / (maxLng - minLng) * w : w / 2);
			float y = margin + (float) (maxLat > minLat ? (maxLat - lats[i]) / (maxLat - minLat) * h : h / 2);
			paint.setColor(Color.RED);
			canvas.drawCircle(x, y, 12, paint);
			paint.setColor(Color.BLACK);
			canvas.drawText(name, x + 16, y + 8, paint);
		}
	}
}
