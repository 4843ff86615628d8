// Replacement for the AWS SDK's client settings: the folder copy of the S3 replacement has no
// connection to time out.
package com.amazonaws;

public class ClientConfiguration {

    public void setConnectionTimeout(int millis) {
    }

    public void setSocketTimeout(int millis) {
    }
}
