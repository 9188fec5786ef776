package com.applovin.mediation;

/** Stand-in for AppLovin MAX: one ad that was loaded. */
public class MaxAd {
}
