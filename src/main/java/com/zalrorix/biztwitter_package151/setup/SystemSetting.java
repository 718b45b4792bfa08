/*
 * Shows and saves three settings: the auto-refresh cycle, the message frequency and news push. The
 * spinners are filled from string resources and restored from the "setup" preferences. Pressing
 * save stores the selections and closes the screen.
 */
package com.zalrorix.biztwitter_package151.setup;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.zalrorix.biztwitter_package151.R;

/**
 * 系统设置: 自动刷新周期、消息频率和新闻推送, 保存后再次打开时显示保存的选择
 */
public class SystemSetting extends Activity {
	private SharedPreferences prefs;
	private Spinner autoCycle;
	private Spinner frequency;
	private CheckBox pushNews;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_setup);
		prefs = getSharedPreferences("setup", MODE_PRIVATE);
		// Each spinner stores the index of its choice, not its text. Position 0 (30 seconds, or 15
		// minutes) is the default before anything is saved.
		autoCycle = spinner(R.id.spinnerAutoCycle, "autocycle", R.string.seconds30, R.string.seconds60,
				R.string.seconds90);
		frequency = spinner(R.id.spinnerFre, "frequency", R.string.minutes15, R.string.minutes30, R.string.minutes60);
		pushNews = (CheckBox) findViewById(R.id.pushnews);
		// News push is on until the user saves it off.
		pushNews.setChecked(prefs.getBoolean("pushnews", true));
		findViewById(R.id.savesetup).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// commit writes synchronously, so finish() runs only after the three values are
				// stored.
				prefs.edit().putInt("autocycle", autoCycle.getSelectedItemPosition())
						.putInt("frequency", frequency.getSelectedItemPosition())
						.putBoolean("pushnews", pushNews.isChecked()).commit();
				finish();
			}
		});
	}

	/**
	 * Resolves the choice strings, attaches them to the spinner and selects the saved index. The
	 * stored index must stay below the number of choices, so reordering or removing choices
	 * changes what earlier saves mean.
	 */
	private Spinner spinner(int id, String key, int... choices) {
		String[] texts = new String[choices.length];
		for (int i = 0; i < choices.length; i++) {
			texts[i] = getString(choices[i]);
		}
		Spinner spinner = (Spinner) findViewById(id);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, texts);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setSelection(prefs.getInt(key, 0));
		return spinner;
	}
}
