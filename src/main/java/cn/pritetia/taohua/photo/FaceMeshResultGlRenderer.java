/*
 * Draws each camera frame with the face mask and stickers on top, and can grab the finished
 * picture. A frame from setTextureFrame goes through the camera filter into an offscreen texture,
 * optionally through the beauty filter, and the base image filter draws it to the screen. When a
 * result has faces, their landmarks and head angles go into LandmarkEngine before the mask and
 * sticker filters draw over the frame. setupRendering must run on the GL thread before
 * renderResult or release, and takePicture makes the next frame be read back and opened in
 * PreviewPhoto.
 */
package cn.pritetia.taohua.photo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.os.Bundle;
import android.util.Log;

import cn.pritetia.taohua.data.CameraParam;
import cn.pritetia.taohua.face.EulerCalculator;
import cn.pritetia.taohua.face.LandmarkEngine;
import cn.pritetia.taohua.face.OneFace;
import cn.pritetia.taohua.photo.data.DynamicStickerNormalData;
import cn.pritetia.taohua.photo.facemesh.FaceMeshResult;
import cn.pritetia.taohua.photo.filter.GLBaseImageFilter;
import cn.pritetia.taohua.photo.filter.GLCameraFilter;
import cn.pritetia.taohua.photo.filter.GLFaceMeshFilter;
import cn.pritetia.taohua.photo.filter.GLStickerFilter;
import cn.pritetia.taohua.photo.filter.beauty.GLImageBeautyFilter;
import cn.pritetia.taohua.photo.filter.beauty.IBeautify;
import cn.pritetia.taohua.photo.solutioncore.ResultGlRenderer;
import cn.pritetia.taohua.utils.ImageBinder;
import cn.pritetia.taohua.utils.OpenGLUtils;
import cn.pritetia.taohua.utils.TextureRotationUtils;

import com.google.mediapipe.formats.proto.LandmarkProto;
import com.google.mediapipe.framework.TextureFrame;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

public class FaceMeshResultGlRenderer implements ResultGlRenderer<FaceMeshResult> {
    private static final String TAG = "FaceMeshResRenderer";
    private GLStickerFilter mStickerFilter;
    private GLFaceMeshFilter mMeshFilter;
    private GLBaseImageFilter mBaseImageFilter;
    private GLImageBeautyFilter mBeautyFilter;
    private GLCameraFilter mCameraFilter;
    private int currentID;
    private FaceMeshLoader faceMeshLoader;

    /**
     * Stay -1 until onDisplaySizeChanged; until then stickers are skipped, and the capture size
     * comes from these.
     */
    private int mDisplayWidth = -1;
    private int mDisplayHeight = -1;
    /**
     * Set by takePicture and cleared by the next renderResult, so each request yields one capture.
     */
    private Boolean isPictureTaking = false;
    private FloatBuffer mVertexBuffer;
    private FloatBuffer mTextureBuffer;

    private CameraParam mCameraParam;
    private Context mContext;
    private Bitmap bitmap;
    private TextureFrame textureFrame;

    private int mianmoId;

    private boolean isBeauty = false;
    private List<FaceStickerLoader> mStickerList = new ArrayList<FaceStickerLoader>();


    public FaceMeshResultGlRenderer() {
        currentID = -1;
        initBuffer();
    }

    public FaceMeshResultGlRenderer(Context context) {
        mContext = context;
        currentID = -1;
        initBuffer();
        mCameraParam = CameraParam.getInstance();
    }

    public void initBuffer() {
        mVertexBuffer = OpenGLUtils.createFloatBuffer(TextureRotationUtils.CubeVertices);
        mTextureBuffer = OpenGLUtils.createFloatBuffer(TextureRotationUtils.TextureVertices);
    }
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void onDisplaySizeChanged(int width, int height) {
        this.mDisplayWidth = width;
        this.mDisplayHeight = height;
    }

    public void setTextureFrame(TextureFrame textureFrame) {
        this.textureFrame = textureFrame;
    }


    /**
     * Replaces the list rather than editing it. Each loader keeps mStickerFilter as it is at this
     * call, which is null before setupRendering, and a null argument leaves an empty list.
     */
    public void setStickerList(List<DynamicStickerNormalData> stickers) {
        mStickerList = new ArrayList<>();
        if (stickers!=null){
            for (DynamicStickerNormalData st:stickers) {
                mStickerList.add(new FaceStickerLoader(mContext,mStickerFilter, st));
            }
        }
    }

