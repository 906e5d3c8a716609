/*
 * Works out, once at startup, which key codes the handset uses for the left soft key, the right
 * soft key, a clear key and a second soft key, and stores them in public static fields for the
 * rest of the framework to read. detectPlatform first sets the sonyPlatform flag from the
 * microedition.platform property, then asks detectPlatformName for a vendor tag, and only then
 * runs the find* helpers, which all branch on that tag in the static platform field, so this order
 * must be kept. Tags come from the platform property, from probing for vendor-only classes with
 * Class.forName, and from key names reported by the Canvas. Each helper falls back to a fixed code
 * when probing finds nothing or throws.
 */
package com.framework;

import javax.microedition.lcdui.Canvas;

public final class PlatformDetector {
	/**
	 * These key codes are chosen by detectPlatform and stay 0 until it has run.
	 */
	public static int leftSoftKey;
	public static int clearKey;
	public static int rightSoftKey;
	public static int secondarySoftKey;

	/**
	 * Vendor tag from detectPlatformName. Each find* helper calls equals on it, so if it were
	 * still null the NullPointerException would be caught and the helper would return its fallback
	 * code.
	 */
	private static String platform;

	private static final String[] sonyPlatforms = new String[] {"SonyEricssonP1i"};

	/**
	 * This flag is only ever set to true in this class, so once detectPlatform sets it, it stays
	 * set.
	 */
	private static boolean sonyPlatform = false;

	public static boolean isSonyPlatform() {
		return sonyPlatform;
	}

	/**
	 * Must run before any of the key fields are read. The canvas is only used for getKeyName
	 * lookups, here and in every helper.
	 */
	public static void detectPlatform(Canvas canvas) {

		String platform;
		// getProperty returns null when the property is undefined; the substring check is then
		// skipped and sonyPlatform keeps its value.
		if ( null !=
				(platform = System.getProperty("microedition.platform")) ) {

			for (int i = 0; i < sonyPlatforms.length; i++) {

				// The flag turns true when the lowercased property contains either vendor
				// substring.
				if (platform.toLowerCase().indexOf("sony") != -1 ||
						platform.toLowerCase().indexOf("motorola") != -1) {
					sonyPlatform = true;
					break;
				}
			}
		}


		// The tag must be stored before the find* calls below, because each of them branches on
		// this static field rather than on a parameter.
		PlatformDetector.platform = PlatformDetector.detectPlatformName(canvas);
		leftSoftKey = PlatformDetector.findLeftSoftKey(canvas);
		clearKey = findClearKey(canvas);
		rightSoftKey = findRightSoftKey(canvas);
		secondarySoftKey = findSecondarySoftKey(canvas);

		// Any exception from reading the application property is ignored, so key detection still
		// counts as done.
		try {
			String keyPadtype =
					FrameWorkMidlet.getInstance().
					getAppProperty("KeyPad-Type");
			// Only a non-empty value that GraphicsUtils.equalsIgnoreCase matches against QWERTY
			// calls enableInput(1).
			if ( null != keyPadtype &&
					keyPadtype.length() > 0 &&
					GraphicsUtils.equalsIgnoreCase(keyPadtype, "QWERTY") ) {
				TextInputField.enableInput(1);
			}
		}
		catch (Exception e) {
		}
	}

	/**
	 * Returns -8 on every branch and on any Throwable, whatever getKeyName reports.
	 */
	private static int findClearKey(Canvas canvas) {
		try {

			if (platform.equals("motorola")) {

				return -8;

			}
			else if (platform.equals("nokia")) {

				String clearKeyCaption = canvas.getKeyName(-8).toUpperCase();
				if (clearKeyCaption.indexOf("CLEAR") >= 0)
					return -8;

				return -8;

			}
			else if (platform.equals("samsung")) {

				String clearKeyCaption = canvas.getKeyName(-8).toUpperCase();
				if (clearKeyCaption.indexOf("CLEAR") >= 0)
					return -8;

				return -8;

			}
			else if (platform.equals("siemens")) {

				return -8;

			}
			else if (platform.equals("SE")) {

				String clearKeyCaption = canvas.getKeyName(-8).toUpperCase();
				if (clearKeyCaption.indexOf("CLEAR") >= 0)
					return -8;
				if (clearKeyCaption.indexOf("C") >= 0)
					return -8;

				return -8;

			}
			else if (platform.equals("NA")) {


				return -8;

			}

			return -8;

		}
		catch (Throwable t) {
		}
		return -8;
	}

