// Stand-in for the legacy AdMob SDK's AdSize (an ad service, not rebuilt here); the mediation
// adapter only passes it on.
package com.google.ads;

public class AdSize {
}
