/*
 * Renders a still bitmap through a chain of GL filters and can read the finished frame back as a
 * new Bitmap. Each drawn frame starts with the base filter, which draws the bitmap's texture into
 * a framebuffer. If the face-mesh result holds at least one face, the renderer stores each face's
 * landmarks and head angles in LandmarkEngine, then runs the optional mesh pass and sticker pass,
 * each taking the previous pass's output texture. The display filter then draws the result to the
 * screen. The filters exist only after onSurfaceCreated, and setStickerList and setMianmo bind
 * their loaders to whichever filter objects the fields hold at the moment of the call.
 */
package cn.pritetia.taohua.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.Log;

import cn.pritetia.taohua.face.EulerCalculator;
import cn.pritetia.taohua.face.LandmarkEngine;
import cn.pritetia.taohua.face.OneFace;
import cn.pritetia.taohua.photo.data.DynamicStickerNormalData;
import cn.pritetia.taohua.photo.facemesh.FaceMeshResult;
import cn.pritetia.taohua.photo.filter.GLImageFilter;
import cn.pritetia.taohua.photo.filter.GLImageMeshFilter;
import cn.pritetia.taohua.photo.filter.GLImageStickerFilter;
import cn.pritetia.taohua.utils.OpenGLUtils;
import cn.pritetia.taohua.utils.TextureRotationUtils;

