/*
 * Holds the aggregator's global configuration and converts it to and from JSON. decode reads the
 * common settings from the "cf" object and groups the "pf" array of platform configs into zones
 * keyed by zone name. encode writes the same two keys back, flattening the zones into one array,
 * and toString prints the settings followed by each zone.
 */
package com.welvalia.spfan;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SimaoGlobalConfig {
    public int configVersion;//配置表版本
    public int useUmeng;
    public String domainUrl;
    /**
     * Filled by decode; encode and toString need it non-null, so decode must run first.
     */
    public HashMap<String, SimaoZoneConfig> zoneConfigs; //Key: zoneName

    public void decode(JSONObject dict) throws JSONException {
        // cf is required, and getJSONObject throws JSONException when it is missing; each of its
        // three fields has a default.
        JSONObject commonDict = dict.getJSONObject("cf");
        this.configVersion = commonDict.has("vn") ? commonDict.getInt("vn") : 0;
        this.useUmeng = commonDict.has("uu") ? commonDict.getInt("uu") : 3;
        this.domainUrl = commonDict.has("du") ? commonDict.getString("du") : "http://config.example:8080/";

        this.zoneConfigs = new HashMap<String, SimaoZoneConfig>();
        // A missing or JSON-null pf leaves zoneConfigs empty rather than null.
        if (dict.has("pf") && !dict.isNull("pf")) {
            JSONArray platformDicts = dict.getJSONArray("pf");
            for (int i = 0; i < platformDicts.length(); i++) {
                JSONObject platformDict = platformDicts.getJSONObject(i);
                SimaoPlatformConfig platformConfig = new SimaoPlatformConfig();
                platformConfig.decode(platformDict);
                SimaoZoneConfig zoneConfig = null;
                // Entries sharing a zoneName join one zone in array order, and the zone takes its
                // type from the first entry; for example, two entries named "home" yield one zone
                // holding two platform configs.
                if (this.zoneConfigs.containsKey(platformConfig.zoneName)) {
                    zoneConfig = this.zoneConfigs.get(platformConfig.zoneName);
                } else {
                    zoneConfig = new SimaoZoneConfig();
                    zoneConfig.useDefaultConfigs = false;
                    zoneConfig.platformConfigs = new ArrayList<>();
                    zoneConfig.zoneType = platformConfig.zoneType;
                    zoneConfig.zoneName = platformConfig.zoneName;
                    // A zone of Unknown type or with an empty name is not kept in the map. Its
                    // platform configs are still built but then dropped.
                    if (zoneConfig.zoneType != SimaoAggregate.ZoneType.Unknown && zoneConfig.zoneName != null && !zoneConfig.zoneName.isEmpty()) {
                        this.zoneConfigs.put(zoneConfig.zoneName, zoneConfig);
                    }
                }
                zoneConfig.platformConfigs.add(platformConfig);
            }

        }
    }

    public void encode(JSONObject toDict) throws JSONException {
        JSONObject commonDict = new JSONObject();
        commonDict.put("vn", configVersion);
        commonDict.put("uu", useUmeng);
        commonDict.put("du", domainUrl);
        toDict.put("cf", commonDict);

        JSONArray platformDicts = new JSONArray();
        // HashMap iteration sets the array order, so it need not match the decoded order, and
        // zones dropped during decode don't come back.
        for (SimaoZoneConfig zoneConfig : zoneConfigs.values()) {
            for (SimaoPlatformConfig platformConfig : zoneConfig.platformConfigs) {
                JSONObject platformDict = new JSONObject();
                platformConfig.encode(platformDict);
                platformDicts.put(platformDict);
            }
        }
        toDict.put("pf", platformDicts);
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(String.format("configVersion = %d\n", configVersion));
        stringBuilder.append(String.format("useUmeng = %d\n", useUmeng));
        stringBuilder.append(String.format("domainUrl = %s\n", domainUrl));
        for (SimaoZoneConfig zoneConfig : zoneConfigs.values()) {
            stringBuilder.append("\n" + zoneConfig.zoneName);
            stringBuilder.append(zoneConfig.toString());
        }
        return stringBuilder.toString();
    }
}
