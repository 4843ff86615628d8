/*
 * Hosts the app's main screen: a sliding side menu, a toolbar with a centred custom title, and a
 * five-tab bottom bar that swaps fragments in the main container. onCreate builds the drawer. On a
 * fresh start it opens the home fragment, or a login fragment with the bottom bar hidden when the
 * FROM extra is POSTDETAIL or COMMENT. Each tab tap repaints all five tabs so only the tapped one
 * looks selected, empties the back stack, then shows that tab's fragment. The profile tab opens
 * login instead while the stored isLogin flag is false. A receiver registered in onResume and
 * unregistered in onStop shows global push messages as dialogs, and Back asks before finishing
 * once one back-stack entry is left.
 */
package com.QuaraRex.activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.QuaraRex.GCMPushReceiver;
import com.QuaraRex.R;
import com.QuaraRex.fragments.ExclusiveFragment;
import com.QuaraRex.fragments.HomeFragment;
import com.QuaraRex.fragments.LoginFragment;
import com.QuaraRex.fragments.MenuFragment;
import com.QuaraRex.fragments.QAFragment;
import com.QuaraRex.fragments.SettingsFragment;
import com.QuaraRex.fragments.StickersFragment;
import com.QuaraRex.logger.Logger;
import com.QuaraRex.model.PostListModel;
import com.QuaraRex.slidingmenu.SlidingActivity;
import com.QuaraRex.slidingmenu.SlidingMenu;
import com.QuaraRex.utils.PrefManager;
import com.QuaraRex.utils.TypefaceUtils;
import com.QuaraRex.utils.Utils;

import java.util.ArrayList;

/**
 * Extending SlidingActivity supplies getSlidingMenu(), toggle() and setBehindContentView(); the
 * activity is also the click listener for its own five bottom-bar views.
 */
public class MainActivity extends SlidingActivity implements View.OnClickListener {

	/**
	 * Tag passed to Logger for this class's log lines.
	 */
	public static final String TAG = MainActivity.class.getSimpleName();
	/**
	 * These lists are static, so one instance of each is shared by every MainActivity instance and
	 * lives as long as the process.
	 */
	public static ArrayList<PostListModel> mPostList = new ArrayList<PostListModel>();
	public static ArrayList<PostListModel> mExclusivePostList = new ArrayList<PostListModel>();
	public static ArrayList<PostListModel> mQAList = new ArrayList<PostListModel>();
	/**
	 * Key used both to read the launch intent's extra and to pass the caller's origin into
	 * LoginFragment arguments.
	 */
	public static final String EXTRA_FROM = "FROM";
	/**
	 * Created on a fresh start, or looked up again from the fragment manager after recreation.
	 */
	protected MenuFragment menuFragment;
	private TextView mActionBarTitle = null;
	/**
	 * The tab views are static, so each onCreate repoints them at the newest activity's views;
	 * onClick, showBottomMenu and removeBottomBarSelector need onCreate to have assigned them
	 * first.
	 */
	private static TextView tvHome;
	private static TextView tvEmoji;
	private static TextView tvQA;
	private static TextView tvPaid;
	private static TextView tvProfile;
	/**
	 * Preferences from the PrefManager singleton; onClick reads the "isLogin" boolean from them,
	 * defaulting to false.
	 */
	private SharedPreferences prefManager = null;
	/**
	 * Value of the FROM extra, or null when the launch intent has none.
	 */
	private String mFrom;

