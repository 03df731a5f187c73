/*
 * Int arrays laid out like Android's R.styleable tables, each with named int constants that index
 * its entries.
 */
package com.evsavel.duprivacylock;

public final class StyleableIds {

	/**
	 * One entry, indexed by DuProgressBar_circleMode = 0.
	 */
	public static final int[] DuProgressBar = { 0x7f010000 };

	public static final int DuProgressBar_circleMode = 0;

	/**
	 * Five entries, indexed 0 to 4 by the DxDigitalTimeDisplay_ constants below.
	 */
	public static final int[] DxDigitalTimeDisplay = { 0x7f010001,
			0x7f010002, 0x7f010003, 0x7f010004, 0x7f010005 };

	/**
	 * Nine entries, indexed 0 to 8 by the Lock9View_ constants; lineSrcError = 8 is the last.
	 */
	public static final int[] Lock9View = { 0x7f010006, 0x7f010007, 0x7f010008,
			0x7f010009, 0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d,
			0x7f01000e };

	/**
	 * Six entries, indexed 0 to 5 by the RippleView_ constants.
	 */
	public static final int[] RippleView = { 0x7f01000f, 0x7f010010,
			0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014 };

	/**
	 * Nine entries, indexed 0 to 8 by the SlideButton_ constants.
	 */
	public static final int[] SlideButton = { 0x7f010015, 0x7f010016,
			0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a, 0x7f01001b,
			0x7f01001c, 0x7f01001d };

	public static final int[] TripleImageView = { 0x7f01001e };

	/**
	 * Empty array with no index constants, so no attribute can be read through it.
	 */
	public static final int[] ViewPager = {};

	/**
	 * Four entries, indexed 0 to 3 by the pretent_help_popupwindow_ constants.
	 */
	public static final int[] pretent_help_popupwindow = { 0x7f01001f,
			0x7f010020, 0x7f010021, 0x7f010022 };

	/**
	 * Each index must stay below its array's length; for example, digital_time_text_color = 4 is
	 * the fifth and last of the five entries.
	 */
	public static final int DxDigitalTimeDisplay_digital_size = 0;

	public static final int DxDigitalTimeDisplay_unit_size = 1;

	public static final int DxDigitalTimeDisplay_digital_margin_right = 2;

	public static final int DxDigitalTimeDisplay_unit_margin_right = 3;

	public static final int DxDigitalTimeDisplay_digital_time_text_color = 4;

	public static final int Lock9View_nodeSrc = 0;

	public static final int Lock9View_nodeOnSrc = 1;

	public static final int Lock9View_nodeOnSrcError = 2;

	public static final int Lock9View_nodeOnSrcDisable = 3;

	public static final int Lock9View_nodeBk = 4;

	public static final int Lock9View_nodeBkHighlight = 5;

	public static final int Lock9View_nodeBkError = 6;

	public static final int Lock9View_lineSrc = 7;

	public static final int Lock9View_lineSrcError = 8;

	public static final int RippleView_rv_syncUpdate = 0;

	public static final int RippleView_rv_centered = 1;

	public static final int RippleView_rv_drawcircle = 2;

	public static final int RippleView_rv_color = 3;

	public static final int RippleView_rv_bkcolor = 4;

	public static final int RippleView_rv_zoomDuration = 5;

	public static final int SlideButton_background = 0;

	public static final int SlideButton_slidebar = 1;

	public static final int SlideButton_background_on = 2;

	public static final int SlideButton_on = 3;

	public static final int SlideButton_mwidth = 4;

	public static final int SlideButton_mheight = 5;

	public static final int SlideButton_slip_width = 6;

	public static final int SlideButton_switchwidth = 7;

	public static final int SlideButton_switchheight = 8;

	/**
	 * Index 0, the only entry in TripleImageView.
	 */
	public static final int TripleImageView_foreground = 0;

	public static final int pretent_help_popupwindow_exampleString = 0;

	public static final int pretent_help_popupwindow_exampleDimension = 1;

	public static final int pretent_help_popupwindow_exampleColor = 2;

	public static final int pretent_help_popupwindow_exampleDrawable = 3;
}
