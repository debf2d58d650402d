/*
 * Fragment holding a tabbed pager with a single "美颜" page: a horizontal list of beauty items,
 * close and reset buttons, and a shared SeekBar. The SeekBar edits the selected item's value in
 * the beauty settings of the CameraParam singleton. onAttach caches the activity, the inflater and
 * that singleton. onCreateView builds the progress panel first and then the pages, because page
 * setup already uses the panel and the SeekBar. Picking an item moves the highlight and loads its
 * value into the SeekBar. Drags by the user write values back only while tab 0 is selected.
 */
package cn.pritetia.taohua.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.pritetia.taohua.Adapter.BeautyAdapter;
import cn.pritetia.taohua.Adapter.EffectViewPagerAdapter;
import cn.pritetia.taohua.R;
import cn.pritetia.taohua.data.BeautyIcon;
import cn.pritetia.taohua.data.CameraParam;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class BeautyFragment extends Fragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private Activity mActivity;
    private LayoutInflater mInflater;
    private View mContentView;

    private LinearLayout mLayoutProgress;
    private TextView mTypeValueView;
    private SeekBar mValueSeekBar;
    private int mFilterIndex = 0;

    private List<BeautyIcon> beautyList;
    private RecyclerView mBeautyRecyclerView;
    private LinearLayoutManager mBeautyLayoutManager;
    private BeautyAdapter mBeautyAdapter;
    private Button mBeautyCloseBtn;

    private List<View> mEffectViewLists = new ArrayList<>();

    private List<String> mEffectTitleLists = new ArrayList<>();
    private TabLayout mEffectTabLayout;
    private ViewPager mEffectViewPager;
    private Button mBtnCompare;
    private Button mBtnReset;
    /**
     * Index into beautyList of the highlighted item. It is also the parameter index that the two
     * mapping methods switch on.
     */
    private int mSelectedBeauty = 0;
    private CameraParam mCameraParam;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // If the context is not an Activity, the fragment's host activity is used instead.
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        } else {
            mActivity = getActivity();
        }
        mInflater = LayoutInflater.from(context);
        // Values written here go to the shared singleton, not to a copy owned by this fragment.
        mCameraParam = CameraParam.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = inflater.inflate(R.layout.fragment_beauty, container, false);
        initView(mContentView);
        return mContentView;
    }


    private void initView(View view) {
        // The order matters: addBeautyView changes mLayoutProgress and calls
        // setSeekBarBeautyParam, which uses mValueSeekBar and mTypeValueView, so these must
        // already be found.
        initBeautyProgress(view);
        initViewList(view);
    }

    private void initBeautyProgress(View view) {
        mLayoutProgress = view.findViewById(R.id.layout_progress);
        mTypeValueView = view.findViewById(R.id.tv_type_value);
        mValueSeekBar = view.findViewById(R.id.value_progress);
        // A range of 0..100 is what the *100 and *50 conversions below assume.
        mValueSeekBar.setMax(100);
        mValueSeekBar.setOnSeekBarChangeListener(this);
    }


    private void initViewList(View view) {
        // Clearing first keeps a re-created view from adding a second copy of each page and title.
        mEffectViewLists.clear();
        mEffectTitleLists.clear();
        addBeautyView();
        mEffectViewPager = view.findViewById(R.id.vp_effect);
        mEffectTabLayout = view.findViewById(R.id.tl_effect_type);
        // The pages must be in the lists before the adapter is built from them.
        mEffectViewPager.setAdapter(new EffectViewPagerAdapter(mEffectViewLists, mEffectTitleLists));
        // The tabs are created from the adapter's page titles.
        mEffectTabLayout.setupWithViewPager(mEffectViewPager);

        mEffectTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The value panel is shown only for tab 0, the beauty page.
                mLayoutProgress.setVisibility(tab.getPosition() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    private void addBeautyView() {
        mLayoutProgress.setVisibility(View.VISIBLE);
        // Inflated with no parent, so the root's layout parameters from XML are not applied here.
        View beautyView = mInflater.inflate(R.layout.view_beauty, null);
        mBeautyRecyclerView = beautyView.findViewById(R.id.beauty_list);
        mBeautyLayoutManager = new LinearLayoutManager(mActivity);
        mBeautyLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mBeautyRecyclerView.setLayoutManager(mBeautyLayoutManager);


        beautyList = new ArrayList<>();
        // With a single entry, the list can only report position 0, although the mapping methods
        // handle indices 0 to 18.
        beautyList.add(new BeautyIcon("美白", R.drawable.meibai));

        // mSelectedBeauty must be a valid index into beautyList here, or get throws.
        beautyList.get(mSelectedBeauty).setSelected(true);
        mBeautyAdapter = new BeautyAdapter(mActivity, beautyList);
        mBeautyRecyclerView.setAdapter(mBeautyAdapter);
        mBeautyAdapter.setOnRecyclerViewItemClickListener(position -> {
            // The SeekBar is loaded for the new item before the old item is unhighlighted, and
            // each change is redrawn with notifyItemChanged.
            setSeekBarBeautyParam(position);
            beautyList.get(mSelectedBeauty).setSelected(false);
            mBeautyAdapter.notifyItemChanged(mSelectedBeauty);
            mSelectedBeauty = position;
            beautyList.get(mSelectedBeauty).setSelected(true);
            mBeautyAdapter.notifyItemChanged(mSelectedBeauty);

        });

        mBeautyCloseBtn = beautyView.findViewById(R.id.beauty_close_btn);
        mBeautyCloseBtn.setOnClickListener(v -> {
            // After close changes the settings, the SeekBar is reloaded so it shows the current
            // value.
            mCameraParam.beauty.close();
            setSeekBarBeautyParam(mSelectedBeauty);
        });

        mBtnReset = beautyView.findViewById(R.id.beauty_reset_btn);
        mBtnReset.setOnClickListener(v -> {
            mCameraParam.beauty.reset();
            setSeekBarBeautyParam(mSelectedBeauty);
        });

        // Loads the starting value of the first selected item into the SeekBar.
        setSeekBarBeautyParam(mSelectedBeauty);

        mEffectViewLists.add(beautyView);
        mEffectTitleLists.add("美颜");
    }

    /**
     * Loads the stored value for an index into the SeekBar and clears the text label. One-sided
     * values in 0..1 map as v*100; two-sided values in -1..1 map as (1+v)*50, so a chin value of
     * -0.4 becomes 30. The cast truncates, so 0.559 gives 55. Indices outside 0 to 18 leave the
     * SeekBar unchanged.
     */
    private void setSeekBarBeautyParam(int index) {
        mTypeValueView.setText("");
        if (index == 0) {
            // Indices 0 and 1 both read complexionIntensity.
            mValueSeekBar.setProgress((int) (mCameraParam.beauty.complexionIntensity * 100));
        } else if (index == 1) {
            mValueSeekBar.setProgress((int) (mCameraParam.beauty.complexionIntensity * 100));
        } else if (index == 2) {
            mValueSeekBar.setProgress((int) (mCameraParam.beauty.faceLift * 100));
        } else if (index == 3) {
            mValueSeekBar.setProgress((int) (mCameraParam.beauty.faceShave * 100));
        } else if (index == 4) {
            mValueSeekBar.setProgress((int) (mCameraParam.beauty.faceNarrow * 100));
        } else if (index == 5) {
            // A two-sided value: 50 is the neutral middle.
            mValueSeekBar.setProgress((int) ((1.0f + mCameraParam.beauty.chinIntensity) * 50));
        } else if (index == 6) {
            mValueSeekBar.setProgress((int) (mCameraParam.beauty.nasolabialFoldsIntensity * 100));
        } else if (index == 7) {
            mValueSeekBar.setProgress((int) ((1.0f + mCameraParam.beauty.foreheadIntensity) * 50));

        } else if (index == 8) {
            mValueSeekBar.setProgress((int) (mCameraParam.beauty.eyeEnlargeIntensity * 100));
        } else if (index == 9) {
            mValueSeekBar.setProgress((int) ((1.0f + mCameraParam.beauty.eyeDistanceIntensity) * 50));
        } else if (index == 10) {
            mValueSeekBar.setProgress((int) ((1.0f + mCameraParam.beauty.eyeCornerIntensity) * 50));
        } else if (index == 11) {
            mValueSeekBar.setProgress((int) (mCameraParam.beauty.eyeFurrowsIntensity * 100));
        } else if (index == 12) {
            mValueSeekBar.setProgress((int) (mCameraParam.beauty.eyeBagsIntensity * 100));
        } else if (index == 13) {
            mValueSeekBar.setProgress((int) (mCameraParam.beauty.eyeBrightIntensity * 100));
        } else if (index == 14) {
            mValueSeekBar.setProgress((int) (mCameraParam.beauty.noseThinIntensity * 100));
        } else if (index == 15) {
            mValueSeekBar.setProgress((int) (mCameraParam.beauty.alaeIntensity * 100));
        } else if (index == 16) {
            mValueSeekBar.setProgress((int) (mCameraParam.beauty.proboscisIntensity * 100));
        } else if (index == 17) {
            mValueSeekBar.setProgress((int) (mCameraParam.beauty.mouthEnlargeIntensity * 100));
        } else if (index == 18) {
            mValueSeekBar.setProgress((int) (mCameraParam.beauty.teethBeautyIntensity * 100));
        }


    }

    /**
     * The inverse of setSeekBarBeautyParam: progress/100 for one-sided values and (progress-50)/50
     * for two-sided ones, so a progress of 30 stores -0.4. Indices 0 and 1 both write
     * complexionIntensity. Any other index is ignored.
     */
    private void processBeautyParam(int index, int progress) {
        if (index == 0) {
            mCameraParam.beauty.complexionIntensity = progress / 100f;
        } else if (index == 1) {
            mCameraParam.beauty.complexionIntensity = progress / 100f;
        } else if (index == 2) {
            mCameraParam.beauty.faceLift = progress / 100f;
        } else if (index == 3) {
            mCameraParam.beauty.faceShave = progress / 100f;
        } else if (index == 4) {
            mCameraParam.beauty.faceNarrow = progress / 100f;
        } else if (index == 5) {
            mCameraParam.beauty.chinIntensity = (progress - 50.0f) / 50.0f;
        } else if (index == 6) {
            mCameraParam.beauty.nasolabialFoldsIntensity = progress / 100f;
        } else if (index == 7) {
            mCameraParam.beauty.foreheadIntensity = (progress - 50.0f) / 50.0f;
        } else if (index == 8) {
            mCameraParam.beauty.eyeEnlargeIntensity = progress / 100f;
        } else if (index == 9) {
            mCameraParam.beauty.eyeDistanceIntensity = (progress - 50.0f) / 50.0f;
        } else if (index == 10) {
            mCameraParam.beauty.eyeCornerIntensity = (progress - 50.0f) / 50.0f;
        } else if (index == 11) {
            mCameraParam.beauty.eyeFurrowsIntensity = progress / 100f;
        } else if (index == 12) {
            mCameraParam.beauty.eyeBagsIntensity = progress / 100f;
        } else if (index == 13) {
            mCameraParam.beauty.eyeBrightIntensity = progress / 100f;
        } else if (index == 14) {
            mCameraParam.beauty.noseThinIntensity = progress / 100f;
        } else if (index == 15) {
            mCameraParam.beauty.alaeIntensity = progress / 100f;
        } else if (index == 16) {
            mCameraParam.beauty.proboscisIntensity = progress / 100f;
        } else if (index == 17) {
            mCameraParam.beauty.mouthEnlargeIntensity = progress / 100f;
        } else if (index == 18) {
            mCameraParam.beauty.teethBeautyIntensity = progress / 100f;
        }
    }

    @Override
    public void onClick(View view) {


    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Calls to setProgress from code report fromUser as false, so loading a value never writes
        // a truncated copy back into the settings.
        if (fromUser) {
            // Values are stored only while the beauty tab is selected; on any other tab the drag
            // just updates the label.
            if (mEffectTabLayout.getSelectedTabPosition() == 0) {
                processBeautyParam(mSelectedBeauty, progress);
            }
            // The label shows the raw progress from 0 to 100, not the converted value.
            mTypeValueView.setText(progress + "");
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
