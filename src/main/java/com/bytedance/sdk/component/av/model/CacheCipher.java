package com.bytedance.sdk.component.av.model;

public class CacheCipher {
}
