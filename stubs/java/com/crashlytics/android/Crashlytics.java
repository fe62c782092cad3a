package com.crashlytics.android;

/**
 * Stand-in for the Crashlytics kit (a crash reporting service that no registry serves): the kit
 * handed to Fabric.with; it reports nothing.
 */
public class Crashlytics {
}
