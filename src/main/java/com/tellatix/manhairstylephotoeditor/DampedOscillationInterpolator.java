/*
 * Maps animation progress t to 1 − e^(−t/decay)·cos(frequency·t), so output starts at 0 (e^0·cos 0
 * = 1) and oscillates toward 1 with shrinking swings.
 */
package com.tellatix.manhairstylephotoeditor;

import android.view.animation.Interpolator;

public class DampedOscillationInterpolator implements Interpolator {
    double decay=1;
    double frequency=10;

    public DampedOscillationInterpolator(double decay, double frequency) {
        this.decay = decay;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float input) {
        return (float)(-1*Math.pow(Math.E,-input/decay) * Math.cos(frequency*input) + 1);
    }
}
