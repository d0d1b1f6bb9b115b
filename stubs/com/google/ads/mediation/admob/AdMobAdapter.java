/*
 * Stand-in for Google Mobile Ads (play-services-ads), which no registry here serves. No network:
 * it keeps what it is given and hands each load an ad that shows nothing.
 */
package com.google.ads.mediation.admob;

/** The AdMob network; requests key their network extras by this class. */
public final class AdMobAdapter {
}
