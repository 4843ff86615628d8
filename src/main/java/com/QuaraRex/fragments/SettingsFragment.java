/*
 * Shows and saves the signed-in member's profile settings: name, user name, email, birth date,
 * gender, zip code, password, photo and a notification flag. initView fills the form from the
 * "MemberProfile" JSON kept in preferences. The update button runs checkValidations, then
 * editProfile, which goes through uploadImage. If a new photo has been compressed, it is uploaded
 * to S3 first and the "user/editprofile" request is sent once the upload completes; otherwise that
 * request is sent at once. A successful edit reply starts "user/getprofile", whose result refills
 * the form and rewrites the cached profile. A picked photo arrives through onActivityResult or
 * getSelectedImage and goes to CompressionTask, which writes a rotated JPEG and sets
 * mOutputFilePath and mImageName for the next upload.
 */
package com.QuaraRex.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.QuaraRex.R;
import com.QuaraRex.base.BaseFragment;
import com.QuaraRex.customcamera.CameraActivity;
import com.QuaraRex.customcamera.CameraFragment;
import com.QuaraRex.customcamera.GalleryListener;
import com.QuaraRex.logger.Logger;
import com.QuaraRex.model.LoginResponse;
import com.QuaraRex.model.ProfileModel;
import com.QuaraRex.model.ProfileResponse;
import com.QuaraRex.network.NetworkManager;
import com.QuaraRex.network.RequestListener;
import com.QuaraRex.network.RequestMethod;
import com.QuaraRex.request.RequestBuilder;
import com.QuaraRex.utils.PathUtil;
import com.QuaraRex.utils.PrefManager;
import com.QuaraRex.utils.Utils;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Serves as the click handler for the photo and the update button, as the network callback for
 * both profile requests, and as the receiver of images delivered by CameraFragment.
 */
public class SettingsFragment extends BaseFragment implements View.OnClickListener, RequestListener, GalleryListener {

    //custom camera
    private static final int REQUEST_CAMERA = 0;
    /**
     * REQUEST_CAMERA is the result code for CameraActivity and is checked in onActivityResult.
     * This code is passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 1;
    private static final String TEMP_FILE_NAME = "img_temp.png";
    /**
     * These keys carry the photo state through onSaveInstanceState and back into onCreate, so a
     * photo chosen before the fragment is recreated can still be uploaded.
     */
    public static final String PARAM_URI = "uri";
    public static final String PARAM_PATH = "path";
    public static final String PARAM_IMAGE_NAME = "imagename";
    public static final String PARAM_CAMERA = "camera";
    private static final int INTENT_CAMERA = 1;
    private static final int INTENT_GALLERY = 2;


    public static final String TAG = SettingsFragment.class.getSimpleName();
    private View mRootView;
    /**
     * Parsed from the cached JSON in initView, and null when no profile has been stored yet.
     */
    private ProfileModel mProfileModel;

    private EditText edtName, edtUserName, edtEmail, edtBirthdate, edtZipcode, edtPassword, edtConfirmPassword;
    private RoundedImageView imgProfile;
    private CheckBox mChkShowNotifications;

    /**
     * mGender holds the codes "1", "2" or "3" sent to the server. An empty mOutputFilePath means
     * no new photo, so uploadImage skips S3. mImageName is both the S3 key and the image name sent
     * with the edit. mDob is always kept as yyyy-MM-dd, whatever the display format.
     */
    private String mGender = "", mOutputFilePath = "", mImageName = "", mDob = "";
    private Uri mFileUri = null;

    /**
     * Both ids start at -1, so no response id can match them before a request has been queued.
     */
    private int reqIdProfile = -1;
    private int reqIdSendProfile = -1;

    private SharedPreferences prefManager = null;
    private NetworkManager networkManager = null;
    /**
     * Only saved and restored with the instance state.
     */
    private boolean isCamera = false;
    /**
     * Is 1 or 0, follows the checkbox, and is sent as the notification setting in the edit
     * request.
     */
    public int mPushEnable = 1;

