/* Stand-in for the ad SDK's AdMob mediation adapter; it is named only as the key of network extras. */
package com.google.ads.mediation.admob;

public class AdMobAdapter
{
}
