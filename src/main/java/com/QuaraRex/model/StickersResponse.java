/*
 * Wraps a list of sticker packs, empty by default, with Response's status and message.
 */
package com.QuaraRex.model;

import java.io.Serializable;
import java.util.ArrayList;

public class StickersResponse extends Response implements Serializable {

    private ArrayList<StickersModel> Result = new ArrayList<>();

    public ArrayList<StickersModel> getResult() {
        return Result;
    }
}
