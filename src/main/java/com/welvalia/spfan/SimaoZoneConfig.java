/*
 * Groups the platform entries that serve one zone, in list order. toString prints the type and
 * flag on one line and then one line per platform, so platformConfigs must be set before it is
 * called.
 */
package com.welvalia.spfan;

import java.util.ArrayList;

/**
 * The platforms that serve one zone, in the config's order.
 */
public class SimaoZoneConfig {
    public String zoneName;
    public SimaoAggregate.ZoneType zoneType;
    public boolean useDefaultConfigs;
    public ArrayList<SimaoPlatformConfig> platformConfigs;

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(String.format(" zoneType = %s, useDefaultConfigs = %b\n", zoneType, useDefaultConfigs));
        for (SimaoPlatformConfig platformConfig : platformConfigs) {
            stringBuilder.append(platformConfig.toString()).append("\n");
        }
        return stringBuilder.toString();
    }
}
