/*
 * Wraps related apps with Response's status and message; the list field is public, so callers can
 * replace it directly.
 */
package com.QuaraRex.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SimilarAppsListResponse extends Response implements Serializable {

    public ArrayList<SimilarAppsListModel> Result = new ArrayList<SimilarAppsListModel>();

    public ArrayList<SimilarAppsListModel> getResult() {
        return Result;
    }
}
