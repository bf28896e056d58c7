// Stand-in for the legacy AdMob mediation request (an ad service, not rebuilt here).
package com.google.ads.mediation;

public interface MediationAdRequest {
}
