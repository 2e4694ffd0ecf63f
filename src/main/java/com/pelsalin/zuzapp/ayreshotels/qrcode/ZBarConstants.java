/*
 * Intent extra keys shared with the scanner activity. SCAN_RESULT and ERROR_INFO are read back in
 * onActivityResult.
 */
package com.pelsalin.zuzapp.ayreshotels.qrcode;

public interface ZBarConstants {
    public static final String SCAN_RESULT = "SCAN_RESULT";
    public static final String SCAN_RESULT_TYPE = "SCAN_RESULT_TYPE";
    public static final String ERROR_INFO = "ERROR_INFO";
    public static final String SCAN_MODES = "SCAN_MODES";
}
