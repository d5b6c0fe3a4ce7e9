/*
 * Title bar shared by the screens that extend this class. Both methods look their views up by id,
 * so they work only after setContentView with a layout that holds them.
 */
package com.cydebex;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.agnapp.sendshare.R;

/**
 * Screens with the shared title bar (sendshare_title_bar).
 */
public class BaseActivity extends FragmentActivity {

	public void showBackButton() {
		View back = findViewById(R.id.titleBackBtn);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	public void showTitle(String title) {
		((TextView) findViewById(R.id.titleTextView)).setText(title);
	}
}
