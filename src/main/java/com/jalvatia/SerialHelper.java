package com.jalvatia;

/**
 * Made before the serial of a 2.3+ device is read (DeviceParams); the serial itself is read from
 * Build.SERIAL there, so this holds nothing.
 */
final class SerialHelper {
}
