package com.soldalio.dtmb.testbluy.event;

//修改个人信息 通知
public class AccountInfoEvent {
}
