// Stand-in for Audience Network's AdError (com.facebook.ads), which no registry here serves.
package com.facebook.ads;

/**
 * Empty here; the real AdError carries an error code and message.
 */
public class AdError {
}
