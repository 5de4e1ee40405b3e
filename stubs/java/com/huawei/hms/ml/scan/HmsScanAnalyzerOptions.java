// Stand-in for the Huawei scan kit's HmsScanAnalyzerOptions.
package com.huawei.hms.ml.scan;

/**
 * Which code types a scan looks for.
 */
public class HmsScanAnalyzerOptions {
    private final int[] scanTypes;

    private HmsScanAnalyzerOptions(int[] scanTypes) {
        this.scanTypes = scanTypes;
    }

    /**
     * Builds the options.
     */
    public static class Creator {
        private int[] scanTypes = new int[0];

        /** Sets the code types to look for (HmsScanBase type flags). */
        public Creator setHmsScanTypes(int... types) {
            scanTypes = types == null ? new int[0] : types.clone();
            return this;
        }

        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions(scanTypes.clone());
        }
    }
}
