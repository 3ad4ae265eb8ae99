// Stand-in for the PhotoView library (com.github.chrisbanes.photoview), which isn't served here:
// a plain ImageView (no pinch zoom), inflatable from XML.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {
    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
