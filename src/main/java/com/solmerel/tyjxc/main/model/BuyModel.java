/*
 * Builds a JItem from an int title and int type, adding nothing.
 */
package com.solmerel.tyjxc.main.model;

public class BuyModel extends JItem {
    public BuyModel(int title, int type) {
        super(title, type);
    }
}
