package com.solmerel.tyjxc.user;

/**
 * 登录界面
 */
public class Login  {}
