/*
 * Stand-in for Facebook Audience Network's AdSize (ads service; see README). Only the size the app uses.
 */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50
}
