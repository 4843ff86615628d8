/*
 * Lets a signed-in user post a paid text or video question. The user picks a type and writes text
 * or chooses a video of at most 45 seconds; pressing submit starts an in-app purchase of the
 * product SKU for that type. When the billing library reports the purchase, it is consumed and its
 * receipt is packed as JSON. A text question is then posted straight to user/addpost, while a
 * video question is first uploaded to S3, then its thumbnail, and only then posted with the
 * receipt. Fields set by the pickers, radio group and checkbox (mVideoPath, mVideoName, the
 * thumbnail name and size, duration, mQAType, isPublic) are read later by the billing callback and
 * the upload listeners, and Q&A settings fetched at start are cached in shared preferences under
 * keys that onCreate and initView read.
 */
package com.QuaraRex.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.QuaraRex.R;
import com.QuaraRex.base.BaseAppCompatActivity;
import com.QuaraRex.logger.Logger;
import com.QuaraRex.model.LoginResponse;
import com.QuaraRex.model.QAInfoModel;
import com.QuaraRex.network.NetworkManager;
import com.QuaraRex.network.RequestListener;
import com.QuaraRex.network.RequestMethod;
import com.QuaraRex.request.RequestBuilder;
import com.QuaraRex.utils.PathUtil;
import com.QuaraRex.utils.PrefManager;
import com.QuaraRex.utils.Utils;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.gson.Gson;

import java.io.File;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own radio group, click and network listener; network callbacks are told apart by the
 * request ids kept in reqIdAddPost and reqIdQaSettings.
 */
public class AddQuestionActivity extends BaseAppCompatActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, RequestListener {
    public static final String TAG = AddQuestionActivity.class.getSimpleName();

    /**
     * Ids returned by networkManager.addRequest; onSuccess and onError compare against them, and
     * -1 means no request of that kind has been sent yet.
     */
    private int reqIdAddPost = -1, reqIdQaSettings = -1;
    private EditText edtQuestion;
    /**
     * Static, so shared by every instance: dTime is the millisecond time stamped into both the
     * video and thumbnail object names, and duration is the last picked video's length in
     * milliseconds, checked against 45000.
     */
    private static long dTime, duration;
    private ImageView ivVideoThumb;
    private SharedPreferences prefManager = null;
    private NetworkManager networkManager = null;
    private TextView tvChooseVideo, tvNote, tvInfo, tvTip;
    private RadioGroup rgQuestions;
    private LinearLayout llVideo;
    /**
     * Thumbnail height and width in pixels, kept as strings and sent as one-element JSON arrays
     * with a video post.
     */
    private static String imageWidth, imageHeight;
    /**
     * mVideoPath is the local file of the chosen video and mVideoName its upload key; the
     * thumbnail fields start empty, and uploadThumbImage posts without a thumbnail while either of
     * them is empty.
     */
    private String mVideoName, mVideoPath, mVideoThumbImageName = "", mVideoThumbImagePath = "";
    /**
     * 1 while the public checkbox is unchecked and 2 while it is checked; passed unchanged in the
     * post request.
     */
    private int isPublic = 1;
    /**
     * isTextQue picks the submit path; mQAType is 1 for text and 2 for video, and mPostType stays
     * 4 for both.
     */
    private boolean isTextQue = true;
    private int mQAType = 1, mPostType = 4;
    /**
     * INTENT_VIDEO and REQUEST_VIDEO_CAPTURE are the request codes onActivityResult handles
     * itself; any other code is handed to the billing processor.
     */
    private static final int INTENT_VIDEO = 1, REQUEST_VIDEO_CAPTURE = 2, REQUEST_CODE = 4;

    private RadioButton rbVideoQuestion, rbTextQuestion;
    /**
     * Created on the first upload and reused by the thumbnail upload, so both transfers share one
     * credentials provider.
     */
    private CognitoCachingCredentialsProvider sCredProvider;

