/*
 * Builds the request bodies for a set of user API calls. Each static method copies its arguments
 * into a JSONObject under fixed key names and serializes that object to text. It then returns a
 * new HashMap whose single entry maps "params" to that text. The builders keep no mutable state
 * and need no call order, and most of them write the finished JSON to the log through Logger.i. A
 * JSONException inside a builder is printed and swallowed, so a map is still returned.
 */
package com.QuaraRex.request;

import com.QuaraRex.logger.Logger;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestBuilder {
    /**
     * The simple class name, "RequestBuilder", is the log tag for every Logger.i call in the
     * builders.
     */
    private static final String TAG = RequestBuilder.class.getSimpleName();

    /**
     * These are the wire key names the payloads are written under. Changing a constant's string
     * value changes the field name in every builder that uses it. Renaming the constant does not.
     */
    private static final String PARAM_USERNAME = "Username";
    private static final String PARAM_PASSWORD = "Password";
    private static final String PARAM_DEVICETYPE = "DeviceType";
    private static final String PARAM_DEVICETOKEN = "DeviceToken";
    private static final String PARAM_USERTYPE = "UserType";
    private static final String PARAM_USERID = "UserID";
    private static final String PARAM_PROFILEID = "ProfileID";
    private static final String PARAM_PAGEINDEX = "PageIndex";
    private static final String PARAM_ARTISTID = "ArtistID";
    private static final String PARAM_LANGUAGE = "Language";
    private static final String PARAM_ACTIVITY_ID = "ActivityID";
    private static final String PARAM_ACTIVITY_TYPE_ID = "ActivityTypeID";
    private static final String PARAM_POSTID = "PostID";
    private static final String PARAM_COMMENT = "Comment";
    private static final String PARAM_STICKERTYPE = "StickerType";
    private static final String PARAM_MEDIA = "Media";
    private static final String PARAM_DESCRIPTION = "Description";
    private static final String PARAM_REPLY = "Reply";
    private static final String PARAM_R_THUMB_IMAGE = "ReplyThumbImage";
    private static final String PARAM_POST_TITLE = "PostTitle";
    private static final String PARAM_POST_TYPE = "PostType";
    private static final String PARAM_V_THUMB_IMAGE = "VideoThumbImage";
    private static final String PARAM_REF_TABLE = "RefTable";
    private static final String PARAM_REF_TABLE_ID = "RefTableID";
    private static final String PARAM_MEMBERID = "MemberID";
    private static final String PARAM_TOKEN = "Token";
    private static final String PARAM_IS_PUBLIC = "IsPublic";
    private static final String PARAM_EXCLUSIVE = "IsExclusive";
    private static final String PARAM_QA_TYPE = "QAType";
    private static final String PARAM_TRANSACTION_DETAIL = "TransactionDetail";
    private static final String PARAM_PRICE = "Price";
    private static final String PARAM_IS_SHARED = "IsShared";
    private static final String PARAM_NAME = "Name";
    private static final String PARAM_EMAIL = "Email";
    private static final String PARAM_BIRTHDATE = "Birthdate";
    private static final String PARAM_GENDER = "Gender";
    private static final String PARAM_ZIPCODE = "Zipcode";
    private static final String PARAM_MOBILE = "Mobile";
    private static final String PARAM_IMAGE = "Image";
    private static final String PARAM_PRODUCT_ID = "ProductID";
    private static final String PARAM_HEIGHT = "Height";
    private static final String PARAM_WIDTH = "Width";
    private static final String PARAM_APP_NAME = "AppName";
    private static final String PARAM_PUSH = "ShowNotification";
    private static final String PARAM_LOGINTYPE = "LoginType";
    private static final String PARAM_MEMBERNAME = "MemberName";
    private static final String PARAM_BLOCK = "Block";
    private static final String PARAM_BLOCK_USER_PROFILE_ID = "BlockUserProfileID";
    private static final String PARAM_POST_STICKERID = "StickerID";
    /**
     * This constant holds the same key text as PARAM_TRANSACTION_DETAIL, so either one writes the
     * field "TransactionDetail". JSONObject.put replaces an existing mapping, so if both were put
     * into one object only the later value would remain.
     */
    private static final String PARAM_PURCHASE_SKU_DETAILS = "TransactionDetail";
    private static final String PARAM_MAIL_SUBJECT="MailSubject";

    // request wrapper key and API methods
    public static final String PARAMS = "params";
    /**
     * These are endpoint paths, all under "user/". No builder reads them, so nothing here ties a
     * path to its body. Pairing METHOD_LOGIN with getLoginRequest, for example, is done by the
     * code that issues the request.
     */
    public static final String METHOD_ADD_COMMENT = "user/addcomment";
    public static final String METHOD_ADD_POST = "user/addpost";
    public static final String METHOD_BLOCK_USER_COMMENT = "user/blockusercomment";
    public static final String METHOD_COMMENTLIST = "user/commentlist";
    public static final String METHOD_DELETE_COMMENT = "user/deletecomment";
    public static final String METHOD_EDIT_PROFILE = "user/editprofile";
    public static final String METHOD_FLAG_POST = "user/flag";
    public static final String METHOD_GET_PROFILE = "user/getprofile";
    public static final String METHOD_LIKE_COMMENT = "user/likecomment";
    public static final String METHOD_LIKE_POST = "user/likepost";
    public static final String METHOD_LOGIN = "user/login";
    public static final String METHOD_MY_MUSIC = "user/mymusic";
    public static final String METHOD_NEW_COMMENTLIST = "user/newcommentlist";
    public static final String METHOD_POSTLIST = "user/postlist";
    public static final String METHOD_PURCHASE_POST = "user/purchasepost";
    public static final String METHOD_PURCHASE_STICKERS = "user/purchasesticker";
    public static final String METHOD_SHARE_POST = "user/share";
    public static final String METHOD_SIGNUP = "user/signup";
    public static final String METHOD_STICKERS = "user/stickers";
    /**
     * The path text "user/applist" does not echo the constant name, so search by path and by
     * constant when tracing a call.
     */
    public static final String METHOD_SIMILAR_APPS = "user/applist";
    public static final String METHOD_CHECK_USERNAME = "user/checkusername";
    public static final String METHOD_GET_LATEST_COMMENT = "user/latestcommentlist";
    public static final String METHOD_QA = "user/questionanswerlist";
    public static final String METHOD_GET_QA_SETTINGS ="user/getqasettings";
    public static final String METHOD_FORGOTPASSWORD ="user/forgotpassword";

    // get login request
    public static HashMap<String, String> getLoginRequest(String Username,
                                                          String Password, int DeviceType,
                                                          String DeviceToken, int UserType,
                                                          int ArtistID, int LoginType,
                                                          String Membername, String Email,
                                                          String Language) {
        // Unlike the other builders, login converts DeviceType, ArtistID and LoginType to strings
        // before putting them, so they serialize as quoted JSON strings. UserType stays a number.
        // For example, DeviceType 2, ArtistID 15 and UserType 1 produce
        // "DeviceType":"2","ArtistID":"15","UserType":1. The signup builder sends the same keys as
        // numbers.
        JSONObject jObjReq = new JSONObject();
        try {
            jObjReq.put(PARAM_USERNAME, Username);
            jObjReq.put(PARAM_PASSWORD, Password);
            // String.valueOf is what keeps this value quoted in the JSON. Passing the raw int
            // instead would change the JSON type the server receives from string to number.
            jObjReq.put(PARAM_DEVICETYPE, String.valueOf(DeviceType));
            jObjReq.put(PARAM_DEVICETOKEN, DeviceToken);
            jObjReq.put(PARAM_USERTYPE, UserType);
            jObjReq.put(PARAM_ARTISTID, String.valueOf(ArtistID));
            jObjReq.put(PARAM_LOGINTYPE, String.valueOf(LoginType));
            // org.json removes a key when put is given a null value, so a null Membername or Email
            // leaves that field out of the body rather than sending JSON null.
            jObjReq.put(PARAM_MEMBERNAME, Membername);
            jObjReq.put(PARAM_EMAIL, Email);
            jObjReq.put(PARAM_LANGUAGE, Language);
        } catch (JSONException e) {
            // After a JSONException the trace is printed and execution falls through. The map
            // below is then built from whatever fields were put before the failure, and the caller
            // gets no sign that a field is missing.
            e.printStackTrace();
        }
        // This builder has no Logger call, so this payload, which includes Password, is not
        // written to the log, unlike most builders here.
        HashMap<String, String> parameters = new HashMap<>();
        // The whole object is flattened into one string under the key "params", so the returned
        // map has exactly one entry, for example "params" ->
        // {"Username":"ann","Password":"x",...}.
        parameters.put(PARAMS, jObjReq.toString());
        return parameters;
    }

    // get sign up request
    public static HashMap<String, String> getSignUpRequest(int ArtistID, String Name,
                                                           String Username, String Email,
                                                           String Birthdate, String Gender,
                                                           String Zipcode, String Mobile,
                                                           String Password, String Image,
                                                           int DeviceType, String Language,String MailSubject) {
        // Here ArtistID and DeviceType are put as ints, so they serialize as numbers
        // ("ArtistID":15), while login sends the same keys as strings. The personal fields pass
        // through unchanged, and any null string is dropped from the body rather than sent as
        // null.
        JSONObject jObjReq = new JSONObject();
        try {
            jObjReq.put(PARAM_ARTISTID, ArtistID);
            jObjReq.put(PARAM_NAME, Name);
            jObjReq.put(PARAM_USERNAME, Username);
            jObjReq.put(PARAM_EMAIL, Email);
            jObjReq.put(PARAM_BIRTHDATE, Birthdate);
            jObjReq.put(PARAM_GENDER, Gender);
            jObjReq.put(PARAM_ZIPCODE, Zipcode);
            jObjReq.put(PARAM_MOBILE, Mobile);
            jObjReq.put(PARAM_PASSWORD, Password);
            jObjReq.put(PARAM_IMAGE, Image);
            jObjReq.put(PARAM_DEVICETYPE, DeviceType);
            jObjReq.put(PARAM_LANGUAGE, Language);
            jObjReq.put(PARAM_MAIL_SUBJECT, MailSubject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Signup is not logged either, so Password, Email and Mobile stay out of the log output.
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put(PARAMS, jObjReq.toString());
        return parameters;
    }

    // get check user name request
    public static HashMap<String, String> checkUserNameRequest(String Username,
                                                               int ArtistID,int UserType ,
                                                               String Language) {
        // The username goes under the literal key "UserName", with a capital N, not under
        // PARAM_USERNAME ("Username"). This body and the login body therefore name that field
        // differently, and editing the shared constant does not change this key.
        JSONObject jObjReq = new JSONObject();
        try {
            jObjReq.put("UserName", Username);
            jObjReq.put(PARAM_ARTISTID, ArtistID);
            jObjReq.put(PARAM_USERTYPE, UserType);
            jObjReq.put(PARAM_LANGUAGE, Language);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put(PARAMS, jObjReq.toString());
        // Logging happens after the map is built. The logged text is exactly the string stored
        // under "params", so the log shows what was sent.
        Logger.i(TAG, jObjReq.toString());
        return parameters;
    }
    // get forgot Password request
    public static HashMap<String, String> getForgotPasswordRequest(int UserType, String Username,
                                                               int ArtistID,
                                                               String Language,String MailSubject) {
        // The parameter list starts with UserType and then Username, while checkUserNameRequest
        // takes Username first. Because UserType and ArtistID are both ints, swapping them at a
        // call site compiles without any warning.
        JSONObject jObjReq = new JSONObject();
        try {
            jObjReq.put(PARAM_USERNAME, Username);
            jObjReq.put(PARAM_USERTYPE, UserType);
            jObjReq.put(PARAM_ARTISTID, ArtistID);
            jObjReq.put(PARAM_LANGUAGE, Language);
            // MailSubject is written under the same key as in getSignUpRequest and is passed
            // through as given.
            jObjReq.put(PARAM_MAIL_SUBJECT,MailSubject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put(PARAMS, jObjReq.toString());
        Logger.i(TAG, jObjReq.toString());
        return parameters;
    }

    // get post list request
    public static HashMap<String, String> getPostListRequest(int ArtistID, int UserID,
                                                             int ProfileID, int IsExclusive,
                                                             int PageIndex, int UserType,
                                                             String Language) {
        // Six int arguments come in a row, so a swapped pair such as ProfileID and IsExclusive
        // still compiles. IsExclusive is an int, so the flag goes out as a JSON number. PageIndex
        // is forwarded without checks, and zero or negative values are sent as given.
        JSONObject jObjReq = new JSONObject();
        try {
            jObjReq.put(PARAM_ARTISTID, ArtistID);
            jObjReq.put(PARAM_USERID, UserID);
            jObjReq.put(PARAM_PROFILEID, ProfileID);
            jObjReq.put(PARAM_EXCLUSIVE, IsExclusive);
            jObjReq.put(PARAM_PAGEINDEX, PageIndex);
            jObjReq.put(PARAM_USERTYPE, UserType);
            jObjReq.put(PARAM_LANGUAGE, Language);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put(PARAMS, jObjReq.toString());
        Logger.i(TAG, jObjReq.toString());
        return parameters;
    }

    // get profile request
    public static HashMap<String, String> getProfileRequest(int UserID, int UserType,
                                                            int ProfileID, String Language) {
        // UserID and ProfileID are both sent under separate keys. Nothing here checks that either
        // is positive or that they refer to the same account.
        JSONObject jObjReq = new JSONObject();
        try {
            jObjReq.put(PARAM_USERID, UserID);
            jObjReq.put(PARAM_USERTYPE, UserType);
            jObjReq.put(PARAM_PROFILEID, ProfileID);
            jObjReq.put(PARAM_LANGUAGE, Language);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put(PARAMS, jObjReq.toString());
        Logger.i(TAG, jObjReq.toString());
        return parameters;
    }

    // get edit profile request
    public static HashMap<String, String> getEditProfileRequest(int ProfileID, int UserID,
                                                                int ArtistID,
                                                                String Name, String Email,
                                                                String Birthdate,
                                                                String Gender, String Zipcode,
                                                                String Mobile,String Password, String Image,
                                                                String Language,int ShowNotification) {
        // This builder carries the signup's personal fields plus ProfileID, UserID and
        // ShowNotification. Like login and signup, it makes no Logger call, so the Password in
        // this body never reaches the log.
        JSONObject jObjReq = new JSONObject();
        try {
            jObjReq.put(PARAM_PROFILEID, ProfileID);
            jObjReq.put(PARAM_USERID, UserID);
            jObjReq.put(PARAM_ARTISTID, ArtistID);
            jObjReq.put(PARAM_NAME, Name);
            jObjReq.put(PARAM_EMAIL, Email);
            jObjReq.put(PARAM_BIRTHDATE, Birthdate);
            jObjReq.put(PARAM_GENDER, Gender);
            jObjReq.put(PARAM_ZIPCODE, Zipcode);
            jObjReq.put(PARAM_MOBILE, Mobile);
            jObjReq.put(PARAM_PASSWORD, Password);
            jObjReq.put(PARAM_IMAGE, Image);
            jObjReq.put(PARAM_LANGUAGE, Language);
            // PARAM_PUSH writes the key "ShowNotification", so search the payload by that text,
            // not by the constant name.
            jObjReq.put(PARAM_PUSH, ShowNotification);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put(PARAMS, jObjReq.toString());
        return parameters;
    }

    // get stickers list request
    public static HashMap<String, String> getStickersListRequest(int ArtistID,
                                                                 int ProfileID,
                                                                 int StickerType,int DeviceType,
                                                                 String Language) {
        // DeviceType is put as a number here, as in signup, not as a string as in login.
        JSONObject jObjReq = new JSONObject();
        try {
            jObjReq.put(PARAM_ARTISTID, ArtistID);
            jObjReq.put(PARAM_PROFILEID, ProfileID);
            jObjReq.put(PARAM_STICKERTYPE, StickerType);
            jObjReq.put(PARAM_DEVICETYPE, DeviceType);
            jObjReq.put(PARAM_LANGUAGE, Language);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put(PARAMS, jObjReq.toString());
        Logger.i(TAG, jObjReq.toString());
        return parameters;
    }

    // get Add and remove Likes request
    public static HashMap<String, String> getLikePostRequest(int PostID, int ArtistID,
                                                             int ProfileID,
                                                             int ActivityTypeID, int RefTable,
                                                             int RefTableID,
                                                             String Comment, int ActivityID,
                                                             int UserType, String Language) {
        // The keys match addCommentRequest except that StickerID is absent. The body has no
        // separate add or remove flag; it carries ActivityTypeID, ActivityID and Comment exactly
        // as given. A null Comment is dropped from the object.
        JSONObject jObjReq = new JSONObject();
        try {
            jObjReq.put(PARAM_POSTID, PostID);
            jObjReq.put(PARAM_ARTISTID, ArtistID);
            jObjReq.put(PARAM_PROFILEID, ProfileID);
            jObjReq.put(PARAM_ACTIVITY_TYPE_ID, ActivityTypeID);
            jObjReq.put(PARAM_REF_TABLE, RefTable);
            jObjReq.put(PARAM_REF_TABLE_ID, RefTableID);
            jObjReq.put(PARAM_COMMENT, Comment);
            jObjReq.put(PARAM_ACTIVITY_ID, ActivityID);
            jObjReq.put(PARAM_USERTYPE, UserType);
            jObjReq.put(PARAM_LANGUAGE, Language);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put(PARAMS, jObjReq.toString());
        Logger.i(TAG, jObjReq.toString());
        return parameters;
    }
    //delete Comment request

    public static HashMap<String, String> deleteCommentRequest(int ActivityID,
                                                               String Language,int PostID) {
        // The arguments arrive as ActivityID, Language, PostID, so the two ints sit at the ends of
        // the signature and cannot be swapped by accident with each other. The body has only these
        // three keys.
        JSONObject jObjReq = new JSONObject();
        try {
            jObjReq.put(PARAM_ACTIVITY_ID, ActivityID);
            jObjReq.put(PARAM_LANGUAGE, Language);
            jObjReq.put(PARAM_POSTID, PostID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put(PARAMS, jObjReq.toString());
        Logger.i(TAG, jObjReq.toString());
        return parameters;
    }

    // get Add comment request
    public static HashMap<String, String> addCommentRequest(int PostID, int ArtistID,
                                                            int ProfileID, int ActivityTypeID,
                                                            int RefTable, int RefTableID,
                                                            String Comment, int ActivityID,
                                                            int UserType, int StickerID,
                                                            String Language) {
        // The long runs of int arguments mean RefTable and RefTableID, or ActivityTypeID and
        // ActivityID, can be swapped at a call site without a compile error. StickerID is written
        // under "StickerID" through PARAM_POST_STICKERID, the same key purchaseStickersRequest
        // uses.
        JSONObject jObjReq = new JSONObject();
        try {
            jObjReq.put(PARAM_POSTID, PostID);
            jObjReq.put(PARAM_ARTISTID, ArtistID);
            jObjReq.put(PARAM_PROFILEID, ProfileID);
            jObjReq.put(PARAM_ACTIVITY_TYPE_ID, ActivityTypeID);
            jObjReq.put(PARAM_REF_TABLE, RefTable);
            jObjReq.put(PARAM_REF_TABLE_ID, RefTableID);
            jObjReq.put(PARAM_COMMENT, Comment);
            jObjReq.put(PARAM_ACTIVITY_ID, ActivityID);
            jObjReq.put(PARAM_USERTYPE, UserType);
            jObjReq.put(PARAM_POST_STICKERID, StickerID);
            jObjReq.put(PARAM_LANGUAGE, Language);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put(PARAMS, jObjReq.toString());
        Logger.i(TAG, jObjReq.toString());
        return parameters;
    }

    // get Similar apps list request
    public static HashMap<String, String> getSimilarAppsListRequest(int ArtistID,
                                                                    String Language) {
        // The body has only ArtistID and Language. It matches the path in METHOD_SIMILAR_APPS,
        // "user/applist", and has the same shape as getQASettings.
        JSONObject jObjReq = new JSONObject();
        try {
            jObjReq.put(PARAM_ARTISTID, ArtistID);
            jObjReq.put(PARAM_LANGUAGE, Language);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put(PARAMS, jObjReq.toString());
        Logger.i(TAG, jObjReq.toString());
        return parameters;
    }

    // get Comment List request
    public static HashMap<String, String> getCommentListRequest(int PostID, int ArtistID,
                                                                int ProfileID,
                                                                int UserType, int PageIndex,
                                                                String Language) {
        // PostID comes first here, while getLatestComment takes PostID last. Arguments copied
        // between the two calls have to be reordered.
        JSONObject jObjReq = new JSONObject();
        try {
            jObjReq.put(PARAM_POSTID, PostID);
            jObjReq.put(PARAM_ARTISTID, ArtistID);
            jObjReq.put(PARAM_PROFILEID, ProfileID);
            jObjReq.put(PARAM_USERTYPE, UserType);
            jObjReq.put(PARAM_PAGEINDEX, PageIndex);
            jObjReq.put(PARAM_LANGUAGE, Language);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put(PARAMS, jObjReq.toString());
        Logger.i(TAG, jObjReq.toString());
        return parameters;
    }

    // get purchase post request
    public static HashMap<String, String> purchasePostRequest(int ArtistID, int ProfileID,
                                                              int PostID,
                                                              String TransactionDetail,
                                                              String Language,int DeviceType) {
        // TransactionDetail is put as a String. Any JSON text inside it is escaped into a string
        // rather than nested, so {"a":1} is sent as "TransactionDetail":"{\"a\":1}". This body is
        // logged in full.
        JSONObject jObjReq = new JSONObject();
        try {
            jObjReq.put(PARAM_ARTISTID, ArtistID);
            jObjReq.put(PARAM_PROFILEID, ProfileID);
            jObjReq.put(PARAM_POSTID, PostID);
            jObjReq.put(PARAM_TRANSACTION_DETAIL, TransactionDetail);
            jObjReq.put(PARAM_LANGUAGE, Language);
            jObjReq.put(PARAM_DEVICETYPE, DeviceType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put(PARAMS, jObjReq.toString());
        Logger.i(TAG, jObjReq.toString());
        return parameters;
    }

    // get purchase Stickers request
    public static HashMap<String, String> purchaseStickersRequest(int ProfileID,
                                                                  int StickerID,
                                                                  int DeviceType,
                                                                  String Language) {
        // The body has four keys. StickerID shares its key text with addCommentRequest, and
        // DeviceType is numeric.
        JSONObject jObjReq = new JSONObject();
        try {
            jObjReq.put(PARAM_PROFILEID, ProfileID);
            jObjReq.put(PARAM_POST_STICKERID, StickerID);
            jObjReq.put(PARAM_DEVICETYPE, DeviceType);
            jObjReq.put(PARAM_LANGUAGE, Language);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put(PARAMS, jObjReq.toString());
        Logger.i(TAG, jObjReq.toString());
        return parameters;
    }

    // get share Post request
    public static HashMap<String, String> sharePostRequest(int PostID, int ArtistID,
                                                           int ProfileID, int ActivityTypeID,
                                                           int UserType, String Language) {
        // The keys are the post, artist and profile ids plus ActivityTypeID, UserType and
        // Language. There is no comment text or reference table, unlike the like and comment
        // bodies.
        JSONObject jObjReq = new JSONObject();
        try {
            jObjReq.put(PARAM_POSTID, PostID);
            jObjReq.put(PARAM_ARTISTID, ArtistID);
            jObjReq.put(PARAM_PROFILEID, ProfileID);
            jObjReq.put(PARAM_ACTIVITY_TYPE_ID, ActivityTypeID);
            jObjReq.put(PARAM_USERTYPE, UserType);
            jObjReq.put(PARAM_LANGUAGE, Language);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put(PARAMS, jObjReq.toString());
        Logger.i(TAG, jObjReq.toString());
        return parameters;
    }

    // get my music request
    public static HashMap<String, String> getMyMusicRequest(int ArtistID,
                                                            int PageIndex, String Language) {
        // Only ArtistID, PageIndex and Language are sent, with no profile or user id. The page
        // index is forwarded unchecked.
        JSONObject jObjReq = new JSONObject();
        try {
            jObjReq.put(PARAM_ARTISTID, ArtistID);
            jObjReq.put(PARAM_PAGEINDEX, PageIndex);
            jObjReq.put(PARAM_LANGUAGE, Language);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put(PARAMS, jObjReq.toString());
        Logger.i(TAG, jObjReq.toString());
        return parameters;
    }

    // get latest comment request
    public static HashMap<String, String> getLatestComment(
            int ArtistID, String Language, int UserType, int ProfileID, int PostID) {
        // The signature order is ArtistID, Language, UserType, ProfileID, PostID, which differs
        // from getCommentListRequest. Its keys are those of the comment list without PageIndex.
        JSONObject jObjReq = new JSONObject();
        try {
            jObjReq.put(PARAM_ARTISTID, ArtistID);
            jObjReq.put(PARAM_LANGUAGE, Language);
            jObjReq.put(PARAM_USERTYPE, UserType);
            jObjReq.put(PARAM_PROFILEID, ProfileID);
            jObjReq.put(PARAM_POSTID, PostID);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put(PARAMS, jObjReq.toString());
        Logger.i(TAG, jObjReq.toString());
        return parameters;
    }

    // get question and Answer list request
    public static HashMap<String, String> getQAListRequest(int UserID,
                                                           int ArtistID,
                                                           int UserType,
                                                           String Language,
                                                           int ProfileID,
                                                           int PageIndex) {
        // Language sits between UserType and ProfileID in the signature, so the int arguments are
        // split into two runs. The body has six keys, including UserID and PageIndex.
        JSONObject jObjReq = new JSONObject();
        try {
            jObjReq.put(PARAM_USERID, UserID);
            jObjReq.put(PARAM_ARTISTID, ArtistID);
            jObjReq.put(PARAM_USERTYPE, UserType);
            jObjReq.put(PARAM_LANGUAGE, Language);
            jObjReq.put(PARAM_PROFILEID, ProfileID);
            jObjReq.put(PARAM_PAGEINDEX, PageIndex);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put(PARAMS, jObjReq.toString());
        Logger.i(TAG, jObjReq.toString());
        return parameters;
    }

    // get add post request
    public static HashMap<String, String> addPostRequest(String PostID,
                                                         JSONArray Media,
                                                         String Description, String Reply,
                                                         int QAType, String PostTitle,
                                                         int PostType, String VideoThumbImage,
                                                         int IsPublic, String Language,
                                                         int IsExclusive, String ProductID,
                                                         String TransactionDetail, String Price,
                                                         int IsShared,int MemberID,
                                                         String Token,int ArtistID,JSONArray Width,JSONArray Height) {
        // This is the widest builder, with twenty fields. Media, Width and Height are JSONArrays,
        // so they nest as arrays: Width [720] and Height [1280] serialize as
        // "Width":[720],"Height":[1280]. PostID and Price are Strings here, so a PostID of "42" is
        // sent quoted, unlike the int PostID in the other builders.
        JSONObject jObjReq = new JSONObject();
        try {
            jObjReq.put(PARAM_POSTID, PostID);
            jObjReq.put(PARAM_MEDIA, Media);
            jObjReq.put(PARAM_DESCRIPTION, Description);
            jObjReq.put(PARAM_REPLY, Reply);
            jObjReq.put(PARAM_QA_TYPE, QAType);
            jObjReq.put(PARAM_POST_TITLE, PostTitle);
            jObjReq.put(PARAM_POST_TYPE, PostType);
            jObjReq.put(PARAM_V_THUMB_IMAGE, VideoThumbImage);
            jObjReq.put(PARAM_IS_PUBLIC, IsPublic);
            jObjReq.put(PARAM_LANGUAGE, Language);
            jObjReq.put(PARAM_EXCLUSIVE, IsExclusive);
            jObjReq.put(PARAM_PRODUCT_ID, ProductID);
            jObjReq.put(PARAM_TRANSACTION_DETAIL, TransactionDetail);
            jObjReq.put(PARAM_PRICE, Price);
            jObjReq.put(PARAM_IS_SHARED, IsShared);
            jObjReq.put(PARAM_MEMBERID, MemberID);
            jObjReq.put(PARAM_TOKEN, Token);
            jObjReq.put(PARAM_ARTISTID, ArtistID);
            jObjReq.put(PARAM_WIDTH, Width);
            jObjReq.put(PARAM_HEIGHT, Height);
        } catch (JSONException e) {
            // If a put fails partway through, the fields after it are missing from the body, but
            // the map is still returned below.
            e.printStackTrace();
        }
        // There is no Logger call here, so Token and TransactionDetail in this body are not
        // logged, while purchasePostRequest does log its TransactionDetail.
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put(PARAMS, jObjReq.toString());
        return parameters;
    }

    // get block user comment request
    public static HashMap<String, String> blockUserCommentRequest(int ActivityID,
                                                                  int Block,
                                                                  int ArtistID, int ProfileID,
                                                                  int BlockUserProfileID,
                                                                  String Language) {
        // Block is an int, so the value goes out as a JSON number. ProfileID and
        // BlockUserProfileID are both profile ids under distinct keys, and swapping them at a call
        // site still compiles.
        JSONObject jObjReq = new JSONObject();
        try {
            jObjReq.put(PARAM_ACTIVITY_ID, ActivityID);
            jObjReq.put(PARAM_BLOCK, Block);
            jObjReq.put(PARAM_ARTISTID, ArtistID);
            jObjReq.put(PARAM_PROFILEID, ProfileID);
            jObjReq.put(PARAM_BLOCK_USER_PROFILE_ID, BlockUserProfileID);
            jObjReq.put(PARAM_LANGUAGE, Language);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put(PARAMS, jObjReq.toString());
        Logger.i(TAG, jObjReq.toString());
        return parameters;
    }
    // get Question and Answer settings request
    public static HashMap<String, String> getQASettings(
            int ArtistID, String Language) {
        // The body has the same two keys as getSimilarAppsListRequest, so the two bodies are
        // identical for the same arguments. Only the path they are sent to tells them apart.
        JSONObject jObjReq = new JSONObject();
        try {
            jObjReq.put(PARAM_ARTISTID, ArtistID);
            jObjReq.put(PARAM_LANGUAGE, Language);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put(PARAMS, jObjReq.toString());
        Logger.i(TAG, jObjReq.toString());
        return parameters;
    }
}
