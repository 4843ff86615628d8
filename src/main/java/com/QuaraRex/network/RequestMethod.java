/*
 * HTTP verbs a caller passes to addRequest for NetworkClient to use.
 */
package com.QuaraRex.network;

public enum RequestMethod {
    GET, POST
}
