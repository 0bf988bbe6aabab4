/*
 * Holds the settings for one MQTT push session: server host and port, client id, credentials,
 * topics to subscribe, a session-persistence flag, a keep-alive interval and an optional will
 * ("monitor") message. Nothing is validated here; CrystalPushManager.registerPush checks host,
 * port range, topic array and client id before it connects with these values. Three getters supply
 * defaults when they are read rather than when values are set: a keep-alive that is not positive
 * becomes 120, an empty monitor message becomes the client id, and an empty monitor subject reads
 * as "monitor_subject".
 */
package com.drarito.android.cpush;

import android.text.TextUtils;

public class CrystalPushConfig {
    private String host;
    private String clientId;
    private String password;
    private String username;
    private int port;
    /**
     * Each entry is one topic; the manager passes the whole array to subscribe, and only a null
     * array is rejected at registration.
     */
    private String[] subject;
    /**
     * True makes the manager turn clean session off, so the broker keeps the session across
     * reconnects.
     */
    private boolean keepalived;
    /**
     * Stays 0 unless setKeepAlive is called; getKeepAlive then substitutes the default.
     */
    private int keepAlive;

    /**
     * whether a Will message is set
     */
    private boolean monitor = false;

    /**
     * monitor targetSubject
     */
    private String monitorSubject="";

    /**
     * monitor message
     */
    private String monitorMessage="";

    /**
     *
     * @param host mqtt server host.
     * @param port mqtt server port, must be between 1024 and 65535.
     * @param subject the theme want to subscribe.
     * @param clientId the device clientId, non-"".
     * @param username the username ,"" is valid.
     * @param password the username's password,"" is valid.
     * @param keepalived set true to keep the session (no clean session), or set false.
     */
    public  CrystalPushConfig(String host, int port, String subject , String clientId , String username , String password, boolean keepalived){
        // Wraps the single topic in a one-element array so both constructors store topics the same
        // way.
        this(host,port, new String[]{subject},clientId,username,password,keepalived);
    }
    public  CrystalPushConfig(String host,int port, String[] subject,String clientId,String username,String password, boolean keepalived){
        this.host = host;
        this.port = port;
        this.subject = subject;
        this.clientId = clientId;
        this.username = username;
        this.password = password;
        this.keepalived = keepalived;
    }

    public String getClientId() {
        return clientId;
    }

    public String getHost() {
        return host;
    }



    public boolean getKeepalived(){return keepalived;}
    public int getKeepAlive() {
        // The default is written back into the field: setKeepAlive(-5) followed by getKeepAlive()
        // stores and returns 120, while 30 passes through unchanged. The manager hands this value
        // to setKeepAliveInterval as seconds.
        if(keepAlive <= 0){
            keepAlive = 120;
        }
        return keepAlive;
    }

    public boolean getMonitor() {
        return monitor;
    }

    public byte[] getMonitorMessage() {

        // The client id is copied into the field on first read, so changing the client id
        // afterwards does not change an already defaulted message.
        if(TextUtils.isEmpty(monitorMessage)){
            monitorMessage = clientId;
        }

        return monitorMessage.getBytes();
    }

    public String getMonitorSubject() {
        // Unlike the monitor message, this default is returned without being stored.
        if(TextUtils.isEmpty(monitorSubject)){
            return "monitor_subject";
        }
        return monitorSubject;
    }

    public String getPassword() {
        return password;
    }

    public int getPort() {
        return port;
    }

    public String[] getSubject() {
        return subject;
    }

    public String getUsername() {
        return username;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setKeepAlive(int keepAlive) {
        this.keepAlive = keepAlive;
    }

    public void setKeepalived(boolean keepalived) {
        this.keepalived = keepalived;
    }

    public void setMonitor(boolean monitor) {
        this.monitor = monitor;
    }

    public void setMonitorMessage(String monitorMessage) {
        this.monitorMessage = monitorMessage;
    }

    public void setMonitorSubject(String monitorSubject) {
        this.monitorSubject = monitorSubject;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setSubject(String[] subject) {
        this.subject = subject;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
