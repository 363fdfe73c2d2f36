package io.dcloud.feature.unimp.config;

import org.json.JSONObject;

/**
 * Stand-in for the uni-MP SDK's UniMPOpenConfiguration: how a mini program is opened (data
 * handed to it, the page to open, the splash screen).
 */
public class UniMPOpenConfiguration {
    public JSONObject extraData = new JSONObject();
    public String redirectPath;
    public Class splashClass;
    public String path;
}
