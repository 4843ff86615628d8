/*
 * Adds a list of profiles and a total count, both empty or zero by default, to Response's status
 * and message.
 */
package com.QuaraRex.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ProfileResponse extends Response implements Serializable {

    private ArrayList<ProfileModel> Result=new ArrayList<>();
    private int TotalRecords=0;

    public int getTotalRecords() {
        return TotalRecords;
    }

    public ArrayList<ProfileModel> getResult() {
        return Result;
    }
}
