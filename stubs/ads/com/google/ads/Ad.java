// Stand-in for the ad service's SDK, not rebuilt: only what the app calls.
package com.google.ads;

public interface Ad {
}
