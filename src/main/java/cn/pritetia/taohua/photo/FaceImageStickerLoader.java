/*
 * Loads the image named by a sticker entry through Glide while a face is tracked and turns the
 * bitmap into a GL texture when asked. updateStickerTexture only records the bitmap from Glide's
 * callback. createStickerTexture, run on the GL thread, uploads it, creating a texture the first
 * time and refreshing it with the existing id after that. Besides the texture id, callers can read
 * the raw bitmap, the entry itself and its maxCount.
 */
package cn.pritetia.taohua.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;

import cn.pritetia.taohua.face.LandmarkEngine;
import cn.pritetia.taohua.photo.data.DynamicStickerNormalData;
import cn.pritetia.taohua.photo.filter.GLImageStickerFilter;
import cn.pritetia.taohua.utils.OpenGLUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.lang.ref.WeakReference;

public class FaceImageStickerLoader {
    private static final String TAG = "FaceImageStickerLoader";

    /**
     * Shared between Glide's callback, which sets or clears it, and createStickerTexture and
     * getBitmap, which read it.
     */
    private Bitmap bitmap;

    private String mFolderPath;
    private DynamicStickerNormalData mStickerData;
    private int mStickerTexture;
    private int mRestoreTexture;
    private int mFrameIndex = -1;
    private final WeakReference<GLImageStickerFilter> mWeakFilter;
    private long mCurrentTime = -1;
    private Context mContext;


    public FaceImageStickerLoader(Context context, final GLImageStickerFilter filter, DynamicStickerNormalData rstFile) {
        mWeakFilter = new WeakReference<>(filter);
        mStickerData = rstFile;
        mStickerTexture = -1;
        mRestoreTexture = -1;
        mContext = context;
    }

    // 有人脸时加载贴纸图片
    public void updateStickerTexture(Context context) {
        // Without a face no request is made and mCurrentTime resets to -1.
        if (!LandmarkEngine.getInstance().hasFace()) {
            mCurrentTime = -1;
            return;
        }

        // Only the entry's image field is loaded, so the entry must be non-null here.
        Glide.with(mContext).asBitmap().load(mStickerData.image).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                FaceImageStickerLoader.this.bitmap = bitmap;
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                FaceImageStickerLoader.this.bitmap = null;
            }
        });
    }
    public void release() {
        // Falls back to mRestoreTexture when no sticker texture was ever made, then resets both
        // ids to -1 so a later createStickerTexture starts fresh.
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
    public void createStickerTexture(){
        if (bitmap!=null){
            if (mStickerTexture == -1){
                Log.v(TAG,"resource size ===== "+bitmap.getWidth() + ", " +bitmap.getHeight());
                mStickerTexture= OpenGLUtils.createTexture(bitmap);
            }else {
                mStickerTexture = OpenGLUtils.createTexture(bitmap, mStickerTexture);
            }
        }
    }

    public int getStickerTexture() {
        return mStickerTexture;
    }
    public int getMaxCount(){
        // Returns 0 when the loader holds no entry.
        return mStickerData == null?0:mStickerData.maxCount;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public DynamicStickerNormalData getStickerData() {
        return mStickerData;
    }
}
