package com.welvalia.spfan;

/**
 * The enums that the adapters and configs share.
 */
public class SimaoAggregate {

    /**
     * AdZoneIdEmpty comes from an empty app or zone id; PlatformAdFailed when the platform gives
     * no ad.
     */
    public enum ErrorType {
        AdZoneIdEmpty,
        PlatformAdFailed
    }

    /**
     * Zone types by the number the remote config gives them; 0 is a missing or unknown type.
     */
    public enum ZoneType {
        Unknown(0),
        Banner(1),
        Interstitial(2),
        Splash(3),
        Video(4),
        Native(5);

        private final int value;

        ZoneType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Never throws: a number no type carries maps to Unknown, unlike the generated
         * valueOf(String).
         */
        public static ZoneType valueOf(int value) {
            for (ZoneType zoneType : values()) {
                if (zoneType.value == value) {
                    return zoneType;
                }
            }
            return Unknown;
        }
    }
}
