/*
 * Loads one image path through Glide whenever a face is tracked and turns the delivered bitmap
 * into a GL texture when asked. updateStickerTexture only stores the bitmap from Glide's callback.
 * createStickerTexture must then run on the thread that owns the GL context to build or refresh
 * the texture, and getStickerTexture returns -1 until that happens. release deletes the texture
 * and clears the weak filter reference.
 */
package cn.pritetia.taohua.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import cn.pritetia.taohua.face.LandmarkEngine;
import cn.pritetia.taohua.photo.filter.GLImageMeshFilter;
import cn.pritetia.taohua.utils.OpenGLUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.lang.ref.WeakReference;

public class FaceImageMeshLoader {
    private static final String TAG = "FaceStickerLoader";

    /**
     * Last bitmap Glide delivered; it is set to null when Glide clears the load, and
     * createStickerTexture then does nothing.
     */
    private Bitmap bitmap;

    private String mFolderPath;
    private String mStickerData;
    private int mStickerTexture;
    private int mRestoreTexture;
    private int mFrameIndex = -1;
    private final WeakReference<GLImageMeshFilter> mWeakFilter;
    private long mCurrentTime = -1;
    private Context mContext;


    public FaceImageMeshLoader(Context context, final GLImageMeshFilter filter, String rstFile) {
        mWeakFilter = new WeakReference<>(filter);
        mStickerData = rstFile;
        mStickerTexture = -1;
        mRestoreTexture = -1;
        mContext = context;
    }

    // 有人脸时加载贴纸图片
    public void updateStickerTexture(Context context) {
        // With no face tracked, no load starts and the current bitmap and texture are kept.
        if (!LandmarkEngine.getInstance().hasFace()) {
            mCurrentTime = -1;
            return;
        }

        // Loads with the constructor's context, not the parameter, and each call made while a face
        // is tracked starts a new request.
        Glide.with(mContext).asBitmap().load(mStickerData).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                FaceImageMeshLoader.this.bitmap = bitmap;
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                FaceImageMeshLoader.this.bitmap = null;
            }
        });
    }

    public void createStickerTexture(){
        if (bitmap!=null){
            // The first upload creates a texture; later uploads pass the current id and keep
            // whatever id comes back.
            if (mStickerTexture == -1){
                Log.v(TAG,"resource size ===== "+bitmap.getWidth() + ", " +bitmap.getHeight());
                mStickerTexture= OpenGLUtils.createTexture(bitmap);
            }else {
                mStickerTexture = OpenGLUtils.createTexture(bitmap, mStickerTexture);
            }
        }
    }

    public void release() {
        // When no sticker texture exists, the id held in mRestoreTexture is deleted instead.
        if (mStickerTexture == -1) {
            mStickerTexture = mRestoreTexture;
        }
        OpenGLUtils.deleteTexture(mStickerTexture);
        mStickerTexture = -1;
        mRestoreTexture = -1;
        if (mWeakFilter.get() != null){
            mWeakFilter.clear();
        }
    }

    public int getStickerTexture() {
        return mStickerTexture;
    }
    public String getStickerData() {
        return mStickerData;
    }
}
