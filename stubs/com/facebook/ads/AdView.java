// Stand-in for Audience Network's AdView (com.facebook.ads), which no registry here serves. The
// sources only declare fields of this type.
package com.facebook.ads;

public class AdView {
}
