package com.bytedance.sdk.component.image;

/** Extra options an image request carries; the loader applies none beyond the request's own. */
public class ImageRequestOption {
}
