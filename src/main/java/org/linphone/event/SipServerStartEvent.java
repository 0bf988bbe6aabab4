package org.linphone.event;

/**
 * squirrelCallImpl启动通知
 */
public class SipServerStartEvent {
}
