/*
 * Declares two no-argument callbacks, beginLoadV and beginLoadR, for implementers.
 */
package com.evrimex.base.inter;

public interface ITicktack {
    void beginLoadV();
    void beginLoadR();
}
