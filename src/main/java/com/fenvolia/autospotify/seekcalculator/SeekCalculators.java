/*
 * Builds one calculator per seek format over the same params and picks the first whose format
 * matches.
 */
package com.fenvolia.autospotify.seekcalculator;

import java.util.ArrayList;

public class SeekCalculators extends ArrayList<SeekCalculator> {
    public static SeekCalculators getSeekCalculators(SeekCalculator.SeekCalculatorParams params) {
        SeekCalculators calculators = new SeekCalculators();
        // Order matters: a leading sign goes to Relative before Regular could read it as a plain
        // integer.
        calculators.add(new SeekCalculatorRelative(params));
        calculators.add(new SeekCalculatorPercentage(params));
        calculators.add(new SeekCalculatorRelativeToEnd(params));
        calculators.add(new SeekCalculatorMinutesSeconds(params));
        calculators.add(new SeekCalculatorRegular(params));
        return calculators;
    }

    public Integer calculate() {
        for (SeekCalculator seekCalculator : this) {
            // The first match decides even when its result is null; later calculators are not
            // tried.
            if (seekCalculator.seek != null && seekCalculator.shouldCalculate())
                return seekCalculator.getSeekPosition();
        }
        return null;
    }
}
