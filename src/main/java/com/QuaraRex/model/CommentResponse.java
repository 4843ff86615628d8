/*
 * Response with a RecordCount and a CommentModel result list that starts empty rather than null.
 */
package com.QuaraRex.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentResponse extends Response implements Serializable {

    private int RecordCount;
    private ArrayList<CommentModel> Result = new ArrayList<>();

    public int getRecordCount() {
        return RecordCount;
    }

    public ArrayList<CommentModel> getResult() {
        return Result;
    }
}