    /**
     * Prices and product SKU ids parsed from the cached QaInfo preference.
     */
    private QAInfoModel mQAPaymentInfo;
    private BillingProcessor bp;
    /**
     * Set by onBillingInitialized; until then pressing submit does nothing after validation
     * passes.
     */
    private boolean readyToPurchase = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_que_ans);

        prefManager = PrefManager.getInstance(this).getPrefs();
        networkManager = NetworkManager.getInstance();
        // The title comes from the cached QaType value saved by an earlier settings response,
        // falling back to Q&A.
        initActionBar(prefManager.getString("QaType", "Q&A"));

        // Only warns; the activity still builds the billing processor and stays usable.
        if (!BillingProcessor.isIabServiceAvailable(this)) {
            Utils.showMessageDialog(this, "", "In-app billing service is unavailable, please upgrade Android Market/Play store");
        }

        // All purchase outcomes arrive through this handler, and onProductPurchased is where a
        // question is actually posted.
        bp = new BillingProcessor(this, "YOUR_GOOGLE_PLAY_LICENSE_KEY", "YOUR_MERCHANT_ID", new BillingProcessor.IBillingHandler() {
            @Override
            public void onProductPurchased(String productId, TransactionDetails details) {
                // A null details object ends the flow silently, with nothing consumed or posted.
                if (details != null) {
                    Logger.e(TAG, "orderId: " + details.orderId);
                    Logger.e(TAG, "productId: " + details.productId);
                    Logger.e(TAG, "purchaseTime: " + details.purchaseTime);
                    // Consuming the purchase lets the same consumable SKU be bought again for the
                    // next question; the post is sent only once consumption reports success.
                    Boolean consumed = bp.consumePurchase(productId);
                    if (consumed) {
                        // jObj is the receipt sent with the post: SKU and TRANSACTIONID at the top
                        // level plus a nested RECEIPTDATA object that repeats them as SKU and
                        // TRANSACTIONID and adds TOKEN and TIME.
                        JSONObject jObj = new JSONObject();
                        JSONObject jObjData = new JSONObject();
                        try {
                            jObjData.put("SKU", details.productId);
                            jObjData.put("TRANSACTIONID", details.orderId);
                            jObjData.put("TOKEN", details.purchaseToken);
                            jObjData.put("TIME", details.purchaseTime);

                            jObj.put("SKU", details.productId);
                            jObj.put("TRANSACTIONID", details.orderId);
                            jObj.put("RECEIPTDATA", jObjData);

                            // The post is sent only when the form, as it is now, still passes
                            // checkValidations.
                            if (checkValidations()) {
                                if (isTextQue) {
                                    JSONArray videoNameArray = new JSONArray();
                                    // Text posts still send a video-name array, holding one empty
                                    // string.
                                    videoNameArray.put("");

                                    networkManager.isProgressVisible(true);
                                    // The question is trimmed, passed through
                                    // Utils.escapeUnsupportedUniCodes and then escapeJava, which
                                    // turns quotes and control characters into backslash escapes,
                                    // so a line break becomes a backslash followed by n; the text
                                    // price is sent as a string.
                                    reqIdAddPost = networkManager.addRequest(RequestBuilder.addPostRequest("", videoNameArray, StringEscapeUtils.escapeJava(Utils.escapeUnsupportedUniCodes(edtQuestion.getText().toString().trim())), "", mQAType, "", mPostType, "", isPublic, prefManager.getString("language_param", "english"), 0, "", jObj.toString(), String.valueOf(mQAPaymentInfo.getTextPrice()), 1, prefManager.getInt("profile_id", 0), "", 85, null, null), AddQuestionActivity.this, TAG, RequestMethod.POST, "user/addpost");
                                } else {
                                    // Video posts go through upload, which chains the thumbnail
                                    // upload and then the same addpost request with the receipt
                                    // passed along.
                                    upload("/postvideos", jObj.toString());
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void onBillingError(int errorCode, Throwable error) {

            }

            @Override
            public void onBillingInitialized() {
                readyToPurchase = true;
            }

            @Override
            public void onPurchaseHistoryRestored() {
                // Only logs owned products and subscriptions; nothing else reads them.
                for (String sku : bp.listOwnedProducts())
                    Logger.d(TAG, "Owned Managed Product: " + sku);
                for (String sku : bp.listOwnedSubscriptions())
                    Logger.d(TAG, "Owned Subscription: " + sku);
            }
        });

        // Sent before mQAPaymentInfo is read; the response updates preferences only, so this
        // instance keeps the prices parsed below.
        getQASettings();

        // An absent preference parses as an empty JSON object, giving a model with default field
        // values. This must run before initView, which reads the text price for the note.
        mQAPaymentInfo = new Gson().fromJson(prefManager.getString("QaInfo", "{}"), QAInfoModel.class);
        initView();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The activity is registered for network callbacks only between onStart and onStop.
        networkManager.addListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        networkManager.removeListeners(this);
    }

    @Override
    public void onDestroy() {
        // Releases the billing processor before the activity is torn down.
        if (bp != null) {
            bp.release();
        }
        super.onDestroy();
    }

    private void initView() {
        edtQuestion = findViewById(R.id.edtQuestion);
        tvNote = findViewById(R.id.tvNote);
        tvInfo = findViewById(R.id.tvInfo);
        tvTip = findViewById(R.id.tvTip);
        tvTip.setTypeface(tvTip.getTypeface(), Typeface.ITALIC);
        tvInfo.setTypeface(tvInfo.getTypeface(), Typeface.ITALIC);
        tvChooseVideo = findViewById(R.id.tvChooseVideo);
        // The listener is attached before rbTextQuestion is checked below, so that check can run
        // onCheckedChanged; the radio buttons and tvNote that method uses are already looked up by
        // then.
        rgQuestions = findViewById(R.id.rgQuestions);
        rgQuestions.setOnCheckedChangeListener(this);
        llVideo = findViewById(R.id.llVideo);
        ivVideoThumb = findViewById(R.id.ivVideoThumb);
        rbTextQuestion = findViewById(R.id.rbTextQuestion);
        rbVideoQuestion = findViewById(R.id.rbVideoQuestion);
        rgQuestions.check(R.id.rbTextQuestion);
        // QaName from the settings: 1 or 2 hide the type chooser and video picker and leave only
        // the text box, 3 shows the chooser, and any other value, including the default 0, leaves
        // the layout as inflated.
        if (prefManager.getInt("QaName", 0) == 1) {
            findViewById(R.id.llAddQA).setVisibility(View.GONE);
            llVideo.setVisibility(View.GONE);
            edtQuestion.setVisibility(View.VISIBLE);
        } else if (prefManager.getInt("QaName", 0) == 2) {
            findViewById(R.id.llAddQA).setVisibility(View.GONE);
            llVideo.setVisibility(View.GONE);
            edtQuestion.setVisibility(View.VISIBLE);
        } else if (prefManager.getInt("QaName", 0) == 3) {
            findViewById(R.id.llAddQA).setVisibility(View.VISIBLE);
        }
        CheckBox checkBox = findViewById(R.id.cbPublic);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    isPublic = 2;
                } else {
                    isPublic = 1;
                }
            }
        });

        llVideo.setOnClickListener(this);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        // The note starts with the text price filled into note_text, matching the text type
        // checked above.
        tvNote.setText(String.format(getString(R.string.note_text), "" + mQAPaymentInfo.getTextPrice()));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Switching type clears any earlier error and forgets the chosen video path, so a video
        // must be picked again after switching away and back.
        findViewById(R.id.txtErrorQue).setVisibility(View.GONE);
        mVideoPath = "";
        switch (checkedId) {
            case R.id.rbTextQuestion:
                    mQAType = 1;
                    isTextQue = true;
                    rbTextQuestion.setTextColor(Color.WHITE);
                    rbVideoQuestion.setTextColor(ContextCompat.getColor(this, R.color.text_hint_color));
                    tvNote.setText(String.format(getString(R.string.note_text), "" + mQAPaymentInfo.getTextPrice()));
                    findViewById(R.id.llVideo).setVisibility(View.GONE);
                    findViewById(R.id.tvTip).setVisibility(View.GONE);
                    edtQuestion.setVisibility(View.VISIBLE);
                break;
            case R.id.rbVideoQuestion:
                    mQAType = 2;
                    isTextQue = false;
                    rbVideoQuestion.setTextColor(Color.WHITE);
                    rbTextQuestion.setTextColor(ContextCompat.getColor(this, R.color.text_hint_color));
                    // The video note uses the video price and its own format string.
                    tvNote.setText(String.format(getString(R.string.note_video), "" + mQAPaymentInfo.getVideoPrice()));
                    findViewById(R.id.llVideo).setVisibility(View.VISIBLE);
                    findViewById(R.id.tvTip).setVisibility(View.VISIBLE);
                    edtQuestion.setVisibility(View.GONE);
                    // The placeholder icon returns and the old thumbnail is hidden until a new
                    // video is picked.
                    findViewById(R.id.ivVideo).setVisibility(View.VISIBLE);
                    ivVideoThumb.setVisibility(View.GONE);
                    tvChooseVideo.setText(getString(R.string.choose_video));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llVideo:
                takeVideo();
                break;
            case R.id.btnSubmit:
                // Checks run in order: login, then form validation, then billing readiness; a user
                // who is not logged in sees only the sign-in dialog.
                if (prefManager.getBoolean("isLogin", false)) {
                    if (checkValidations()) {
                        if (readyToPurchase) {
                            if(isTextQue) {
                                // Buys the SKU configured for the chosen type; the result comes
                                // back through onActivityResult to the billing processor and then
                                // to onProductPurchased.
                                bp.purchase(this, mQAPaymentInfo.getTextProductSKUID());
                            }else {
                                bp.purchase(this, mQAPaymentInfo.getVideoProductSKUID());
                            }
                        }
                    }
                } else {
                    showLoginDialog();
                }
                break;
        }
    }

    /**
     * Offers camera or gallery in the shared pick-image dialog, with its delete button hidden and
     * the other two buttons relabelled for video.
     */
    private void takeVideo() {
        final Dialog dialog = new Dialog(this, R.style.AppTheme_Dialog);
        dialog.setContentView(R.layout.dialog_pickimage);
        Button btnCamera = dialog.findViewById(R.id.btnCamera);
        Button btnGallery = dialog.findViewById(R.id.btnGallery);
        dialog.findViewById(R.id.btnDelete).setVisibility(View.GONE);
        Button btnCancel = dialog.findViewById(R.id.btnCancel);
        btnCamera.setText(R.string.take_video);
        btnGallery.setText(R.string.video_library);

        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                // EXTRA_DURATION_LIMIT is in seconds, so camera clips are capped at 45 s, the same
                // span as the 45000 ms check on results.
                takeVideoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 45);
                // Without an app able to handle the capture intent, the tap only closes the
                // dialog.
                if (takeVideoIntent.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(takeVideoIntent, REQUEST_VIDEO_CAPTURE);
                }
            }
        });

        btnGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // From KitKat on, the document picker with CATEGORY_OPENABLE is used, and older
                // versions use ACTION_PICK; both ask for video types and local-only files.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                    intent.setType("video/*");
                    startActivityForResult(intent, INTENT_VIDEO);
                } else {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType("video/*");
                    intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                    startActivityForResult(intent, INTENT_VIDEO);
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled at all; a cancelled pick or capture leaves the
        // earlier selection as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == INTENT_VIDEO) {
                if (data != null) {
                    try {

                        Uri selectedVideoUri = data.getData();
                        // The Uri is resolved to a file path by PathUtil.getPath, falling back to
                        // getVideoPath; if both give an empty path the pick is ignored.
                        String mOutputFilePath = PathUtil.getPath(this, selectedVideoUri);
                        if (TextUtils.isEmpty(mOutputFilePath))
                            mOutputFilePath = PathUtil.getVideoPath(this, selectedVideoUri);

                        if (!TextUtils.isEmpty(mOutputFilePath)) {
                            Logger.e("", "outputFilePath :: " + mOutputFilePath);

                            // The upload name joins user id, time and the file's lower-cased
                            // extension: user_id 42, dTime 1234 and a path ending clip.MP4 give
                            // post_42_1234.mp4.
                            int dot = mOutputFilePath.lastIndexOf(".");
                            String ext = mOutputFilePath.substring(dot + 1).toLowerCase();
                            dTime = System.currentTimeMillis();
                            mVideoName = "post_" + prefManager.getInt("user_id", 0) + "_" + dTime + "." + ext;
                            mVideoPath = mOutputFilePath;

                            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                            // Duration is read through the Uri; METADATA_KEY_DURATION gives
                            // milliseconds as a string, so a 30 s clip parses to 30000.
                            retriever.setDataSource(this, selectedVideoUri);
                            String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                            duration = Long.parseLong(time);
                            // The limit is the one that checkValidations applies at submit.
                            if (duration > 45000) {
                                // The path and name stay assigned, so submit is blocked by the
                                // duration check in checkValidations rather than the empty-path
                                // one.
                                findViewById(R.id.txtErrorQue).setVisibility(View.VISIBLE);
                                ((TextView) findViewById(R.id.txtErrorQue)).setText(getResources().getString(R.string.alert_video_limit));
                                tvChooseVideo.setText(getString(R.string.choose_video));
                                findViewById(R.id.ivVideo).setVisibility(View.VISIBLE);
                                ivVideoThumb.setVisibility(View.GONE);
                            } else {
                                // The thumbnail is made from the file path; if that fails, a
                                // placeholder is shown and the thumbnail path, name and size keep
                                // whatever they held before.
                                Bitmap bmThumbnail = ThumbnailUtils.createVideoThumbnail(mVideoPath, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
                                if (bmThumbnail != null) {
                                    ivVideoThumb.setImageBitmap(bmThumbnail);
                                    // The bitmap is saved under the name video_thumb.png, and the
                                    // returned path is the file that gets uploaded.
                                    String thumbnailPath = Utils.saveBitmapToInternalStorage(this, bmThumbnail, "video_thumb.png");
                                    BitmapFactory.Options options = new BitmapFactory.Options();
                                    // inJustDecodeBounds reads only the size without allocating
                                    // pixels: a 1280x720 thumbnail gives imageWidth 1280 and
                                    // imageHeight 720.
                                    options.inJustDecodeBounds = true;
                                    BitmapFactory.decodeFile(thumbnailPath, options);
                                    imageHeight = String.valueOf(options.outHeight);
                                    imageWidth = String.valueOf(options.outWidth);
                                    findViewById(R.id.txtErrorQue).setVisibility(View.GONE);
                                    mVideoThumbImagePath = thumbnailPath;
                                    // The thumbnail key reuses the video's user id and dTime with
                                    // the saved file's extension, such as post_42_1234.png beside
                                    // post_42_1234.mp4; the two go to different storedPath
                                    // suffixes.
                                    mVideoThumbImageName = "post_" + prefManager.getInt("user_id", 0) + "_" + dTime + "." + thumbnailPath.substring(thumbnailPath.lastIndexOf(".") + 1).toLowerCase();
                                    tvChooseVideo.setText(mVideoName);
                                    findViewById(R.id.ivVideo).setVisibility(View.GONE);
                                    ivVideoThumb.setVisibility(View.VISIBLE);
                                } else {
                                    ivVideoThumb.setImageResource(R.drawable.album_photo_holder);
                                }
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (requestCode == REQUEST_VIDEO_CAPTURE) {
                // A recorded clip goes through the same steps as a gallery pick.
                if (data != null) {
                    Uri videoUri = data.getData();
                    String mOutputFilePath = PathUtil.getPath(this, videoUri);
                    if (TextUtils.isEmpty(mOutputFilePath)) {
                        mOutputFilePath = PathUtil.getVideoPath(this, videoUri);
                    }

                    if (!TextUtils.isEmpty(mOutputFilePath)) {
                        int dot = mOutputFilePath.lastIndexOf(".");
                        String ext = mOutputFilePath.substring(dot + 1).toLowerCase();
                        dTime = System.currentTimeMillis();
                        mVideoName = "post_" + prefManager.getInt("user_id", 0) + "_" + dTime + "." + ext;
                        mVideoPath = mOutputFilePath;
                        Logger.e("", "outputFilePath :: " + mOutputFilePath);

                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(this, videoUri);
                        String time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        duration = Long.parseLong(time);
                        if (duration > 45000) {
                            findViewById(R.id.txtErrorQue).setVisibility(View.VISIBLE);
                            ((TextView) findViewById(R.id.txtErrorQue)).setText(getResources().getString(R.string.alert_video_limit));
                            tvChooseVideo.setText(getString(R.string.choose_video));
                            findViewById(R.id.ivVideo).setVisibility(View.VISIBLE);
                            ivVideoThumb.setVisibility(View.GONE);
                        } else {
                            Bitmap bmThumbnail = ThumbnailUtils.createVideoThumbnail(mVideoPath, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
                            if (bmThumbnail != null) {
                                ivVideoThumb.setImageBitmap(bmThumbnail);
                                String thumbnailPath = Utils.saveBitmapToInternalStorage(this, bmThumbnail, "video_thumb.png");
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(thumbnailPath, options);
                                imageHeight = String.valueOf(options.outHeight);
                                imageWidth = String.valueOf(options.outWidth);
                                findViewById(R.id.txtErrorQue).setVisibility(View.GONE);
                                mVideoThumbImagePath = thumbnailPath;
                                mVideoThumbImageName = "post_" + prefManager.getInt("user_id", 0) + "_" + dTime + "." + thumbnailPath.substring(thumbnailPath.lastIndexOf(".") + 1).toLowerCase();
                                tvChooseVideo.setText(mVideoName);
                                findViewById(R.id.ivVideo).setVisibility(View.GONE);
                                ivVideoThumb.setVisibility(View.VISIBLE);
                            } else {
                                ivVideoThumb.setImageResource(R.drawable.album_photo_holder);
                            }
                        }
                    }
                }
            } else {
                // Any other request code, such as the purchase flow, goes to the billing
                // processor, which returns false for codes it does not own; that case is only
                // logged.
                if (!bp.handleActivityResult(requestCode, resultCode, data)) {
                    Logger.e(TAG,"Called");
                }
            }
        }
    }

    /**
     * Returns true when the current type has its content: non-empty text for a text question, or a
     * picked video no longer than 45000 ms. It also shows or hides txtErrorQue with the matching
     * message, so each call updates the screen.
     */
    private boolean checkValidations() {
        boolean isValid = true;
        if (isTextQue) {
            if (Utils.isEmptyString(edtQuestion.getText().toString())) {
                isValid = false;
                findViewById(R.id.txtErrorQue).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.txtErrorQue)).setText(getResources().getString(R.string.alert_text_que));
            } else {
                findViewById(R.id.txtErrorQue).setVisibility(View.GONE);
            }
        } else {
            // The path is checked before the duration, so a cleared path reports a missing video
            // even if a long one was picked earlier.
            if (Utils.isEmptyString(mVideoPath)) {
                isValid = false;
                findViewById(R.id.txtErrorQue).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.txtErrorQue)).setText(getResources().getString(R.string.alert_video_que));
            } else if (duration > 45000) {
                isValid = false;
                findViewById(R.id.txtErrorQue).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.txtErrorQue)).setText(getResources().getString(R.string.alert_video_limit));

            } else {
                findViewById(R.id.txtErrorQue).setVisibility(View.GONE);
            }

        }
        return isValid;
    }

    @Override
    public void onSuccess(int id, String response) {
        try {
            if (!Utils.isEmptyString(response)) {
                if (id == reqIdAddPost) {
                    LoginResponse mResponse = new Gson().fromJson(response, LoginResponse.class);
                    // A status of 1 ends the screen with RESULT_OK and a QAType extra that is true
                    // for text questions and false for video; any other status leaves the screen
                    // open.
                    if (mResponse != null && mResponse.getStatus() == 1) {

                        Intent intent = new Intent();
                        intent.putExtra("QAType", isTextQue);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } else if(id == reqIdQaSettings) {
                    LoginResponse mResponse = new Gson().fromJson(response, LoginResponse.class);
                    // Settings are saved only when the status is 0, and only the first QAData
                    // entry is used; these keys feed the action bar title, layout choice and
                    // prices read in onCreate and initView.
                    if (mResponse != null && mResponse.getStatus() == 0) {
                        prefManager.edit().putInt("IsQa", mResponse.getQAData().get(0).getIsQAEnable()).apply();
                        prefManager.edit().putString("QaType", mResponse.getQAData().get(0).getQAModuleName()).apply();
                        prefManager.edit().putInt("QaName", mResponse.getQAData().get(0).getQaType()).apply();
                        prefManager.edit().putString("QaInfo", new Gson().toJson(mResponse.getQAData().get(0), QAInfoModel.class)).apply();
                    }
                }
            }
        } catch (Exception e) {
            // Parse failures, including an empty QAData list, are only printed.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int id, String message) {
        // Only addpost failures are shown; a failed settings request leaves the cached values in
        // place.
        if (id == reqIdAddPost) {
            Utils.showMessageDialog(this, getString(R.string.error), message);
        }
    }

    public void upload(String storedPath, final String transactionDetails) {
        // With no video path or name, nothing is uploaded and no progress dialog or post follows.
        if (!Utils.isEmptyString(mVideoPath) && !Utils.isEmptyString(mVideoName)) {

            String cognitoPoolId = prefManager.getString("CognitoPoolId", "");
            if (sCredProvider == null) {
                // The pool id comes from the CognitoPoolId preference, and the provider and client
                // both use the AP_NORTHEAST_1 region.
                sCredProvider = new CognitoCachingCredentialsProvider(getApplicationContext(), cognitoPoolId, Regions.AP_NORTHEAST_1);
            }
            ClientConfiguration configuration = new ClientConfiguration();
            // Connect and socket timeouts are 60000 ms each.
            configuration.setConnectionTimeout(60000);
            configuration.setSocketTimeout(60000);
            final AmazonS3Client s3Client = new AmazonS3Client(sCredProvider, configuration);
            s3Client.setRegion(Region.getRegion(Regions.AP_NORTHEAST_1));
            TransferUtility transferManager = new TransferUtility(s3Client, getApplicationContext());

            // The progress dialog stays up across both uploads; the thumbnail step or any failure
            // dismisses it.
            showProgressDialog();
            Logger.e(TAG, "storedPath :: " + storedPath);
            // The bucket string is the BucketName preference followed by a fixed segment and
            // storedPath, and the object key is mVideoName.
            final TransferObserver observer = transferManager.upload(prefManager.getString("BucketName", "") + "boom-85" + storedPath, mVideoName, new File(mVideoPath));
            observer.setTransferListener(new TransferListener() {
                @Override
                public void onStateChanged(int id, TransferState state) {
                    if (state.equals(TransferState.COMPLETED)) {
                        // Each upload builds its own client and shuts it down once its transfer
                        // completes or fails.
                        s3Client.shutdown();
                        // The post request is sent once the thumbnail upload finishes
                        uploadThumbImage("/thumb", transactionDetails);
                    } else if (state.equals(TransferState.FAILED)) {
                        dismissProgressDialog();
                        s3Client.shutdown();
                        Utils.showMessageDialog(AddQuestionActivity.this, "", getResources().getString(R.string.post_error));
                    } else if (state.equals(TransferState.PAUSED)) {
                        // A paused transfer is resumed right away by its observer id.
                        transferManager.resume(observer.getId());
                    }
                }

                @Override
                public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                }

                @Override
                public void onError(int id, Exception ex) {
                    // Transfer errors end the flow just as a FAILED state does.
                    dismissProgressDialog();
                    s3Client.shutdown();
                    Utils.showMessageDialog(AddQuestionActivity.this, "", getResources().getString(R.string.post_error));
                }
            });
        }
    }

    /**
     * Uploads the thumbnail and then sends the paid video post with the receipt; upload reaches it
     * only after the video transfer completes.
     */
    public void uploadThumbImage(String storedPath, final String transactionDetails) {
        String cognitoPoolId = prefManager.getString("CognitoPoolId", "");
        if (sCredProvider == null) {
            sCredProvider = new CognitoCachingCredentialsProvider(getApplicationContext(), cognitoPoolId, Regions.AP_NORTHEAST_1);
        }
        ClientConfiguration configuration = new ClientConfiguration();
        configuration.setConnectionTimeout(60000);
        configuration.setSocketTimeout(60000);
        final AmazonS3Client s3Client = new AmazonS3Client(sCredProvider, configuration);
        s3Client.setRegion(Region.getRegion(Regions.AP_NORTHEAST_1));
        Logger.e(TAG, "storedThumbPath :: " + storedPath);
        TransferUtility transferManager = new TransferUtility(s3Client, getApplicationContext());
        // Shown before the branch, so both the upload path and the no-thumbnail path dismiss it.
        showProgressDialog();

        // Both the thumbnail path and name must be set, which happens only when a thumbnail was
        // made for a picked video.
        if (!Utils.isEmptyString(mVideoThumbImagePath) && !Utils.isEmptyString(mVideoThumbImageName)) {
            final TransferObserver observer = transferManager.upload(prefManager.getString("BucketName", "") + "boom-85" + storedPath, mVideoThumbImageName, new File(mVideoThumbImagePath));
            observer.setTransferListener(new TransferListener() {
                @Override
                public void onStateChanged(int id, TransferState state) {
                    if (state.equals(TransferState.COMPLETED)) {
                        dismissProgressDialog();
                        s3Client.shutdown();
                        // The post carries one-element arrays for the video name and the thumbnail
                        // width and height, plus the thumbnail key, the receipt JSON and the video
                        // price as a string.
                        JSONArray videoNameArray = new JSONArray();
                        videoNameArray.put(mVideoName);

                        JSONArray imageWidthArray = new JSONArray();
                        imageWidthArray.put(imageWidth);

                        JSONArray imageHeightArray = new JSONArray();
                        imageHeightArray.put(imageHeight);

                        networkManager.isProgressVisible(true);
                        reqIdAddPost = networkManager.addRequest(RequestBuilder.addPostRequest("", videoNameArray, "", "", mQAType, "", mPostType, mVideoThumbImageName, isPublic, prefManager.getString("language_param", "english"), 0, "", transactionDetails, String.valueOf(mQAPaymentInfo.getVideoPrice()), 1, prefManager.getInt("profile_id", 0), "", 85, imageWidthArray, imageHeightArray), AddQuestionActivity.this, TAG, RequestMethod.POST, "user/addpost");

                    } else if (state.equals(TransferState.FAILED)) {
                        dismissProgressDialog();
                        s3Client.shutdown();
                        Utils.showMessageDialog(AddQuestionActivity.this, "", getResources().getString(R.string.post_error));
                    } else if (state.equals(TransferState.PAUSED)) {
                        transferManager.resume(observer.getId());
                    }
                }

                @Override
                public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                }

                @Override
                public void onError(int id, Exception ex) {
                    dismissProgressDialog();
                    s3Client.shutdown();
                    Utils.showMessageDialog(AddQuestionActivity.this, "", getResources().getString(R.string.post_error));
                }
            });
        } else {
            // No thumbnail could be made of the video, so the paid question is posted without one.
            dismissProgressDialog();
            s3Client.shutdown();
            networkManager.isProgressVisible(true);
            // Same request with an empty thumbnail key; width and height are whatever the static
            // fields last held.
            reqIdAddPost = networkManager.addRequest(RequestBuilder.addPostRequest("", new JSONArray().put(mVideoName), "", "", mQAType, "", mPostType, "", isPublic, prefManager.getString("language_param", "english"), 0, "", transactionDetails, String.valueOf(mQAPaymentInfo.getVideoPrice()), 1, prefManager.getInt("profile_id", 0), "", 85, new JSONArray().put(imageWidth), new JSONArray().put(imageHeight)), AddQuestionActivity.this, TAG, RequestMethod.POST, "user/addpost");
        }
    }

    public void showLoginDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the user must choose sign in or cancel; sign in opens LoginActivity
        // on top of this screen.
        builder.setCancelable(false);
        builder.setMessage(R.string.login_alert);
        builder.setPositiveButton(R.string.signin, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(AddQuestionActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alertDialog.show();
    }

    private void getQASettings() {
        networkManager.isProgressVisible(true);
        // Asks for the Q&A settings in the current language; the response is handled in onSuccess
        // under reqIdQaSettings.
        reqIdQaSettings = networkManager.addRequest(RequestBuilder.getQASettings(85, prefManager.getString("language_param", "english")), AddQuestionActivity.this, TAG, RequestMethod.POST, "user/getqasettings");
    }
}
