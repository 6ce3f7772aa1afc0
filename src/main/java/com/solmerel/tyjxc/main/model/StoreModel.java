/*
 * Adds nothing to JItem; the constructor hands title and type up unchanged.
 */
package com.solmerel.tyjxc.main.model;

public class StoreModel extends JItem {
    public StoreModel(int title, int type) {
        super(title, type);
    }
}
