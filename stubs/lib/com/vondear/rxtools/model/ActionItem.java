/*
 * Stand-in for RxTools' ActionItem (com.vondear.rxtools), which no registry serves: one entry of a
 * RxPopupSingleView.
 */
package com.vondear.rxtools.model;

public class ActionItem {
    public CharSequence mTitle;

    public ActionItem(CharSequence title) {
        this.mTitle = title;
    }
}
