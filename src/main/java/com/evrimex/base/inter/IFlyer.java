/*
 * Declares four no-argument callbacks, with no return value, for implementers.
 */
package com.evrimex.base.inter;

public interface IFlyer {
    void allGetPMS();
    void checkSpl();
    void passPrivacy();
    void turn2App();
}
