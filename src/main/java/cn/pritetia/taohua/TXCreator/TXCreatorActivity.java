/*
 * Shows three pages of effect lists and sends the user on to the effect screen once both an effect
 * and a photo have been chosen. A fragment reports its chosen effect through
 * onFragmentInteraction, which stores it in texiao. The photo picker callback then starts
 * TXImageActivity with that effect and the image uri, but only if an effect is already stored. The
 * pager's height is set after layout so that it fills the space below the tab strip.
 */
package cn.pritetia.taohua.TXCreator;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import cn.pritetia.taohua.Adapter.TXCreatorFAdapter;
import cn.pritetia.taohua.BasicActivity;
import cn.pritetia.taohua.R;
import cn.pritetia.taohua.data.CreatorTX;
import cn.pritetia.taohua.data.CustomerDetail;
import cn.pritetia.taohua.fragment.TXCreatorFragment;
import cn.pritetia.taohua.utils.Constants;
import cn.pritetia.taohua.utils.DensityUtils;
import cn.pritetia.taohua.utils.PickPhotoUtils;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import java.util.ArrayList;
import java.util.List;

public class TXCreatorActivity extends BasicActivity implements TXCreatorFragment.OnFragmentInteractionListener {

    ImageView imageView;
    LinearLayout searchLL;
    private TabLayout mEffectTabLayout;
    private int mEffectTabHeight;
    private ViewPager2 mEffectViewPager;
    private List<View> mEffectViewLists = new ArrayList<>();
    private List<String> mEffectTitleLists = new ArrayList<>();
    private int mSelectedBeauty = 1;
    private int[] mEffectTabLocation;
    private TXCreatorFAdapter txCreatorFAdapter;
    List<TXCreatorFragment> fragmentList = new ArrayList<>();
    private CreatorTX texiao;
    // 相册
    private String imageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_txcreator);
        // The picker result is always kept in imageUri, but nothing opens unless a fragment has
        // reported an effect first. If no effect was chosen, picking a photo has no visible
        // result.
        PickPhotoUtils.initLauncher(this, uri -> {
            imageUri = uri.toString();
            Log.e(TAG, "imageUri ==== " + imageUri);
            if (texiao != null) {
                Log.e(TAG, "跳转");
                Intent intent = new Intent(TXCreatorActivity.this, TXImageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("texiao", texiao);
                bundle.putString("image_uri", imageUri);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        setupUI();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Requests the user info on every start, with an empty completion callback. getUserInfo
        // later hands out the inherited customerDetail field.
        loadUserInfo(() -> {

        });
    }

    void setupUI(){
        // 返回按钮
        imageView = (ImageView) findViewById(R.id.iv_back);
        imageView.setOnClickListener(view-> onBackPressed());
        // 搜索按钮
        searchLL = (LinearLayout) findViewById(R.id.ll_search);
        searchLL.setOnClickListener(view-> startActivity(new Intent(TXCreatorActivity.this, TXSearchActivity.class)));


        // The fragments and the titles are matched by index: position 0 is "我的购买", 1 is "最热" and 2
        // is "最新". The adapter and the tab mediator both read them by position, so the two lists
        // must stay the same length and in the same order.
        mEffectViewLists.clear();
        mEffectTitleLists.clear();
        fragmentList.add(new TXCreatorFragment());
        fragmentList.add(new TXCreatorFragment());
        fragmentList.add(new TXCreatorFragment());
        mEffectTitleLists.add("我的购买");
        mEffectTitleLists.add("最热");
        mEffectTitleLists.add("最新");

        mEffectViewPager = findViewById(R.id.vp_texiao);
        mEffectTabLayout = findViewById(R.id.tl_texiao_type);
        txCreatorFAdapter = new TXCreatorFAdapter(getSupportFragmentManager(), getLifecycle(), fragmentList, mEffectTitleLists);
        mEffectViewPager.setAdapter(txCreatorFAdapter);
        // Opens on page 1, which matches the initial mSelectedBeauty of 1, so getIndex is correct
        // before any swipe.
        mEffectViewPager.setCurrentItem(1);
        TabLayoutMediator mediator = new TabLayoutMediator(mEffectTabLayout, mEffectViewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                tab.setText(mEffectTitleLists.get(position));
            }
        });
        mediator.attach();
        // Keeps mSelectedBeauty in step with the visible page, whether the user swipes or taps a
        // tab.
        mEffectViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                Log.e(TAG, "选择了第 " + position + "页");
                mSelectedBeauty = position;
            }
        });
        // Posted so that it runs after layout, when the tab strip has a real position and height.
        // For example, a tab top at 200px, a height of 120 and 30dp at density 3 (90px) give
        // tabBottom 410. On a 2340px-high screen the pager then gets a height of 1930px.
        mEffectTabLayout.post(()->{
            mEffectTabLocation = new int[2];
            mEffectTabLayout.getLocationInWindow(mEffectTabLocation);
            mEffectTabHeight = mEffectTabLayout.getHeight();
            int bottomSpace = DensityUtils.dpToPx(this, 30.0F);
            int tabBottom = mEffectTabLocation[1] + mEffectTabHeight + bottomSpace;
            int diff = Constants.getScreenHeight(this) - tabBottom;
            ViewGroup.LayoutParams layoutParams = mEffectViewPager.getLayoutParams();
            ConstraintLayout.LayoutParams cp = new ConstraintLayout.LayoutParams(layoutParams);
            cp.topToBottom = R.id.tl_texiao_type;
            cp.width = Constants.getScreenWidth(this);
            cp.height = diff;
            mEffectViewPager.setLayoutParams(cp);
        });
    }

    /**
     * Remembers the latest effect chosen in any page. The photo picker callback reads it.
     */
    @Override
    public void onFragmentInteraction(CreatorTX texiao) {
        this.texiao = texiao;
    }

    /**
     * Returns the index of the current page (0 to 2), as tracked by the page-change callback.
     */
    public int getIndex(){
        return mSelectedBeauty;
    }

    public CustomerDetail getUserInfo(){
        return customerDetail;
    }

    public String getImageUri(){
        return imageUri;
    }
}
