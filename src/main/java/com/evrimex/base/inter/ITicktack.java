package com.evrimex.base.inter;

/**
 * Hooks to begin loading the V and R ads.
 */
public interface ITicktack {
    public abstract void beginLoadV();
    public abstract void beginLoadR();
}
