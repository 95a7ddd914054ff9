package app.ui.core.binding.image;

import OooO0o0.OooO0O0.OooO00o.OooO0OO_2;
import OooO0o0.OooO0O0.OooO00o.OooOOo0.OooOOo.OooO0Oo.OooOOO;
import OooO0o0.OooO0O0.OooO00o.OooOOo0.OooOOo.OooO0Oo.o0ooOOo;
import OooO0o0.OooO0O0.OooO00o.OooOo0.OooOO0O;
import app.common.DialogUtils2;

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

    /**
     * Data binding calls this for any ImageView that sets imageUrl, and the placeholder shows
     * until loading completes. The 8f is converted from dp to pixels, so the applied size scales
     * with screen density.
     */
    @BindingAdapter("imageUrl") // 能让 imageView标签中使用 imageUrl 属性
    public static void loadImageUrl(ImageView imageView, String url) {
        OooO0OO_2
                .OooOo00(imageView.getContext())
                .OooOO0(url) //URL
                .OoooO00(2131165292)// 设置图片加载完成前的占位图片
                .OooO00o(new OooOO0O()
                       .OooooO0(new OooOOO(),new o0ooOOo((int) DialogUtils2.dpToPx(imageView.getContext(),8f))
                    ))
                .o00ooo(imageView); //加载视图
    }
    public static class DefaultImageAdapter implements XPopupImageLoader {

        @Override
        public void loadImage(int position, @NonNull Object url, @NonNull ImageView view) {
            OooO0OO_2.OooOo0(view).OooO(url).OooO00o(new OooOO0O().OoooO00(R.mipmap.ic_launcher).Oooo0oo(Integer.MIN_VALUE)).o00ooo(view);
        }

        @Override
        public File getImageFile(@NonNull Context context, @NonNull Object url) {
            try {
                return OooO0OO_2.OooOo00(context).OooO0o0().o00oO0o(url).o0ooOoO().get();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }
}
