package com.bravalia.justaminute;

/**
 * Holds view resource ids used by the app.
 */
public final class ResourceIds {
    /**
     * Compile-time aliases for generated view ids, usable anywhere an R.id value is accepted.
     */
    public static final int firstResId = R.id.forFirstPreviewImageView;
    public static final int secondResId = R.id.fourthButton;
    public static final int thirdResId = R.id.forFirstRecyclerView;
}
