/*
 * Single-method callback that receives one untyped data argument when invoked.
 */
package com.solmerel.tyjxc.main.inf;

public interface JOnClickListener {
    void onClick(Object data);
}