    /**
     * A null url removes the mask; otherwise the new loader binds to mMeshFilter as it is at this
     * call.
     */
    public void setMianmo(String url) {
        if (url!=null) {
            faceMeshLoader = new FaceMeshLoader(mContext, mMeshFilter, url);
        } else {
            faceMeshLoader =null;
        }
    }

    /**
     * Only the sticker, mesh and base image filters get setupRendering here; the beauty and camera
     * filters are only constructed.
     */
    @Override
    public void setupRendering() {
        mStickerFilter = new GLStickerFilter(mContext);
        mStickerFilter.setupRendering();
        mMeshFilter = new GLFaceMeshFilter(mContext);
        mMeshFilter.setupRendering();
        mBaseImageFilter = new GLBaseImageFilter(mContext);
        mBaseImageFilter.setupRendering();
        mBeautyFilter = new GLImageBeautyFilter(mContext);
        mCameraFilter = new GLCameraFilter(mContext);
    }

    @Override
    public void renderResult(FaceMeshResult result, float[] MVPMatrix) {
        int textureID = -1;

        if (textureFrame!=null) {
            // Sizes and the framebuffer are set again on every frame, so a display size change
            // takes effect on the next frame.
            mCameraFilter.onDisplaySizeChanged(mDisplayWidth, mDisplayHeight);
            mCameraFilter.onInputSizeChanged( textureFrame.getWidth(), textureFrame.getHeight());
            mCameraFilter.initFrameBuffer(mDisplayWidth, mDisplayHeight);
            textureID = mCameraFilter.drawFrameBuffer(textureFrame.getTextureName(), mVertexBuffer, mTextureBuffer);

            // Beauty runs only when a CameraParam with beauty settings exists; the Context
            // constructor supplies it, while the no-argument one leaves it null.
            if (mBeautyFilter instanceof IBeautify && mCameraParam != null && mCameraParam.beauty != null) {
                mBeautyFilter.onDisplaySizeChanged(mDisplayWidth, mDisplayHeight);
                mBeautyFilter.initFrameBuffer(mDisplayWidth, mDisplayHeight);
                ((IBeautify) mBeautyFilter).onBeauty(mCameraParam.beauty);
                textureID = mBeautyFilter.drawFrameBuffer(textureID, mVertexBuffer, mTextureBuffer);
            }
        }

        // With no camera frame nothing is drawn as background, but a capture request is still
        // served.
        if (textureID != -1) {
            mBaseImageFilter.drawFrame(textureID);
        }

        // Mask and stickers need both a result with at least one face and the frame, whose size
        // scales the landmarks.
        if (result != null && textureFrame != null && result.multiFaceLandmarks().size() != 0) {

            setFaceList(result);
            // 面膜绘制
            if (faceMeshLoader != null) {
                mMeshFilter.setMianmo(faceMeshLoader);
                mMeshFilter.renderResult(mianmoId, result, MVPMatrix);
            }

            // Stickers wait until the display size is known and at least one sticker is set.
            if (mDisplayHeight != -1 && mDisplayWidth != -1 && mStickerList != null && mStickerList.size() != 0) {

                System.out.println("displayScreenFilter");
                mStickerFilter.onInputSizeChanged(mDisplayWidth, mDisplayHeight);
                mStickerFilter.setSickerList(mStickerList);
                OpenGLUtils.checkGlError("FaceMeshResultGlRenderer 绘制贴纸");
                mStickerFilter.renderResult(result, MVPMatrix, textureFrame);
            }
        }

        // Checked after all drawing so the read-back includes mask and stickers; the flag is
        // cleared first so one request gives one capture.
        if (isPictureTaking) {

            isPictureTaking = false;

            int width = mDisplayWidth;
            int height = mDisplayHeight;

            Log.e(TAG, "isPictureTaking === textureFrame size === " + width + ", " + height);

            // One int per RGBA pixel; for example, 1080 by 1920 gives 2,073,600 entries in each
            // array.
            int screenshotSize = width * height;
            int pixelsBuffer[] = new int[screenshotSize];
            int pix[] = new int[screenshotSize];
            IntBuffer ib = IntBuffer.wrap(pixelsBuffer);
            ((Buffer) ib).position(0);

            GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, ib);

            // RGBA 转 ARGB 并上下翻转
            for (int i = 0; i < height; ++i) {
                for (int j = 0; j < width; ++j) {
                    int pixel = pixelsBuffer[i * width + j];
                    // glReadPixels stores bytes R, G, B, A, which a little-endian int holds as
                    // 0xAABBGGRR. Swapping the lowest and third bytes gives Bitmap's 0xAARRGGBB,
                    // so 0xFF332211 becomes 0xFF112233.
                    int blue = (pixel >> 16) & 0xff;
                    int green = (pixel) & 0xff00;
                    int red = (pixel << 16) & 0xff0000;
                    pixel = blue | green | red | (pixel & 0xff000000);
                    // GL rows start at the bottom, so row i goes to row height-i-1; with a height
                    // of 1920, row 0 lands at row 1919.
                    pix[(height - i - 1) * width + j] = pixel;
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(ib);

            Bitmap bmp = Bitmap.createBitmap(pix, width, height, Bitmap.Config.ARGB_8888);

            // Needs the Context constructor. The picture travels as a binder under "image", with
            // the beauty flag under "isBeauty".
            Intent intent = new Intent(mContext, PreviewPhoto.class);
            Bundle bundle = new Bundle();
            Log.e(TAG, "isPictureTaking === mDisplayWidth, mDisplayHeight === " + mDisplayWidth + ", " + mDisplayHeight);
            bundle.putBinder("image", new ImageBinder(bmp));
            bundle.putBoolean("isBeauty", isBeauty);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }
    }

    /**
     * Releases the sticker, mesh, base image, beauty and camera filters.
     */
    public void release() {
        // Every filter is dereferenced, so setupRendering must have run first.
        mStickerFilter.release();
        mMeshFilter.release();
        mBaseImageFilter.release();
        mBeautyFilter.release();
        mCameraFilter.release();
    }

    private void setFaceList(FaceMeshResult result){
        int numFaces = result.multiFaceLandmarks().size();
        Log.d(TAG, "numFaces: " + numFaces);
        // Tells LandmarkEngine how many faces this frame has, then fills face slot i for each
        // face.
        LandmarkEngine.getInstance().setFaceSize(numFaces);
        for(int i = 0;i < numFaces; i ++){
            // Each face's list must hold at least 288 landmarks, since index 287 is read below.
            List<LandmarkProto.NormalizedLandmark> landmarkList = result.multiFaceLandmarks().get(i).getLandmarkList();
            OneFace oneFcae = LandmarkEngine.getInstance().getOneFace(i);
            oneFcae.landmarkList = landmarkList;
            // Landmarks are normalized to 0..1, so multiplying by the frame size gives pixels; an
            // x of 0.5 on a 720-wide frame becomes 360.
            float[] pointsFloat = new float[]{
                    //取1,152,33,263,212,287这六个点
                    landmarkList.get(1).getX()*textureFrame.getWidth(),
                    landmarkList.get(1).getY()*textureFrame.getHeight(),
                    landmarkList.get(152).getX()*textureFrame.getWidth(),
                    landmarkList.get(152).getY()*textureFrame.getHeight(),
                    landmarkList.get(33).getX()*textureFrame.getWidth(),
                    landmarkList.get(33).getY()*textureFrame.getHeight(),
                    landmarkList.get(263).getX()*textureFrame.getWidth(),
                    landmarkList.get(263).getY()*textureFrame.getHeight(),
                    landmarkList.get(212).getX()*textureFrame.getWidth(),
                    landmarkList.get(212).getY()*textureFrame.getHeight(),
                    landmarkList.get(287).getX()*textureFrame.getWidth(),
                    landmarkList.get(287).getY()*textureFrame.getHeight(),
                    };
            for (int j = 0; j < pointsFloat.length; j++){
                if (i%2==0){
                    textureFrame.getWidth();
                }else{
                    textureFrame.getHeight();
                }
            }
            EulerCalculator eulerCalculator = new EulerCalculator();
            float[] euler = eulerCalculator.getEuler(pointsFloat, textureFrame.getWidth(), textureFrame.getHeight());
            // Folds each angle into -90..90 by a half turn: 170 becomes -10, and -120 becomes 60.
            for (int j = 0; j < 3; j++) {
                if (euler[j] > 90) {
                    euler[j] = euler[j] - 180;
                }
                if (euler[j] < -90) {
                    euler[j] = euler[j] + 180;
                }
            }
            // The angles come back as pitch, yaw and roll, in that order.
            oneFcae.pitch = euler[0];
            oneFcae.yaw = euler[1];
            oneFcae.roll = euler[2];
            LandmarkEngine.getInstance().putOneFace(i,oneFcae);
        }
    }

    /**
     * Only sets a flag; the capture happens in the next renderResult.
     */
    public void takePicture() {
        isPictureTaking = true;
    }

    public void setBeauty(boolean beauty) {
        isBeauty = beauty;
    }
    /**
     * Clears the current list in place and drops the mask, so the following frames draw neither
     * until new ones are set.
     */
    public void removeFilter() {
        mStickerList.clear();
        faceMeshLoader = null;
    }

}
