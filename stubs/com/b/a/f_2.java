package com.b.a;

import android.content.Context;
import android.widget.ImageView;

/**
 * Small replacement for the image-loading library that WeatherUtils.loadImage calls through its
 * obfuscated names, which is not served. The chain is f_2.b(context).a(resource).a().b(error)
 * .a(placeholder).a(imageView): it keeps the resource and shows it in the ImageView.
 */
public class f_2 {

    private Integer resource;

    public static f_2 b(Context context) {
        return new f_2();
    }

    /** The resource to show. */
    public f_2 a(Integer resource) {
        this.resource = resource;
        return this;
    }

    /** A loading option (the library's "dontAnimate"); nothing to do for a local resource. */
    public f_2 a() {
        return this;
    }

    /** The error resource; a local resource does not fail to load. */
    public f_2 b(int errorResource) {
        return this;
    }

    /** The placeholder, shown until the resource is there. */
    public f_2 a(int placeholderResource) {
        return this;
    }

    public void a(ImageView imageView) {
        imageView.setImageResource(resource);
    }
}
