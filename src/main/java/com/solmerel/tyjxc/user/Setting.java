package com.solmerel.tyjxc.user;

/**
 * 设置界面
 */
public class Setting {
}
