// Stand-in for Umeng's share platforms: WeChat chat and WeChat moments.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE
}
