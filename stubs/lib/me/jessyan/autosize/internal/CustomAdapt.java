/*
 * Stand-in for AndroidAutoSize's CustomAdapt (me.jessyan.autosize.internal), which no registry
 * serves: the screen's own design size. Nothing here scales the density, so screens keep the
 * system's.
 */
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    boolean isBaseOnWidth();

    float getSizeInDp();
}
