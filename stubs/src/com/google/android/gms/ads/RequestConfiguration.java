// Stand-in for RequestConfiguration of the Google Mobile Ads library (com.google.android.gms.ads),
// which cannot be had here.
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Settings for all ad requests, made with {@link Builder}.
 */
public final class RequestConfiguration {
    private final List<String> testDeviceIds;

    private RequestConfiguration(List<String> testDeviceIds) {
        this.testDeviceIds = testDeviceIds;
    }

    public static final class Builder {
        private List<String> testDeviceIds = Collections.emptyList();

        /**
         * Sets the devices that get test ads; the list is copied.
         */
        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            this.testDeviceIds = Collections.unmodifiableList(new ArrayList<>(testDeviceIds));
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration(testDeviceIds);
        }
    }
}
