package cn.pritetia.taohua.photo.filter.beauty;

/**
 * Beauty settings edited by the beauty panel. Two-sided values (chin, forehead, eye distance, eye
 * corner) run from -1 to 1 with 0 as neutral; all others from 0 to 1.
 */
public class BeautyParam {
    // 美肤
    public float complexionIntensity;
    // 美型
    public float faceLift;
    public float faceShave;
    public float faceNarrow;
    public float chinIntensity;
    public float nasolabialFoldsIntensity;
    public float foreheadIntensity;
    public float eyeEnlargeIntensity;
    public float eyeDistanceIntensity;
    public float eyeCornerIntensity;
    public float eyeFurrowsIntensity;
    public float eyeBagsIntensity;
    public float eyeBrightIntensity;
    public float noseThinIntensity;
    public float alaeIntensity;
    public float proboscisIntensity;
    public float mouthEnlargeIntensity;
    public float teethBeautyIntensity;

    public BeautyParam() {
        reset();
    }

    /**
     * Back to the defaults: a medium complexion, no reshaping.
     */
    public void reset() {
        close();
        complexionIntensity = 0.6f;
    }

    /**
     * Turns every effect off.
     */
    public void close() {
        complexionIntensity = 0.0f;
        faceLift = 0.0f;
        faceShave = 0.0f;
        faceNarrow = 0.0f;
        chinIntensity = 0.0f;
        nasolabialFoldsIntensity = 0.0f;
        foreheadIntensity = 0.0f;
        eyeEnlargeIntensity = 0.0f;
        eyeDistanceIntensity = 0.0f;
        eyeCornerIntensity = 0.0f;
        eyeFurrowsIntensity = 0.0f;
        eyeBagsIntensity = 0.0f;
        eyeBrightIntensity = 0.0f;
        noseThinIntensity = 0.0f;
        alaeIntensity = 0.0f;
        proboscisIntensity = 0.0f;
        mouthEnlargeIntensity = 0.0f;
        teethBeautyIntensity = 0.0f;
    }
}
