/* Stand-in for the ad SDK's ad request: it keeps the values that the builder is given. */
package com.google.android.gms.ads;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdRequest
{
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    final Boolean childDirected;
    final List<String> testDevices;
    final Map<String, Bundle> networkExtras;

    private AdRequest(Builder builder) {
        childDirected = builder.childDirected;
        testDevices = builder.testDevices;
        networkExtras = builder.networkExtras;
    }

    @Override
    public String toString() {
        return "childDirected=" + childDirected + " testDevices=" + testDevices + " networkExtras=" + networkExtras;
    }

    public static class Builder
    {
        private Boolean childDirected;
        private final List<String> testDevices = new ArrayList<>();
        private final Map<String, Bundle> networkExtras = new HashMap<>();

        public Builder tagForChildDirectedTreatment(boolean tag) {
            childDirected = tag;
            return this;
        }

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            networkExtras.put(adapterClass.getName(), extras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
