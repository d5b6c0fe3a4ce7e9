/*
 * Invite screen whose button shares a plain-text message through the system chooser. The message
 * is the invite text, a space, then the Play web link with this app's package name appended.
 */
package com.cydebex;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.agnapp.sendshare.R;
import com.cydebex.tools.GooglePlayUtil;

/**
 * Invites a friend: Share sends the app's Play link through the system chooser.
 */
public class InviteActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendshare_activity_invite);
		showBackButton();
		showTitle(getString(R.string.sendshare_invite));

		findViewById(R.id.inviteBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("text/plain");
				// The package name comes from getPackageName at run time, so the link follows the
				// installed package.
				share.putExtra(Intent.EXTRA_TEXT, getString(R.string.sendshare_invite_text) + " "
						+ GooglePlayUtil.PLAY_WEB_URL + getPackageName());
				startActivity(Intent.createChooser(share, getString(R.string.sendshare_invite)));
			}
		});
	}
}
