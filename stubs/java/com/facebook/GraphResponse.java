// Stand-in for the Facebook Android SDK's com.facebook.GraphResponse: the outcome of a GraphRequest.
package com.facebook;

public class GraphResponse {

    private final FacebookException error;

    GraphResponse(FacebookException error) {
        this.error = error;
    }

    /** Null when the request succeeded. */
    public FacebookException getError() {
        return error;
    }
}
