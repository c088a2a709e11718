package com.bravalia.justaminute;

/** The data-binding field ids: 0 is every field of a binding, the rest are its layout variables. */
public class BR {
    public static final int _all = 0;
    public static final int viewModel = 1;
}
