package io.dcloud.feature.unimp.config;

/**
 * Stand-in for the uni-MP SDK's UniMPReleaseConfiguration: the .wgt package to release and its
 * password (this stand-in unpacks plain zip packages only).
 */
public class UniMPReleaseConfiguration {
    public String wgtPath;
    public String password;
}