	private static int findRightSoftKey(Canvas canvas) {
		try {

			if (platform.equals("motorola")) {

				// An upper-cased key name containing SOFT confirms -23, and any other name gives
				// 8. If getKeyName throws for an unknown code, the outer catch also yields 8.
				String softKeyCaption = canvas.getKeyName(-23).toUpperCase();
				if (softKeyCaption.indexOf("SOFT") >= 0)
					return -23;

				return 8;

			}
			else if (platform.equals("nokia")) {

				// Same check on -5. For example, a name "Soft key" becomes "SOFT KEY" and returns
				// -5.
				String softKeyCaption = canvas.getKeyName(-5).toUpperCase();
				if (softKeyCaption.indexOf("SOFT") >= 0)
					return -5;

				return 8;

			}
			else if (platform.equals("samsung")) {

				return 8;

			}
			else if (platform.equals("siemens")) {

				return 8;

			}
			else if (platform.equals("SE")) {

				// This tag gets -5 without probing.
				return -5;

			}
			else if (platform.equals("NA")) {


				return 8;

			}

			return 8;

		}
		catch (Throwable t) {
		}
		return 8;
	}

	private static int findSecondarySoftKey(Canvas canvas) {
		try {

			if (platform.equals("motorola")) {

				// Captions default to empty strings, so a code that getKeyName rejects just fails
				// every indexOf test below instead of aborting the whole probe.
				String softKeyCaption21 = "",
						softKeyCaptionMinus22 = "",
						softKeyCaption22 = "";
				try {
					softKeyCaption21 = canvas.getKeyName(21).toUpperCase();
				}
				catch (IllegalArgumentException iae) {
				}
				try {
					softKeyCaptionMinus22 = canvas.getKeyName(-22).toUpperCase();
				}
				catch (IllegalArgumentException iae) {
				}
				try {
					softKeyCaption22 = canvas.getKeyName(22).toUpperCase();
				}
				catch (IllegalArgumentException iae) {
				}

				// Tests run in priority order. First, a SOFT name that also contains 2, checked on
				// -22, 21 and 22 in turn. Then a SOFT name containing RIGHT, in the same key
				// order. With no match the result is -7.
				if (softKeyCaptionMinus22.indexOf("SOFT") >= 0 &&
						softKeyCaptionMinus22.indexOf("2") >= 0)
					return -22;

				if (softKeyCaption21.indexOf("SOFT") >= 0 &&
						softKeyCaption21.indexOf("2") >= 0)
					return 21;

				if (softKeyCaption22.indexOf("SOFT") >= 0 &&
						softKeyCaption22.indexOf("2") >= 0)
					return 22;

				if (softKeyCaptionMinus22.indexOf("SOFT") >= 0 &&
						softKeyCaptionMinus22.indexOf("RIGHT") >= 0)
					return -22;

				if (softKeyCaption21.indexOf("SOFT") >= 0 &&
						softKeyCaption21.indexOf("RIGHT") >= 0)
					return 21;

				if (softKeyCaption22.indexOf("SOFT") >= 0 &&
						softKeyCaption22.indexOf("RIGHT") >= 0)
					return 22;

				return -7;

			}
			else if (platform.equals("nokia")) {

				return -7;

			}
			else if (platform.equals("samsung")) {

				return -7;

			}
			else if (platform.equals("siemens")) {

				// Only -4 is probed. A SOFT name with 4 or RIGHT selects it; any other name, or a
				// throw, gives -7.
				String softKeyCaption = canvas.getKeyName(-4).toUpperCase();
				if (softKeyCaption.indexOf("SOFT") >= 0) {
					if (softKeyCaption.indexOf("4") >= 0)
						return -4;

					if (softKeyCaption.indexOf("RIGHT") >= 0)
						return -4;
				}

				return -7;

			}
			else if (platform.equals("SE")) {

				return -7;

			}
			else if (platform.equals("NA")) {

				// Scans codes -125 to 125 and returns the first whose upper-cased name holds SOFT
				// together with 2, 4 or RIGHT, so lower codes win. A code the Canvas rejects with
				// an exception ends the whole scan through the outer catch, giving -7.
				final int rangeLimit = 125;
				for (int key = -rangeLimit; key <= rangeLimit; ++key) {
					// Code 0 is replaced by 1 for that pass, so 0 is never passed to getKeyName.
					if (key == 0) ++key;
					String softKeyCaption = canvas.getKeyName(key).toUpperCase();
					if (softKeyCaption.indexOf("SOFT") >= 0) {
						if (softKeyCaption.indexOf("2") >= 0)
							return key;

						if (softKeyCaption.indexOf("4") >= 0)
							return key;

						if (softKeyCaption.indexOf("RIGHT") >= 0)
							return key;
					}
				}

				return -7;

			}

			return -7;

		}
		catch (Throwable t) {
		}
		return -7;
	}

