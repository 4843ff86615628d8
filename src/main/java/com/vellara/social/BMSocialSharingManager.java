/*
 * Shares the model's YouTube link on a chosen social platform by appending it to that platform's
 * share address and launching an activity through the stored context. For Facebook it first checks
 * for the installed app and hands the link to it in a send intent, otherwise it opens the web
 * address in a view intent. Google Plus and Twitter always go through a view intent.
 */
package com.vellara.social;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.vellara.framework.dto.OperationResult;
import com.vellara.handler.BusinessRules;

import java.util.List;
import java.util.Locale;

public class BMSocialSharingManager {

	private final Context mContext;
	private final BusinessRules model;

	public BMSocialSharingManager(Context context, final BusinessRules model) {
		mContext = context;
		this.model = model;
	}

	/**
	 * Switching on a null platform throws NullPointerException; each of the three enum values has
	 * its own case, so the default branch is reached by none of them.
	 */
	public void shareTextUrl(SOCIAL_PLATFORMS socialMedia) {

		String url = null;
		OperationResult mOperationResult = new OperationResult();
		mOperationResult.setOperationalCode(OperationResult.SUCCESS);
		switch (socialMedia) {
		case FACEBOOK:

			url = "http://m.facebook.com/sharer.php?u=" + model.getYoutubeLink();

			// The send intent is launched only if initShareIntent finds a matching activity; if
			// not, nothing opens and the web fallback is not tried.
			if (appInstalled("com.facebook.katana")) {
				initShareIntent(url, "com.facebook.katana");
			} else {

				initViewIntent(url);

			}

			mOperationResult
					.setResultMessages(OperationResult.OPERATIONAL_RESULT_MESSAGES.SUCCESSFUL_SHARED_ON_FACEBOOK);

			break;

		case GOOGLE_PLUS:

			url = "https://plus.google.com/share?url=" + model.getYoutubeLink();
			System.out.println("url--" + url);
			if (appInstalled("com.google.android.apps.plus")) {
				System.out.println("Case1 ");
				initViewIntent(url);
			} else {
				System.out.println("Case2 ");
				initViewIntent(url);
			}

			mOperationResult
					.setResultMessages(OperationResult.OPERATIONAL_RESULT_MESSAGES.SUCCESSFUL_SHARED_ON_GOOGLEPLUS);
			break;

		case TWITTER:

			url = "http://twitter.com/intent/tweet?text=" + model.getYoutubeLink();

			initViewIntent(url);
			mOperationResult
					.setResultMessages(OperationResult.OPERATIONAL_RESULT_MESSAGES.SUCCESSFUL_SHARED_ON_TWITTER);
			break;

		default:
			break;
		}

	}


	/**
	 * Takes a package name; getPackageInfo throws NameNotFoundException for an absent package,
	 * which is caught so the result stays false.
	 */
	private boolean appInstalled(String uri) {

		PackageManager packageManager = mContext.getPackageManager();

		boolean isInstalled = false;

		try {

			packageManager.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			isInstalled = true;

		} catch (PackageManager.NameNotFoundException ignored) {

		}

		return isInstalled;
	}

	public void initViewIntent(String url) {

		Intent viewIntent = new Intent("android.intent.action.VIEW");
		// Trims surrounding whitespace before parsing; if no activity can handle the VIEW intent,
		// startActivity throws ActivityNotFoundException.
		viewIntent.setData(Uri.parse(url.trim()));
		this.mContext.startActivity(viewIntent);

	}

	/**
	 * Picks the first text/plain send handler whose lowercased package or activity name contains
	 * packageToCompare, so the argument must itself be lowercase to match, then opens a chooser
	 * limited to that package; with no handlers or no match it returns without starting anything.
	 */
	private void initShareIntent(String url, String packageToCompare) {

		boolean found = false;

		Intent share = new Intent(Intent.ACTION_SEND);

		share.setType("text/plain");

		List<ResolveInfo> resInfo = this.mContext.getPackageManager().queryIntentActivities(share, 0);
		if (!resInfo.isEmpty()) {
			for (ResolveInfo info : resInfo) {
				if (info.activityInfo.packageName.toLowerCase(Locale.getDefault()).contains(packageToCompare) || info.activityInfo.name.toLowerCase(Locale.getDefault()).contains(packageToCompare)) {
					share.putExtra(Intent.EXTRA_SUBJECT, "Title Of The Post");
					share.putExtra(Intent.EXTRA_TEXT, url);
					share.setPackage(info.activityInfo.packageName);
					found = true;
					break;
				}
			}
			if (!found)
				return;

			this.mContext.startActivity(Intent.createChooser(share, "Select"));

		}
	}

	/**
	 * Abstract and holding only static int ids, so its values are read through the class name.
	 */
	public static abstract class BUTTON_IDS {

		public static final int TWITTER_BTN_ID = 20;
		public static final int GPLUS_BTN_ID = 30;
		public static final int CLOSE_BTN_ID = 40;
		public static final int ANNOTATION_BTN_ID = 50;
		public static final int SHARE_BTN_ID = 60;
		public static final int PLAYCLICK = 80;
		public static final int YOUTUBEVIEW = 80;
		public static final int NONYTLAYOUTID = 90;
		public static final int FACEBOOK_BTN_ID = 100;

	}

	public enum SOCIAL_PLATFORMS {
		FACEBOOK, TWITTER, GOOGLE_PLUS
	}

}
