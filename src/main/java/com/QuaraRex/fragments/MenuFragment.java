/*
 * Builds the side drawer menu and routes each tap to a screen swap, an invite share sheet, or a
 * confirmed logout. The root view, context, selected row, preferences and artist caption are held
 * in static fields, so the static hideMenus and removeSelector calls from other classes act on the
 * last inflated menu and work only after onCreateView has run. Row visibility comes from the
 * stored flags "isLogin", "mymusic" and "similar_app", read again on each hideMenus call. A tap
 * first closes the drawer, moves the highlight to the tapped row, then runs that row's action on
 * MainActivity.
 */
package com.QuaraRex.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.QuaraRex.R;
import com.QuaraRex.activities.MainActivity;
import com.QuaraRex.model.ProfileModel;
import com.QuaraRex.utils.PrefManager;
import com.QuaraRex.utils.Utils;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.google.gson.Gson;

/**
 * Fragment to show menu
 */
public class MenuFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = MenuFragment.class.getSimpleName();
    /**
     * Static, so the static helpers reach the most recent menu; each new onCreateView replaces it.
     */
    private static View mRootView;
    /**
     * The highlighted row; stays null until the first tap, and onClick only resets its colour when
     * it is set.
     */
    private static View selectedView;
    private static SharedPreferences prefManager = null;
    /**
     * Static, so a caption set by an earlier instance carries over when the stored profile has no
     * artist name.
     */
    private static String mArtistName = "";
    private static Context mContext;

    public MenuFragment() {

    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params from the root of the layout file are not
        // applied.
        mRootView = inflater.inflate(R.layout.fragment_drawer_menu, null);
        prefManager = PrefManager.getInstance(getActivity()).getPrefs();
        mContext = getActivity();
        try {
            // Stores the app's version name in preferences each time the menu is built, for
            // readers elsewhere.
            PackageInfo pInfo = getActivity().getApplicationContext().getPackageManager().getPackageInfo(getActivity().getApplicationContext().getPackageName(), 0);
            prefManager.edit().putString("versionName", pInfo.versionName).apply();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            prefManager.edit().putString("versionName", "");
        }
        initView();
        return mRootView;

    }

    /**
     * Loads the stored profile to build the about caption, sets row visibility, then makes this
     * fragment the listener for all seven rows.
     */
    private void initView() {
        ProfileModel mProfileModel;
        Gson gson = new Gson();
        // An empty default makes Gson return null, so with no saved profile the caption keeps its
        // previous value.
        String strModel = prefManager.getString("ArtistProfile", "");
        mProfileModel = gson.fromJson(strModel, ProfileModel.class);
        if (mProfileModel != null && !Utils.isEmptyString(mProfileModel.getArtistName())) {
            // Example: with artist name "Mia", the caption is the about string, a space, then
            // "Mia".
            mArtistName = getActivity().getString(R.string.about) + " " + mProfileModel.getArtistName();
        }
        hideMenus(false, false);
        mRootView.findViewById(R.id.txtAboutMe).setOnClickListener(this);
        mRootView.findViewById(R.id.txtMymusic).setOnClickListener(this);
        mRootView.findViewById(R.id.txtSimilarapps).setOnClickListener(this);
        mRootView.findViewById(R.id.txtInvite).setOnClickListener(this);
        mRootView.findViewById(R.id.txtLogout).setOnClickListener(this);
        mRootView.findViewById(R.id.txtLogin).setOnClickListener(this);
        mRootView.findViewById(R.id.txtChangeLanguage).setOnClickListener(this);

    }

    /**
     * Method is used to hide unnessary menu
     */
    public static void hideMenus(boolean isLogin, boolean flag) {
        if (prefManager.getBoolean("isLogin", false)) {
            mRootView.findViewById(R.id.txtLogin).setVisibility(View.GONE);
            mRootView.findViewById(R.id.txtLogout).setVisibility(View.VISIBLE);
        } else {
            mRootView.findViewById(R.id.txtLogout).setVisibility(View.GONE);
            mRootView.findViewById(R.id.txtLogin).setVisibility(View.VISIBLE);
        }
        // The music and similar-apps rows show only when their stored int is exactly 1; any other
        // value, or a missing key, hides them.
        if (prefManager.getInt("mymusic", 0) == 1) {
            mRootView.findViewById(R.id.lnrMymusic).setVisibility(View.VISIBLE);
        } else {
            mRootView.findViewById(R.id.lnrMymusic).setVisibility(View.GONE);
        }
        if (prefManager.getInt("similar_app", 0) == 1) {
            mRootView.findViewById(R.id.lnrSimilarapps).setVisibility(View.VISIBLE);
        } else {
            mRootView.findViewById(R.id.lnrSimilarapps).setVisibility(View.GONE);
        }
        if (isLogin) {
            mRootView.findViewById(R.id.txtLogin).setBackgroundColor(ContextCompat.getColor(mContext, R.color.sidemenu_color));
        }
        if (flag) {
            mRootView.findViewById(R.id.txtLogin).setBackgroundColor(ContextCompat.getColor(mContext, R.color.sidemenu_color_pressed));
        }
        ((TextView) mRootView.findViewById(R.id.txtAboutMe)).setText(mArtistName);
    }

    /**
     * Removes the selection of the menu
     */
    public static void removeSelector() {
        // The login and logout rows keep their colour, and selectedView is not reset here.
        mRootView.findViewById(R.id.txtAboutMe).setBackgroundColor(ContextCompat.getColor(mContext, R.color.sidemenu_color));
        mRootView.findViewById(R.id.txtMymusic).setBackgroundColor(ContextCompat.getColor(mContext, R.color.sidemenu_color));
        mRootView.findViewById(R.id.txtSimilarapps).setBackgroundColor(ContextCompat.getColor(mContext, R.color.sidemenu_color));
        mRootView.findViewById(R.id.txtInvite).setBackgroundColor(ContextCompat.getColor(mContext, R.color.sidemenu_color));
        mRootView.findViewById(R.id.txtChangeLanguage).setBackgroundColor(ContextCompat.getColor(mContext, R.color.sidemenu_color));
    }

    /**
     * Closes the drawer and resets the bottom bar before any row's action, so every choice starts
     * from the same bottom bar state.
     */
    @Override
    public void onClick(View v) {
        ((MainActivity) getActivity()).getSlidingMenu().toggle();
        ((MainActivity) getActivity()).removeBottomBarSelector();
        ((MainActivity) getActivity()).hideBottomMenu(0);
        ((MainActivity) getActivity()).findViewById(R.id.lineBottom).setVisibility(View.VISIBLE);
        // Empties the shared exclusive post list whenever any row is tapped.
        if (MainActivity.mExclusivePostList != null)
            MainActivity.mExclusivePostList.clear();
        // The old row goes back to the normal colour before the tapped one is painted pressed, so
        // only one row is highlighted.
        if (selectedView != null) {
            selectedView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.sidemenu_color));
        }
        v.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.sidemenu_color_pressed));
        selectedView = v;
        switch (v.getId()) {

            case R.id.txtAboutMe: {
                ((MainActivity) getActivity()).clearBackStack();
                ((MainActivity) getActivity()).replaceFragment(new ArtistProfileFragment());
                break;
            }
            case R.id.txtMymusic: {
                ((MainActivity) getActivity()).clearBackStack();
                ((MainActivity) getActivity()).replaceFragment(new MyMusicFragment());
                break;
            }
            case R.id.txtSimilarapps: {
                ((MainActivity) getActivity()).clearBackStack();
                ((MainActivity) getActivity()).replaceFragment(new SimilarAppListFragment());
                break;
            }
            case R.id.txtInvite: {
                // Looks at the fragment that is showing; the bottom menu argument depends on
                // whether it is the login screen (8 and 0 equal View.GONE and View.VISIBLE).
                Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
                if (fragment instanceof LoginFragment) {
                    ((MainActivity) getActivity()).hideBottomMenu(8);
                } else {
                    ((MainActivity) getActivity()).hideBottomMenu(0);
                }
                // Sends an analytics event with a device type callback parameter before the share
                // sheet opens.
                AdjustEvent  event = new AdjustEvent("sdsfys");
                event.addCallbackParameter("DeviceType", "Android");
                Adjust.trackEvent(event);
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.setType("plain/text");
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                // Links to this app's own store page through its package name.
                String appUrl = "https://play.google.com/store/apps/details?id=" + getActivity().getApplicationContext().getPackageName();
                // Html.fromHtml turns the markup into styled text, so the link and bold text stay
                // formatted in mail apps that accept rich text.
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, Html.fromHtml(getString(R.string.hey) + "<br></br>"
                        + getString(R.string.download_1) + " " + getString(R.string.app_name)
                        + " " + getString(R.string.download_2) + " " + getString(R.string.like_it)
                        + "<br></br>" + "<a href=" + appUrl + ">" + "<b> " + getString(R.string.click_here)
                        + " " + "</b>" + "</a>" + " " + getString(R.string.to_downloadapp) + "<br></br><br></br>" + getString(R.string.regard)));
                // A chooser lets the user pick any app that handles ACTION_SEND with this type.
                startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                break;
            }
            case R.id.txtChangeLanguage: {
                ((MainActivity) getActivity()).clearBackStack();
                ((MainActivity) getActivity()).replaceFragment(new ChangeLanguageFragment());
                break;
            }
            case R.id.txtLogout: {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // Not cancelable, so the dialog closes only through its two buttons.
                builder.setCancelable(false);
                builder.setMessage(R.string.logout_alert);
                builder.setPositiveButton(getString(R.string.logout), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        AdjustEvent  event = new AdjustEvent("tocyh6");
                        event.addCallbackParameter("DeviceType", "Android");
                        Adjust.trackEvent(event);
                        // Runs only after confirmation: clears the shared post list and the stored
                        // login fields before the menu is refreshed.
                        MainActivity.mPostList.clear();
                        clearPreferences();
                        // selectedView is never null here: onClick set it to the logout row before
                        // the dialog was built.
                        selectedView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.sidemenu_color));
                        mRootView.findViewById(R.id.txtLogin).setBackgroundColor(ContextCompat.getColor(mContext, R.color.sidemenu_color_pressed));
                        selectedView = mRootView.findViewById(R.id.txtLogin);
                        // clearPreferences has just set "isLogin" to false, so the login row
                        // shows; the true argument then repaints it in the normal colour,
                        // replacing the pressed colour set two lines above.
                        hideMenus(true, false);
                        ((MainActivity) getActivity()).showBottomMenu("");
                        dialog.dismiss();
                        ((MainActivity) getActivity()).clearBackStack();
                        ((MainActivity) getActivity()).replaceFragment(new HomeFragment());
                        // Deletes temporary images in that folder after returning to the home
                        // screen.
                        Utils.removeAllTempImages(getActivity(), "/BoomAppImages");
                    }
                });
                builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                AlertDialog alertDialog = builder.create();
                alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                alertDialog.show();
                break;
            }
            case R.id.txtLogin: {
                ((MainActivity) getActivity()).findViewById(R.id.lineBottom).setVisibility(View.GONE);
                ((MainActivity) getActivity()).hideBottomMenu(8);
                ((MainActivity) getActivity()).clearBackStack();
                ((MainActivity) getActivity()).replaceFragment(new LoginFragment());
                break;
            }
            default:
                break;
        }
    }

    /**
     * Clears the stored login preferences
     */
    public void clearPreferences() {
        // Each key is written in its own edit and apply, so writes are queued one after another
        // rather than as one batch. User ids go to 0 and the name, mail and password strings go to
        // empty.
        prefManager.edit().putInt("login_type", 1).apply();
        prefManager.edit().putString("fb_id", "").apply();
        prefManager.edit().putString("fb_email", "").apply();
        prefManager.edit().putString("user_name", "").apply();
        prefManager.edit().putString("password", "").apply();
        prefManager.edit().putInt("user_id", 0).apply();
        prefManager.edit().putInt("profile_id", 0).apply();
        prefManager.edit().putBoolean("isLogin", false).apply();
        prefManager.edit().putBoolean("isLogin", false).apply();
    }

}
