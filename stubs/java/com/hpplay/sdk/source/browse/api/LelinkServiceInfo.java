// Stand-in for the Lelink casting SDK's service info
package com.hpplay.sdk.source.browse.api;

public class LelinkServiceInfo {
}