	private static int findLeftSoftKey(Canvas canvas) {
		try {

			if (platform.equals("motorola")) {

				String softKeyCaptionMinus21 = "",
						softKeyCaption21 = "",
						softKeyCaptionMinus20 = "";
				try {
					softKeyCaptionMinus21 = canvas.getKeyName(-21).toUpperCase();
				}
				catch (IllegalArgumentException iae) {
				}
				try {
					softKeyCaption21 = canvas.getKeyName(21).toUpperCase();
				}
				catch (IllegalArgumentException iae) {
				}
				try {
					softKeyCaptionMinus20 = canvas.getKeyName(-20).toUpperCase();
				}
				catch (IllegalArgumentException iae) {
				}


				// Same priority scheme as the secondary key, with 1 in place of 2 and LEFT in
				// place of RIGHT, over -21, 21 and -20. This branch has no return of its own, so a
				// miss falls through to -6 at the end.
				if (softKeyCaptionMinus21.indexOf("SOFT") >= 0 &&
						softKeyCaptionMinus21.indexOf("1") >= 0)
					return -21;

				if (softKeyCaption21.indexOf("SOFT") >= 0 &&
						softKeyCaption21.indexOf("1") >= 0)
					return 21;

				if (softKeyCaptionMinus20.indexOf("SOFT") >= 0 &&
						softKeyCaptionMinus20.indexOf("1") >= 0)
					return -20;


				if (softKeyCaptionMinus21.indexOf("SOFT") >= 0 &&
						softKeyCaptionMinus21.indexOf("LEFT") >= 0)
					return -21;

				if (softKeyCaption21.indexOf("SOFT") >= 0 &&
						softKeyCaption21.indexOf("LEFT") >= 0)
					return 21;

				if (softKeyCaptionMinus20.indexOf("SOFT") >= 0 &&
						softKeyCaptionMinus20.indexOf("LEFT") >= 0)
					return -20;

			}
			else if (platform.equals("nokia")) {

				return -6;

			}
			else if (platform.equals("samsung")) {

				return -6;

			}
			else if (platform.equals("siemens")) {

				// Only -1 is probed. A SOFT name with 1 or LEFT selects it; otherwise control
				// falls through to the shared -6.
				String softKeyCaption = canvas.getKeyName(-1).toUpperCase();
				if (softKeyCaption.indexOf("SOFT") >= 0) {
					if (softKeyCaption.indexOf("1") >= 0)
						return -1;

					if (softKeyCaption.indexOf("LEFT") >= 0)
						return -1;
				}

			}
			else if (platform.equals("SE")) {

				return -6;

			}
			else if (platform.equals("NA")) {

				final int rangeLimit = 125;
				// The scan never probes 0, so a foundKey still at 0 means nothing matched.
				int foundKey = 0;
				for (int key = -rangeLimit; key <= rangeLimit; ++key) {
					if (key == 0) ++key;
					String softKeyCaption = canvas.getKeyName(key).toUpperCase();
					if (softKeyCaption.indexOf("SOFT") >= 0) {
						if (softKeyCaption.indexOf("1") >= 0) {
							foundKey = key;
							break;
						}

						if (softKeyCaption.indexOf("LEFT") >= 0) {
							foundKey = key;
							break;
						}
					}
				}

				if (0 != foundKey)
					return foundKey;

			}

			return -6;

		}
		catch (Throwable t) {
		}
		return -6;
	}

