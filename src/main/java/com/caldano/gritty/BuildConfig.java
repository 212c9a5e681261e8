package com.caldano.gritty;

/**
 * The app's version, which an Android Gradle build generates into this class. This build has no
 * Gradle, so it is written here, matching the project version in pom.xml.
 */
public final class BuildConfig {
    public static final String VERSION_NAME = "0.1";
    public static final int VERSION_CODE = 1;
}
