// Stand-in for the Mi mediation SDK, an ad service: only what this library calls.
package com.xiaomi.ad.mediation.rewardvideoad;

public class MMAdReward {
}
