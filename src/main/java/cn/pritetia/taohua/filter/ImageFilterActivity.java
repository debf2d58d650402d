/*
 * Loads the image named by the "image_uri" intent extra, shows it in an OpenGL preview and lets
 * the user stack filters chosen from four slide-up bottom panels. Filters live in one
 * GLFilterGroup by slot: 1 holds a lookup filter, 2 a colour or multiply-blend overlay, and 3 the
 * granularity filter added at start-up. selectedFilterList mirrors slots 1 and 2 and is read by
 * the compare button, the member check on save and the usage log. The panels report back through
 * the FilterFragmentListener callbacks at the end of the class, and every change is handed to the
 * renderer.
 */
package cn.pritetia.taohua.filter;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;
import android.util.Size;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pritetia.taohua.Adapter.BaseRecyclerAdapter;
import cn.pritetia.taohua.Adapter.IndexIconAdapter;
import cn.pritetia.taohua.BasicActivity;
import cn.pritetia.taohua.R;
import cn.pritetia.taohua.customer.MangoActivity;
import cn.pritetia.taohua.data.FilterInfo;
import cn.pritetia.taohua.data.IndexIcon;
import cn.pritetia.taohua.data.IndexPath;
import cn.pritetia.taohua.fragment.AdjustImageFragment;
import cn.pritetia.taohua.fragment.BaseFilterFragment;
import cn.pritetia.taohua.fragment.EffectImageFragment;
import cn.pritetia.taohua.fragment.FilterImageFragment;
import cn.pritetia.taohua.glimage.GLRenderer;
import cn.pritetia.taohua.glimage.filter.GLBlendMutiplyFilter;
import cn.pritetia.taohua.glimage.filter.GLColorFilter;
import cn.pritetia.taohua.glimage.filter.GLFilterGroup;
import cn.pritetia.taohua.glimage.filter.GLGranularityFilter;
import cn.pritetia.taohua.glimage.filter.GLImageFilter;
import cn.pritetia.taohua.glimage.filter.GLLookupFilter;
import cn.pritetia.taohua.glimage.utils.TextureRotationUtils;
import cn.pritetia.taohua.utils.AlertUtils;
import cn.pritetia.taohua.utils.BitmapUtils;
import cn.pritetia.taohua.utils.Constants;
import cn.pritetia.taohua.utils.HttpUtils;
import cn.pritetia.taohua.utils.SaveUtils;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImageFilterActivity extends BasicActivity implements BaseFilterFragment.FilterFragmentListener {

    /**
     * Created in setupUI only when the bitmap loads, so it stays null if the activity finishes on
     * a read error.
     */
    GLSurfaceView glSurfaceView;
    GLRenderer glRenderer;
    /**
     * Built in initFilerList, which onCreate runs after setupUI; setupUI only uses it inside
     * listeners, which fire later.
     */
    private GLFilterGroup mFilterGroup;
    private List<GLImageFilter> imageFilterList;
    private Bitmap mBitmap; //滤镜原图

    private int mSelectedFragment = -1;		//0:滤镜,1:调节,2:漏光,3:材质
    private FilterImageFragment mFilterFragment;
    private AdjustImageFragment mAdjustFragment;
    private EffectImageFragment mCaizhiFragment;
    private EffectImageFragment mLightLeakFragment;

    private static final String FRAGMENT_TAG = "FRAGMENT_TAG";
    /**
     * The bottom panel host; every panel fragment is added here and it is slid up and down as a
     * whole.
     */
    private FrameLayout mFragmentContainer;
    /**
     * Set while a slide animation runs; every show and hide method returns early while it is set,
     * so taps during an animation are ignored.
     */
    private boolean mFragmentAnimating;
    /**
     * Keyed by filter-group slot; a null value means the user cleared that slot, and an absent key
     * means it was never chosen.
     */
    private SparseArray<FilterInfo> selectedFilterList;
    private Integer screenWidth;
    private FrameLayout mFrameLayout;

    RecyclerView iconRV;
    List<IndexIcon> iconList;
    IndexIconAdapter iconAdapter;
    /**
     * Window position of the top button bar, filled by the first runnable posted in setupUI and
     * read by the second.
     */
    int[] topLocation;
    int topBtnGroupHeight;
    int[] bottomLocation;
    /**
     * Preview height: the icon row's top minus the bar's top, minus the bar's height, minus a 100
     * px gap. For example, 1800 - 80 - 150 - 100 = 1470.
     */
    int frameLayoutHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The image is loaded and the UI built before the filter group exists; that is workable
        // only because the group is first used from listeners.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_filter);
        screenWidth = Constants.getScreenWidth(this);
        //加载图片
        getBitmap();
        //初始化滤镜列表
        initFilerList();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshes the user data held by the base activity on each resume; the empty callback
        // means nothing here waits for it.
        loadUserInfo(() -> {});
    }

    /**
     * Decodes the picked image into mBitmap. On success it builds the UI; on a null result or an
     * IOException it shows a one-second alert and finishes.
     */
    void getBitmap() {
        Intent i = getIntent();
        String imageUri = i.getStringExtra("image_uri");
        Uri uu = Uri.parse(imageUri);
        BitmapUtils.getOrientation(this, uu);
        try {
            mBitmap = BitmapUtils.getBitmapFromContentUri(getContentResolver(), uu);
            if (mBitmap != null) {
                setupUI();
            } else {
                AlertUtils.alertAutoClose(this, "图片读取失败", 1000);
                finish();
            }

        } catch (IOException e) {
            // Read errors take the same alert-and-finish path as above.
            AlertUtils.alertAutoClose(this, "图片读取失败", 1000);
            finish();
        }
    }

    /**
     * Wires the top buttons and the icon row, creates the GL preview, then sizes it through three
     * posted runnables that must run after layout because they read view positions.
     */
    void setupUI() {
        ImageView backBtn = findViewById(R.id.backBtn);
        backBtn.setOnClickListener(view -> onBackPressed());

        Button saveBtn = findViewById(R.id.btn_save);
        saveBtn.setOnClickListener(clk -> {
            savePhoto();
        });

        // Returning false from the listener leaves the touch unconsumed, so the button still gets
        // its normal press handling.
        ImageButton compareBtn = findViewById(R.id.iv_compare);
        // While the button is held, every filter is switched off so the original image shows.
        // Release or cancel turns back on those whose slot still has a selection.
        compareBtn.setOnTouchListener((view, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN://按下
                    mFilterGroup.allFiltersEnable(false);
                    break;
                case MotionEvent.ACTION_UP://离开
                case MotionEvent.ACTION_CANCEL:
                    mFilterGroup.allFiltersEnable(true);
                    // Only slots 1 and 2 are checked; slot 3 has no selection entry and stays
                    // enabled after release.
                    for (int k = 1; k <= 2; k++) {
                        if (selectedFilterList.get(k) == null && mFilterGroup.getFilter(k) != null) {
                            mFilterGroup.getFilter(k).setFilterEnable(false);
                        }
                    }
                    break;
            }
            return false;
        });

        iconList = new ArrayList<>();
        iconList.add(new IndexIcon(R.drawable.filter, "滤镜"));
        iconList.add(new IndexIcon(R.drawable.adjust, "调节"));
        iconList.add(new IndexIcon(R.drawable.light_leak2, "漏光"));
        iconList.add(new IndexIcon(R.drawable.caizhi2, "材质"));

        iconRV = findViewById(R.id.rv_icon);
        // Four spans for four icons, which puts them in one row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        iconRV.setLayoutManager(layoutManager);
        iconAdapter = new IndexIconAdapter(this, iconList, 0);
        iconAdapter.setTextColor(R.color.white);
        iconRV.setAdapter(iconAdapter);

        iconAdapter.setOnChildRecyclerItemClickListener(new BaseRecyclerAdapter.OnChildRecyclerItemClickListener() {
            @Override
            public void onItemClick(int pPos, int cPos) {
                System.out.println("int pPos, int cPos == " + pPos + ", " + cPos);
                // cPos indexes iconList, whose entries were added in the same order as the switch
                // in displayView.
                displayView(cPos);
            }
        });

        mFragmentContainer = (FrameLayout)findViewById(R.id.fragment_bottom_container);
        glSurfaceView = new GLSurfaceView(ImageFilterActivity.this);
        // The GLES version must be set before setRenderer, which comes after the save listener is
        // attached.
        glSurfaceView.setEGLContextClientVersion(2);
        glRenderer = new GLRenderer(ImageFilterActivity.this);
        glRenderer.setBitmap(mBitmap);

        //设置图片保存监听
        glRenderer.setOnPhotoImageSave(pBitmap -> {
            if (SaveUtils.saveBitmapToAlbum(ImageFilterActivity.this,pBitmap, Bitmap.CompressFormat.JPEG)) {
                AlertUtils.alertAutoClose(ImageFilterActivity.this, "保存成功", 1000);
            } else {
                AlertUtils.alertAutoClose(ImageFilterActivity.this, "保存失败", 1000);
            }

            // Turns the capture request back off after every save attempt, success or not.
            glRenderer.takePhoto(false);
        });

        glSurfaceView.setRenderer(glRenderer);
        // Redraws every frame, so later setFilter and setIntensity calls show up without an
        // explicit render request.
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        mFrameLayout = findViewById(R.id.preview_display_layout);
        // Clears any views already in the container so the new surface is its only child.
        mFrameLayout.removeAllViewsInLayout();

        ConstraintLayout btnGroup = findViewById(R.id.btnGroup);

        btnGroup.post(() -> {
            topLocation = new int[2];
            btnGroup.getLocationInWindow(topLocation);
            topBtnGroupHeight = btnGroup.getHeight();
        });

        // Reads the values the previous runnable stored, so the two runnables must stay in this
        // order.
        btnGroup.post(() -> {
            bottomLocation = new int[2];
            iconRV.getLocationInWindow(bottomLocation);
            frameLayoutHeight =  bottomLocation[1] - topLocation[1] - topBtnGroupHeight - 100;
            ViewGroup.LayoutParams frameLP = mFrameLayout.getLayoutParams();
            ConstraintLayout.LayoutParams clp = new ConstraintLayout.LayoutParams(frameLP);
            clp.topToBottom = R.id.btnGroup;
            clp.width = screenWidth;
            clp.height = frameLayoutHeight;
            clp.bottomToTop = R.id.rv_icon;
            // This margin matches the 100 px taken out of frameLayoutHeight above.
            clp.bottomMargin = 100;
            mFrameLayout.setLayoutParams(clp);
        });

        mFrameLayout.post(() -> {
            // Fits the surface inside the preview area while keeping the image's aspect ratio,
            // then centres it.
            Size mSize = calculateGLSurfaceViewSize(screenWidth, frameLayoutHeight);
            ViewGroup.LayoutParams sfvParam = glSurfaceView.getLayoutParams();
            FrameLayout.LayoutParams frameLayoutParam = new FrameLayout.LayoutParams(sfvParam);
            frameLayoutParam.width = mSize.getWidth();
            frameLayoutParam.height = mSize.getHeight();
            frameLayoutParam.gravity = Gravity.CENTER;
            glSurfaceView.setLayoutParams(frameLayoutParam);
        });

        mFrameLayout.addView(glSurfaceView);
        glSurfaceView.setVisibility(View.VISIBLE);
        mFrameLayout.requestLayout();
    }


    /**
     * Any selected slot whose FilterInfo has mango 2 makes the save member-only. If the customer's
     * mango is not 2, a confirm dialog offers the membership screen; otherwise capture starts and
     * each selection is logged.
     */
    private void savePhoto() {
        boolean isFree = true;

        // Slots 0 to 3 are scanned, although only slots 1 and 2 are ever filled in this class.
        for (int k = 0; k < 4; k++) {
            FilterInfo fif = selectedFilterList.get(k);
            if (fif != null && fif.getMango() == 2) {
                isFree = false;
            }
        }

        if (!isFree && customerDetail.getMango() != 2) {
            AlertUtils.alertWithConfirm(ImageFilterActivity.this, "该效果只有会员才能用，是否前往会员充值界面？", new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent i = new Intent(ImageFilterActivity.this, MangoActivity.class);
                    startActivity(i);
                }
            });
        } else {
            // Saving happens asynchronously in the renderer callback set in setupUI; logging
            // starts without waiting for it.
            glRenderer.takePhoto(true);
            filterLogAdd();
        }
    }

    /**
     * Sends one request per selected slot, carrying the filter id and the session token. Only
     * success is logged; failures have no handler here.
     */
    void filterLogAdd() {
        for (int k = 0; k < 4; k++) {
            FilterInfo fif = selectedFilterList.get(k);
            if (fif != null) {
                String url =  "https://api.example/filterlogadd.html?fid=" + fif.getFid() + "&token=" + token;
                HttpUtils.requestUrl(this, url, new HttpUtils.RequestSuccessListener() {
                    @Override
                    public void requestSuccess(JSONObject jo) {
                        Log.e(TAG, "滤镜记录成功");
                    }
                });
            }
        }
    }


    void initFilerList(){

        mFilterGroup = new GLFilterGroup(this);

        // Goes into slot 3 at start-up, so the adjust slider always has a filter to act on.
        GLGranularityFilter shayaFilter = new GLGranularityFilter(this);
        mFilterGroup.addFilter(3, shayaFilter);

        imageFilterList = new ArrayList<>();

        selectedFilterList = new SparseArray<>();
    }



    /**
     * 显示材质
     */
    private void showCaizhiFragment() {
        // Each show method follows the same steps: bail out during an animation, create the
        // fragment once, add it under the shared tag the first time or show it again later, then
        // slide the container up.
        if (mFragmentAnimating) {
            return;
        }
        if (mCaizhiFragment == null) {
            // A separate EffectImageFragment instance from the light-leak panel; nothing in this
            // class tells the two apart.
            mCaizhiFragment = new EffectImageFragment();
        }
        if (!mCaizhiFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_bottom_container, mCaizhiFragment, FRAGMENT_TAG)
                    .commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().show(mCaizhiFragment).commitAllowingStateLoss();
        }
        showFragmentAnimating();
    }

    private void showFilterFragment() {
        if (mFragmentAnimating) {
            return;
        }
        if (mFilterFragment == null) {
            mFilterFragment = new FilterImageFragment();
        }
        if (!mFilterFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_bottom_container, mFilterFragment, FRAGMENT_TAG)
                    .commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().show(mFilterFragment).commitAllowingStateLoss();
        }
        showFragmentAnimating();
    }

    /**
     * 显示漏光
     */
    private void showLightLeakFragment() {
        if (mFragmentAnimating) {
            return;
        }
        if (mLightLeakFragment == null) {
            mLightLeakFragment = new EffectImageFragment();
        }
        if (!mLightLeakFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_bottom_container, mLightLeakFragment, FRAGMENT_TAG)
                    .commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().show(mLightLeakFragment).commitAllowingStateLoss();
        }
        showFragmentAnimating();
    }

    private void showAdjustFragment() {
        if (mFragmentAnimating) {
            return;
        }
        if (mAdjustFragment == null) {
            mAdjustFragment = new AdjustImageFragment();
        }
        if (!mAdjustFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_bottom_container, mAdjustFragment, FRAGMENT_TAG)
                    .commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().show(mAdjustFragment).commitAllowingStateLoss();
        }
        showFragmentAnimating();
    }

    private void showFragmentAnimating() {
        showFragmentAnimating(true);
    }

    /**
     * Marks the container as animating and slides it up. When the slide ends, the flag clears and,
     * if asked, hideAllLayout runs; that method's body is empty.
     */
    private void showFragmentAnimating(final boolean hideAllLayout) {
        if (mFragmentAnimating) {
            return;
        }
        mFragmentAnimating = true;
        mFragmentContainer.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(ImageFilterActivity.this, R.anim.preview_slide_up);
        mFragmentContainer.startAnimation(anim);

        // The listener is attached right after the start, so onAnimationEnd is what clears the
        // flag; without it every later show or hide would be ignored.
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Log.e(TAG, "动画结束");
                mFragmentAnimating = false;
                if (hideAllLayout) {
                    hideAllLayout();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Slides the panel down. Only when that ends does it reset the layout, remove the tagged
     * fragment and clear the flag, so no new panel can open mid-slide.
     */
    private void hideFragmentAnimating() {
        if (mFragmentAnimating) {
            return;
        }
        mFragmentAnimating = true;
        Animation anim = AnimationUtils.loadAnimation(ImageFilterActivity.this, R.anim.preivew_slide_down);
        mFragmentContainer.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                resetAllLayout();
                removeFragment();
                mFragmentAnimating = false;

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Every panel is added under FRAGMENT_TAG, so this removes whichever fragment the manager
     * returns for that tag.
     */
    private void removeFragment() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * Picks the panel by the tapped icon's label, which must match the strings used in setupUI
     * exactly; an unmatched label leaves mSelectedFragment unchanged and shows nothing.
     */
    void displayView(int which) {
        IndexIcon iid = iconList.get(which);
        String iName = iid.getName();
        switch (iName) {
            case "滤镜":
                mSelectedFragment = 0;
                showFilterFragment();
                break;
            case "调节":
                mSelectedFragment = 1;
                showAdjustFragment();
                break;
            case "漏光":
                mSelectedFragment = 2;
                showLightLeakFragment();
                break;
            case "材质":
                mSelectedFragment = 3;
                showCaizhiFragment();
                break;

        }
    }

    /**
     * 获取当前选中的fragment
     * @return 0:滤镜,1:调节,2:漏光,3:材质
     */
    public int getSelectedFragment() {
        return mSelectedFragment;
    }

    /**
     * 根据容器计算出GLSurfaceView的最大尺寸
     * @param pWidth int
     * @param pHeight int
     * @return Size
     */
    private Size calculateGLSurfaceViewSize(int pWidth, int pHeight) {
        // Scales by the larger ratio of image size to container size. For a 4000x3000 image in
        // 1080x1470, scaleW is about 3.70 and scaleH about 2.04, so 3.70 is used and the result is
        // 1080x810.
        Log.e(TAG, "(pWidth, pHeight) ==== "
                + pWidth + ", " + pHeight);
        //原图尺寸
        int mBitmapW = mBitmap.getWidth();
        int mBitmapH = mBitmap.getHeight();
        Log.e(TAG, "mBitmap size ==== "
                + mBitmapW + ", " + mBitmapH);

        float scaleW = (float) mBitmapW / pWidth;
        float scaleH = (float) mBitmapH / pHeight;

        Log.e(TAG, "(scaleW, scaleH) ==== " + scaleW + ", " + scaleH);
        float maxScale = Math.max(scaleW, scaleH);

        float newWidth = (float) mBitmapW / maxScale;
        float newHeight = (float) mBitmapH / maxScale;
        Log.e(TAG, "(newWidth, newHeight) ==== " + newWidth + ", " + newHeight);

        // Casting to int truncates, so the result can be a pixel under the container edge but
        // never over it.
        return new Size((int)newWidth, (int)newHeight);
    }

    @Override
    public void onClose() {
        // Called by the open panel when it closes; it slides the container down and removes the
        // fragment.
        hideFragmentAnimating();
    }

    @Override
    public void onSelectedFilter(FilterInfo pCurrentItemData, IndexPath indexPath) {
        // Filter picks go to slot 1. The selection is recorded first and the LUT image loads
        // asynchronously, so a quick second pick can overtake the first.
        if (indexPath.z == BaseFilterFragment.TYPE_TYPE_FILTER) {
            Log.v(TAG, "onSelectedFilter ==== " + pCurrentItemData + ", " + indexPath);
            selectedFilterList.put(1, pCurrentItemData);
            if (pCurrentItemData == null) {
                // Clearing disables the existing filter rather than removing it, and the compare
                // button's release branch relies on selectedFilterList to keep it disabled.
                if (mFilterGroup.getFilter(1) != null) {
                    mFilterGroup.getFilter(1).setFilterEnable(false);
                    glRenderer.setFilter(mFilterGroup);
                }
            } else {
                Glide.with(this).asBitmap().load(pCurrentItemData.getLut()).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // Drops the loaded bitmap if another item, or none, was picked during the
                        // load. The check compares references, so only the exact object last
                        // stored counts.
                        if (selectedFilterList.get(1) != pCurrentItemData) {
                            return;
                        }
                        GLLookupFilter lutFilter = new GLLookupFilter(ImageFilterActivity.this);
                        lutFilter.setBitmap(resource);
                        lutFilter.setFilterEnable(true);
                        mFilterGroup.addFilter(1, lutFilter);
                        glRenderer.setFilter(mFilterGroup);
                    }
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
            }
        } else if (indexPath.z == BaseFilterFragment.TYPE_TYPE_EFFECT) {
            Log.v(TAG, "onSelectedFilter ==== " + pCurrentItemData + ", " + indexPath);
            // Effects go to slot 2. The item's x chooses the filter type: 10 gives a colour filter
            // and 9 a multiply blend. Any other x records the selection but adds no filter.
            selectedFilterList.put(2, pCurrentItemData);
            if (pCurrentItemData == null) {
                if (mFilterGroup.getFilter(2) != null) {
                    mFilterGroup.getFilter(2).setFilterEnable(false);
                    glRenderer.setFilter(mFilterGroup);
                }
            } else {
                if (indexPath.x == 10) {
                    Glide.with(this).asBitmap().load(pCurrentItemData.getLut()).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            if (selectedFilterList.get(2) != pCurrentItemData) {
                                return;
                            }
                            GLColorFilter rouGuangFilter = new GLColorFilter(ImageFilterActivity.this);
                            rouGuangFilter.setBitmap(resource);
                            rouGuangFilter.setFilterEnable(true);
                            // Gives the overlay texture its own rotated, flipped coordinates,
                            // separate from the main image's.
                            rouGuangFilter.setSecondVertex(TextureRotationUtils.TextureVertices_180_flipx);
                            mFilterGroup.addFilter(2, rouGuangFilter);
                            glRenderer.setFilter(mFilterGroup);
                        }
                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }
                    });
                } else if (indexPath.x == 9) {
                    Glide.with(this).asBitmap().load(pCurrentItemData.getLut()).into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            if (selectedFilterList.get(2) != pCurrentItemData) {
                                return;
                            }
                            GLBlendMutiplyFilter rouGuangFilter = new GLBlendMutiplyFilter(ImageFilterActivity.this);
                            rouGuangFilter.setBitmap(resource);
                            rouGuangFilter.setFilterEnable(true);
                            rouGuangFilter.setSecondVertex(TextureRotationUtils.TextureVertices_180_flipx);
                            mFilterGroup.addFilter(2, rouGuangFilter);
                            glRenderer.setFilter(mFilterGroup);
                        }
                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }
                    });
                }
            }
        } else if (indexPath.z == BaseFilterFragment.TYPE_TYPE_ADJUST) {
            // Adjust changes only reapply the existing group; the granularity filter in slot 3 is
            // tuned through onSlideChang.
            glRenderer.setFilter(mFilterGroup);
        }
    }

    @Override
    public void onSlideChang(float newValue, IndexPath indexPath) {

        // Routes slider values by panel type to the matching slot. When a slot is empty, the value
        // is dropped.
        if (indexPath.z == BaseFilterFragment.TYPE_TYPE_FILTER) {
            // The cast holds because slot 1 only ever receives GLLookupFilter instances in this
            // class.
            GLLookupFilter lutFilter = (GLLookupFilter) mFilterGroup.getFilter(1);
            if (lutFilter != null) {
                lutFilter.setIntensity(newValue);
            }
        } else if (indexPath.z == BaseFilterFragment.TYPE_TYPE_ADJUST) {
            // Slot 3 holds the GLGranularityFilter added in initFilerList, so this cast matches
            // it.
            GLGranularityFilter adjFilter = (GLGranularityFilter) mFilterGroup.getFilter(3);
            if (adjFilter != null) {
                adjFilter.setIntensity(newValue);
            }

        } else if (indexPath.z == BaseFilterFragment.TYPE_TYPE_EFFECT) {
            // 效果位也可能是正片叠底滤镜，只对颜色滤镜调节强度
            GLImageFilter effectFilter = mFilterGroup.getFilter(2);
            if (effectFilter instanceof GLColorFilter) {
                ((GLColorFilter) effectFilter).setIntensity(newValue);
            }
        }
    }

    /**
     * Hook run after the slide-up animation ends; currently it does nothing.
     */
    private void hideAllLayout() {
    }

    /**
     * Hook run after the slide-down animation ends, before the fragment is removed; currently it
     * does nothing.
     */
    private void resetAllLayout() {
    }
}
