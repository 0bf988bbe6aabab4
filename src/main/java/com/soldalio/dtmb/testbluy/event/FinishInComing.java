/*
 * Carries one name string, stored unchanged in a public field.
 */
package com.soldalio.dtmb.testbluy.event;

public class FinishInComing {
    public String name;

    public FinishInComing(String name) {
        this.name = name;
    }
}
