/*
 * Turns a seek text into a position, with each subclass recognising one text format. Values are
 * copied from the params at construction. getSeekPosition checks that the inputs a subclass says
 * it needs are present before calling its calculate.
 */
package com.fenvolia.autospotify.seekcalculator;

import android.util.Log;

import com.fenvolia.common.Util;

public abstract class SeekCalculator {
    protected static final String TAG = "SeekCalculator";
    private SeekCalculatorParams params;
    protected String seek;
    protected Integer currentPosition;
    protected Integer length;

    /**
     * Reads seek without a null check, so callers test seek first, as SeekCalculators does.
     */
    public abstract boolean shouldCalculate();

    public SeekCalculator(SeekCalculatorParams params) {
        this.params = params;
        this.seek = params.seek;
        this.currentPosition = params.currentPosition;
        this.length = params.length;
    }

    public Integer getSeekPosition() {
        Integer seekTo = null;
        // Guarding here lets calculate unbox currentPosition and length directly; missing input
        // yields null instead of a NullPointerException.
        if (seek == null || (needsCurrentPosition() && currentPosition == null) || (needsLength() && length == null)) {
            return seekTo;
        }
        seekTo = calculate();
        if (seekTo != null)
            Log.v(TAG, Util.getIntegerString(seekTo));
        return seekTo;
    }

    protected abstract Integer calculate();

    protected abstract boolean needsCurrentPosition();

    protected abstract boolean needsLength();

    public static class SeekCalculatorParams {
        private String seek;
        private Integer currentPosition;
        private Integer length;

        public SeekCalculatorParams(String seek, Integer currentPosition, Integer length) {
            this.seek = seek;
            this.currentPosition = currentPosition;
            this.length = length;
        }
    }
}
