// Stand-in for the ad service's request type: an immutable request made by its Builder.
package com.google.android.gms.ads;

public class AdRequest {

    private final long createdAt;

    private AdRequest(long createdAt) {
        this.createdAt = createdAt;
    }

    /** Time (ms since epoch) at which this request was built. */
    public long getCreatedAt() {
        return createdAt;
    }

    public static class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest(System.currentTimeMillis());
        }
    }
}
