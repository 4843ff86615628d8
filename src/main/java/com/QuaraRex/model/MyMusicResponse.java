/*
 * Response with a record count and a MyMusicModel list. Both fields are public, so callers can
 * bypass the getters and replace the list.
 */
package com.QuaraRex.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MyMusicResponse extends Response implements Serializable {

    public int RecordCount;

    public int getRecordCount() {
        return RecordCount;
    }


    public ArrayList<MyMusicModel> getResult() {
        return Result;
    }

    public ArrayList<MyMusicModel> Result = new ArrayList<>();


}
