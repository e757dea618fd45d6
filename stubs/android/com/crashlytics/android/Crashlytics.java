// Stand-in for Crashlytics (com.crashlytics.android): the crash reporting service is not served. A plain kit.
package com.crashlytics.android;

public class Crashlytics {
}