	/**
	 * Order matters: the content layout must be set before initActionBar and the findViewById
	 * calls can find the toolbar and tab views.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefManager = PrefManager.getInstance(this).getPrefs();
		setContentView(R.layout.activity_fragment_container);
		mFrom = getIntent().getStringExtra(EXTRA_FROM);
		setBehindContentView(R.layout.layout_menu_drawer_fragment_container);
		initActionBar(getString(R.string.app_name));
		SlidingMenu sm = getSlidingMenu();
		sm.setMode(0);
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setFadeDegree(0.35f);
		sm.setFadeEnabled(true);

		tvHome = (TextView) findViewById(R.id.tvHome);
		tvEmoji = (TextView) findViewById(R.id.tvEmoji);
		tvQA = (TextView) findViewById(R.id.tvQA);
		tvPaid = (TextView) findViewById(R.id.tvPaid);
		tvProfile = (TextView) findViewById(R.id.tvProfile);

		// set the Behind View Fragment
		if (savedInstanceState == null) {
			// Only on a fresh start; on recreation the fragment manager restores the menu and
			// content fragments itself, so only the menu reference is looked up again.
			FragmentTransaction t = this.getSupportFragmentManager()
					.beginTransaction();
			menuFragment = new MenuFragment();
			t.replace(R.id.menuFragmentContainer, menuFragment);
			t.commit();
			// A non-empty FROM with any value other than POSTDETAIL or COMMENT adds no content
			// fragment here.
			if (!Utils.isEmptyString(mFrom)) {
				if (mFrom.equalsIgnoreCase("POSTDETAIL") || mFrom.equalsIgnoreCase("COMMENT")) {
					findViewById(R.id.llbottombar).setVisibility(View.VISIBLE);
					// Emptying the stack first makes login the only entry, so Back from it shows
					// the exit dialog rather than popping to a blank container.
					clearBackStack();
					LoginFragment loginFragment = new LoginFragment();
					Bundle bundle = new Bundle();
					bundle.putString(EXTRA_FROM, mFrom);
					loginFragment.setArguments(bundle);
					findViewById(R.id.lineBottom).setVisibility(View.GONE);
					hideBottomMenu(View.GONE);
					replaceFragment(loginFragment);
				}
			} else {
				// replaceFragment pushes onto the back stack, so home becomes entry one and Back
				// from it asks before finishing.
				replaceFragment(new HomeFragment());
			}
		} else {
			menuFragment = (MenuFragment) getSupportFragmentManager()
					.findFragmentById(R.id.menuFragmentContainer);
		}

		// An empty string falls through to showBottomMenu's last branch, which highlights the Home
		// tab.
		showBottomMenu("");

		tvHome.setOnClickListener(this);
		tvEmoji.setOnClickListener(this);
		tvQA.setOnClickListener(this);
		tvPaid.setOnClickListener(this);
		tvProfile.setOnClickListener(this);

	}

	/**
	 * Reuses the same launch intent, so any FROM extra is delivered again to the new instance.
	 */
	public void restartActivity() {
		Intent intent = getIntent();
		finish();
		startActivity(intent);
	}

