/*
 * Turns a Volley error into a message for the user. getMessage sorts the error into timeout,
 * server, network or other, and only server errors go on to handleServerError, which may take the
 * text from the response body.
 */
package com.QuaraRex.network;

import android.content.Context;

import com.QuaraRex.R;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

public class VolleyErrorHelper {

    /**
     * Returns appropriate message which is to be displayed to the user against
     * the specified error object.
     */
    public static String getMessage(Object error, Context context) {
        String strErrorMessage = "";
        // The branches are tried in this order and the first match decides the message.
        if (error instanceof TimeoutError) {
            strErrorMessage = context.getResources().getString(R.string.generic_server_down);
        } else if (isServerProblem(error)) {
            strErrorMessage = handleServerError(error, context);
        } else if (isNetworkProblem(error)) {
            strErrorMessage = context.getResources().getString(R.string.no_internet);
        } else {
            strErrorMessage = context.getResources().getString(R.string.generic_error);
        }
        return strErrorMessage;
    }

    /**
     * Determines whether the error is related to network
     */
    private static boolean isNetworkProblem(Object error) {
        return (error instanceof NetworkError) || (error instanceof NoConnectionError);
    }

    /**
     * Determines whether the error is related to server
     */
    private static boolean isServerProblem(Object error) {

        return (error instanceof ServerError) || (error instanceof AuthFailureError);
    }

    /**
     * Handles the server error, tries to determine whether to show a stock
     * message or to show a message retrieved from the server.
     */
    private static String handleServerError(Object err, Context context) {
        // The cast holds because only ServerError or AuthFailureError, both VolleyError
        // subclasses, reach this method.
        VolleyError error = (VolleyError) err;

        String strErrorMessage = null;

        NetworkResponse response = error.networkResponse;


        if (response != null) {
            switch (response.statusCode) {
                // For these three codes the body is read as a flat JSON object of strings; for
                // example, a 401 with body {"error":"Invalid token"} yields Invalid token.
                case 404:
                case 401:
                case 422:
                    try {

                        // Decodes the bytes with the platform default charset.
                        String json = new String(response.data);

                        Map<String, String> result = new Gson().fromJson(json,
                                new TypeToken<Map<String, String>>() {
                                }.getType());

                        if (result != null && result.containsKey("error")) {
                            strErrorMessage = result.get("error");
                        } else {
                            // Without an error key, or with an empty body, Volley's own message is
                            // used, which may be null.
                            strErrorMessage = error.getMessage();
                        }
                    } catch (Exception e) {
                        // A body that is not a JSON object of string values makes Gson throw, and
                        // it lands here with the same fallback.
                        e.printStackTrace();
                        strErrorMessage = error.getMessage();
                    }

                    break;
                default:
                    // Any other status, such as 500, gets the server-down text without reading the
                    // body.
                    strErrorMessage = context.getResources().getString(R.string.generic_server_down);
                    break;
            }
        } else {

            // An error with no response at all falls back to the generic error text.
            strErrorMessage = context.getResources().getString(R.string.generic_error);
        }
        return strErrorMessage;

    }
}
