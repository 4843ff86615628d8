// Replacement for the AWS SDK's transfer states.
package com.amazonaws.mobileconnectors.s3.transferutility;

public enum TransferState {
    IN_PROGRESS, PAUSED, COMPLETED, FAILED
}
