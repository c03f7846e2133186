/*
 * Extends BigInteger with int-friendly comparisons, step-by-one arithmetic, a factorial and an
 * integer power. Inherited arithmetic returns plain BigInteger, so each result that must stay an
 * EBigInteger is rewrapped through its decimal string.
 */
package de.calrovio.tools.math;

import java.math.BigInteger;
import java.util.Random;

public class EBigInteger extends BigInteger {

	private static final long serialVersionUID = 8309601453572591474L;

	public EBigInteger(byte[] val) {
		super(val);
	}

	public EBigInteger(String val) {
		super(val);
	}

	public EBigInteger(int signum, byte[] magnitude) {
		super(signum, magnitude);
	}

	public EBigInteger(String val, int radix) {
		super(val, radix);
	}

	public EBigInteger(int bitLength, Random rnd) {
		super(bitLength, rnd);
	}

	public EBigInteger(int bitLength, int certainty, Random rnd) {
		super(bitLength, certainty, rnd);
	}

	public EBigInteger(int val) {
		super(Integer.toString(val));
	}

	public EBigInteger(BigInteger val) {
		super(val.toString());
	}

	public EBigInteger inc() {
		return new EBigInteger(this.add(ONE).toString());
	}
	
	public EBigInteger dec() {
		return new EBigInteger(this.subtract(ONE).toString());
	}

	public boolean isBigger(int i) {
		return this.isBigger(new EBigInteger(i));
	}

	public boolean isBigger(BigInteger i) {
		return this.compareTo(i) > 0;
	}

	public boolean isLower(int i) {
		return this.isLower(new EBigInteger(i));
	}

	public boolean isLower(BigInteger i) {
		return this.compareTo(i) < 0;
	}

	public boolean isEqual(int i) {
		return this.isEqual(new EBigInteger(i));
	}

	public boolean isEqual(BigInteger i) {
		return this.compareTo(i) == 0;
	}

	/**
	 * Multiplies 1 by every step from 0 toward this value, moving up or down by its sign: 4 gives
	 * 1*1*2*3*4 = 24, -3 gives -6, 0 gives 1.
	 */
	public EBigInteger factorOf() {
		EBigInteger summator = new EBigInteger(1);
		EBigInteger actual = new EBigInteger(0);
		while (!this.isEqual(actual)) {
			if (this.isLower(0)) {
				actual = actual.dec();
			} else {
				actual = actual.inc();
			}

			summator = new EBigInteger(summator.multiply(actual));
		}
		return summator;
	}
	
	/**
	 * Returns a plain BigInteger, which is why potenz rewraps it.
	 */
	public BigInteger multiply(int i) {
		return this.multiply(new EBigInteger(i));
	}

	/**
	 * Returns b to the power e by e multiplications; e of zero or less returns 1, so potenz(2,3) =
	 * 8.
	 */
	public static EBigInteger potenz(int b, int e) {
		EBigInteger summator = new EBigInteger(1);
		for (int a = 0; a < e; a++) {
			summator = new EBigInteger(summator.multiply(b));
		}
		return summator;
	}
}
