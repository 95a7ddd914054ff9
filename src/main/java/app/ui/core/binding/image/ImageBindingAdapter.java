/*
 * Loads images with Glide in two places: the imageUrl data-binding attribute on ImageView, and
 * XPopup's image viewer. The viewer's loader can also fetch an image as a local file.
 */
package app.ui.core.binding.image;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import app.common.DialogUtils;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.BindingAdapter;

import com.lxj.xpopup.interfaces.XPopupImageLoader;
import com.veldemex.gamebox.R;

import java.io.File;

/**
 * 描述：自定义 BindingAdapter 注解来给 xml 中 View 设置属性
 */
public class ImageBindingAdapter {

    @BindingAdapter("imageUrl") // 能让 imageView标签中使用 imageUrl 属性
    public static void loadImageUrl(ImageView imageView, String url) {
        // The transforms run in the order given, so the corners are rounded on the already
        // center-cropped image. The 8dp radius goes through dpToPx and is truncated to int; at
        // density 2.625 it is 21.0, which gives 21.
        Glide
                .with(imageView.getContext())
                .load(url) //URL
                .placeholder(2131165292)// 设置图片加载完成前的占位图片
                .apply(new RequestOptions()
                       .transform(new CenterCrop(),new RoundedCorners((int) DialogUtils.dpToPx(imageView.getContext(),8f))
                    ))
                .into(imageView); //加载视图
    }
    public static class DefaultImageAdapter implements XPopupImageLoader {

        @Override
        public void loadImage(int position, @NonNull Object url, @NonNull ImageView view) {
            // Integer.MIN_VALUE equals Glide's Target.SIZE_ORIGINAL, so the image loads at its
            // original size rather than the view's size.
            Glide.with(view).load(url).apply(new RequestOptions().placeholder(R.mipmap.ic_launcher).override(Integer.MIN_VALUE)).into(view);
        }

        @Override
        public File getImageFile(@NonNull Context context, @NonNull Object url) {
            try {
                // submit().get() blocks the calling thread until the file is ready. Any failure is
                // printed, and null is returned.
                return Glide.with(context).asFile().load(url).submit().get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
