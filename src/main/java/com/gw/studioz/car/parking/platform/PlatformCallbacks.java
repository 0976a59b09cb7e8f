package com.gw.studioz.car.parking.platform;

import com.a.a.g;

/**
 * One object, such as PlatformBridge, serves both interfaces.
 */
public interface PlatformCallbacks extends g, com.a.d.a_2 {
}