	/**
	 * Replaces the stock title with a TextView custom view so the text can be centred and given
	 * the app typeface, size and colour. Any exception, such as a layout without R.id.toolbar, is
	 * printed and swallowed, leaving mActionBarTitle null.
	 */
	public void initActionBar(String title) {
		try {
			Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
			ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
			// getDimension returns pixels as a float; the cast drops the fraction.
			layoutParams.height = (int) getResources().getDimension(R.dimen.actionbar_height);
			toolbar.setLayoutParams(layoutParams);
			setSupportActionBar(toolbar);
			ActionBar actionBar = getSupportActionBar();
			if (actionBar != null) {
				actionBar.setDisplayHomeAsUpEnabled(true);
				actionBar.setHomeButtonEnabled(true);
				actionBar.setDisplayShowTitleEnabled(false);
				actionBar.setDisplayShowCustomEnabled(true);
				actionBar.setHomeAsUpIndicator(R.drawable.ic_menu_drawer);
				mActionBarTitle = new TextView(this);
				ActionBar.LayoutParams params = new ActionBar.LayoutParams(
						ActionBar.LayoutParams.WRAP_CONTENT,
						ActionBar.LayoutParams.WRAP_CONTENT);
				params.gravity = Gravity.CENTER;
				mActionBarTitle.setGravity(Gravity.CENTER);
				mActionBarTitle.setMaxEms(15);
				TypefaceUtils tf = TypefaceUtils.getInstance(this);
				tf.applyTypeface(mActionBarTitle, 0);
				actionBar.setCustomView(mActionBarTitle, params);
				// COMPLEX_UNIT_PX is used because getDimension has already converted the dimension
				// to pixels; a scaled unit would convert it twice.
				mActionBarTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_18));
				mActionBarTitle.setTextColor(ContextCompat.getColor(this, R.color.actionbar_title));
				// Runs after mActionBarTitle is assigned so the overridden setTitle updates the
				// custom view too.
				if (!Utils.isEmptyString(title)) {
					setTitle(title);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * mActionBarTitle is null until initActionBar succeeds, so the null check keeps early or
	 * failed calls to updating only the window title.
	 */
	@Override
	public void setTitle(int titleId) {
		if (mActionBarTitle != null) {
			mActionBarTitle.setText(titleId);
		}
		super.setTitle(titleId);
	}

	@Override
	public void setTitle(CharSequence title) {
		if (mActionBarTitle != null) {
			mActionBarTitle.setText(title);
		}
		super.setTitle(title);
	}

	/**
	 * The home item is the drawer icon set in initActionBar; the keyboard is hidden before the
	 * sliding menu opens or closes.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed;
		switch (item.getItemId()) {
			case android.R.id.home:
				Utils.hideKeyboard(this);
				toggle();
				consumed = true;
				break;
			default:
				consumed = super.onOptionsItemSelected(item);
				break;
		}
		return consumed;
	}

	/**
	 * Unregistering a receiver that is not registered throws IllegalArgumentException, which the
	 * try block catches and prints.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		try {
			unregisterReceiver(gcmPushReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hands the result to whatever fragment currently fills the main container, so the visible
	 * content fragment sees every result.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.e(TAG, "Call MainActivity onActivityResult");
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
		if (fragment != null) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Always pushes onto the back stack; commit is asynchronous, so the new fragment appears only
	 * after the current work on the main thread finishes.
	 */
	public void replaceFragment(Fragment frm) {
		getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, frm).addToBackStack(null).commit();
	}

	/**
	 * With isAdd false the transaction is not pushed, so Back cannot return to the fragment that
	 * was replaced.
	 */
	public void replaceFragment(Fragment frm, boolean isAdd) {
		FragmentTransaction mFragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		mFragmentTransaction.replace(R.id.fragmentContainer, frm);
		if (isAdd)
			mFragmentTransaction.addToBackStack(null);
		mFragmentTransaction.commit();
	}

	public void addFragment(Fragment f) {
		addFragment(f, true);
	}

	/**
	 * With clearStack true, every entry is popped synchronously before the push, which matches
	 * clearBackStack followed by replaceFragment(f).
	 */
	public void addFragment(Fragment f, boolean clearStack) {
		if (clearStack)
			getSupportFragmentManager().popBackStackImmediate(null,
					FragmentManager.POP_BACK_STACK_INCLUSIVE);
		getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, f).addToBackStack(null).commit();
	}

	/**
	 * A null name with POP_BACK_STACK_INCLUSIVE pops every entry at once; being immediate, a
	 * replace issued right after starts from an empty stack.
	 */
	public void clearBackStack() {
		getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
	}

