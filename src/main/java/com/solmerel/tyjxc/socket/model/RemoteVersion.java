package com.solmerel.tyjxc.socket.model;

/**
 * The app's version info from the handshake; no member is read.
 */
public class RemoteVersion {
}
