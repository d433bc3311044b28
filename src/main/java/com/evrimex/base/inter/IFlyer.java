package com.evrimex.base.inter;

/**
 * Callbacks for permission, splash, privacy and app-switch steps.
 */
public abstract interface IFlyer {
    public abstract void allGetPMS();
    public abstract void checkSpl();
    public abstract void passPrivacy();
    public abstract void turn2App();
}
