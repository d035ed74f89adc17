package com.almero.app.vegasettingsquicksearch;

import android.os.SystemProperties;

public class Utils {
	public static final String KEY_FINGERSCAN_BUMPER_STATUS_PROPERTY = "persist.finger.bumper.state";

	/**
     *
     * @return the state stat of the finger scan bumper case
     */
    public static int getStatOfFingerScanBumper() {
        // A missing or unparsable property reads as 0, which counts as not connected.
        return SystemProperties.getInt(KEY_FINGERSCAN_BUMPER_STATUS_PROPERTY, 0);
    }

    /**
     *
     * @return the connected state of the finger scan bumper case
     */
    public static boolean isConnectedFingerScanBumper() {
        // Only the exact value 1 means connected. Any other state reads as disconnected.
        return getStatOfFingerScanBumper() == 1;
    }
}
