/*
 * Login result envelope extending Response. It holds a LoginModel list with a record count, member
 * and artist ProfileModel objects, a post list, similar-app entries, three subscription product
 * strings, QA settings and entries, and a bucket name and pool id. The list fields start empty,
 * while the profiles and strings stay null until filled. getPaymetInfoQA hands out a single entry
 * instead of its list and never returns null.
 */
package com.QuaraRex.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LoginResponse extends Response implements Serializable {

    private int RecordCount;
    private ArrayList<LoginModel> Result = new ArrayList<>();
    private ProfileModel MemberProfile;
    private ProfileModel ArtistProfile;
    private List<PostListModel> PostList = new ArrayList<>();
    private List<SimilarAppsListModel> SimilarApp = new ArrayList<>();
    private String ProductType_Subscription;
    private String ProductPrice_Subscription;
    private String ProductSKUID_Subscription;

    /*QA*/
    private int IsQa;
    private String QaName;
    private int QaType;


    /*QA***/
    private List<QAInfoModel> paymetInfoQA = new ArrayList<>();
    private List<QAInfoModel> QAData = new ArrayList<>();


    public ArrayList<LoginModel> getResult() {
        return Result;
    }

    /*QA*/
    public int getIsQa() {
        return IsQa;
    }

    public String getQaName() {
        return QaName;
    }

    public int getQaType() {
        return QaType;
    }

    /*QA**/
    public QAInfoModel getPaymetInfoQA() {
        // Returns the first entry, or a new QAInfoModel when the list is null or empty. With two
        // entries only the first is seen; with none the caller gets a default object rather than
        // an exception.
        return paymetInfoQA != null && paymetInfoQA.size() > 0 ? paymetInfoQA.get(0) : new QAInfoModel();
    }

    public String getProductType_Subscription() {
        return ProductType_Subscription;
    }

    public String getProductPrice_Subscription() {
        return ProductPrice_Subscription;
    }

    public String getProductSKUID_Subscription() {
        return ProductSKUID_Subscription;
    }

    public int getRecordCount() {
        return RecordCount;
    }

    public ProfileModel getMemberProfile() {
        return MemberProfile;
    }

    public ProfileModel getArtistProfile() {
        return ArtistProfile;
    }

    public List<PostListModel> getPostList() {
        return PostList;
    }

    public List<SimilarAppsListModel> getSimilarApp() {
        return SimilarApp;
    }


    /**
     * Gson reads this field under the fixed JSON key CognitoPoolId, so renaming the Java field
     * does not change the expected key.
     */
    @SerializedName("CognitoPoolId")
    private String CognitoPoolId;
    private String BucketName;

    public String getBucketName() {
        return BucketName;
    }

    public String getCognitoPoolId() {
        return CognitoPoolId;
    }

    public List<QAInfoModel> getQAData() {
        return QAData;
    }
}
