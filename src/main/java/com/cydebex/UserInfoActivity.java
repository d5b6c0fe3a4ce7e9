/*
 * Lets the user edit the display name kept in SendShareApplication.info and saves it with
 * Utils.saveUserInfo. The save button is enabled only while the name field has text, and its click
 * handler checks the length again before it saves and goes back. Touching any view other than an
 * EditText hides the soft keyboard. The avatar helpers map a position in Utils.headNames to an
 * image and mark which item is selected.
 */
package com.cydebex;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.agnapp.sendshare.R;
import com.cydebex.analysis.umeng.UMengAnalysisUtil;
import com.cydebex.tools.Utils;

import java.util.ArrayList;
import java.util.List;

public class UserInfoActivity extends Activity {

	private ImageButton leftButton, rightButton;
	private EditText mEditName;
	private ImageView mImageHead;
	/**
	 * Holds the two selection marks for each avatar position. changeSelectItem reads indices 0 to
	 * 5, so each list needs at least six views before it is called.
	 */
	private List<ImageView> mSelecteImage1 = new ArrayList<ImageView>();
	private List<ImageView> mSelecteImage2 = new ArrayList<ImageView>();
	String headImageName;
	private String[] avatarsName;

	@Override
	protected void onPause() {
		super.onPause();
		UMengAnalysisUtil.getInstance().onPause();
	}
	/**
	 * Acts only when some view has focus, because the window token is taken from the focused view.
	 */
	public void hideSoftKeyboard() {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		View curView = this.getCurrentFocus();
		if (curView != null) {
			inputMethodManager.hideSoftInputFromWindow(curView.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * Walks the view tree depth first from the given root. Each view that is not an EditText gets
	 * a touch listener that hides the keyboard and returns false, so the touch still reaches the
	 * view. This replaces any touch listener the view already had.
	 */
	public void setupUI(View view) {
		if (!(view instanceof EditText)) {

			view.setOnTouchListener(new View.OnTouchListener() {

				public boolean onTouch(View v, MotionEvent event) {
					hideSoftKeyboard();
					return false;
				}

			});
		}

		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View innerView = ((ViewGroup) view).getChildAt(i);
				setupUI(innerView);
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendshare_activity_userinfo);
		// Runs after setContentView so that the decor view already contains the inflated layout.
		setupUI(getWindow().getDecorView());

		mEditName = (EditText) findViewById(R.id.editName);
		leftButton = (ImageButton) findViewById(R.id.titleBackBtn);
		rightButton = (ImageButton) findViewById(R.id.titleRightBtn);

		mEditName.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// The button state follows the text length: typing one character enables it, and
			// clearing the field disables it.
			@Override
			public void afterTextChanged(Editable s) {
				if (s != null) {
					if (s.length() > 0) {
						rightButton.setEnabled(true);
						rightButton.setClickable(true);
					} else {
						rightButton.setEnabled(false);
						rightButton.setClickable(false);
					}
				}
			}
		});
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saves only a non-empty name. The shared info object is changed in place before
				// it is saved, so WIFIMainActivity shows the new name when it resumes.
				if (mEditName.getText().toString().length() > 0) {
					SendShareApplication.info.userName = mEditName.getText().toString();
					Utils.saveUserInfo(UserInfoActivity.this, SendShareApplication.info);
					onBackPressed();
				}
			}
		});
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		avatarsName = Utils.headNames;
		// setText also fires the TextWatcher above, so the button state matches the loaded name
		// from the start.
		mEditName.setText(SendShareApplication.info.userName);
		try {
			// Puts the cursor at the end of the name, capped at 12: a 20-character name puts it at
			// 12 and a 5-character name at 5. If the index is past the text length, setSelection
			// throws, and the exception is caught and logged.
			if (SendShareApplication.info.userName.length() > 12) {
				mEditName.setSelection(12);
			} else {
				mEditName.setSelection(SendShareApplication.info.userName.length());
			}
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		UMengAnalysisUtil.getInstance().onResume();
	}

	/**
	 * Does nothing when avatarsName is null. Otherwise position must be a valid index into it.
	 */
	private void onClickItem(int position) {
		if (avatarsName != null) {
			headImageName = avatarsName[position];
			mImageHead.setImageResource(Utils.getHeadImage(headImageName));
			changeSelectItem(position);
		}
	}

	/**
	 * The loop bound is fixed at 6. Both marks are shown for the chosen position and hidden for
	 * the other five.
	 */
	private void changeSelectItem(int position) {
		for (int i = 0; i < 6; i++) {
			if (i == position) {
				mSelecteImage1.get(i).setVisibility(View.VISIBLE);
				mSelecteImage2.get(i).setVisibility(View.VISIBLE);
			} else {
				mSelecteImage1.get(i).setVisibility(View.GONE);
				mSelecteImage2.get(i).setVisibility(View.GONE);
			}
		}
	}

	class AvatarsAdapter extends ArrayAdapter<String> {
		private LayoutInflater mInflater;

		public AvatarsAdapter(Context context, int textViewResourceId, String[] objects) {
			super(context, textViewResourceId, objects);
			mInflater = LayoutInflater.from(context);
		}

		/**
		 * Inflates a new row on every call rather than reusing convertView. It shows both marks
		 * only on the row whose name equals the saved headImage.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = mInflater.inflate(R.layout.sendshare_avatar_item, null);
			ImageView avatarImage = (ImageView) convertView.findViewById(R.id.avatarImage);
			ImageView avatarSelectedImage = (ImageView) convertView.findViewById(R.id.avatarSelectedImage);
			ImageView avatarSelected2Image = (ImageView) convertView.findViewById(R.id.avatarSelected2Image);
			String avatarName = getItem(position);
			if (avatarName.equals(SendShareApplication.info.headImage)) {
				avatarSelectedImage.setVisibility(View.VISIBLE);
				avatarSelected2Image.setVisibility(View.VISIBLE);
			} else {
				avatarSelectedImage.setVisibility(View.GONE);
				avatarSelected2Image.setVisibility(View.GONE);
			}
			avatarImage.setImageResource(Utils.getHeadImage(avatarName));
			return convertView;
		}
	}
}
