/*
 * Lets the user pick the app language from six radio buttons and stores the choice in shared
 * preferences. initView first checks the button matching the stored "language" code, seeding both
 * preference keys from the device locale when none is stored, and only then attaches the change
 * listener. Moving to a different button opens a non-cancelable confirmation dialog. Yes records
 * an Adjust event, stores the language code and its lower-case English name under
 * "language_param", applies the locale and restarts MainActivity. No puts the check back on the
 * previous button.
 */
package com.QuaraRex.fragments;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.QuaraRex.R;
import com.QuaraRex.activities.MainActivity;
import com.QuaraRex.logger.Logger;
import com.QuaraRex.utils.PrefManager;
import com.QuaraRex.utils.Utils;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

import java.util.Locale;

public class ChangeLanguageFragment extends Fragment {
    /**
     * Holds the six language buttons; its change listener drives the whole confirm-and-restart
     * flow.
     */
    public RadioGroup rgLanguage;
    public static final String TAG = ChangeLanguageFragment.class.getSimpleName();
    private View mRootView;
    private SharedPreferences prefManager = null;
    /**
     * Id of the button matching the saved language; it stays fixed while the screen lives, because
     * confirming a change restarts the activity.
     */
    private int selectedId;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_change_language, null);
        // Prefs are loaded before initView, which reads them and may write them.
        prefManager = PrefManager.getInstance(getActivity()).getPrefs();
        initView();
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActivity().setTitle(getActivity().getResources().getString(R.string.change_language));
    }

    private void initView() {
        rgLanguage = (RadioGroup) mRootView.findViewById(R.id.rg_Language);
        // On the first visit the device locale seeds both keys. "language_param" takes the
        // language's English name, as choosing it here does: a Spanish device stores "spanish".
        if (Utils.isEmptyString(prefManager.getString("language", ""))) {
            prefManager.edit().putString("language", Locale.getDefault().getLanguage()).apply();
            prefManager.edit().putString("language_param", Locale.getDefault()
                    .getDisplayLanguage(Locale.ENGLISH).toLowerCase()).apply();
            // Only es, ja, ko, zh and pt have buttons of their own, matched against the device's
            // two-letter language code. Any other device language, such as fr, is still stored as
            // is but checks English.
            switch (Locale.getDefault().getLanguage()) {
                case "es":
                    RadioButton rbSpanish = (RadioButton) mRootView.findViewById(R.id.rbSpanish);
                    rbSpanish.setChecked(true);
                    selectedId = R.id.rbSpanish;
                    break;
                case "ja":
                    RadioButton rbJapanese = (RadioButton) mRootView.findViewById(R.id.rbJapanese);
                    rbJapanese.setChecked(true);
                    selectedId = R.id.rbJapanese;
                    break;
                case "ko":
                    RadioButton rbKorean = (RadioButton) mRootView.findViewById(R.id.rbKorean);
                    rbKorean.setChecked(true);
                    selectedId = R.id.rbKorean;
                    break;
                case "zh":
                    RadioButton rbChinese = (RadioButton) mRootView.findViewById(R.id.rbChinese);
                    rbChinese.setChecked(true);
                    selectedId = R.id.rbChinese;
                    break;
                case "pt":
                    RadioButton rbPortuguese = (RadioButton) mRootView.findViewById(R.id.rbPortuguese);
                    rbPortuguese.setChecked(true);
                    selectedId = R.id.rbPortuguese;
                    break;
                default:
                    RadioButton rbEnglish = (RadioButton) mRootView.findViewById(R.id.rbEnglish);
                    rbEnglish.setChecked(true);
                    selectedId = R.id.rbEnglish;
                    break;
            }
        } else {
            // This branch runs only when a code is stored, so the en fallback is never used here;
            // an unmatched stored code again checks English.
            switch (prefManager.getString("language", "en")) {
                case "es":
                    RadioButton rbSpanish = (RadioButton) mRootView.findViewById(R.id.rbSpanish);
                    rbSpanish.setChecked(true);
                    selectedId = R.id.rbSpanish;
                    break;
                case "ja":
                    RadioButton rbJapanese = (RadioButton) mRootView.findViewById(R.id.rbJapanese);
                    rbJapanese.setChecked(true);
                    selectedId = R.id.rbJapanese;
                    break;
                case "ko":
                    RadioButton rbKorean = (RadioButton) mRootView.findViewById(R.id.rbKorean);
                    rbKorean.setChecked(true);
                    selectedId = R.id.rbKorean;
                    break;
                case "zh":
                    RadioButton rbChinese = (RadioButton) mRootView.findViewById(R.id.rbChinese);
                    rbChinese.setChecked(true);
                    selectedId = R.id.rbChinese;
                    break;
                case "pt":
                    RadioButton rbPortuguese = (RadioButton) mRootView.findViewById(R.id.rbPortuguese);
                    rbPortuguese.setChecked(true);
                    selectedId = R.id.rbPortuguese;
                    break;
                default:
                    RadioButton rbEnglish = (RadioButton) mRootView.findViewById(R.id.rbEnglish);
                    rbEnglish.setChecked(true);
                    selectedId = R.id.rbEnglish;
                    break;
            }
        }

        // The listener is attached after the initial check, so the programmatic setChecked calls
        // above do not open the confirmation dialog.
        rgLanguage.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, final int checkedId) {
                // Re-checking the saved button, as the No button does, calls back with checkedId
                // equal to selectedId, so no second dialog opens.
                if (checkedId != selectedId) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    // Not cancelable, so the dialog ends only through Yes or No and the radio
                    // group never stays on an unconfirmed choice.
                    builder.setCancelable(false);
                    builder.setMessage(R.string.language_alert);
                    builder.setPositiveButton(R.string.yes,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    AdjustEvent event = new AdjustEvent("tocyh6");
                                    event.addCallbackParameter("DeviceType", "Android");
                                    Adjust.trackEvent(event);
                                    // Each branch writes the two-letter code, the same lower-case
                                    // English name that initView's seeding would store for that
                                    // language, and then switches the locale.
                                    if (checkedId == R.id.rbSpanish) {
                                        prefManager.edit().putString("language",
                                                "es").apply();
                                        prefManager.edit().putString("language_param", "spanish").apply();
                                        Utils.setLocale(getActivity(), "es");
                                    } else if (checkedId == R.id.rbJapanese) {
                                        prefManager.edit().putString("language",
                                                "ja").apply();
                                        prefManager.edit().putString("language_param", "japanese").apply();
                                        Utils.setLocale(getActivity(), "ja");
                                    } else if (checkedId == R.id.rbKorean) {
                                        prefManager.edit().putString("language",
                                                "ko").apply();
                                        prefManager.edit().putString("language_param", "korean").apply();
                                        Utils.setLocale(getActivity(), "ko");
                                    } else if (checkedId == R.id.rbChinese) {
                                        prefManager.edit().putString("language",
                                                "zh").apply();
                                        prefManager.edit().putString("language_param", "chinese").apply();
                                        Utils.setLocale(getActivity(), "zh");
                                    } else if (checkedId == R.id.rbPortuguese) {
                                        prefManager.edit().putString("language",
                                                "pt").apply();
                                        prefManager.edit().putString("language_param", "portuguese").apply();
                                        Utils.setLocale(getActivity(), "pt");
                                    } else {
                                        prefManager.edit().putString("language",
                                                "en").apply();
                                        prefManager.edit().putString("language_param", "english").apply();
                                        Utils.setLocale(getActivity(), "en");
                                    }

                                    // After the stored code is logged, the host is cast to
                                    // MainActivity, which it must be, and restarted.
                                    Logger.e(TAG, "Language:: " + prefManager.getString("language",
                                            "en"));
                                    ((MainActivity) getActivity()).restartActivity();
                                }
                            });
                    // No restores the check on the saved button before dismissing the dialog.
                    builder.setNegativeButton(R.string.no,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ((RadioButton) mRootView.findViewById(selectedId))
                                            .setChecked(true);
                                    dialog.dismiss();
                                }
                            });


                    AlertDialog alertDialog = builder.create();
                    // The title feature is requested before show, because window features must be
                    // set before the dialog's content is created.
                    alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    alertDialog.show();
                }
            }
        });
    }
}