	/**
	 * Returns the first tag that fits, trying the platform property first, then classes present
	 * only on some runtimes, then soft-key names, then more classes. "NA" means nothing matched.
	 */
	private static String detectPlatformName(Canvas canvas) {

		try {
			// A null property makes indexOf throw, and the catch moves on to the class probes.
			String micro = System.getProperty("microedition.platform");
			if (micro.indexOf("Nokia") != -1) {
				return "nokia";
			}
			else if (micro.indexOf("SonyEricsson") != -1) {
				return "SE";
			}
		}
		catch (Throwable t) {
		}

		try {
			// If Class.forName succeeds, the class exists on the device. ClassNotFoundException or
			// any other Throwable just moves on to the next probe.
			Class.forName("com.samsung.util.Vibration");
			return "samsung";
		}
		catch (Throwable t) {
		}

		try {
			Class.forName("com.motorola.multimedia.Vibrator");
			return "motorola";
		}
		catch (Throwable t) {
		}

		try {
			Class.forName("com.motorola.graphics.j3d.Effect3D");
			return "motorola";
		}
		catch (Throwable t) {
		}

		try {
			Class.forName("com.motorola.multimedia.Lighting");
			return "motorola";
		}
		catch (Throwable t) {
		}

		try {
			Class.forName("com.motorola.multimedia.FunLight");
			return "motorola";
		}
		catch (Throwable t) {
		}

		// If getKeyName(-21) returns a name without SOFT, nothing is thrown, so 21 and -20 are
		// never tried and detection goes on to the class probes below.
		try {
			if (canvas.getKeyName(-21).toUpperCase().indexOf("SOFT") > -1)
				return "motorola";
		}
		catch (Throwable t) {
			// the next key code is only probed when the previous one is not valid
			try {
				if (canvas.getKeyName(21).toUpperCase().indexOf("SOFT") > -1)
					return "motorola";
			}
			catch (Throwable t2) {
				try {
					if (canvas.getKeyName(-20).toUpperCase().indexOf("SOFT") > -1)
						return "motorola";
				}
				catch (Throwable t3) {
				}
			}
		}

		try {
			Class.forName("com.siemens.mp.io.File");
			return "siemens";
		}
		catch (Throwable t) {
		}

		try {
			Class.forName("mmpp.media.MediaPlayer");
			// No helper has a branch for this tag, so it gets each helper's final fallback code.
			return "LG";
		}
		catch (Throwable t) {
		}

		try {
			Class.forName("mmpp.phone.Phone");
			return "LG";
		}
		catch (Throwable t) {
		}

		try {
			Class.forName("mmpp.lang.MathFP");
			return "LG";
		}
		catch (Throwable t) {
		}

		try {
			Class.forName("mmpp.media.BackLight");
			return "LG";
		}
		catch (Throwable t) {
		}

		// "NA" selects the scanning branches in findLeftSoftKey and findSecondarySoftKey. In the
		// other two helpers it maps to the plain fallback.
		return "NA";
	}
}
