/*
 * Stand-in for FlycoTabLayout's CustomTabEntity (com.flyco.tablayout.listener), which no registry
 * serves: what one tab of a CommonTabLayout shows.
 */
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
