// Stand-in for the Google Mobile Ads SDK (not served here): only the members this app calls.
package com.google.android.gms.ads;

public class AdRequest {
    private final String description;

    private AdRequest(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return description;
    }

    public static class Builder {
        private final StringBuilder description = new StringBuilder("AdRequest");

        /**
         * Here this only appends text that toString returns; the real builder records a test
         * device for the request.
         */
        public Builder addTestDevice(String deviceId) {
            description.append(" testDevice=").append(deviceId);
            return this;
        }

        public Builder setRequestAgent(String requestAgent) {
            description.append(" requestAgent=").append(requestAgent);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(description.toString());
        }
    }
}
