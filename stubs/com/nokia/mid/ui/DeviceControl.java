/*
 * Stand-in for the Nokia UI API's DeviceControl: the phone's vibration motor is a device, so
 * startVibra only prints what it would do.
 */
package com.nokia.mid.ui;

public class DeviceControl {

    public static void startVibra(int freq, long duration) {
        System.out.println("vibra: frequency " + freq + ", " + duration + " ms");
    }
}
