// Stand-in for the ad SDK's AdRequest: not rebuilt; a request that nothing loads.
package com.google.android.gms.ads;

public class AdRequest {
    public static final int GENDER_MALE = 1;

    private AdRequest() {
    }

    public static class Builder {
        public Builder setGender(int gender) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
