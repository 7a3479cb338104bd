// Stand-in for ML Kit's barcode scanning (not served here).
package com.google.mlkit.vision.barcode;

public class BarcodeScanning {
    public static BarcodeScanner getClient() {
        return new BarcodeScanner();
    }
}
