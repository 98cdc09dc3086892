/*
 * Shows one image full screen, taken from the "img" extra and loaded through Fresco. Unlike the
 * other screens it sets its layout in onCreate, and initMainDataCompleted does nothing.
 */
package com.pelnolio.TvButler.view;

import android.net.Uri;
import android.os.Bundle;

import com.pelnolio.TvButler.MainApp;
import com.pelnolio.TvButler.R;
import com.pelnolio.TvButler.utils.ScreenSizeUtils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class PhotoActivity extends BaseActivity {

    private SimpleDraweeView photoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_photo);

        String imageUrl = getIntent().getStringExtra("img");

        photoView = (SimpleDraweeView) findViewById(R.id.imageView);

        // The image is decoded down to the screen's width and height rather than at full size, and
        // is rotated according to its orientation metadata.
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(imageUrl))
                .setAutoRotateEnabled(true)
                .setResizeOptions(new ResizeOptions(
                        ScreenSizeUtils.getInstance(MainApp.getContext()).getScreenWidth(),
                        ScreenSizeUtils.getInstance(MainApp.getContext()).getScreenHeight()))
                .build();

        // Passing the old controller lets Fresco reuse it, and animated images start playing on
        // their own once loaded.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(photoView.getController())
                .setAutoPlayAnimations(true)
                .build();

        photoView.setController(controller);
    }

    @Override
    void initMainDataCompleted() {

    }
}
