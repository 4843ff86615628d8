package com.QuaraRex.model;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;

/*
*
*   Common response model
* */
public class Response implements Serializable {

    private int Status;
    private String Message;

    public int getStatus() {
        return Status;
    }

    public String getMessage() {
        try {
            // Stores the re-decoded text back into Message, so each call decodes the previous
            // call's result again. A response without a message gives null.
            if (Message != null)
                Message = new String(Message.getBytes(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return Message;
    }
}
