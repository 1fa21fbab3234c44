// Stand-in for AdMob's AdView (com.google.android.gms.ads), which no registry here serves. The
// sources only declare fields of this type.
package com.google.android.gms.ads;

public class AdView {
}
