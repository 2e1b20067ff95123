package com.ralneza.bodysensor;

import com.yuplaygod.YUFIT.R;

/**
 * The app's custom view attributes.
 */
public class Styleables {
    /**
     * The same array as R.styleable.mxw, reachable from this package.
     */
    public static final int[] mxw = R.styleable.mxw;
}
