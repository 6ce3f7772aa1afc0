/*
 * JItem subclass whose constructor only forwards the int title and type.
 */
package com.solmerel.tyjxc.main.model;

public class SettingModel extends JItem {
    public SettingModel(int title, int type) {
        super(title, type);
    }
}
