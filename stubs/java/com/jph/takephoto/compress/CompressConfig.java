/* Stand-in for TakePhoto 4.x (com.jph.takephoto, not served by any registry): compression settings; this stand-in
 * does not compress, so they are accepted and not used. */
package com.jph.takephoto.compress;

public class CompressConfig {
    public static class Builder {
        public Builder setMaxPixel(int maxPixel) {
            return this;
        }

        public Builder enableReserveRaw(boolean reserveRaw) {
            return this;
        }

        public CompressConfig create() {
            return new CompressConfig();
        }
    }
}
