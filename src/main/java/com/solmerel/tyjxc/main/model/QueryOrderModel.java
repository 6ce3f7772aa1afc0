/*
 * Groups three private strings, _id, custom and num, with no constructor or accessors.
 */
package com.solmerel.tyjxc.main.model;

public class QueryOrderModel {
    private String _id;

    private String custom;
    private String num;
}
