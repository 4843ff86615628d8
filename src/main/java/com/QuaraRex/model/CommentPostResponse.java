/*
 * Response carrying a list of CommentModel results, which starts as an empty list.
 */
package com.QuaraRex.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentPostResponse extends Response implements Serializable {

    private ArrayList<CommentModel> Result = new ArrayList<>();

    public ArrayList<CommentModel> getResult() {
        return Result;
    }
}
