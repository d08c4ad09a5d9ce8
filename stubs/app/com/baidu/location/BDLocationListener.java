/*
 * Stand-in for the Baidu location SDK (a device service that no registry serves): told of each fix.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