    /**
     * Set from the edit reply and shown only after the follow-up profile fetch succeeds, so the
     * success dialog appears once the fresh data is on screen.
     */
    private String mUpdateProfileMessage;
    private ImageLoader mImageLoader = ImageLoader.getInstance();
    private DisplayImageOptions options;
    /**
     * Written by CompressionTask in the background and recycled later by the image loader
     * callbacks in onPostExecute.
     */
    Bitmap bitmap = null, mutableBitmap = null;
    /**
     * Created on the first upload and reused for later ones, so the pool id read on later uploads
     * has no effect.
     */
    private CognitoCachingCredentialsProvider sCredProvider;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched before any view exists, because initView and every request read ids and cached
        // data from these preferences.
        prefManager = PrefManager.getInstance(getActivity()).getPrefs();
        networkManager = NetworkManager.getInstance();

        // Each key is optional, because onSaveInstanceState writes the path, URI and name only
        // when they are set.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(PARAM_PATH)) {
                mOutputFilePath = savedInstanceState.getString(PARAM_PATH);
            }

            if (savedInstanceState.containsKey(PARAM_URI)) {
                mFileUri = Uri.parse(savedInstanceState.getString(PARAM_URI));
            }

            if (savedInstanceState.containsKey(PARAM_IMAGE_NAME)) {
                mImageName = savedInstanceState.getString(PARAM_IMAGE_NAME);
            }

            if (savedInstanceState.containsKey(PARAM_CAMERA)) {
                isCamera = savedInstanceState.getBoolean(PARAM_CAMERA);
            }
        }

        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point mSize = new Point();
        display.getSize(mSize);
        // Registers this fragment so that a picture chosen inside CameraFragment is passed back
        // through getSelectedImage.
        CameraFragment.setOnGalleryListener(this);

        // Shared by every displayImage call here: a placeholder while loading, for an empty URI
        // and on failure, memory and disk caching, and a 300 ms fade-in.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.photo_placeholder)
                .showImageForEmptyUri(R.drawable.photo_placeholder)
                .showImageOnFail(R.drawable.photo_placeholder)
                .cacheInMemory(true).cacheOnDisk(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Empty values are not written, so on restore the containsKey checks keep the field
        // defaults.
        if (!Utils.isEmptyString(mOutputFilePath)) {
            outState.putString(PARAM_PATH, mOutputFilePath);
        }
        if (mFileUri != null) {
            outState.putString(PARAM_URI, mFileUri.toString());
        }
        if (!Utils.isEmptyString(mImageName)) {
            outState.putString(PARAM_IMAGE_NAME, mImageName);

        }
        outState.putBoolean(PARAM_CAMERA, isCamera);
    }


    @Override
    public void onStart() {
        super.onStart();
        // Pairs with removeListeners in onStop, so this fragment is registered with the network
        // manager only while it is started.
        networkManager.addListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        networkManager.removeListeners(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mRootView must be assigned before initView, which looks up every field through it.
        mRootView = inflater.inflate(R.layout.fragment_settings, container, false);
        initView();
        return mRootView;
    }

    private void initView() {
        edtName = (EditText) mRootView.findViewById(R.id.edtName);
        // Only the name field gets the first-letter capitalization.
        setCapitalizeTextWatcher(edtName);
        edtUserName = (EditText) mRootView.findViewById(R.id.edtUserName);
        edtEmail = (EditText) mRootView.findViewById(R.id.edtEmail);
        edtBirthdate = (EditText) mRootView.findViewById(R.id.edtBirthdate);
        edtZipcode = (EditText) mRootView.findViewById(R.id.edtZipcode);
        edtPassword = (EditText) mRootView.findViewById(R.id.edtPassword);
        edtConfirmPassword = (EditText) mRootView.findViewById(R.id.edtConfirmPassword);
        imgProfile = (RoundedImageView) mRootView.findViewById(R.id.imgProfile);
        mChkShowNotifications = (CheckBox) mRootView.findViewById(R.id.chkNotification);

        RadioGroup radioGroup = (RadioGroup) mRootView.findViewById(R.id.rgGender);

        // The checkbox sets mPushEnable. displayData sets the checkbox and the field together, so
        // the two stay in step.
        mChkShowNotifications.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mPushEnable = 1;
                } else {
                    mPushEnable = 0;
                }
            }
        });

        // The chosen option turns white and the other takes the hint colour. Any checked id other
        // than the two buttons, including -1 when nothing is checked, maps to "3".
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rbMale) {
                    mGender = "1"; //male
                    ((RadioButton) mRootView.findViewById(R.id.rbMale)).setTextColor(Color.WHITE);
                    ((RadioButton) mRootView.findViewById(R.id.rbFemale)).setTextColor(ContextCompat.getColor(getActivity(), R.color.text_hint_color));
                } else if (checkedId == R.id.rbFemale) {
                    ((RadioButton) mRootView.findViewById(R.id.rbFemale)).setTextColor(Color.WHITE);
                    ((RadioButton) mRootView.findViewById(R.id.rbMale)).setTextColor(ContextCompat.getColor(getActivity(), R.color.text_hint_color));
                    mGender = "2"; // female
                } else {
                    mGender = "3"; // Other
                    ((RadioButton) mRootView.findViewById(R.id.rbMale)).setTextColor(ContextCompat.getColor(getActivity(), R.color.text_hint_color));
                    ((RadioButton) mRootView.findViewById(R.id.rbFemale)).setTextColor(ContextCompat.getColor(getActivity(), R.color.text_hint_color));
                }

                Logger.e("", "gender:: " + mGender);
            }
        });

        // Shared by the picker callback and the click handler, so reopening the picker starts on
        // the last chosen date. Before any choice it starts on today.
        final Calendar myCalendar = Calendar.getInstance();
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Picking 5 March 1990 gives monthOfYear 2, since months are zero-based. mDob
                // becomes "1990-03-05" and the field shows the same date in the
                // R.string.date_format layout.
                myCalendar.set(Calendar.DATE, dayOfMonth);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.YEAR, year);

                try {
                    // Locale.US keeps the value sent to the server in ASCII digits. The displayed
                    // text uses the device locale.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                    mDob = sdf.format(myCalendar.getTime());
                    SimpleDateFormat sdf1 = new SimpleDateFormat(getString(R.string.date_format), Locale.getDefault());
                    edtBirthdate.setText(sdf1.format(myCalendar.getTime()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        edtBirthdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog dialog = new DatePickerDialog(getActivity(), date,
                        myCalendar.get(Calendar.YEAR),
                        myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                // Capping the picker at the current time keeps birth dates out of the future.
                dialog.getDatePicker().setMaxDate(new Date().getTime());
                dialog.show();
            }
        });

        Logger.e(TAG, "mProfileModel:: " + prefManager.getString("MemberProfile", ""));

        // With no stored profile the default "" makes Gson return null, so the form stays empty
        // and displayData is skipped.
        mProfileModel = new Gson().fromJson(prefManager.getString("MemberProfile", ""), ProfileModel.class);

        if (mProfileModel != null) {
            // An analytics event with a DeviceType parameter is tracked each time the form is
            // filled from the cached profile.
            AdjustEvent event = new AdjustEvent("24lhcl");
            event.addCallbackParameter("DeviceType", "Android");
            Adjust.trackEvent(event);

            displayData(mProfileModel);
        }

        // Both views are routed to this fragment's onClick.
        mRootView.findViewById(R.id.imgProfile).setOnClickListener(this);

        mRootView.findViewById(R.id.btnUpdate).setOnClickListener(this);
        Utils.lowerCaseButton((Button) mRootView.findViewById(R.id.btnUpdate));
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title is set here because the activity must exist.
        getActivity().setTitle(R.string.settings);
    }

    /**
     * Posts "user/getprofile" with the stored user id, the constant 3, the profile id and the
     * language, and keeps the id so onSuccess can recognise the reply. Missing ids default to 0
     * and a missing language to "english". It runs only after an edit succeeds.
     */
    private void getProfile() {
        networkManager.isProgressVisible(true);
        reqIdProfile = networkManager.addRequest(RequestBuilder.getProfileRequest(prefManager.getInt("user_id", 0), 3, prefManager.getInt("profile_id", 0), prefManager.getString("language_param", "english")), getActivity(), TAG, RequestMethod.POST, "user/getprofile");
    }

    /**
     * All saving goes through uploadImage, which decides whether a photo upload comes first.
     */
    private void editProfile() {
        uploadImage();
    }

    /**
     * Replies are routed by request id, and empty responses are ignored. Any exception, such as a
     * JSON parse failure, is printed and swallowed, so the user gets no feedback in that case.
     */
    @Override
    public void onSuccess(int id, String response) {
        try {
            if (!Utils.isEmptyString(response)) {
                if (id == reqIdProfile) {
                    ProfileResponse mProfileResponse = new Gson().fromJson(response, ProfileResponse.class);
                    // Status 1 is success. Any other status, or a null parse, leaves the form
                    // unchanged.
                    if (mProfileResponse != null && mProfileResponse.getStatus() == 1) {

                        AdjustEvent event = new AdjustEvent("24lhcl");
                        event.addCallbackParameter("DeviceType", "Android");
                        Adjust.trackEvent(event);
                        showMessageDialog(mUpdateProfileMessage);

                        // The first result entry refills the form and replaces the cached
                        // "MemberProfile", so the next initView starts from the saved data.
                        if (mProfileResponse.getResult().size() > 0) {
                            displayData(mProfileResponse.getResult().get(0));
                            String MemberProfile = new Gson().toJson(mProfileResponse.getResult().get(0));
                            prefManager.edit().putString("MemberProfile", MemberProfile).apply();
                            if (!Utils.isEmptyString(mProfileResponse.getResult().get(0).getProfileThumb())) {
                                mImageLoader.displayImage(mProfileResponse.getResult().get(0).getProfileThumb(), imgProfile, options);
                            }
                        }
                    }
                } else if (id == reqIdSendProfile) {
                    // The edit reply is read as a LoginResponse. Status 1 starts the profile
                    // refresh and status 4 shows the server message; any other status gives no
                    // feedback.
                    LoginResponse loginResponse = new Gson().fromJson(response, LoginResponse.class);

                    if (loginResponse.getStatus() == 1) {
                        AdjustEvent event = new AdjustEvent("noar1l");
                        event.addCallbackParameter("DeviceType", "Android");
                        Adjust.trackEvent(event);
                        mUpdateProfileMessage = loginResponse.getMessage();
                        getProfile();
                    } else if (loginResponse.getStatus() == 4) {
                        Utils.showMessageDialog(getActivity(), "", loginResponse.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With a compressed photo path, the file is uploaded under key mImageName, and the edit
     * request is sent only when the transfer completes. Without one, the edit request is sent at
     * once, carrying the mImageName that displayData copied from the profile. Both branches read
     * the form fields when the request is built.
     */
    public void uploadImage() {
        if (!Utils.isEmptyString(mOutputFilePath)) {
            showProgressDialog();

            // An empty default is passed on when no pool id is stored, and it is used only when
            // the provider is created.
            String cognitoPoolId = prefManager.getString("CognitoPoolId", "");

            if (sCredProvider == null) {
                // Create a credential provider and initialize the Cognito service.
                sCredProvider = new CognitoCachingCredentialsProvider(
                        getActivity().getApplicationContext(), cognitoPoolId, Regions.AP_NORTHEAST_1);
            }

            // Connection and socket timeouts are 60000 ms each, which is 60 seconds.
            ClientConfiguration cc = new ClientConfiguration();
            cc.setConnectionTimeout(60000);
            cc.setSocketTimeout(60000);
            // A new client is built for each upload and shut down in both the completed and the
            // error path.
            final AmazonS3Client s3Client = new AmazonS3Client(sCredProvider, cc);

            s3Client.setRegion(Region.getRegion(Regions.AP_NORTHEAST_1));
            TransferUtility transferManager = new TransferUtility(s3Client, getActivity());

            // The bucket is the stored "BucketName" with a fixed folder appended, the key is
            // mImageName and the file is the compressed output.
            TransferObserver observer = transferManager.upload(prefManager.getString("BucketName", "") + "boom-85/profileimages", mImageName, new File(mOutputFilePath));

            observer.setTransferListener(new TransferListener() {
                @Override
                public void onStateChanged(int id, TransferState state) {
                    // Other states are ignored, so the progress dialog stays up until COMPLETED or
                    // onError.
                    if (state.equals(TransferState.COMPLETED)) {
                        s3Client.shutdown();
                        dismissProgressDialog();
                        Logger.e(TAG, "Success amazon");
                        networkManager.isProgressVisible(true);
                        // The fields are read when the transfer completes, so edits made during
                        // the upload are the ones sent.
                        reqIdSendProfile = networkManager.addRequest(RequestBuilder.getEditProfileRequest(prefManager.getInt("profile_id", 0), prefManager.getInt("user_id", 0), 85, edtName.getText().toString().trim(),
                                edtEmail.getText().toString().trim(), mDob, mGender, edtZipcode.getText().toString().trim(),
                                "", edtPassword.getText().toString().trim(), mImageName, prefManager.getString("language_param", "english"), mPushEnable), getActivity(), TAG, RequestMethod.POST, "user/editprofile");
                    }
                }

                @Override
                public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

                }

                @Override
                public void onError(int id, Exception ex) {
                    // On failure no edit request is sent and mOutputFilePath is kept, so pressing
                    // Update again repeats the upload.
                    s3Client.shutdown();
                    dismissProgressDialog();
                    Utils.showMessageDialog(getActivity(), getString(R.string.error), getString(R.string.generic_error));
                }
            });
        } else {
            // No new photo was chosen, so the profile is sent as is.
            networkManager.isProgressVisible(true);
            reqIdSendProfile = networkManager.addRequest(RequestBuilder.getEditProfileRequest(prefManager.getInt("profile_id", 0), prefManager.getInt("user_id", 0), 85, edtName.getText().toString().trim(),
                    edtEmail.getText().toString().trim(), mDob, mGender, edtZipcode.getText().toString().trim(),
                    "", edtPassword.getText().toString().trim(), mImageName, prefManager.getString("language_param", "english"), mPushEnable), getActivity(), TAG, RequestMethod.POST, "user/editprofile");
        }
    }

    /**
     * The dialog cannot be cancelled by back or an outside tap; only OK closes it.
     */
    private void showMessageDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.success));
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    /**
     * Only failures of this fragment's two requests are shown; errors for other ids are ignored.
     */
    @Override
    public void onError(int id, String message) {
        if (id == reqIdProfile || id == reqIdSendProfile) {
            Utils.showMessageDialog(getActivity(), getString(R.string.error), message);
        }
    }


    /**
     * A field is written only when the profile value is non-empty, so empty server values leave
     * what the field already holds. The same method also switches the user-name and password rows
     * by login type.
     */
    public void displayData(ProfileModel profileModel) {
        if (!Utils.isEmptyString(profileModel.getMemberName())) {
            edtName.setText(profileModel.getMemberName());
        }
        if (!Utils.isEmptyString(profileModel.getProfileThumb())) {
            mImageLoader.displayImage(profileModel.getProfileThumb(), imgProfile, options);
        }
        if (!Utils.isEmptyString(profileModel.getImageName())) {
            // Keeping the server image name means an update without a new photo sends the existing
            // name back.
            mImageName = profileModel.getImageName();
        }

        // login_type 1 shows the user-name, password and confirm rows and the line. Every other
        // value hides them.
        if (prefManager.getInt("login_type", 0) == 1) {
            mRootView.findViewById(R.id.lnrUserName).setVisibility(View.VISIBLE);
            mRootView.findViewById(R.id.lnrPassword).setVisibility(View.VISIBLE);
            mRootView.findViewById(R.id.line).setVisibility(View.VISIBLE);
            mRootView.findViewById(R.id.lnrConfirmPassword).setVisibility(View.VISIBLE);
            if (!Utils.isEmptyString(profileModel.getUserName())) {
                edtUserName.setText(profileModel.getUserName());
            }
        } else {
            mRootView.findViewById(R.id.lnrUserName).setVisibility(View.GONE);
            mRootView.findViewById(R.id.lnrPassword).setVisibility(View.GONE);
            mRootView.findViewById(R.id.line).setVisibility(View.GONE);
            mRootView.findViewById(R.id.lnrConfirmPassword).setVisibility(View.GONE);
        }
        if (!Utils.isEmptyString(profileModel.getEmail())) {
            edtEmail.setText(profileModel.getEmail());
        }

        // The server sends the birth date as dd-MM-yyyy, for example "05-03-1990". The field shows
        // the display format from R.string.date_format; mDob keeps the yyyy-MM-dd that onDateSet
        // also sends.
        if (!Utils.isEmptyString(profileModel.getDOB())) {
            SimpleDateFormat sdf = null;
            try {
                // A date that fails to parse is caught below, leaving mDob and the field
                // unchanged.
                sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
                Date dob = sdf.parse(profileModel.getDOB());
                sdf = new SimpleDateFormat(getString(R.string.date_format), Locale.getDefault());
                mDob = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(dob);
                edtBirthdate.setText(sdf.format(dob));
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }

        // Checking a button also fires the group listener set in initView, which stores the
        // matching mGender. A value other than 1, 2 or 3 changes nothing.
        if (!Utils.isEmptyString(profileModel.getGender())) {
            if (profileModel.getGender().equalsIgnoreCase("1")) {
                ((RadioButton) mRootView.findViewById(R.id.rbMale)).setChecked(true);
                ((RadioButton) mRootView.findViewById(R.id.rbMale)).setTextColor(Color.WHITE);
                ((RadioButton) mRootView.findViewById(R.id.rbFemale)).setTextColor(ContextCompat.getColor(getActivity(), R.color.text_hint_color));
            } else if (profileModel.getGender().equalsIgnoreCase("2")) {
                ((RadioButton) mRootView.findViewById(R.id.rbFemale)).setChecked(true);
                ((RadioButton) mRootView.findViewById(R.id.rbFemale)).setTextColor(Color.WHITE);
                ((RadioButton) mRootView.findViewById(R.id.rbMale)).setTextColor(ContextCompat.getColor(getActivity(), R.color.text_hint_color));
            } else if (profileModel.getGender().equalsIgnoreCase("3")) {
                ((RadioButton) mRootView.findViewById(R.id.rbMale)).setChecked(false);
                ((RadioButton) mRootView.findViewById(R.id.rbFemale)).setChecked(false);
                ((RadioButton) mRootView.findViewById(R.id.rbMale)).setTextColor(ContextCompat.getColor(getActivity(), R.color.text_hint_color));
                ((RadioButton) mRootView.findViewById(R.id.rbFemale)).setTextColor(ContextCompat.getColor(getActivity(), R.color.text_hint_color));
            }

        }
        if (!Utils.isEmptyString(profileModel.getZipCode())) {
            edtZipcode.setText(profileModel.getZipCode());
        }

        // Only 1 checks the box; any other value unchecks it. mPushEnable is set directly as well,
        // since the checkbox listener fires only when the state actually changes.
        if (profileModel.getShowNotification() == 1) {
            mChkShowNotifications.setChecked(true);
            mPushEnable = 1;
        } else {
            mChkShowNotifications.setChecked(false);
            mPushEnable = 0;
        }
    }

    /**
     * Tapping the photo opens the camera screen directly. For either login type, Update saves only
     * when checkValidations passes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgProfile:
                takePic();
                break;

            case R.id.btnUpdate:
                if (prefManager.getInt("login_type", 0) == 1) {// manual login
                    if (checkValidations()) {
                        editProfile();
                    }
                } else {
                    if (checkValidations()) {
                        editProfile();
                    }
                }
                break;
            default:
                break;

        }
    }


    /**
     * Only RESULT_OK with REQUEST_CAMERA is handled. The URI is resolved with PathUtil.getPath,
     * falling back to getImagePath when that is empty, and a null path is dropped without
     * feedback.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                try {
                    Uri selectedImageUri = data.getData();
                    String path = PathUtil.getPath(getActivity(), selectedImageUri);
                    if (TextUtils.isEmpty(path))
                        path = PathUtil.getImagePath(getActivity(), selectedImageUri);

                    if (path != null) {
                        new CompressionTask().execute(path);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Every check runs, rather than stopping at the first failure, so each error label is shown or
     * hidden on the same press. It returns false if any check failed.
     */
    private boolean checkValidations() {
        boolean flag = true;
        if (Utils.isEmptyString(edtName.getText().toString())) {
            flag = false;
            mRootView.findViewById(R.id.txtErrorName).setVisibility(View.VISIBLE);
            ((TextView) mRootView.findViewById(R.id.txtErrorName)).setText(getResources().getString(R.string.enter_name));
        } else {
            mRootView.findViewById(R.id.txtErrorName).setVisibility(View.GONE);
        }
        if (Utils.isEmptyString(edtUserName.getText().toString())) {
            flag = false;
            mRootView.findViewById(R.id.txtErrorUserName).setVisibility(View.VISIBLE);
            ((TextView) mRootView.findViewById(R.id.txtErrorUserName)).setText(getResources().getString(R.string.enter_username));
        } else {
            mRootView.findViewById(R.id.txtErrorUserName).setVisibility(View.GONE);
        }
        if (Utils.isEmptyString(edtEmail.getText().toString())) {
            flag = false;
            mRootView.findViewById(R.id.txtErrorEmail).setVisibility(View.VISIBLE);
            ((TextView) mRootView.findViewById(R.id.txtErrorEmail)).setText(getResources().getString(R.string.enter_email));
        } else if (!Utils.isEmailValid(edtEmail.getText().toString())) {
            flag = false;
            mRootView.findViewById(R.id.txtErrorEmail).setVisibility(View.VISIBLE);
            ((TextView) mRootView.findViewById(R.id.txtErrorEmail)).setText(getResources().getString(R.string.invalid_email));

        } else {
            // With login_type 2 the user name is hidden and not needed, so only the name check
            // counts before this one.
            if (prefManager.getInt("login_type", 0) == 2) {
                flag = !Utils.isEmptyString(edtName.getText().toString());
            }
            mRootView.findViewById(R.id.txtErrorEmail).setVisibility(View.GONE);
        }
        // Password rules apply only to login_type 1, the only type whose password rows displayData
        // shows.
        if (prefManager.getInt("login_type", 0) == 1) {
            if (edtPassword.getVisibility() == View.VISIBLE) {
                // an empty password keeps the current one
                if (!Utils.isEmptyString(edtPassword.getText().toString()) && edtPassword.getText().toString().length() <= 7) {
                    flag = false;
                    mRootView.findViewById(R.id.txtErrorPassword).setVisibility(View.VISIBLE);
                    ((TextView) mRootView.findViewById(R.id.txtErrorPassword)).setText(getResources().getString(R.string.enter_pswd_limit));
                } else {
                    mRootView.findViewById(R.id.txtErrorPassword).setVisibility(View.GONE);
                }
            }
            if (edtConfirmPassword.getVisibility() == View.VISIBLE) {
                // An empty confirmation skips the comparison and leaves its label as it was.
                if (!Utils.isEmptyString(edtConfirmPassword.getText().toString())) {
                    if (!edtConfirmPassword.getText().toString().equals(edtPassword.getText().toString())) {
                        flag = false;
                        mRootView.findViewById(R.id.txtErrorConfirmPassword).setVisibility(View.VISIBLE);
                        ((TextView) mRootView.findViewById(R.id.txtErrorConfirmPassword)).setText(getResources().getString(R.string.check_confirmpswd));
                    } else {
                        mRootView.findViewById(R.id.txtErrorConfirmPassword).setVisibility(View.GONE);
                    }
                }
            }
        }
        return flag;
    }


    /**
     * Without the camera permission, it shows the rationale dialog when the platform asks for one
     * and otherwise requests the permission. With the permission granted, it opens the camera at
     * once.
     */
    public void requestForCameraPermission(View view) {
        if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), android.Manifest.permission.CAMERA)) {
                showPermissionRationaleDialog("Test", android.Manifest.permission.CAMERA);
            } else {
                requestForPermission(android.Manifest.permission.CAMERA);
            }
        } else {
            takePic();
        }
    }

    /**
     * OK asks for the permission again, while Cancel only closes the dialog.
     */
    private void showPermissionRationaleDialog(String message, final String permission) {
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        requestForPermission(permission);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                })
                .create()
                .show();
    }

    private void requestForPermission(String permission) {
        // The answer comes back in onRequestPermissionsResult under this request code.
        ActivityCompat.requestPermissions(getActivity(), new String[]{permission}, REQUEST_CAMERA_PERMISSION);
    }

    /**
     * The picture comes back in onActivityResult under REQUEST_CAMERA.
     */
    private void takePic() {
        Intent startCustomCameraIntent = new Intent(getActivity(), CameraActivity.class);
        startActivityForResult(startCustomCameraIntent, REQUEST_CAMERA);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSION:
                final int numOfRequest = grantResults.length;
                // It counts as granted only when exactly one result came back and that result is
                // granted. A denial does nothing.
                final boolean isGranted = numOfRequest == 1
                        && PackageManager.PERMISSION_GRANTED == grantResults[numOfRequest - 1];
                if (isGranted) {
                    takePic();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Receives the URI from CameraFragment and resolves and compresses it the same way as
     * onActivityResult.
     */
    @Override
    public void getSelectedImage(Uri selectedImageUri) {
        try {
            String path = PathUtil.getPath(getActivity(), selectedImageUri);
            if (TextUtils.isEmpty(path))
                path = PathUtil.getImagePath(getActivity(), selectedImageUri);

            if (path != null) {
                new CompressionTask().execute(path);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each call names a new file "img_temp_" plus the current milliseconds with ".png". The folder
     * is on external storage when mounted, otherwise in the app files directory, and under the
     * data directory if building it threw. The folder is created when missing; the file itself is
     * not.
     */
    public Uri getOutputMediaFileUri() {
        String imgName = "img_temp_" + System.currentTimeMillis() + ".png";
        File dir = null;
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                dir = new File(Environment.getExternalStorageDirectory() + "/BoomAppImages");
            } else {
                dir = new File(getActivity().getFilesDir() + "/BoomAppImages");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (dir == null) {
            dir = new File(Environment.getDataDirectory() + "/BoomAppImages");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File mediaFile = new File(dir, imgName);
        return Uri.fromFile(mediaFile);
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees: 90, 180 or 270. A missing tag, any other
     * value or an IOException gives 0.
     */
    public int exif(String outputPath) {
        int rotationAmount = 0;
        try {
            ExifInterface exif = new ExifInterface(outputPath);

            int rotation = exif.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);

            switch (rotation) {
                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    rotationAmount = 0;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotationAmount = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotationAmount = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotationAmount = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotationAmount;
    }

    /**
     * The progress dialog is shown before the work starts. The background step decodes the picked
     * file through Utils.getBitmapFromFile with 1280, rotates it by its EXIF angle and writes a
     * quality-50 JPEG to a new file. The result step names the upload and previews the file.
     */
    private class CompressionTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected String doInBackground(String... strings) {
            FileOutputStream out = null;
            String filename = strings[0];
            // Each run writes to a fresh file from getOutputMediaFileUri.
            String path = getOutputMediaFileUri().getPath();

            try {
                bitmap = Utils.getBitmapFromFile(new File(filename), 1280);

                Matrix matrix = null;

                int orientation = exif(filename);
                // A matrix is built only for a non-zero angle. With a null matrix, createBitmap
                // keeps the orientation unchanged.
                if (orientation != 0) {
                    matrix = new Matrix();
                    matrix.preRotate(orientation);
                }

                if (bitmap != null) {
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    out = new FileOutputStream(path);
                    // The copy is compressed at quality 50 into the stream, which the finally
                    // block closes.
                    mutableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                    mutableBitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // uploadImage treats this non-empty path as a new photo to send on the next Update.
            mOutputFilePath = path;
            return mOutputFilePath;
        }

        @Override
        protected void onPostExecute(String path) {
            super.onPostExecute(path);
            if (!Utils.isEmptyString(path)) {
                // The extension is taken after the last dot. A path ending "img_temp_123.png"
                // gives "png", so user id 42 gets a name like "profile_42_<millis>.png".
                int dot = path.lastIndexOf(".");
                String ext = path.substring(dot + 1);
                Logger.i("Path ext:: ", ext);
                mImageName = "profile_" + prefManager.getInt("user_id", 0)
                        + "_" + System.currentTimeMillis() + "." + ext;

                mImageLoader.displayImage("file://" + path, imgProfile, options, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                        if (mutableBitmap != null) {
                            mutableBitmap.recycle();
                        }
                        System.gc();
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                        if (mutableBitmap != null) {
                            mutableBitmap.recycle();
                        }
                        System.gc();
                    }
                });
            }
            // The dialog is dismissed once the preview is started, not when it finishes loading.
            dismissProgressDialog();
        }
    }

    /**
     * After each edit, the first character is upper-cased. When the text changes, it is replaced
     * and a one-shot watcher moves the cursor to mStart.
     */
    public void setCapitalizeTextWatcher(EditText editText) {
        TextWatcher textWatcher = new TextWatcher() {
            int mStart = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Records where the latest change ends; typing one letter at position 3 gives 4.
                mStart = start + count;
            }

            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString();
                String capitalized = "";
                // Empty text is left as it is.
                if (input.length() < 1) {
                    capitalized = input;
                } else {
                    capitalized = input.substring(0, 1).toUpperCase() + input.substring(1);
                }
                // setText fires this watcher again. On that second pass the text already matches,
                // which stops the recursion.
                if (!capitalized.equals(editText.getText().toString())) {
                    // one-shot watcher that restores the cursor after the text is replaced
                    editText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            editText.setSelection(mStart);
                            editText.removeTextChangedListener(this);
                        }
                    });
                    editText.setText(capitalized);
                }
            }
        };
        editText.addTextChangedListener(textWatcher);
    }
}
