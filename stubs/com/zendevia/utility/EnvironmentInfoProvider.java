/*
 * Stand-in for the SDK's utility module: what the host and the runtime say of the environment.
 * Java, so that Kotlin callers reach its getters both as getters and as properties.
 */
package com.zendevia.utility;

import java.util.Locale;

public class EnvironmentInfoProvider {

    private final String hostAppVersionName;

    /** hostAppVersionName may be null when the host app gives none. */
    public EnvironmentInfoProvider(String hostAppVersionName) {
        this.hostAppVersionName = hostAppVersionName;
    }

    public String getHostAppVersionName() {
        return hostAppVersionName;
    }

    public String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    public String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public String getOS() {
        return System.getProperty("os.name");
    }

    public String getOsVersion() {
        return System.getProperty("os.version");
    }

    public String getPlatform() {
        return "jvm";
    }
}