	/**
	 * An open menu is closed and the same press then goes on to the back-stack handling below.
	 */
	@Override
	public void onBackPressed() {
		if (this.getSlidingMenu().isMenuShowing()) {
			this.getSlidingMenu().toggle();
		}
		// Tabs empty the stack before pushing, so for example tapping Q&A leaves a count of 1 and
		// Back asks to exit instead of popping to an empty container.
		if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
			final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
			// The dialog can't be dismissed by Back or an outside tap, so the user must choose yes
			// or no.
			builder.setCancelable(false);
			builder.setMessage(R.string.finish_app);
			builder.setPositiveButton(R.string.yes,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
							finish();
						}
					});
			builder.setNegativeButton(R.string.no,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			android.app.AlertDialog alertDialog = builder.create();
			// Window features must be requested before the dialog is shown.
			alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			alertDialog.show();
		} else {
			getSupportFragmentManager().popBackStack();
		}
	}

	/**
	 * Registered on every resume and removed in onStop.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();
		// Priority 1000 places this receiver ahead of lower-priority receivers for ordered
		// broadcasts, and the permission limits delivery to senders holding
		// GCMPushReceiver.PERMISSION.
		filter.setPriority(1000);
		filter.addAction("com.boom.BrooklynTank.GCM_PUSH");
		// A null handler runs onReceive on the main thread, where showing a dialog is allowed.
		registerReceiver(gcmPushReceiver, filter, GCMPushReceiver.PERMISSION, null);
	}

	/**
	 * Handles only pushes whose NotificationType is "global"; other types are ignored and the
	 * broadcast continues.
	 */
	private BroadcastReceiver gcmPushReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				String message = intent.getStringExtra("message");
				String title = intent.getStringExtra("title");
				String notificationType = intent.getStringExtra("NotificationType");
				// A missing NotificationType extra leaves the string null, so this call throws and
				// the catch block logs it.
				if (notificationType.equalsIgnoreCase("global")) {
					displayPushMessage(title, message);
					// Aborting stops lower-priority receivers of the same ordered broadcast from
					// also receiving this push.
					abortBroadcast();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Logger.e(TAG, "BroadcastReceiver : " + e.toString());
			}
		}
	};

	/**
	 * An empty message shows nothing; the title is used as given.
	 */
	private void displayPushMessage(String title, String message) {
		if (!Utils.isEmptyString(message)) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(title);
			builder.setMessage(message);
			builder.setCancelable(true);
			builder.setPositiveButton(R.string.dismiss,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		}
	}

	/**
	 * Each tab gets the same treatment: all five tabs are repainted so exactly one shows its
	 * selected icon and colour, the back stack is emptied, and the tab's fragment becomes the
	 * single entry.
	 */
	@Override
	public void onClick(View v) {
		// Runs for every tap before the switch, including a profile tap that goes to login.
		MenuFragment.removeSelector();
		switch (v.getId()) {
			case R.id.tvHome:
				tvHome.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.ic_home_selected, 0, 0);
				tvHome.setTextColor(ContextCompat.getColor(this,
						R.color.bottom_bar_text_selected_color));
				tvEmoji.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.ic_emoji, 0, 0);
				tvEmoji.setTextColor(ContextCompat.getColor(this,
						R.color.bottom_bar_text_color));
				tvQA.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.ic_q_a, 0, 0);
				tvQA.setTextColor(ContextCompat.getColor(this,
						R.color.bottom_bar_text_color));
				tvPaid.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.ic_paid, 0, 0);
				tvPaid.setTextColor(ContextCompat.getColor(this,
						R.color.bottom_bar_text_color));
				tvProfile.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.ic_my_profile, 0, 0);
				tvProfile.setTextColor(ContextCompat.getColor(this,
						R.color.bottom_bar_text_color));
				// Clearing first means Back from a tab root asks to exit rather than returning to
				// the previous tab.
				clearBackStack();
				replaceFragment(new HomeFragment());
				break;
			case R.id.tvEmoji:
				tvHome.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.ic_home, 0, 0);
				tvHome.setTextColor(ContextCompat.getColor(this,
						R.color.bottom_bar_text_color));
				tvEmoji.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.ic_emoji_selected, 0, 0);
				tvEmoji.setTextColor(ContextCompat.getColor(this,
						R.color.bottom_bar_text_selected_color));
				tvQA.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.ic_q_a, 0, 0);
				tvQA.setTextColor(ContextCompat.getColor(this,
						R.color.bottom_bar_text_color));
				tvPaid.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.ic_paid, 0, 0);
				tvPaid.setTextColor(ContextCompat.getColor(this,
						R.color.bottom_bar_text_color));
				tvProfile.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.ic_my_profile, 0, 0);
				tvProfile.setTextColor(ContextCompat.getColor(this,
						R.color.bottom_bar_text_color));
				clearBackStack();
				replaceFragment(new StickersFragment());
				break;
			case R.id.tvQA:
				tvHome.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.ic_home, 0, 0);
				tvHome.setTextColor(ContextCompat.getColor(this,
						R.color.bottom_bar_text_color));
				tvEmoji.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.ic_emoji, 0, 0);
				tvEmoji.setTextColor(ContextCompat.getColor(this,
						R.color.bottom_bar_text_color));
				tvQA.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.ic_q_a_selected, 0, 0);
				tvQA.setTextColor(ContextCompat.getColor(this,
						R.color.bottom_bar_text_selected_color));
				tvPaid.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.ic_paid, 0, 0);
				tvPaid.setTextColor(ContextCompat.getColor(this,
						R.color.bottom_bar_text_color));
				tvProfile.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.ic_my_profile, 0, 0);
				tvProfile.setTextColor(ContextCompat.getColor(this,
						R.color.bottom_bar_text_color));
				clearBackStack();
				replaceFragment(new QAFragment());
				break;
			case R.id.tvPaid:
				tvHome.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.ic_home, 0, 0);
				tvHome.setTextColor(ContextCompat.getColor(this,
						R.color.bottom_bar_text_color));
				tvEmoji.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.ic_emoji, 0, 0);
				tvEmoji.setTextColor(ContextCompat.getColor(this,
						R.color.bottom_bar_text_color));
				tvQA.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.ic_q_a, 0, 0);
				tvQA.setTextColor(ContextCompat.getColor(this,
						R.color.bottom_bar_text_color));
				tvPaid.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.ic_paid_selected, 0, 0);
				tvPaid.setTextColor(ContextCompat.getColor(this,
						R.color.bottom_bar_text_selected_color));
				tvProfile.setCompoundDrawablesWithIntrinsicBounds(0,
						R.drawable.ic_my_profile, 0, 0);
				tvProfile.setTextColor(ContextCompat.getColor(this,
						R.color.bottom_bar_text_color));
				clearBackStack();
				replaceFragment(new ExclusiveFragment());
				break;
			case R.id.tvProfile:
				// Logged out, which is also the default when the key is absent, sends the user to
				// login and leaves the tab highlighting as it was.
				if (prefManager.getBoolean("isLogin", false)) {
					tvHome.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.ic_home, 0, 0);
					tvHome.setTextColor(ContextCompat.getColor(this,
							R.color.bottom_bar_text_color));
					tvEmoji.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.ic_emoji, 0, 0);
					tvEmoji.setTextColor(ContextCompat.getColor(this,
							R.color.bottom_bar_text_color));
					tvQA.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.ic_q_a, 0, 0);
					tvQA.setTextColor(ContextCompat.getColor(this,
							R.color.bottom_bar_text_color));
					tvPaid.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.ic_paid, 0, 0);
					tvPaid.setTextColor(ContextCompat.getColor(this,
							R.color.bottom_bar_text_color));
					tvProfile.setCompoundDrawablesWithIntrinsicBounds(0,
							R.drawable.ic_my_profile_selected, 0, 0);
					tvProfile.setTextColor(ContextCompat.getColor(this,
							R.color.bottom_bar_text_selected_color));
					clearBackStack();
					replaceFragment(new SettingsFragment());
				} else {
					// Both the divider and the bar are hidden while login is shown.
					findViewById(R.id.lineBottom).setVisibility(View.GONE);
					hideBottomMenu(View.GONE);
					clearBackStack();
					LoginFragment loginFragment = new LoginFragment();
					Bundle bundle = new Bundle();
					// Tells LoginFragment the request came from the profile tab, like POSTDETAIL
					// or COMMENT from the launch intent.
					bundle.putString(EXTRA_FROM, "PROFILE");
					loginFragment.setArguments(bundle);
					replaceFragment(loginFragment);
				}
				break;

		}
	}

	/**
	 * Resets all five tabs to their unselected icon and colour with none highlighted.
	 */
	public void removeBottomBarSelector() {
		tvHome.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_home,
				0, 0);
		tvHome.setTextColor(ContextCompat.getColor(this,
				R.color.bottom_bar_text_color));
		tvEmoji.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.ic_emoji, 0, 0);
		tvEmoji.setTextColor(ContextCompat.getColor(this,
				R.color.bottom_bar_text_color));
		tvQA.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_q_a, 0, 0);
		tvQA.setTextColor(ContextCompat.getColor(this,
				R.color.bottom_bar_text_color));
		tvPaid.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_paid, 0,
				0);
		tvPaid.setTextColor(ContextCompat.getColor(this,
				R.color.bottom_bar_text_color));
		tvProfile.setCompoundDrawablesWithIntrinsicBounds(0,
				R.drawable.ic_my_profile, 0, 0);
		tvProfile.setTextColor(ContextCompat.getColor(this,
				R.color.bottom_bar_text_color));
	}

	/**
	 * The flag is a View visibility constant, such as View.GONE or View.VISIBLE, applied to the
	 * whole bar.
	 */
	public void hideBottomMenu(int flag) {
		findViewById(R.id.llbottombar).setVisibility(flag);
	}

	/**
	 * Changes only highlighting, never visibility. The match is case-insensitive: "STICKERS"
	 * selects the emoji tab, "PROFILE" the profile tab, and anything else, "" included, selects
	 * Home. A null argument throws, since equalsIgnoreCase is called on it.
	 */
	public void showBottomMenu(String from) {
		if (from.equalsIgnoreCase("STICKERS")) {
			tvHome.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.ic_home, 0, 0);
			tvHome.setTextColor(ContextCompat.getColor(this,
					R.color.bottom_bar_text_color));
			tvEmoji.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.ic_emoji_selected, 0, 0);
			tvEmoji.setTextColor(ContextCompat.getColor(this,
					R.color.bottom_bar_text_selected_color));
			tvQA.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.ic_q_a, 0, 0);
			tvQA.setTextColor(ContextCompat.getColor(this,
					R.color.bottom_bar_text_color));
			tvPaid.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.ic_paid, 0, 0);
			tvPaid.setTextColor(ContextCompat.getColor(this,
					R.color.bottom_bar_text_color));
			tvProfile.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.ic_my_profile, 0, 0);
			tvProfile.setTextColor(ContextCompat.getColor(this,
					R.color.bottom_bar_text_color));
		} else if (from.equalsIgnoreCase("PROFILE")) {
			tvHome.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.ic_home, 0, 0);
			tvHome.setTextColor(ContextCompat.getColor(this,
					R.color.bottom_bar_text_color));
			tvEmoji.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.ic_emoji, 0, 0);
			tvEmoji.setTextColor(ContextCompat.getColor(this,
					R.color.bottom_bar_text_color));
			tvQA.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.ic_q_a, 0, 0);
			tvQA.setTextColor(ContextCompat.getColor(this,
					R.color.bottom_bar_text_color));
			tvPaid.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.ic_paid, 0, 0);
			tvPaid.setTextColor(ContextCompat.getColor(this,
					R.color.bottom_bar_text_color));
			tvProfile.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.ic_my_profile_selected, 0, 0);
			tvProfile.setTextColor(ContextCompat.getColor(this,
					R.color.bottom_bar_text_selected_color));
		} else {
			// This fallback branch is the one onCreate reaches by passing an empty string.
			tvHome.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.ic_home_selected, 0, 0);
			tvHome.setTextColor(ContextCompat.getColor(this,
					R.color.bottom_bar_text_selected_color));
			tvEmoji.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.ic_emoji, 0, 0);
			tvEmoji.setTextColor(ContextCompat.getColor(this,
					R.color.bottom_bar_text_color));
			tvQA.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.ic_q_a, 0, 0);
			tvQA.setTextColor(ContextCompat.getColor(this,
					R.color.bottom_bar_text_color));
			tvPaid.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.ic_paid, 0, 0);
			tvPaid.setTextColor(ContextCompat.getColor(this,
					R.color.bottom_bar_text_color));
			tvProfile.setCompoundDrawablesWithIntrinsicBounds(0,
					R.drawable.ic_my_profile, 0, 0);
			tvProfile.setTextColor(ContextCompat.getColor(this,
					R.color.bottom_bar_text_color));
		}
	}
}