import com.google.mediapipe.formats.proto.LandmarkProto;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ImageResultRenderer implements GLSurfaceView.Renderer {
    private static final String TAG = "ImageResultRenderer";
    private FaceMeshResult result;
    private float[] projectionMatrix;
    /**
     * -1 means no GL texture yet; the first drawn frame creates it from the bitmap, and release
     * deletes it and resets it to -1.
     */
    private int textureId = -1;
    private Bitmap bitmap;
    private int mDisplayWidth = -1;
    private int mDisplayHeight = -1;
    private Context mContext;
    private int mianmoId;
    /**
     * One-shot request set by takePhoto; the next drawn frame clears it and performs the pixel
     * readback.
     */
    private Boolean isPictureTaking = false;
    private OnPhotoImageSave onPhotoImageSave;

    private List<FaceImageStickerLoader> mStickerList = new ArrayList<>();

    private GLImageMeshFilter mMeshFilter;
    private FaceImageMeshLoader faceMeshLoader;
    private GLImageStickerFilter mStickerFilter;
    private GLImageFilter mBaseImageFilter;
    private GLImageFilter mDisplayFilter;

    private FloatBuffer mVertexBuffer;
    private FloatBuffer mTextureBuffer;

    /**
     * Starts true so onDrawFrame draws nothing until setBitmap or setPaused(false) is called.
     */
    private boolean isPaused = true;

    private int rendererCount = 0;

    public ImageResultRenderer(Context context) {
        mContext = context;
        initBuffer();
    }

    public ImageResultRenderer() {
        initBuffer();
    }

    public void setOnPhotoImageSave(OnPhotoImageSave onPhotoImageSave) {
        this.onPhotoImageSave = onPhotoImageSave;
    }

    public void setPaused(boolean paused) {
        isPaused = paused;
    }

    /**
     * Full-quad vertex and texture coordinates used by the mesh, sticker and display passes.
     */
    public void initBuffer() {
        mVertexBuffer = OpenGLUtils.createFloatBuffer(TextureRotationUtils.CubeVertices);
        mTextureBuffer = OpenGLUtils.createFloatBuffer(TextureRotationUtils.TextureVertices);
    }

    public void setBitmap(Bitmap bitmap) {

        this.bitmap = bitmap;
        Log.e(TAG, "setBitmap size" + this.bitmap.getWidth() + ", " + this.bitmap.getHeight());
        Log.e(TAG, "bitmap != null ? " + (this.bitmap != null));
        isPaused = false;
    }

    /**
     * onSurfaceChanged overwrites these values with the surface size.
     */
    public void onDisplaySizeChanged(int width, int height) {
        mDisplayWidth = width;
        mDisplayHeight = height;
    }

    /**
     * Replaces the whole list with one loader per entry, each bound to the current sticker filter;
     * a null argument leaves an empty list, so no sticker pass runs.
     */
    public void setStickerList(List<DynamicStickerNormalData> stickerList) {
        mStickerList = new ArrayList<>();
        if (stickerList != null) {
            for (DynamicStickerNormalData data : stickerList) {
                mStickerList.add(new FaceImageStickerLoader(mContext, mStickerFilter, data));
            }
        }
    }

    /**
     * A null path clears the loader, which skips the mesh pass on later frames.
     */
    public void setMianmo(String path) {
        if (path != null){
            faceMeshLoader = new FaceImageMeshLoader(mContext, mMeshFilter, path);
        } else {
            faceMeshLoader = null;
        }
    }



    /**
     * Issues GL calls and dereferences all four filters, so it needs the GL thread and a prior
     * onSurfaceCreated.
     */
    public void release() {
        mStickerFilter.release();
        mMeshFilter.release();
        mBaseImageFilter.release();
        mDisplayFilter.release();
        if (textureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = -1;
        }
    }

    /**
     * For each face, picks six landmarks (nose tip, chin, outer eye corners, mouth corners) and
     * scales their normalized x and y into bitmap pixels. EulerCalculator turns these points into
     * angles, which are folded and stored on the face's OneFace. The landmark list must hold at
     * least 288 entries, since index 287 is read.
     */
    private void setFaceList(FaceMeshResult result){
        int numFaces = result.multiFaceLandmarks().size();
        Log.d(TAG, "numFaces: "+numFaces);
        LandmarkEngine.getInstance().setFaceSize(numFaces);

        for (int i = 0; i < numFaces; i++) {
            List<LandmarkProto.NormalizedLandmark> landmarkList = result.multiFaceLandmarks().get(i).getLandmarkList();

            OneFace face = LandmarkEngine.getInstance().getOneFace(i);
            face.landmarkList = landmarkList;

            // Normalized coordinates times bitmap size; for example, x = 0.5 on a 1080-wide bitmap
            // gives 540.
            float[] values = new float[]{
                    landmarkList.get(1).getX() * bitmap.getWidth(), landmarkList.get(1).getY() * bitmap.getHeight(),           // 鼻尖（Nose tip）
                    landmarkList.get(152).getX() * bitmap.getWidth(), landmarkList.get(152).getY() * bitmap.getHeight(),      // 下巴(Chin)
                    landmarkList.get(33).getX() * bitmap.getWidth(), landmarkList.get(33).getY () * bitmap.getHeight (),    // (Left eye left corner)
                    landmarkList.get(263).getX() * bitmap.getWidth(), landmarkList.get(263).getY() * bitmap.getHeight(),    // (Right eye right corner)
                    landmarkList.get(212).getX() * bitmap.getWidth(), landmarkList.get(212).getY() * bitmap.getHeight(),     // Left Mouth corner
                    landmarkList.get(287).getX() * bitmap.getWidth(), landmarkList.get(287).getY() * bitmap.getHeight()       // Right mouth corner
            };
            EulerCalculator eulerCalculator = new EulerCalculator();
            float[] euler = eulerCalculator.getEuler(values, bitmap.getWidth(), bitmap.getHeight());

            // 将角度限制在 [-90, 90] 范围内
            for (int k = 0; k < 3; k++) {
                // Folding by 180 moves an out-of-range angle back into range: 120 becomes -60, and
                // -135 becomes 45.
                if (euler[k] > 90) {
                    euler[k] -= 180;
                }

                if (euler[k] < -90) {
                    euler[k] += 180;
                }
            }

            // The calculator's output order is taken as pitch, yaw, roll.
            face.pitch = euler[0];
            face.yaw = euler[1];
            face.roll = euler[2];

            LandmarkEngine.getInstance().putOneFace(i, face);
        }
    }



    /**
     * After this, frames with faces run only the base and display passes.
     */
    public void removeFilter() {
        mStickerList.clear();
        faceMeshLoader = null;
    }

    /**
     * Runs on the GL thread once a context exists; no framebuffers are allocated until
     * onSurfaceChanged supplies a size.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        mBaseImageFilter = new GLImageFilter(mContext);
        mStickerFilter = new GLImageStickerFilter(mContext);

        mMeshFilter = new GLImageMeshFilter(mContext);

        mDisplayFilter = new GLImageFilter(mContext);
    }

    /**
     * The three offscreen filters get framebuffers matching the surface; the display filter gets
     * none because it draws straight to the screen.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        mDisplayWidth = width;
        mDisplayHeight = height;

        mBaseImageFilter.initFrameBuffer(width, height);
        mBaseImageFilter.onDisplaySizeChanged(width, height);

        mStickerFilter.initFrameBuffer(width, height);
        mStickerFilter.onInputSizeChanged(width, height);

        mMeshFilter.initFrameBuffer(width, height);
        mMeshFilter.onDisplaySizeChanged(width, height);
        mMeshFilter.onInputSizeChanged(width, height);

        mDisplayFilter.onDisplaySizeChanged(width, height);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (isPaused){
            return;
        }
        Log.e(TAG, "onDrawFrame");


        OpenGLUtils.createFloatBuffer(TextureRotationUtils.HalfCubeVertices);
        // Only the base pass uses these 180_flipx texture coordinates; the later passes use the
        // plain mTextureBuffer. The buffer is allocated again on each frame.
        FloatBuffer textureBuffer = OpenGLUtils.createFloatBuffer(TextureRotationUtils.TextureVertices_180_flipx);

        // Stays -1 when there is neither a texture nor a bitmap.
        int currentId = -1;

        // The texture is uploaded from the bitmap once; later frames reuse the same id.
        if (textureId != -1) {
            Log.e(TAG, "textureId ===== " + textureId);
            currentId = mBaseImageFilter.drawFrameBuffer(textureId, mVertexBuffer, textureBuffer);
        } else if (bitmap != null) {
            textureId = OpenGLUtils.createTexture(bitmap);
            Log.e(TAG, "onSurfaceCreated - textureId ==== " + textureId);
            currentId = mBaseImageFilter.drawFrameBuffer(textureId, mVertexBuffer, textureBuffer);

        }

        Log.e(TAG, "currentId after baseImage ==== " + currentId);

        // The mesh pass runs before the sticker pass, so stickers are drawn on top of the mesh
        // output.
        if (result != null && result.multiFaceLandmarks().size() != 0){
            System.out.println("result.multiFaceLandmarks().size(): "+ result.multiFaceLandmarks().size());
            setFaceList(result);
            if (faceMeshLoader != null){
                mMeshFilter.setMianmo(faceMeshLoader);
                currentId = mMeshFilter.drawFrameBuffer(currentId, mVertexBuffer, mTextureBuffer);
            }

            if (mStickerList != null && mStickerList.size() != 0){
                System.out.println("displayScreenFilter");
                mStickerFilter.setSickerList(mStickerList);
                currentId = mStickerFilter.drawFrameBuffer(currentId, mVertexBuffer, mTextureBuffer);
            }
        }

        Log.e(TAG, "currentId after stickerFilter ==== " + currentId);

        // Draws to the default framebuffer at surface size; the readback below captures exactly
        // this frame.
        mDisplayFilter.drawFrame(currentId , mVertexBuffer, mTextureBuffer);


        if (isPictureTaking){


            isPictureTaking = false;

            //1. 读取图像数据
            int bitmapBuffer[] = new int[mDisplayWidth * mDisplayHeight];   //新图像
            int bitmapData[] = new int[mDisplayWidth * mDisplayHeight];     //原始图像
            IntBuffer buffer = IntBuffer.wrap(bitmapData);
            buffer.position(0);
            // Reads the screen in GL_RGBA byte order into the int array.
            GLES20.glReadPixels(0, 0, mDisplayWidth, mDisplayHeight, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buffer);
            // 交换红蓝通道并上下翻转
            for (int i = 0; i < mDisplayHeight; i++) {
                for (int j = 0; j < mDisplayWidth; j++) {
                    // On little-endian hardware each int reads as 0xAABBGGRR, so swapping bytes 0
                    // and 2 gives Android's ARGB. For example, 0xFF0000FF gives pb = 0, pr =
                    // 0xFF0000 and pix1 = 0xFFFF0000, which is opaque red. Rows are flipped
                    // because GL's origin is bottom-left, so row i moves to row height-1-i.
                    int pix = bitmapData[i * mDisplayWidth + j];
                    int pb = (pix >> 16) & 0xff;
                    int pr = (pix << 16) & 0xff0000;
                    int pix1 = (pix & 0xff00ff00) | pr | pb;
                    bitmapBuffer[(mDisplayHeight - i - 1) * mDisplayWidth + j] = pix1;
                }
            }

            //创建bitmap
            Bitmap newBitmap = Bitmap.createBitmap(mDisplayWidth, mDisplayHeight, Bitmap.Config.ARGB_8888);
            newBitmap.copyPixelsFromBuffer(buffer);
            newBitmap = Bitmap.createBitmap(bitmapBuffer, mDisplayWidth, mDisplayHeight, Bitmap.Config.ARGB_8888);

            // Called on the GL thread, so a listener must be set before takePhoto.
            onPhotoImageSave.onSave(newBitmap);
        }
    }

    /**
     * The result is reused on every later drawn frame until it is replaced.
     */
    public void setResultData(FaceMeshResult result){
        this.result = result;
    }

    public void takePhoto(boolean isPictureTaking) {
        this.isPictureTaking = isPictureTaking;
    }

    public interface OnPhotoImageSave{
        void onSave(Bitmap bitmap);
    }
}
