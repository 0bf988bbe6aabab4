/*
 * Declares no fields or methods, so an instance carries only its type.
 */
package com.soldalio.dtmb.testbluy.event;

public class FinishSettingEvent {

}
