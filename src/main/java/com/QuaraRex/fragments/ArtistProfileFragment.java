/*
 * Shows the artist profile screen from a ProfileModel stored as JSON in shared preferences under
 * "ArtistProfile". onCreate prepares the image options, and onCreateView inflates the layout and
 * calls initView. initView looks up the views, wires the four social icons to this fragment's
 * onClick and deserialises the profile; if one exists, it tracks an Adjust event and fills the
 * screen through displayData. displayData formats the birth date with the age, fills the text
 * fields, sets up the photo pager with its page indicator and normalises the website and social
 * URLs. The social URLs are kept in fields that onClick later opens with ACTION_VIEW intents.
 */
package com.QuaraRex.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.QuaraRex.R;
import com.QuaraRex.adapter.ImageViewPagerAdapter;
import com.QuaraRex.model.ProfileModel;
import com.QuaraRex.pageindicator.CirclePageIndicator;
import com.QuaraRex.utils.PrefManager;
import com.QuaraRex.utils.Utils;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class ArtistProfileFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = ArtistProfileFragment.class.getSimpleName();
    private TextView txtName, txtBorn, txtNationality, txtResidence, txtWebsite;
    private TextView txtYearsActive, txtAboutMe, txtGenre;
    private RoundedImageView imgProfileThumb;
    private ViewPager mPager;
    private View mRootView;
    private SharedPreferences prefManager = null;
    private ProfileModel mProfileModel;
    private DisplayImageOptions options;
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    /**
     * Each stays empty unless displayData finds a URL for it; the all-empty check at the end of
     * displayData and the click handlers both read these.
     */
    private String mYoutubeUrl = "", mInstagramUrl = "", mFacebookUrl = "", mTwitterUrl = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Prefs are fetched here, before onCreateView, because initView reads the stored profile
        // from them.
        prefManager = PrefManager.getInstance(getActivity()).getPrefs();

        // One placeholder serves loading, an empty URL and failure; images are cached in memory
        // and on disk and fade in over 300 ms.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.photo_placeholder)
                .showImageForEmptyUri(R.drawable.photo_placeholder)
                .showImageOnFail(R.drawable.photo_placeholder)
                .cacheInMemory(true).cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The root view is kept in mRootView because initView and displayData look up every child
        // through it.
        mRootView = inflater.inflate(R.layout.fragment_aboutme_new, container, false);

        initView();

        return mRootView;
    }

    private void initView() {
        txtName = (TextView) mRootView.findViewById(R.id.txtName);
        txtBorn = (TextView) mRootView.findViewById(R.id.txtBorn);
        txtNationality = (TextView) mRootView.findViewById(R.id.txtNationality);
        txtResidence = (TextView) mRootView.findViewById(R.id.txtResidence);
        txtWebsite = (TextView) mRootView.findViewById(R.id.txtWebsite);
        txtYearsActive = (TextView) mRootView.findViewById(R.id.txtYearsActive);
        txtAboutMe = (TextView) mRootView.findViewById(R.id.txtAboutMe);
        txtGenre = (TextView) mRootView.findViewById(R.id.txtGenre);
        imgProfileThumb = (RoundedImageView) mRootView.findViewById(R.id.imgProfile);
        mPager = (ViewPager) mRootView.findViewById(R.id.viewPager);

        mRootView.findViewById(R.id.imgYoutube).setOnClickListener(this);
        mRootView.findViewById(R.id.imgInstagram).setOnClickListener(this);
        mRootView.findViewById(R.id.imgFacebook).setOnClickListener(this);
        mRootView.findViewById(R.id.imgTwitter).setOnClickListener(this);

        Gson gson = new Gson();
        // With no stored profile the default is an empty string, for which Gson returns null, so
        // nothing is displayed and the title is left unset.
        mProfileModel = gson.fromJson(prefManager.getString("ArtistProfile", ""), ProfileModel.class);

        // The Adjust event is tracked only when a profile exists, once each time the view is
        // created.
        if (mProfileModel != null) {
            AdjustEvent event = new AdjustEvent("katn4m");
            event.addCallbackParameter("DeviceType", "Android");
            Adjust.trackEvent(event);
            mRootView.findViewById(R.id.lnrAboutMe).setVisibility(View.VISIBLE);
            displayData(mProfileModel);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so mProfileModel has already been loaded by initView when the
        // title is set.
        if (mProfileModel != null)
            getActivity().setTitle(mProfileModel.getArtistName());
    }

    /**
     * Each field is written only when non-empty, so otherwise the views keep what the layout gives
     * them; the name is shown upper-cased.
     */
    @SuppressLint("SetTextI18n")
    public void displayData(final ProfileModel model) {
        if (!Utils.isEmptyString(model.getArtistName()))
            txtName.setText(model.getArtistName().toUpperCase());

        if (!Utils.isEmptyString(model.getDOB())) {

            try {
                // The stored birth date must be day-month-year with dashes; a value that does not
                // parse is caught below, and the born line is then left unchanged.
                SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                Date mydate = sdf.parse(model.getDOB());
                // The display pattern comes from the date_format string resource and the default
                // locale, so the shown date can differ per locale.
                SimpleDateFormat sdf1 = new SimpleDateFormat(getString(R.string.date_format), Locale.getDefault());
                String convertedDate = sdf1.format(mydate);

                // Age is the year difference, minus one if this year's birthday has not come yet:
                // a year gap of 34 in the same month, with today's day 10 before the birth day 15,
                // gives 33. Both months come from Calendar.MONTH, so its zero-based numbering does
                // not matter.
                Calendar dob = Calendar.getInstance();
                dob.setTime(mydate);
                Calendar today = Calendar.getInstance();
                int age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR);
                if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH)) {
                    age--;
                } else if (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH)
                        && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH)) {
                    age--;
                }

                txtBorn.setText(convertedDate + " (" + age + " yo)");

            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        if (!Utils.isEmptyString(model.getNationality()))
            txtNationality.setText(model.getNationality());

        if (!Utils.isEmptyString(model.getAddress()))
            txtResidence.setText(model.getAddress());

        // The thumbnail loads only when a URL exists; otherwise the view keeps the image the
        // layout gives it.
        if (!Utils.isEmptyString(model.getProfileThumb())) {
            mImageLoader.displayImage(model.getProfileThumb(), imgProfileThumb, options);
            imgProfileThumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        if (!Utils.isEmptyString(model.getGenre()))
            txtGenre.setText(model.getGenre());

        if (!Utils.isEmptyString(model.getWebsite())) {
            txtWebsite.setText(model.getWebsite());
            txtWebsite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    // Like the social links, a website without a scheme gets http://.
                    String website = model.getWebsite();
                    if (!website.startsWith("https://") && !website.startsWith("http://")) {
                        website = "http://" + website;
                    }
                    i.setData(Uri.parse(website));
                    startActivity(i);
                }
            });
        }

        if (!Utils.isEmptyString(model.getYearsActive()))
            txtYearsActive.setText(model.getYearsActive());

        if (!Utils.isEmptyString(model.getAboutMe()))
            txtAboutMe.setText(model.getAboutMe());

        // The pager is set up only when there is at least one artist image. With exactly one, the
        // indicator is made INVISIBLE, which hides its dots but keeps its space in the layout.
        if (model.getArtistImage().size() > 0) {
            ImageViewPagerAdapter mAdapter = new ImageViewPagerAdapter(getActivity(),
                    model.getArtistImage(), "ABOUT", true);
            mPager.setAdapter(mAdapter);
            final CirclePageIndicator mCirclePageIndicator = (CirclePageIndicator)
                    mRootView.findViewById(R.id.indicator);
            mCirclePageIndicator.setViewPager(mPager);

            if (model.getArtistImage().size() == 1)
                mCirclePageIndicator.setVisibility(View.INVISIBLE);
            else mCirclePageIndicator.setVisibility(View.VISIBLE);

            // Dots are centred and drawn in the same colour for fill and outline.
            mCirclePageIndicator.setCentered(true);
            mCirclePageIndicator.setFillColor(ContextCompat
                    .getColor(getActivity(), R.color.indicator_color));
            mCirclePageIndicator.setStrokeColor(ContextCompat
                    .getColor(getActivity(), R.color.indicator_color));

        }

        if (!Utils.isEmptyString(model.getYouTubePageURL())) {
            mYoutubeUrl = model.getYouTubePageURL();
            if (!mYoutubeUrl.startsWith("https://") && !mYoutubeUrl.startsWith("http://")) {
                mYoutubeUrl = "http://" + mYoutubeUrl;

            }
        } else mRootView.findViewById(R.id.imgYoutube).setVisibility(View.GONE);

        if (!Utils.isEmptyString(model.getInstagramPageURL())) {
            mInstagramUrl = model.getInstagramPageURL();
            if (!mInstagramUrl.startsWith("https://") && !mInstagramUrl.startsWith("http://")) {
                mInstagramUrl = "http://" + mInstagramUrl;

            }
        } else mRootView.findViewById(R.id.imgInstagram).setVisibility(View.GONE);

        if (!Utils.isEmptyString(model.getFacebookPageURL())) {
            mFacebookUrl = model.getFacebookPageURL();
            if (!mFacebookUrl.startsWith("https://") && !mFacebookUrl.startsWith("http://")) {
                mFacebookUrl = "http://" + mFacebookUrl;

            }
        } else mRootView.findViewById(R.id.imgFacebook).setVisibility(View.GONE);

        if (!Utils.isEmptyString(model.getTwitterPageURL())) {
            mTwitterUrl = model.getTwitterPageURL();
            if (!mTwitterUrl.startsWith("https://") && !mTwitterUrl.startsWith("http://")) {
                mTwitterUrl = "http://" + mTwitterUrl;
            }

        } else mRootView.findViewById(R.id.imgTwitter).setVisibility(View.GONE);

        // When none of the four URLs is present, the whole follow section is hidden.
        if (Utils.isEmptyString(mYoutubeUrl) && Utils.isEmptyString(mInstagramUrl)
                && Utils.isEmptyString(mFacebookUrl) && Utils.isEmptyString(mTwitterUrl)) {
            mRootView.findViewById(R.id.llFolowMe).setVisibility(View.GONE);
        }


    }


    @Override
    public void onClick(View v) {
        // Each case opens the URL that displayData prepared for that icon in whatever app handles
        // ACTION_VIEW; displayData hides the icons whose URL is empty.
        switch (v.getId()) {
            case R.id.imgYoutube:
                Intent youtubeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mYoutubeUrl));
                startActivity(youtubeIntent);
                break;
            case R.id.imgInstagram:
                Intent instagramIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mInstagramUrl));
                startActivity(instagramIntent);
                break;
            case R.id.imgFacebook:
                Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mFacebookUrl));
                startActivity(facebookIntent);
                break;
            case R.id.imgTwitter:
                Intent twitterIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mTwitterUrl));
                startActivity(twitterIntent);
                break;
        }
    }


}
