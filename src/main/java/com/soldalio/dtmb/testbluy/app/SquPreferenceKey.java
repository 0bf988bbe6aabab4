/*
 * Names used as SharedPreferences keys through name(). For example, token.name() gives "token",
 * which TokenInterceptor reads. Renaming a constant changes its stored key, so values saved under
 * the old name are no longer found.
 */
package com.soldalio.dtmb.testbluy.app;

public enum SquPreferenceKey {
    phoneNumber,
    token,
    pwdMD5,
    pwd,
    HEAD_PORTRAIT_IMAGE,
    Company_Id,
    Company_Name,
    Company_Code,
    Project_Id,
    Project_Code,
    Project_Name,
    departmentName,
    CompanyInformation_Id,
    Staff_Name,
    staffNumber,
    staffId,
    registerCompany,
    accountId,
    accountCode,
    accountName,
    formalTstSwitch,
    appMd5,
    taskMonth,
    RegId,
    nick,
    header,
    project,
    project_name,
    DEVICE_SERIAL_NO_LIST,
    RegState,
    only_audio,
    isExt,
    buildingID,
    sip_server,
    sip_port,
    isloadsip,
    tmpload
}
