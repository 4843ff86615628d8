/*
 * Response for a page of posts: a record count, an IsBlocked int, three subscription product
 * strings and a PostListModel list that starts empty. None of these fields has a setter, so they
 * are set only reflectively, and getResult returns the live list.
 */
package com.QuaraRex.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PostListResponse extends Response implements Serializable {

    private int RecordCount;
    private int IsBlocked;

    public String getProductType_Subscription() {
        return ProductType_Subscription;
    }

    public String getProductPrice_Subscription() {
        return ProductPrice_Subscription;
    }

    public String getProductSKUID_Subscription() {
        return ProductSKUID_Subscription;
    }

    private String ProductType_Subscription;
    private String ProductPrice_Subscription;
    private String ProductSKUID_Subscription;

    public int getIsBlocked() {
        return IsBlocked;
    }

    private ArrayList<PostListModel> Result = new ArrayList<>();

    public int getRecordCount() {
        return RecordCount;
    }

    public ArrayList<PostListModel> getResult() {
        return Result;
    }
}
