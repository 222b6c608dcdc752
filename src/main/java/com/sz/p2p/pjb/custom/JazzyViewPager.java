package com.sz.p2p.pjb.custom;

import android.graphics.Color;

/**
 * What LoadingCircleView and AnimationTypeSwitchMap use of the JazzyViewPager library (an outside
 * ViewPager with page transition effects, kept here under this package with obfuscated member names;
 * no registry serves it). The pager itself is never created, so only these members are here.
 */
public class JazzyViewPager {

	/**
	 * Outline colour of the page containers; the library's default is white.
	 */
	public static int b = Color.WHITE;

	/**
	 * Page transition effects.
	 */
	public enum b_2 {
		Standard, Tablet, CubeIn, CubeOut, FlipVertical, FlipHorizontal, Stack, ZoomIn, ZoomOut,
		RotateUp, RotateDown, Accordion
	}
}
