/*
 * Image loader for the banner library. It creates Fresco SimpleDraweeViews with a chosen scale
 * type and loads each banner path into them as an encoded URI.
 */
package com.pelnolio.TvButler.commonControler;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.pelnolio.TvButler.utils.CommonUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
  * FileName:     com.pelnolio.TvButler.commonControler
  * Description:  ImageLoader
  */
public class ImageLoader extends com.youth.banner.loader.ImageLoader {


    /**
     * Defaults to center crop; set only through the constructor and applied when createImageView
     * builds a view.
     */
    private ScalingUtils.ScaleType scaleType = ScalingUtils.ScaleType.CENTER_CROP;

    public ImageLoader() {

    }

    public ImageLoader(ScalingUtils.ScaleType scaleType){
        this.scaleType = scaleType;
    }

    /**
     * Expects a view made by createImageView and a String path; any other type fails the cast with
     * ClassCastException.
     */
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        ((SimpleDraweeView) imageView).setImageURI(Uri.parse(CommonUtils.encodeUrl((String) path)));
    }

    @Override
    public ImageView createImageView(Context context) {
        SimpleDraweeView simpleDraweeView = new SimpleDraweeView(context);
        simpleDraweeView.getHierarchy().setActualImageScaleType(scaleType);
        return simpleDraweeView;
    }
}
