/*
 * Keeps one sticker entry's texture in step with Glide loads while a face is tracked. Each
 * updateStickerTexture call first uploads any bitmap delivered since the last call. Then, if
 * LandmarkEngine reports a face, it starts another Glide load of the entry's image, so a texture
 * trails its request by one call: call 1 starts a load, and call 2 uploads that bitmap and starts
 * the next. release deletes the texture and clears the weak link to the filter.
 */
package cn.pritetia.taohua.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import cn.pritetia.taohua.face.LandmarkEngine;
import cn.pritetia.taohua.photo.data.DynamicStickerNormalData;
import cn.pritetia.taohua.photo.filter.GLStickerFilter;
import cn.pritetia.taohua.utils.OpenGLUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.lang.ref.WeakReference;

/**
 * Holds one sticker entry and its GL texture. The texture is built on the GL thread at the next
 * updateStickerTexture call after Glide delivers the image. A texture id of -1 means none yet.
 */
public class FaceStickerLoader {
    private static final String TAG = "FaceStickerLoader";

    private String mFolderPath;
    private DynamicStickerNormalData mStickerData;
    private int mStickerTexture;
    private int mRestoreTexture;
    private int mFrameIndex = -1;
    private final WeakReference<GLStickerFilter> mWeakFilter;
    private long mCurrentTime = -1;
    private Context mContext;
    /**
     * Written from Glide's callback and read on the GL thread, hence volatile.
     */
    private volatile Bitmap mPendingBitmap;


    public FaceStickerLoader(Context context, final GLStickerFilter filter, DynamicStickerNormalData rstFile) {
        mWeakFilter = new WeakReference<>(filter);
        mStickerData = rstFile;
        mStickerTexture = -1;
        mRestoreTexture = -1;
        mContext = context;
    }

    // 有人脸时加载贴纸图片并生成纹理
    public void updateStickerTexture(Context context) {
        // Runs before the face check so a bitmap already delivered still becomes a texture after
        // the face is lost.
        uploadPendingBitmap();
        if (!LandmarkEngine.getInstance().hasFace()) {
            mCurrentTime = -1;
            return;
        }

        Glide.with(mContext).asBitmap().load(mStickerData.image).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                // The bitmap is kept here and turned into a texture on the GL thread. Later loads
                // pass the current id, and the returned id replaces it.
                mPendingBitmap = bitmap;
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                mPendingBitmap = null;
            }
        });
    }
    public void release() {
        // Falls back to mRestoreTexture when no texture was made, then resets both ids to -1.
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

    private void uploadPendingBitmap() {
        // Reads the field once so a callback clearing it partway through cannot cause a null
        // upload. Clearing it before the upload keeps one bitmap from being uploaded twice.
        Bitmap bitmap = mPendingBitmap;
        if (bitmap == null) {
            return;
        }
        mPendingBitmap = null;
        if (mStickerTexture == -1){
            Log.v(TAG,"拍照=图片下载完成");
            mStickerTexture= OpenGLUtils.createTexture(bitmap);
        }else {
            mStickerTexture=OpenGLUtils.createTexture(bitmap, mStickerTexture);
        }
    }
    /**
     * Returns 0 when the loader holds no entry.
     */
    public int getMaxCount(){
        return mStickerData == null?0:mStickerData.maxCount;
    }

    public DynamicStickerNormalData getStickerData() {
        return mStickerData;
    }
}
