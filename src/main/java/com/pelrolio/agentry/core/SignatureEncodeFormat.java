package com.pelrolio.agentry.core;

/**
 * The formats differ in both palette polarity and row origin, so converting means inverting
 * indices and flipping rows.
 */
public enum SignatureEncodeFormat {

    /**
     * Default format, images MUST contain 8BPP with indexed palette matrix where white is 0 and
     * black is 255, and the origin of the bitmap is the bottom left corner. MUST use a
     * BMP image type.
     */	
	BPP8_WhiteIs0_BottomLeftOrigin,
	
	/**
     * Format is 8BPP with indexed palette matrix where white is 255 and black is 0, and the
     * origin of the bitmap is the top-left corner.
     */	
	BPP8_WhiteIs255_TopLeftOrigin;
}
