// Stand-in for heytap push's CompatibleDataMessageCallbackService (the push SDK is not served here).
package com.heytap.msp.push.service;

public class CompatibleDataMessageCallbackService extends DataMessageCallbackService {
}
