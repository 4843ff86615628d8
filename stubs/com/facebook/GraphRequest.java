// Stand-in for the Facebook SDK's Graph API: "me" answers the profile of the logged-in user, with
// the fields asked for; while the device is off line it fails, with no JSON object. No Facebook
// server is reached.
package com.facebook;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import standin.PlaceholderAd;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        final JSONObject me = new JSONObject();
        try {
            String fields = parameters.getString("fields", "id,name");
            for (String field : fields.split(",")) {
                if (field.equals("id")) {
                    me.put("id", accessToken.userId);
                } else if (field.equals("name")) {
                    me.put("name", accessToken.name);
                } else if (field.equals("first_name")) {
                    me.put("first_name", accessToken.name.split(" ")[0]);
                } else if (field.equals("last_name")) {
                    me.put("last_name", accessToken.name.substring(accessToken.name.indexOf(' ') + 1));
                } else if (field.equals("email") && !accessToken.email.isEmpty()) {
                    me.put("email", accessToken.email);
                }
            }
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
        android.net.NetworkInfo network = ((android.net.ConnectivityManager) FacebookSdk.applicationContext
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // Off line, the callback gets a null object and a response that carries no error, whereas
        // Facebook's SDK reports the error in the response.
        final JSONObject answer = network != null && network.isConnected() ? me : null;
        PlaceholderAd.later(new Runnable() {
            @Override
            public void run() {
                callback.onCompleted(answer, new GraphResponse(answer));
            }
        });
    }
}
