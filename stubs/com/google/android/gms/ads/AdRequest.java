// Stand-in for the Google Mobile Ads request, which no registry serves; the stand-in AdView
// sends nothing, so the request carries nothing.
package com.google.android.gms.ads;

import android.location.Location;

public class AdRequest {

    public static class Builder {

        public Builder setLocation(Location location) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
