// Stand-in for the Xiaomi ad SDK's ad types (no ad service here).
package com.xiaomi.ad.common.pojo;

public enum AdType { AD_BANNER, AD_STANDARD_NEWSFEED }
