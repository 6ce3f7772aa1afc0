/*
 * Passes its int title and int type straight to JItem's constructor, adding no state.
 */
package com.solmerel.tyjxc.main.model;

public class FinanceModel extends JItem {
    public FinanceModel(int title,int type){
        super(title,type);
    }
}
