/*
 * Categories of failure that an OperationResult carries to listeners.
 */
package com.vellara.framework.dto;

public enum ERROR_TYPE {

    INTERNAL_ERROR,
    NETWORK_ERROR,
    NO_FILL

}
