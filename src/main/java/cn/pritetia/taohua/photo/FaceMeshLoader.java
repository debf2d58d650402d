package cn.pritetia.taohua.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import cn.pritetia.taohua.face.LandmarkEngine;
import cn.pritetia.taohua.photo.filter.GLFaceMeshFilter;
import cn.pritetia.taohua.utils.OpenGLUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.lang.ref.WeakReference;

/**
 * Holds one face mask image path and its GL texture. The texture is built from the bitmap Glide
 * delivers when the texture is next requested. A texture id of -1 means none yet.
 */
public class FaceMeshLoader {
    private static final String TAG = "FaceStickerLoader";

    private String mFolderPath;
    private String mStickerData;
    private int mStickerTexture;
    private volatile Bitmap mPendingBitmap;
    private int mRestoreTexture;
    private int mFrameIndex = -1;
    private final WeakReference<GLFaceMeshFilter> mWeakFilter;
    private long mCurrentTime = -1;
    private Context mContext;


    public FaceMeshLoader(Context context, final GLFaceMeshFilter filter, String rstFile) {
        mWeakFilter = new WeakReference<>(filter);
        mStickerData = rstFile;
        mStickerTexture = -1;
        mRestoreTexture = -1;
        mContext = context;
    }

    // 有人脸时加载面膜图片并生成纹理
    public void updateStickerTexture(Context context) {
        // Without a face no load starts, so the texture keeps its last state.
        if (!LandmarkEngine.getInstance().hasFace()) {
            mCurrentTime = -1;
            return;
        }

        Glide.with(mContext).asBitmap().load(mStickerData).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                // The bitmap is kept here and the texture is made on the next texture request.
                mPendingBitmap = bitmap;
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                mPendingBitmap = null;
            }
        });
    }
    /**
     * Deletes mRestoreTexture when no mask texture was made, then resets both ids to -1.
     */
    public void release() {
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
        Bitmap bitmap = mPendingBitmap;
        if (bitmap != null) {
            mPendingBitmap = null;
            // Later loads pass the current id, and the returned id replaces it.
            if (mStickerTexture == -1){
                mStickerTexture= OpenGLUtils.createTexture(bitmap);
            }else {
                mStickerTexture=OpenGLUtils.createTexture(bitmap, mStickerTexture);
            }
        }
        return mStickerTexture;
    }
    public String getStickerData() {
        return mStickerData;
    }
}
