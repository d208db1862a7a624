/*
 * Accepts a plain integer text and returns it as the position; it is the last calculator that
 * SeekCalculators tries.
 */
package com.fenvolia.autospotify.seekcalculator;

import android.util.Log;

import com.fenvolia.common.Util;

public class SeekCalculatorRegular extends SeekCalculator {
    public SeekCalculatorRegular(SeekCalculatorParams params) {
        super(params);
    }

    @Override
    public boolean shouldCalculate() {
        // Matches whenever the whole text parses as an integer, so earlier calculators must claim
        // signed or suffixed forms first.
        return Util.parseInt(seek, null) != null;
    }

    @Override
    protected Integer calculate() {
        Integer seekTo = null;
        Integer seekNumber = Util.parseInt(seek, null);
        Log.v(TAG, Util.getIntegerString(seekNumber));
        if (seekNumber != null) {
            seekTo = seekNumber;
        }
        return seekTo;
    }

    @Override
    protected boolean needsCurrentPosition() {
        return false;
    }

    @Override
    protected boolean needsLength() {
        return false;
    }
}
