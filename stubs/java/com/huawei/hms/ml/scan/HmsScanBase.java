// Stand-in for the Huawei scan kit's HmsScanBase.
package com.huawei.hms.ml.scan;

/**
 * A scanned code: its raw text, plus the scan type flags.
 */
public class HmsScanBase {
    /** QR code type flag. */
    public static final int QRCODE_SCAN_TYPE = 1;

    /** The code's text as scanned. */
    public String originalValue;

    public HmsScanBase(String originalValue) {
        this.originalValue = originalValue;
    }
}
