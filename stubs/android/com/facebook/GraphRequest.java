// Stand-in for Facebook's GraphRequest (not the real library): a /me request answered from the token's user and the current profile.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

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

    /** Answers on the main thread with the fields asked for that the stand-in knows (id, name). */
    public void executeAsync() {
        // This returns nothing and builds the reply locally, whereas the real method sends the
        // request over the network and returns a GraphRequestAsyncTask.
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject me = new JSONObject();
            Profile profile = Profile.getCurrentProfile();
            String fields = parameters.getString("fields", "id,name");
            try {
                for (String field : fields.split(",")) {
                    field = field.trim();
                    // Fields other than id and name are dropped without an error.
                    if (field.equals("id")) {
                        me.put("id", accessToken.getUserId());
                    } else if (field.equals("name") && profile != null) {
                        me.put("name", profile.getName());
                    }
                }
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
            callback.onCompleted(me, new GraphResponse(me));
        });
    }
}
