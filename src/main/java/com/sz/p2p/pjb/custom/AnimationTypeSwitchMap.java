/*
 * Builds a lookup from each constant of JazzyViewPager.b_2 to a fixed case number from 1 to 12, so
 * a switch can branch on a stable number whatever order the constants are declared in. Each slot
 * is filled in its own try block, so a constant missing at run time only leaves its slot at zero
 * and does not stop the class from loading.
 */
package com.sz.p2p.pjb.custom;

/**
 * Maps the ordinals of JazzyViewPager.b_2 to switch case numbers.
 */
class AnimationTypeSwitchMap {

	/**
	 * Indexed by ordinal; a slot that no assignment reaches keeps the default 0, which none of the
	 * case numbers 1 to 12 uses.
	 */
	static final int[] SWITCH_TABLE;
	static {
		// Sized from the current constant count, so every ordinal is a valid index.
		SWITCH_TABLE = new int[JazzyViewPager.b_2.values().length];
		try {
			SWITCH_TABLE[JazzyViewPager.b_2.Stack.ordinal()] = 1;
		} catch (NoSuchFieldError ignored) {
			;
		}

		try {
			SWITCH_TABLE[JazzyViewPager.b_2.ZoomOut.ordinal()] = 2;
		} catch (NoSuchFieldError ignored) {
			;
		}

		try {
			SWITCH_TABLE[JazzyViewPager.b_2.Standard.ordinal()] = 3;
		} catch (NoSuchFieldError ignored) {
			;
		}

		try {
			SWITCH_TABLE[JazzyViewPager.b_2.Tablet.ordinal()] = 4;
		} catch (NoSuchFieldError ignored) {
			;
		}

		try {
			SWITCH_TABLE[JazzyViewPager.b_2.CubeIn.ordinal()] = 5;
		} catch (NoSuchFieldError ignored) {
			;
		}

		try {
			SWITCH_TABLE[JazzyViewPager.b_2.CubeOut.ordinal()] = 6;
		} catch (NoSuchFieldError ignored) {
			;
		}

		try {
			SWITCH_TABLE[JazzyViewPager.b_2.FlipVertical.ordinal()] = 7;
		} catch (NoSuchFieldError ignored) {
			;
		}

		try {
			SWITCH_TABLE[JazzyViewPager.b_2.FlipHorizontal.ordinal()] = 8;
		} catch (NoSuchFieldError ignored) {
			;
		}

		try {
			SWITCH_TABLE[JazzyViewPager.b_2.ZoomIn.ordinal()] = 9;
		} catch (NoSuchFieldError ignored) {
			;
		}

		try {
			SWITCH_TABLE[JazzyViewPager.b_2.RotateUp.ordinal()] = 10;
		} catch (NoSuchFieldError ignored) {
			;
		}

		try {
			SWITCH_TABLE[JazzyViewPager.b_2.RotateDown.ordinal()] = 11;
		} catch (NoSuchFieldError ignored) {
			;
		}

		try {
			SWITCH_TABLE[JazzyViewPager.b_2.Accordion.ordinal()] = 12;
		} catch (NoSuchFieldError ignored) {
			;
		}

	}

}
