// Stand-in for the GroMore ad SDK's error (ad service, not rebuilt).
package com.bytedance.msdk.api;

public class AdError {
}
